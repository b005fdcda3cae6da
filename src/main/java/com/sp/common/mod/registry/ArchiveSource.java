/*
 * Pairs an archive file path with the class loader that loads registrar classes found inside it.
 */
package com.sp.common.mod.registry;

final class ArchiveSource {
    final String path;
    final ClassLoader classLoader;

    ArchiveSource(String path, ClassLoader classLoader) {
        this.path = path;
        this.classLoader = classLoader;
    }
}
