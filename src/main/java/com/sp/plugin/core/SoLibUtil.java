/*
 * Copies the native libraries for the device's ABI out of a plugin APK into a cache folder. The
 * public releaseSoFile clears that folder and walks every zip entry. It hands each matching .so
 * entry to the private overload, which names the output file with parseSoFileName and writes it
 * through FileUtil.copytoFile.
 */
package com.sp.plugin.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoLibUtil {


    private static final String TAG = "SoLibUtil";

    /**
     * @return 成功or失败
     */
    public static boolean releaseSoFile(Context baseContext, File apk, String soCachePath) {
        File soCacheDirFile = new File(soCachePath);
        //创建文件夹目录
        if (!soCacheDirFile.exists()) {
            soCacheDirFile.mkdirs();
        } else {
            //为了防止so文件夹有一些旧的so文件，先尝试删除掉so文件夹的文件
            for (String soName : soCacheDirFile.list()) {
                new File(soCacheDirFile, soName).delete();
            }
        }
        //从zip文件中释放出so: 根据cpu版本号执行不同的拷贝
        boolean result = false;
        String cpu_architect = ApkInfoUtil.chooseByX86andArm(baseContext);
        Log.d(TAG, "cpu_architect " + cpu_architect);
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apk);
            Enumeration entries = zipFile.entries();
            // apk插件安装cpu对应的so包名需要化为 lib/armeabi     lib/x86
            result = true;
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();

                if (entry.isDirectory()) {
                    continue;
                }
                String entryName = entry.getName();


                if (entryName.endsWith(".so")) {
                    // For lib/armeabi/libfoo.so the split gives [lib, armeabi, libfoo.so], length
                    // 3, and split[1] is compared with the chosen ABI. The first segment is never
                    // checked, and deeper paths such as lib/x86/a/libb.so also match and are
                    // flattened to their file name.
                    String[] split = entryName.split("/");
                    if (split.length > 2) {
                        Log.d(TAG, Arrays.toString(split));
                        if (TextUtils.equals(split[1], cpu_architect)) {
                            Log.d(TAG, entryName);
                            Log.d(TAG, "cpu_architect= " + cpu_architect);
                            result &= releaseSoFile(soCachePath, zipFile, entry);
                            Log.d(TAG, "copy so " + result);

                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any zip read or copy error ends the whole walk and reports failure, even if some
            // libraries were already written.
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        for (String soName : soCacheDirFile.list()) {
            Log.d(TAG, "so " + soName);
        }
        return result;

    }

    /**
     * 拷贝so到目标目录
     */
    private static boolean releaseSoFile(String targetFile, ZipFile zipFile, ZipEntry soEntry) throws IOException {


        InputStream inputStreamSo = zipFile.getInputStream(soEntry);
        File newSoFile = new File(targetFile, parseSoFileName(soEntry.getName()));
        Log.d(TAG, String.format("newSoFile:%s", newSoFile.getAbsolutePath()));
        return FileUtil.copytoFile(inputStreamSo, newSoFile);
    }

    /**
     * 获取so当中的名称
     */
    private static String parseSoFileName(String soEntryName) {
        // lib/armeabi/libnative-lib.so
        int index = soEntryName.lastIndexOf("/");
        // lastIndexOf gives 11 for lib/armeabi/libnative-lib.so, so the name starts at index 12. A
        // name with no slash gives -1 and is kept whole.
        String soName = soEntryName.substring(index + 1);
        return soName;
    }
}
