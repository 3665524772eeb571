/*
 * Static helpers for files on shared external storage and in the app's private files directory,
 * plus ACTION_VIEW launchers that hand a local file to another app by MIME type. External paths
 * are built from getExternalStorageDir, which is null while storage is not mounted, and the
 * creators return null on failure instead of throwing. The two clear methods also reset a
 * PreferenceStore flag for each text file they remove.
 */
package com.brilalix.fastloan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils
{

    /**
     * Deletes only the immediate entries of dir, and a subdirectory that still has contents stays
     * because File.delete does not remove non-empty directories. Nothing happens when external
     * storage is not mounted, whatever dir points to.
     */
    public static void clearDirectory(File dir)
    {
        if (isExternalStorageMounted() && dir != null && dir.exists() && dir.isDirectory())
        {
            for (File file : dir.listFiles())
                file.delete();
        }
    }

    /**
     *   删除文件
     */
    public static boolean deleteFile(String filePath)
    {
        // Result is true only when the path named an existing regular file; directories and
        // missing paths give false.
        boolean flag = false;
        File file = new File(filePath);
        // 路径为文件
        if (file.isFile() && file.exists())
        {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     *   删除文件夹
     */
    public static boolean deleteDirectory(String filePath)
    {
        boolean flag = true;
        // 如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator))
        {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 路径为目录则进行删除
        if (dirFile.exists() && dirFile.isDirectory())
        {
            File[] files = dirFile.listFiles();
            // Children are removed before the directory itself, because a directory must be empty
            // to be deleted; the first child that fails stops the loop.
            for (int i = 0; i < files.length; i++)
            {
                // 删除子文件
                if (files[i].isFile())
                {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
                else
                {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
            if (!flag)
                return false;
            // True comes back only when every child and then the directory itself were deleted.
            if (dirFile.delete())
                return true;
        }
        return false;
    }

    /**
     * 在特定目录中计算文件总大小
     */
    public static long getDirectorySize(File dir)
    {
        long dirSize = 0;
        // Sums only the direct children and does not walk nested directories, so their contents do
        // not count. A non-directory yields 0.
        if (dir.isDirectory())
        {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++)
                dirSize += files[i].length();
        }
        return dirSize;
    }

    /**
     * 打开word文档
     */
    public static void openWordDocument(String fileName, Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-Activity context, such as the application, start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(fileName));
        intent.setDataAndType(uri, "application/msword");
        context.startActivity(intent);
    }

    public static void openJpegImage(String fileName, Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(fileName));
        intent.setDataAndType(uri, "image/jpeg");
        context.startActivity(intent);
    }

    public static void openPngImage(String fileName, Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(fileName));
        intent.setDataAndType(uri, "image/png");
        context.startActivity(intent);
    }

    public static void openTextFile(String fileName, boolean isUri, Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (isUri)
            intent.setDataAndType(Uri.parse(fileName), "text/plain");
        else
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "text/plain");
        context.startActivity(intent);
    }

    /**
     * 打开pdf文档
     */
    public static void openPdfFile(String fileName, Context context)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(fileName));
        intent.setDataAndType(uri, "application/pdf");
        context.startActivity(intent);
    }

    public static boolean isExternalStorageMounted()
    {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getExternalStorageDir()
    {
        if (isExternalStorageMounted())
            return Environment.getExternalStorageDirectory();
        return null;
    }

    public static File getExternalSubDir(String subPath)
    {
        File file = getExternalStorageDir();
        if (file == null)
            return null;

        // subPath is appended as-is, so it should begin with a separator: root "/sdcard" plus
        // "/docs" gives "/sdcard/docs", while "docs" would give "/sdcarddocs".
        File subDir = new File(file.getAbsolutePath() + subPath);
        // An existing directory is reused; otherwise mkdirs creates any missing parents, and a
        // failure gives null.
        if (subDir.exists() || subDir.mkdirs())
            return subDir;

        return null;
    }

    public static File createExternalFile(String subPath, String fileName)
    {
        File file = getExternalSubDir(subPath);
        if (file != null)
        {
            String filePath = file.getAbsolutePath() + "/" + fileName;
            file = new File(filePath);
            // An existing file is returned untouched, so repeated calls with the same name give
            // the same file without truncating it.
            if (file.exists())
                return file;

            try
            {
                if (file.createNewFile())
                    return file;
            }
            catch (IOException e)
            {

            }
        }
        return null;
    }

    public static Uri getImageUri(int fileType)
    {
        return Uri.fromFile(createImageFile(fileType));
    }

    private static File createImageFile(int fileType)
    {
        File imageFile = null;
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FastLoan/");
        if (storageDir.exists() || storageDir.mkdirs())
        {
            // The timestamp has one-second resolution, so two images created in the same second
            // get the same IMG_<yyyyMMdd_HHmmss>.jpg name.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // 类型1为jpg图片
            if (fileType == 1)
            {
                imageFile = new File(storageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
            }
        }
        // Any fileType other than 1, or a folder that cannot be created, leaves the result null.
        return imageFile;
    }

    public static void writeInternalFile(Context context, String fileName, String content) throws IOException
    {
        // MODE_PRIVATE replaces any existing content of the file.
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        // getBytes uses the platform default charset, which readInternalFile also uses to decode.
        fos.write(content.getBytes());
        fos.close();
    }

    public static String readInternalFile(Context context, String fileName) throws IOException
    {
        int n;
        FileInputStream fis = context.openFileInput(fileName);
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies in 1024-byte chunks until read returns -1 at end of stream.
        while ((n = fis.read(buffer)) != -1)
        {
            bos.write(buffer, 0, n);
        }
        byte[] result = bos.toByteArray();
        bos.close();
        fis.close();
        return new String(result);
    }

    public static void writeStreamToInternalFile(Context context, String fileName, InputStream is) throws IOException
    {
        int n;
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        byte[] buffer = new byte[1024];
        while ((n = is.read(buffer)) != -1)
        {
            fos.write(buffer, 0, n);
        }
        // The caller's stream is closed here too, so it must not be used after this call.
        is.close();
        fos.close();
    }

    public static void clearInternalFiles(Context context)
    {
        File filesDir = context.getFilesDir();
        if (filesDir != null && filesDir.isDirectory())
            for (File file : filesDir.listFiles())
            {
                // Every file is deleted. Names containing "txt" anywhere also clear a preference
                // keyed by the text before the first dot: "terms.txt" resets key "terms", and
                // "txtlog.bin" resets "txtlog".
                context.deleteFile(file.getName());
                if (file.getName().contains("txt"))
                    PreferenceStore.put(file.getName().split("\\.")[0].trim(), false);
            }
    }

    public static void clearTextFiles(Context context)
    {
        File filesDir = context.getFilesDir();
        if (filesDir != null && filesDir.exists() && filesDir.isDirectory())
        {
            for (File file : filesDir.listFiles())
            {
                if (file.getName().contains("txt"))
                {
                    // Only files whose names contain "txt" are deleted here; other files stay.
                    context.deleteFile(file.getName());
                    PreferenceStore.put(file.getName().split("\\.")[0].trim(), false);
                }
            }
        }
    }
}
