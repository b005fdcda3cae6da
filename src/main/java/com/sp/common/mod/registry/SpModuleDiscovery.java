/*
 * Scans zip archives for module descriptor files and checks each one. For each valid descriptor it
 * loads the registrar, runs it against a fresh pending registry, and commits the result to the
 * shared registry. Archives are processed in list order, and descriptors within an archive in
 * file-name order, so earlier ones win any API clash in the registry. Every failure, from an
 * unreadable archive to a throwing registrar, is logged and skipped, so one bad module never stops
 * the scan of the rest.
 */
package com.sp.common.mod.registry;

import com.sp.host.mod.SpModuleRegistrar;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class SpModuleDiscovery {
    /**
     * Descriptors must sit directly in this folder, and the file name without the suffix is the
     * module id the descriptor must declare.
     */
    private static final String DESCRIPTOR_PREFIX = "assets/sp_modules/";
    private static final String DESCRIPTOR_SUFFIX = ".properties";
    /**
     * Only a schema value equal to this exact string is accepted; a missing key becomes empty and
     * is rejected.
     */
    private static final String SUPPORTED_SCHEMA = "1";

    private final SpModuleRegistryImpl registry;
    private final SpModuleLogSink logSink;

    SpModuleDiscovery(SpModuleRegistryImpl registry, SpModuleLogSink logSink) {
        this.registry = registry;
        this.logSink = logSink;
    }

    void discover(List<ArchiveSource> sources) {
        if (sources == null) {
            return;
        }
        for (ArchiveSource source : sources) {
            discoverArchive(source);
        }
    }

    private void discoverArchive(ArchiveSource source) {
        // A null entry, empty path or missing loader is logged and skipped rather than thrown, so
        // the remaining sources still get scanned.
        if (source == null || isEmpty(source.path) || source.classLoader == null) {
            log("模块归档路径或 ClassLoader 无效", null);
            return;
        }
        // try-with-resources closes the archive even when a descriptor throws; an error opening or
        // listing it abandons only this archive.
        try (ZipFile zipFile = new ZipFile(source.path)) {
            for (ZipEntry descriptor : findDescriptors(zipFile)) {
                discoverDescriptor(zipFile, descriptor, source.classLoader);
            }
        } catch (Throwable error) {
            log("扫描模块归档失败: " + source.path, error);
        }
    }

    private List<ZipEntry> findDescriptors(ZipFile zipFile) {
        List<ZipEntry> entries = new ArrayList<>();
        Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
        while (zipEntries.hasMoreElements()) {
            ZipEntry entry = zipEntries.nextElement();
            if (!entry.isDirectory() && isDescriptor(entry.getName())) {
                entries.add(entry);
            }
        }
        // Sorting by file name makes load order independent of zip entry order; for example
        // a.properties commits before b.properties, so a wins if both register the same API.
        Collections.sort(entries, new Comparator<ZipEntry>() {
            @Override
            public int compare(ZipEntry left, ZipEntry right) {
                return descriptorFileName(left.getName()).compareTo(descriptorFileName(right.getName()));
            }
        });
        return entries;
    }

    private void discoverDescriptor(ZipFile zipFile, ZipEntry descriptor, ClassLoader classLoader) {
        // For entry assets/sp_modules/ad.properties this yields ad.properties and then ad;
        // isDescriptor already guaranteed the name is longer than the suffix, so the substring end
        // cannot go negative.
        String expectedId = descriptorFileName(descriptor.getName());
        expectedId = expectedId.substring(0, expectedId.length() - DESCRIPTOR_SUFFIX.length());
        try {
            Properties properties = new Properties();
            try (InputStream inputStream = zipFile.getInputStream(descriptor)) {
                properties.load(inputStream);
            }
            // trim turns missing keys into the empty string, so the checks below compare plain
            // strings with no null handling.
            String schema = trim(properties.getProperty("schema"));
            String moduleId = trim(properties.getProperty("id"));
            String registrarClassName = trim(properties.getProperty("registrar"));
            log("发现模块: " + moduleId + " registrarName: " + registrarClassName + " schema: " + schema,null);
            if (!SUPPORTED_SCHEMA.equals(schema)) {
                log("忽略模块描述 " + descriptor.getName() + "，不支持 schema=" + schema, null);
                return;
            }
            // The id inside the file must equal the name-derived id; for example ad.properties
            // declaring id=ads is ignored.
            if (!expectedId.equals(moduleId)) {
                log("忽略模块描述 " + descriptor.getName() + "，id 必须为 " + expectedId, null);
                return;
            }
            if (isEmpty(registrarClassName)) {
                log("忽略模块描述 " + descriptor.getName() + "，registrar 为空", null);
                return;
            }

            // Loading with initialize set to true runs the registrar's static initializers here,
            // inside the catch below.
            Class<?> registrarClass = Class.forName(registrarClassName, true, classLoader);
            if (!SpModuleRegistrar.class.isAssignableFrom(registrarClass)) {
                log("忽略模块 " + moduleId + "，registrar 未实现 SpModuleRegistrar: " + registrarClassName, null);
                return;
            }
            // The registrar needs a public no-argument constructor; otherwise getConstructor
            // throws and the descriptor is logged as failed.
            SpModuleRegistrar registrar = (SpModuleRegistrar) registrarClass.getConstructor().newInstance();
            // Each registrar writes into its own pending registry, so a registrar that throws
            // midway leaves the shared registry untouched, and commit then applies all of its APIs
            // or none.
            SpModuleRegistryImpl.PendingRegistry pendingRegistry = registry.newPendingRegistry();
            registrar.register(pendingRegistry);
            registry.commit(moduleId, pendingRegistry);
        } catch (Throwable error) {
            log("加载模块描述失败: " + descriptor.getName(), error);
        }
    }

    private static boolean isDescriptor(String name) {
        if (name == null || !name.startsWith(DESCRIPTOR_PREFIX) || !name.endsWith(DESCRIPTOR_SUFFIX)) {
            return false;
        }
        String fileName = name.substring(DESCRIPTOR_PREFIX.length());
        // Rejects a bare .properties file with no name and anything in a subfolder, such as
        // assets/sp_modules/x/y.properties.
        return fileName.length() > DESCRIPTOR_SUFFIX.length() && fileName.indexOf('/') < 0;
    }

    private static String descriptorFileName(String name) {
        // Callers must pass a name already accepted by isDescriptor, since this assumes the prefix
        // is present.
        return name.substring(DESCRIPTOR_PREFIX.length());
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * A null sink disables logging, and errors thrown by the sink are swallowed so logging can
     * never abort discovery.
     */
    private void log(String message, Throwable error) {
        if (logSink == null) {
            return;
        }
        try {
            logSink.log(message, error);
        } catch (Throwable ignored) {
        }
    }
}
