/*
 * Whether a file is a readable APK: a zip that holds AndroidManifest.xml.
 */
package com.sp.plugin.core.tool;

import java.io.File;
import java.util.zip.ZipFile;

public class ApkTools {

    public static boolean isApkValid(String apkPath) {
        File file = new File(apkPath);
        if (!file.isFile()) {
            return false;
        }
        try (ZipFile zip = new ZipFile(file)) {
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (Exception e) {
            return false;
        }
    }
}
