/*
 * Collects static file helpers for an Android app: building save paths on external storage or in
 * the app's private files directory, reading and writing whole text files, copying raw files, and
 * moving streams into and out of shared MediaStore collections. The path helpers chain together:
 * getMacAddressSavePath and getUniqueIDSavePath call getChildPath, which prefixes getRootDirPath,
 * and that choice depends on PermissionUtil.hasPermission and the storage mount state. To publish
 * a file, a source stream is opened and passed to copyFileToPublicByStream. It finds an existing
 * entry by display name through isContentUriExists and getFileUri, both built on getCursor, or
 * inserts a new row, then streams the bytes in. Most methods catch their own exceptions and report
 * failure through a return value or a printed stack trace instead of throwing.
 */
package com.sp.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Folder name used by both constant paths below, under DCIM for images and directly under the
     * external storage root for other files.
     */
    public static final String BASE_NAME = "SPGAME";

    /**
     * 返回App设备上的图片保存路径
     */
    public static final String IMG_FILE_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/DCIM/" + BASE_NAME;

    /**
     * 返回App设备上的文件保存路径
     */
    public static final String BASE_FILE_PATH = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/" + BASE_NAME;
    /**
     * 根目录
     */
    public static String getRootDirPath(Context context) {
        // The external storage root is used only when WRITE_EXTERNAL_STORAGE is declared in the
        // manifest and the storage is mounted. Otherwise the result is a qrsdk folder inside the
        // app's private files directory. Both results end with a slash, so callers append a
        // relative path directly.
        if (PermissionUtil.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            }
        }
        return context.getFilesDir().getAbsolutePath() + "/qrsdk/";
    }

    /**
     * data/systemmac
     *
     * @return
     */
    public static String getMacAddressSavePath(Context context) {
        // Resolves to the root plus "data/.systemmac", for example "<external
        // root>/data/.systemmac" or "<files dir>/qrsdk/data/.systemmac".
        return getChildPath(context,"data/.systemmac");
    }

    /**
     * 得到设备唯一标识uniqueid
     *
     * @return
     */
    public static String getUniqueIDSavePath(Context context) {
        return getChildPath(context,"data/.systemuniqueid");
    }

    /**
     * 默认这里的参数应该是data/mac这样格式如果传data/xx/mac这样除去root目录下的第一级子目录要重新建立
     *
     */
    private static String getChildPath(Context context,String childPath) {
        // Plain string concatenation, so childPath must not start with a slash because the root
        // already ends with one. No directory is created here; writeFile relies on getOutputStream
        // to create the missing parent folders.
        return getRootDirPath(context) + childPath;
    }

    /**
     * 写一个文本文件
     *
     * @param path
     * @param str
     * @return false写入失败
     */
    public static boolean writeFile(String path, String str) {
        // The parent directories are created inside getOutputStream. Text is encoded as UTF-8, and
        // only a failure to create or write the file turns the result into false. A null or empty
        // string writes no bytes and returns true.
        try {
            File file = new File(path);
            FileOutputStream fos = getOutputStream(file);
            if (fos == null) {
                return false;
            }
            try {
                if (!TextUtils.isEmpty(str)) {
                    byte[] bytes = str.getBytes("UTF-8");
                    fos.write(bytes);
                }
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * 读取文本文件
     *
     * @param path
     * @return ""为读取失败
     */
    public static String readFile(String path) {
        // Reads the whole file with one read call into a buffer sized from file.length() cast to
        // int. A missing file, or any Throwable during the read, leaves the result as the empty
        // string.
        String mac = "";
        FileInputStream fin = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                fin = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                fin.read(bytes);
                String str = new String(bytes, "UTF-8");
                mac = str;
            }
        } catch (Throwable t) {
        } finally {
            // Closing in finally releases the file descriptor even when the read throws.
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * 从一个文件复制到由参数给定的另一个路径
     *
     * @param from 路径的名称
     * @param to   要复制的文件的路径。
     * @return 如果可以成功复制，则为TRUE
     */
    public static boolean copy(String from, String to) {
        // Copies in 1 KB chunks. Any exception, such as a missing source or an unwritable target,
        // makes the method return false.
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, and the > 0 test also stops on that value.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Copy private browser files to public browser
     *
     * @param realmimetype  MIME_TYPE
     * @param public_folder Book: "Books"   Picture: "Picture"  MP3: "Music"
     *                      Video: "Move"   Download :"Download"
     * @param orgFilePath   源文件的路径
     * @param newFileName   新文件名称
     */
    public static void copyPrivateToPublic(Context context, String orgFilePath,
                                           String public_folder, String newFileName, String realmimetype) {

        // Opens the private file and hands the stream to copyFileToPublicByStream, which closes it
        // in its own finally block. A missing source file or a provider error is only printed, so
        // the caller gets no signal of failure.
        try {
            FileInputStream fileInputStream = new FileInputStream(new File(orgFilePath));
            copyFileToPublicByStream(context, fileInputStream, public_folder, newFileName, realmimetype);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 复制文件至库 Copy Android single file to public browser
     *
     * @param realmimetype  MIME_TYPE
     * @param public_folder Book: "Books"   Picture: "Picture"  MP3: "Music"
     *                      Video: "Move"   Download :"Download"
     * @param newFileName   新文件名称
     */
    public static void copyAssetsToPublic(Context context, String public_folder, String newFileName, String realmimetype) {
        try {
            // The asset is opened by newFileName, so that one name is both the path inside the
            // app's assets and the display name of the public copy.
            InputStream fileInputStream = context.getAssets().open(newFileName);
            copyFileToPublicByStream(context, fileInputStream, public_folder, newFileName, realmimetype);
            fileInputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void copyFileToPublicByStream(Context context, InputStream fileInputStream
            , String public_folder, String newFileName, String realmimetype) {
        // An empty folder falls back to the Download directory and an empty MIME type falls back
        // to text/plain before the ContentValues are built.
        public_folder = TextUtils.isEmpty(public_folder) ? Environment.DIRECTORY_DOWNLOADS : public_folder;
        realmimetype = TextUtils.isEmpty(realmimetype) ? "text/plain" : realmimetype;

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName); // name of the file
        values.put(MediaStore.MediaColumns.MIME_TYPE, realmimetype); // type of the file
        values.put(MediaStore.MediaColumns.TITLE, newFileName); // title is file name
        // RELATIVE_PATH sets the folder under shared storage where MediaStore places the new item.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, public_folder);
        }

        Uri external;
        // On Android 10 (API 29) and later the Downloads collection is used; earlier versions use
        // the external images collection. These are the same collection objects that getCursor
        // recognises, which lets the existence check filter by display name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            external = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        } else {
            external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri;
        //判断文件是否存在
        if (isContentUriExists(context, external, newFileName)) {
            insertUri = getFileUri(context, external, newFileName);
        } else {
            insertUri = resolver.insert(external, values);
        }
        OutputStream outputStream = null;
        try {
            // insert or getFileUri can yield null. In that case no output stream is opened,
            // nothing is copied, and only the input is closed.
            if (insertUri != null) {
                outputStream = resolver.openOutputStream(insertUri);
            }
            if (outputStream != null) {
                // Copies in 4 KB chunks until read returns -1.
                byte[] buffer = new byte[4 * 1024];
                int byteCount = 0;
                while ((byteCount = fileInputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written item is removed so no truncated copy stays in the collection.
            if (outputStream != null) {
                closeQuietly(outputStream);
                outputStream = null;
                resolver.delete(insertUri, null, null);
            }
        } finally {
            // Both streams are closed here, including the caller's input stream, so callers must
            // not read from it after this call.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * Copy Correct Library file to Private Browser
     *
     * @param inputStream[in]      Should be copied files
     * @param filePrivatePathOut[out] The path of the private browser
     */
    public static void copyPublicToPrivate(InputStream inputStream, String filePrivatePathOut) {

        // This method owns the input stream and closes it in finally when it is non-null.
        // FileOutputStream creates or truncates the target file before the null check, so a null
        // input still leaves an empty file. The parent directory must already exist.
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(new File(filePrivatePathOut));
            if (inputStream != null) {
                byte[] buffer = new byte[4 * 1024];
                int byteCount = 0;
                while ((byteCount = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, byteCount);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written target file is removed so no truncated copy is left behind.
            if (outputStream != null) {
                closeQuietly(outputStream);
                outputStream = null;
                new File(filePrivatePathOut).delete();
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ioe) {
            }
        }
    }

    /**
     * 读取下载文件流
     * @param context
     * @param fileName
     * @return
     * @throws FileNotFoundException
     */
    public static InputStream loadDownloadInputStream(Context context, String fileName) throws  FileNotFoundException{
        // Queries the same collection that copyFileToPublicByStream writes to, filtered by exact
        // display name and sorted newest-modified first.
        InputStream inputStream = null;
        //公共下载文件路径uri
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        //参数
        String selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
        String[] selectionArgs = {fileName};

        String sortOrder = MediaStore.Downloads.DATE_MODIFIED + " DESC ";

        Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
        if (null != cursor) {
            String name = "";
            // Each matching row opens a new stream that replaces the previous one. The stream
            // returned therefore belongs to the last row visited, which is the oldest match under
            // DATE_MODIFIED DESC.
            while (cursor.moveToNext()) {
                int _idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int _Displayname = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                if (_Displayname >= 0) {
                    name = cursor.getString(_Displayname);
                }
                // The row _ID is appended to the collection URI to address that one item, giving a
                // URI such as <collection>/42.
                int id = cursor.getInt(_idIndex);

                //根据不同版本获取Uri
                Uri downuri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // ANDROID 10 above（version code 29）
                    downuri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id + "");
                } else {
                    // ANDROID 9 below
                    downuri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id + "");
                }
                closeQuietly(inputStream);
                inputStream = context.getContentResolver().openInputStream(downuri);
            }
            cursor.close();
        }
        // Returns null when the query returns a null cursor or no rows match. A
        // FileNotFoundException from openInputStream is passed on to the caller.
        return inputStream;
    }

    /**
     * Does the file exist in the public directory
     *
     * @param mediauristr   Public directory root path
     * @param displayname  file name
     */
    public static boolean isContentUriExists(Context context, Uri mediauristr, String displayname) {
        // A null context returns false without querying. Candidate rows come from getCursor, which
        // filters by display name only for the collection URIs it recognises.
        if (context == null) return false;
        Cursor cursor = getCursor(context, mediauristr, displayname);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int _Displayname = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                String name = "";
                if (_Displayname >= 0) {
                    name = cursor.getString(_Displayname);
                }
                if (displayname.equals(name)) {
                    cursor.close();
                    return true;
                }
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Retrieve the Uri path of a file in a public directory
     *
     * @param mediauristr   Public directory root path
     * @param displayname  file name
     */
    public static Uri getFileUri(Context context, Uri mediauristr, String displayname) {
        // Builds each item URI by appending the row _ID to the collection URI. When several rows
        // match, the last one visited wins, which under newest-first sorting is the oldest. A null
        // context or no match returns null.
        if (context == null) return null;

        Uri uri = null;
        Cursor cursor = getCursor(context, mediauristr, displayname);
        if (null != cursor) {
            while (cursor.moveToNext()) {
                int _idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
                int id = cursor.getInt(_idIndex);
                String columID = "" + id;
                uri = Uri.withAppendedPath(mediauristr, columID);
            }
            cursor.close();
        }

        return uri;
    }

    // Query information from a public database，Cursor can use to determine if the file exists based on the filename
    private static Cursor getCursor(Context context, Uri mediauristr, String displayname) {

        // A display-name filter and newest-first order are set only when mediauristr is the same
        // object as one of the MediaStore collection constants, because it is compared with ==.
        // Any other URI is queried with no selection.
        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (mediauristr == MediaStore.Downloads.EXTERNAL_CONTENT_URI) {
                selection = MediaStore.Downloads.DISPLAY_NAME + "=?";
                selectionArgs = new String[]{displayname};
                sortOrder = MediaStore.Downloads.DATE_MODIFIED + " DESC ";
            }
        } else {
            if (mediauristr == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
                selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
                selectionArgs = new String[]{displayname};
                sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC ";
            }
        }
        // Applies the images filter on every API level and adds the video and audio collections.
        // On API 29+ a Downloads URI keeps the filter chosen above, because none of these branches
        // match it.
        if (mediauristr == MediaStore.Images.Media.EXTERNAL_CONTENT_URI) {
            selection = MediaStore.Images.Media.DISPLAY_NAME + "=?";
            selectionArgs = new String[]{displayname};
            sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC ";  //图片
        } else if (mediauristr == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
            selection = MediaStore.Video.Media.DISPLAY_NAME + "=?";
            selectionArgs = new String[]{displayname};
            sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC ";  //视频
        } else if (mediauristr == MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) {
            selection = MediaStore.Audio.Media.DISPLAY_NAME + "=?";
            selectionArgs = new String[]{displayname};
            sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC ";  //音频
        }
        // The caller owns the returned cursor and must close it; query may also return null.
        cursor = context.getContentResolver().query(mediauristr, null, selection, selectionArgs, sortOrder);
        return cursor;

    }

    /**
     * 移除公共目录下的文件
     *
     * @param fileuri   文件的 Uri，Public file uri
     */
    public static int deleteForUri(Context context, Uri fileuri) {

        //参数
        String selection = null;
        String[] selectionArgs = null;

        // Deletes the single item the URI points to, with no extra selection. The returned count
        // is the number of rows removed, 0 when nothing matched.
        int count = context.getContentResolver().delete(fileuri, selection, selectionArgs);

        return count;

    }

    /**
     * 目录不存在，先创建目录。
     *
     * @param file 输出路径
     * @return 输出流
     */
    private static FileOutputStream getOutputStream(File file) {
        // Creates missing parent directories first, then the file if it is missing. The stream
        // replaces any earlier content; if the file can't be created or opened, the result is
        // null.
        File tmpFile = file.getParentFile();
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
        } catch (IOException e) {
            ;
        }
        return fos;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 删除文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        // Only regular files are deleted. A directory or a missing path returns false.
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            return file.delete();
        }
        return false;
    }


    /**
     * 判断文件夹或文件是否存在
     *
     * @param filepath
     * @return
     */
    public static boolean exists(String filepath) {
        // Returns true for both files and directories.
        File file = new File(filepath);
        return file.exists();
    }

    /**
     * 单位转换
     * @param size
     * @return
     */
    public static String convertFileSize(long size) {
        // Uses binary units, so 1 KB is 1024 B. MB and KB values above 100 drop the decimal: 1,536
        // bytes gives "1.5 KB" and 204,800 bytes gives "200 KB". GB always shows one decimal, and
        // sizes under 1024 print as whole bytes. The decimal separator follows the default locale.
        long kb = 1024;
        long mb = kb* 1024;
        long gb = mb* 1024;
        if (size >= gb) {
            return String.format("%.1f GB", (float) size / gb);
        } else if (size >= mb) {
           float l =  (float) size / mb;
            return String.format(l > 100? "%.0f MB": "%.1f MB", l);
        } else if (size >= kb) {
            float l =  (float) size / kb;
            return String.format(l > 100 ? "%.0f KB" : "%.1f KB", l);
        } else {
            return String.format("%d B", size);
        }
    }

    public static void saveTxtFile(final Context context, String personalInfo) {
        try {
            // Writes to personalInfo.txt in the app-specific external files directory, replacing
            // any earlier content. It then shows the path in a Toast through runOnUiThread, so it
            // may be called from a worker thread, but the context must be an Activity because of
            // the cast.
            String basePath = context.getExternalFilesDir(null).toString();
            final File file = new File(basePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 创建一个FileWriter对象，用于写入字符流
            final FileWriter fileWriter = new FileWriter(file + "/personalInfo.txt");

            try {
                // 写入数据
                fileWriter.write(personalInfo);
            } finally {
                // 关闭流
                fileWriter.close();
            }
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "文件已保存至：" + file + "/personalInfo.txt", Toast.LENGTH_LONG).show();
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // IOExceptions are only logged to standard output; the caller is not told the save
            // failed.
            System.out.println("文本保存失败");
        }
    }
}
