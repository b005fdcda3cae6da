/*
 * Copies an input stream into a file in 10240-byte chunks, creating the file if absent, and
 * returns true only when the whole stream was written. Any exception is printed and yields false;
 * both streams, including the caller's input stream, are closed in the finally block.
 */
package com.sp.plugin.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtil {
    private static final int MAX_BUFFER_SIZE = 10240;

    public static boolean copytoFile(InputStream in, File desFile) {
        boolean isSuccess = false;
        FileOutputStream out = null;
        try {
            if (!desFile.exists()) {
                desFile.createNewFile();
            }
            out = new FileOutputStream(desFile);
            byte[] buffer = new byte[MAX_BUFFER_SIZE];
            int length;
            // The loop ends when read returns 0 or -1.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
                out.flush();
            }

            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }

}
