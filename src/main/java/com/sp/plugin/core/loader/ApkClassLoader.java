/*
 * Class loader of a plug-in APK: its own classes come first, except for the packages the host
 * shares (the whitelisted prefixes), which always come from the host so both sides see one type.
 */
package com.sp.plugin.core.loader;

import dalvik.system.DexClassLoader;

public class ApkClassLoader extends DexClassLoader {
    private final ClassLoader host;
    private final String[] hostPrefixes;

    public ApkClassLoader(String apkPath, String optimizedDirectory, String librarySearchPath,
                          ClassLoader host, String[] hostPrefixes) {
        super(apkPath, optimizedDirectory, librarySearchPath, host.getParent());
        this.host = host;
        this.hostPrefixes = hostPrefixes;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        String pkg = name.lastIndexOf('.') < 0 ? "" : name.substring(0, name.lastIndexOf('.'));
        for (String prefix : hostPrefixes) {
            if (pkg.equals(prefix) || pkg.startsWith(prefix + ".")) {
                return host.loadClass(name);
            }
        }
        try {
            return super.loadClass(name, resolve);
        } catch (ClassNotFoundException e) {
            return host.loadClass(name);
        }
    }
}
