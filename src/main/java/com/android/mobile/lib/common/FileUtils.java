/*
 * Static helpers that read and write text and byte streams in the app's assets and in fixed
 * directories under external storage. They also decode and downscale bitmaps from those
 * directories, a file path or a URL, and size or empty directory trees. Most storage methods first
 * require Environment.getExternalStorageState() to equal MEDIA_MOUNTED, build a directory under
 * getExternalStorageDirectory(), create the directory and file if missing, and then copy data
 * through 1024-byte buffers. Readers return "" when storage is unmounted or the file is missing.
 * readInStream is shared with the two append writers, which read the whole file first so they can
 * skip content it already holds. The file-based bitmap loaders decode twice: once with
 * inJustDecodeBounds to learn the size and pick inSampleSize, then for real.
 */
package com.android.mobile.lib.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Date;

public class FileUtils
{

    /**
     * Log tag passed to the LogUtils calls in this class.
     */
    private static String TAG = "FileUtils";
    /**
     * 2048 bytes, used both as the buffer size of the stream wrappers in GetNetBitmap and as the
     * chunk size in copy.
     */
    private static int IO_BUFFER_SIZE = 2 * 1024;
    /**
     * Built once, when the class loads, from the external storage root. shareBitmapPath and
     * saveShareBitmap both build on it, and since it is public and not final, assigning it
     * elsewhere moves where share images are stored and looked up.
     */
    public static String shareBitmapPathDir = Environment.getExternalStorageDirectory()
        .getAbsolutePath() + "/com-example-fund-cache/";

    /**
     * 判断Assets目录中文件是否存在
     * @param folderPath Assets目录，如果为Assets根目录，则只需要传入空字符串即可
     * @param fileName 文件名
     */
    public static boolean isAssetsFileExsit(Context context, String folderPath, String fileName)
    {
        try
        {
            // folderPath "" lists the assets root. An IOException is logged and the method falls
            // through to false.
            String[] list = context.getAssets().list(folderPath);
            for (String name : list)
            {
                LogUtils.d(TAG, "Path " + folderPath + ": " + name);
                // The match ignores case, so asking for "a.json" finds an entry named "A.json".
                if (name.equalsIgnoreCase(fileName))
                {
                    return true;
                }
            }
        }
        catch (IOException e)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
        }
        return false;
    }

    /**
     * 获取Assets目录中文件的流
     * @param filepath Assect目录，包含文件的全路径，如 data/json/filename
     */
    public static InputStream getAssetsFileInStream(Context context, String filepath)
    {
        // Stays null when open throws, so callers must check for null and are responsible for
        // closing the returned stream.
        InputStream fInputStream = null;
        try
        {
            fInputStream = context.getAssets().open(filepath);
        }
        catch (IOException e)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
        }
        return fInputStream;
    }

    /**
     * 读取Assets目录中的文件
     * @param fInputStream 文件的流
     * @return String 文件内容
     */
    public static String readAssetsFileInStream(InputStream fInputStream)
    {
        try
        {
            // Loads the whole stream into memory and decodes it with the platform default charset.
            // Any exception, including a null stream passed on from getAssetsFileInStream, returns
            // null with nothing logged.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = fInputStream.read(buffer)) != -1)
            {
                outputStream.write(buffer, 0, len);
            }
            outputStream.close();
            // The input stream is closed here, so the caller must not reuse it after a successful
            // read.
            fInputStream.close();
            // Logs the entire file content, so large assets produce large log entries.
            LogUtils.i("READ Assets File: ", outputStream.toString());
            return outputStream.toString();
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * 写文件
     * @param path 文件路径
     * @param contxt 写入内容
     */
    public static void writeAssetsFile(Context context, String path, String contxt)
    {
        FileOutputStream outStream = null;
        try
        {
            // Writes to the plain file system path given, not into assets. FileOutputStream
            // truncates an existing file, and getBytes uses the default charset.
            outStream = new FileOutputStream(new File(path));
            outStream.write(contxt.getBytes());
            outStream.flush();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }
    }

    // 把InputStream 写到SDCard
    public static boolean writeFile(String filename, InputStream str)
    {
        FileOutputStream outStream = null;
        try
        {
            // Only writes when external storage is mounted; otherwise it logs and returns false
            // without reading the input.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                    + "/.com.example.news/";
                File path = new File(sdMountpoint);
                File file = new File(sdMountpoint + filename);
                // mkdirs creates every missing level of the directory. createNewFile is only
                // reached when the file is absent, and FileOutputStream then truncates any
                // existing content.
                if (!path.exists())
                {
                    path.mkdirs();
                }
                if (!file.exists())
                {
                    file.createNewFile();
                }
                outStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                // Copies until end of stream. The input stream is never closed here, so the caller
                // still owns it.
                while ((len = str.read(buffer)) != -1)
                {
                    outStream.write(buffer, 0, len);
                    // Logs once per 1024-byte chunk, so a large stream produces many log lines.
                    Log.v("SDCARD:", "looper");
                }
                outStream.flush();

                Log.v("SDCARD:", "write success");
            }
            else
            {
                Log.v("SDCARD:", "write failed");
                Log.v("SDCARD:", "str len" + str.toString().length());
                return false;
            }
            Log.v("SDCARD:", "str len" + str.toString().length());
        }
        catch (Exception ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
            return false;
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }

        // Reached only after the copy finished without an exception; any exception during the copy
        // returns false from the catch block.
        return true;
    }

    // 将字符串写到SDCard
    public static boolean writeFile(String filename, String str)
    {
        // Stays false, so an unmounted card returns false; a successful write returns true at the
        // end.
        boolean is = false;
        FileWriter outStream = null;
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                return is;
            }
            String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/";
            File path = new File(sdMountpoint);
            File file = new File(sdMountpoint + filename);
            if (!path.exists())
            {
                path.mkdirs();
            }
            if (!file.exists())
            {
                file.createNewFile();
            }
            // 获取FileWriter

            outStream = new FileWriter(sdMountpoint + filename, false);
            // 开始写入
            outStream.write(str);
            // 立即刷新
            outStream.flush();
        }
        catch (Exception ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
            return false;
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }

        return true;
    }

    public static boolean writeFileAppend(String filename, String str)
    {
        // Only becomes false when storage is unmounted. Exceptions are logged but not turned into
        // false, so a failed write still returns true.
        boolean is = true;
        FileWriter outStream = null;
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                is = false;
                return is;
            }
            String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/";
            File path = new File(sdMountpoint);
            File file = new File(sdMountpoint + filename);
            if (!path.exists())
            {
                path.mkdirs();
            }
            // A new file gets str written verbatim, with no duplicate check.
            if (!file.exists())
            {
                file.createNewFile();
                outStream = new FileWriter(sdMountpoint + filename, true);
                // 开始写入
                outStream.write(str);
                // 立即刷新
                outStream.flush();
            }
            else
            {
                // For an existing file, reads its full content through readInStream, which uses
                // the same directory, and appends str only if it is not already a substring. For
                // example, with content "a,b," and str "b,", nothing is written. No separator is
                // added between appended values.
                String cont = readInStream(filename);
                if (cont.indexOf(str) > -1)
                {

                }
                else
                {
                    outStream = new FileWriter(sdMountpoint + filename, true);

                    // 开始写入
                    outStream.write(str);
                    // 立即刷新
                    outStream.flush();
                }
            }

        }
        catch (Exception ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }

        return is;
    }

    /**
     * Same return rules as writeFileAppend: false only when storage is unmounted.
     */
    public static boolean writeFileAppends(String filename, String strings)
    {
        boolean is = true;
        FileWriter outStream = null;
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                is = false;
                return is;
            }
            String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/";
            File path = new File(sdMountpoint);
            File file = new File(sdMountpoint + filename);
            if (!path.exists())
            {
                path.mkdirs();
            }
            // A new file receives strings exactly as passed, with no trailing comma added.
            if (!file.exists())
            {
                file.createNewFile();
                outStream = new FileWriter(sdMountpoint + filename, true);
                // 开始写入
                outStream.write(strings);
                // 立即刷新
                outStream.flush();
            }
            else
            {
                // cont is read once before any writing, so pieces are only checked against the old
                // content, not against each other. Both copies of "30" in "30,30" are appended.
                String cont = readInStream(filename);
                String[] str = strings.split(",");
                for (String s : str)
                {
                    // This is a substring test on the raw text. With content "10,20,", the piece
                    // "2" counts as present because it occurs inside "20".
                    if (cont.contains(s))
                    {

                    }
                    else
                    {
                        // The writer opens lazily on the first missing piece, so the file is
                        // untouched when every piece is already present. One writer is then reused
                        // for the rest of the loop.
                        if (outStream == null)
                        {
                            outStream = new FileWriter(sdMountpoint + filename, true);
                        }

                        // 开始写入
                        outStream.write(s + ",");
                        // 立即刷新
                        outStream.flush();
                    }
                }

            }

        }
        catch (Exception ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }

        return is;
    }

    /**
     * Returns "" for unmounted storage, a missing file, an empty file or an IOException, so
     * callers cannot tell these cases apart. The content is decoded with the default charset.
     */
    public static String readInStream(String filename)
    {
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                    + "/.com.example.news/";

                File file = new File(sdMountpoint + filename);
                if (file.exists())
                {
                    FileInputStream inStream = new FileInputStream(file);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer)) != -1)
                    {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.close();
                    inStream.close();
                    Log.v("READ:", outputStream.toString().length() + "");
                    return outputStream.toString();
                }
            }
        }
        catch (IOException ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
        }
        return "";
    }

    public static boolean deleteFileInSDCard(String filename)
    {
        File sdCardRoot = Environment.getExternalStorageDirectory();
        // The path is relative to the external storage root itself, not to the app subdirectory
        // the other writers use, and storage state is not checked first.
        File fileName = new File(sdCardRoot.getPath() + "/" + filename);
        // A missing path or a directory returns false without deleting anything.
        if (null == fileName || !fileName.exists() || fileName.isDirectory())
        {
            // 文件不存在或为目录，返回false
            return false;
        }
        // The result of delete() is not checked, so true means "an existing file was found", not
        // "it was deleted".
        fileName.delete();
        return true;
    }

    public static boolean isSDCardMounted()
    {
        // Any exception while querying the state is swallowed and reported as not mounted.
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                return true;
            }
        }
        catch (Exception ex)
        {
        }
        return false;
    }

    /**
     * Stores the file as filename + ".xml" in the offline spid directory, replacing any existing
     * content. readOfflineNewsListFile with type "-1" reads back this same path.
     */
    public static boolean writeOfflineSpecialNewsListFile(String filename, String str)
    {
        boolean is = false;
        FileWriter outStream = null;
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                return is;
            }
            String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/offline/spid/";
            File path = new File(sdMountpoint);
            File file = new File(sdMountpoint + filename + ".xml");
            if (!path.exists())
            {
                path.mkdirs();
            }
            if (!file.exists())
            {
                file.createNewFile();
            }
            // 获取FileWriter

            outStream = new FileWriter(sdMountpoint + filename + ".xml", false);
            // 开始写入
            outStream.write(str);

            // Closed only on success; on an exception the method returns false from the catch
            // block.
            outStream.close();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            return false;
        }
        return true;
    }

    /**
     * Stores under exactly the filename given in the offline detail directory.
     * readOfflineDetailFile and readOfflineDetailFile1 append ".xml", so a file written as "7.xml"
     * is read back by passing "7".
     */
    public static boolean writeOfflineDetailFile(String filename, String str)
    {
        boolean is = false;
        FileWriter outStream = null;
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                return is;
            }
            String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/offline/detail/";
            File path = new File(sdMountpoint);
            File file = new File(sdMountpoint + filename);
            if (!path.exists())
            {
                path.mkdirs();
            }
            if (!file.exists())
            {
                file.createNewFile();
            }
            // 获取FileWriter

            outStream = new FileWriter(sdMountpoint + filename, false);
            // 开始写入
            outStream.write(str);

            // The writer is closed here and again in finally; closing an already closed FileWriter
            // has no further effect.
            outStream.close();
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            return false;
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }
        return true;
    }

    /**
     * Reads offline/detail/filename + ".xml" fully into a String. It returns "" for unmounted
     * storage, a missing file or an IOException.
     */
    public static String readOfflineDetailFile(String filename)
    {
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                    + "/.com.example.news/offline/detail/";

                File file = new File(sdMountpoint + filename + ".xml");
                if (file.exists())
                {
                    FileInputStream inStream = new FileInputStream(file);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer)) != -1)
                    {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.close();
                    inStream.close();
                    Log.v("READ", outputStream.toString().length() + "");
                    return outputStream.toString();
                }
            }
        }
        catch (IOException ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
        }
        return "";
    }

    /**
     * Returns an open stream on filename + ".xml" in the offline detail directory, or null when
     * storage is unmounted, the file is missing or opening fails. The caller must close it.
     */
    public static InputStream readOfflineDetailFile1(String filename)
    {
        FileInputStream inStream = null;
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                    + "/.com.example.news/offline/detail/";

                File file = new File(sdMountpoint + filename + ".xml");
                if (file.exists())
                {
                    inStream = new FileInputStream(file);
                }
            }

        }
        catch (IOException ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
        }
        return inStream;
    }

    /**
     * Stream counterpart of the String overload: same directory and file name without ".xml". It
     * truncates the target and leaves inStr open for the caller.
     */
    public static boolean writeOfflineDetailFile(String filename, InputStream inStr)
    {
        FileOutputStream outStream = null;
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                String sdMountpoint = Environment.getExternalStorageDirectory().toString()
                    + "/.com.example.news/offline/detail/";
                File path = new File(sdMountpoint);
                File file = new File(sdMountpoint + filename);
                if (!path.exists())
                {
                    path.mkdirs();
                }
                if (!file.exists())
                {
                    file.createNewFile();
                }
                outStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStr.read(buffer)) != -1)
                {
                    outStream.write(buffer, 0, len);
                    Log.v("SDCARD:", "looper");
                }
                outStream.flush();

                Log.v("SDCARD:", "write success");
            }
            else
            {
                Log.v("SDCARD:", "write failed");
                Log.v("SDCARD:", "str len" + inStr.toString().length());
                return false;
            }
            Log.v("SDCARD:", "str len" + inStr.toString().length());
        }
        catch (Exception ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
            return false;
        }
        finally
        {
            try
            {
                if (outStream != null)
                {
                    outStream.close();
                }
            }
            catch (IOException e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
            }
        }

        return true;
    }

    /**
     * 取得文件夹大小
     */
    public static long getFileSize(File f) throws Exception
    {
        long size = 0;
        if (!f.exists()) {

        }
        File flist[] = f.listFiles();
        if (flist != null)
        {
            for (int i = 0; i < flist.length; i++)
            {
                if (flist[i].isDirectory())
                {
                    size = size + getFileSize(flist[i]);
                }
                else
                {
                    size = size + flist[i].length();
                }
            }
        }
        return size;
    }

    /**
     * 删除文件夹中的文件（包括子文件夹中的文件）
     */
    public static boolean delSDFile(File filePath)
    {
        try
        {
            boolean flag = false;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                if (filePath.exists())
                {
                    // For a regular file, listFiles returns null, and reading length in the loop
                    // then throws; the catch turns that into false.
                    File[] newFile = filePath.listFiles();
                    for (int i = 0; i < newFile.length; i++)
                    {
                        File child = newFile[i];
                        if (child.isDirectory())
                        {
                            delSDFile(child);
                        }
                        else
                        {
                            child.delete();
                            LogUtils.d("filepath", child.getPath() + "删除！");
                        }
                    }
                }
                flag = true;
            }
            return flag;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Picks the directory by type. "-1" means offline/spid, with the file filename + ".xml" (the
     * same path writeOfflineSpecialNewsListFile uses). Any other type means offline/pid, with
     * filename + "t" + type + ".xml". For example, filename "55" with type "3" reads
     * offline/pid/55t3.xml.
     */
    public static String readOfflineNewsListFile(String filename, String type)
    {
        try
        {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                String sdMountpoint = "";
                File file = null;
                if ("-1".equals(type))
                    sdMountpoint = Environment.getExternalStorageDirectory().toString()
                        + "/.com.example.news/offline/spid/";
                else
                    sdMountpoint = Environment.getExternalStorageDirectory().toString()
                        + "/.com.example.news/offline/pid/";

                // This one filename value drops the type suffix, even under the pid directory.
                if ("100234721".equals(filename) || "-1".equals(type))
                    file = new File(sdMountpoint + filename + ".xml");
                else
                    file = new File(sdMountpoint + filename + "t" + type + ".xml");
                if (file.exists())
                {
                    FileInputStream inStream = new FileInputStream(file);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inStream.read(buffer)) != -1)
                    {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.close();
                    inStream.close();
                    Log.v("READ", outputStream.toString().length() + "");
                    return outputStream.toString();
                }
            }
        }
        catch (IOException ex)
        {
            LogUtils.e(TAG, ApplicationException.getExceptionStack(ex));
        }
        // Returns "" on unmounted storage, a missing file or an IOException.
        return "";
    }

    /**
     * The file name is the last path segment taken from the url-like argument by
     * getOfflinefileNameFromUrl. The mysave directory is tried first and the offline directory
     * second; sdMountpoint keeps whichever directory was chosen, and the later decodes reuse it.
     */
    public static Bitmap getBitmapFile(String filename, int height)
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { return null; }
        String sdMountpoint = Environment.getExternalStorageDirectory().toString()
            + "/.com.example.news/mysave/newsimg/";
        File file = new File(sdMountpoint + getOfflinefileNameFromUrl(filename));
        if (!file.exists())
        {
            sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/offline/newsimg/";
            file = new File(sdMountpoint + getOfflinefileNameFromUrl(filename));
        }
        // Null when the file is in neither directory.
        if (!file.exists()) { return null; }
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // A bounds-only pass fills outWidth and outHeight without allocating pixels.
            BitmapFactory.decodeFile(sdMountpoint + getOfflinefileNameFromUrl(filename), opts);
            opts.inJustDecodeBounds = false;
            // The ratio is truncated toward zero. For example, outHeight 800 and height 300 give
            // 2, which decodes at about half size. height must be positive: 0 divides to infinity,
            // which casts to Integer.MAX_VALUE.
            int be = (int) ((float) opts.outHeight / height);

            LogUtils.d("recycle", "options.outHeight=" + opts.outHeight + "be=" + be
                + "imageHeight=" + height);
            // An image shorter than the target gives 0 (for example 200 / 300), which is raised to
            // 1 so the image decodes at full size.
            if (be <= 0)
            {
                be = 1;
            }
            // BitmapFactory may round inSampleSize down to a power of two, so 3 can decode like 2.
            opts.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(sdMountpoint
                + getOfflinefileNameFromUrl(filename), opts);
            return bitmap;
        }
        catch (OutOfMemoryError oom)
        {
            return null;
        }
        catch (Exception ex)
        {
        }

        return bitmap;
    }

    /**
     * Samples along the longer side, then scales the result so that side matches width (landscape)
     * or height (portrait or square), keeping the aspect ratio. It uses the same two-directory
     * lookup as getBitmapFile.
     */
    public static Bitmap getFixedWidthBitmapFile(String filename, int height, int width)
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { return null; }
        String sdMountpoint = Environment.getExternalStorageDirectory().toString()
            + "/.com.example.news/mysave/newsimg/";
        File file = new File(sdMountpoint + getOfflinefileNameFromUrl(filename));
        if (!file.exists())
        {
            sdMountpoint = Environment.getExternalStorageDirectory().toString()
                + "/.com.example.news/offline/newsimg/";
            file = new File(sdMountpoint + getOfflinefileNameFromUrl(filename));
        }
        if (!file.exists()) { return null; }
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(sdMountpoint + getOfflinefileNameFromUrl(filename), opts);
            opts.inJustDecodeBounds = false;
            int be = 0;
            if (opts.outWidth > opts.outHeight)
                be = (int) ((float) opts.outWidth / width);
            else
                be = (int) ((float) opts.outHeight / height);

            LogUtils.d("recycle", "options.outWidth=" + opts.outWidth + "be=" + be + "imageWidth="
                + width);
            if (be <= 0)
                be = 1;
            opts.inSampleSize = be;
            // After this real decode, opts.outWidth and outHeight hold the sampled size, so the
            // scale below is computed from the decoded bitmap, not from the file.
            Bitmap source = BitmapFactory.decodeFile(
                sdMountpoint + getOfflinefileNameFromUrl(filename), opts);
            float temp = 0;
            // Example: a 1200x800 file with width 300 gives be 4, a 300x200 decode and scale
            // 300/300 = 1, so the result is 300x200.
            if (opts.outWidth > opts.outHeight)
                temp = (float) width / opts.outWidth;
            else
                temp = (float) height / opts.outHeight;
            Matrix matrix = new Matrix();
            matrix.postScale(temp, temp);
            // 得到新的图片
            Bitmap bMap = Bitmap.createBitmap(source, 0, 0, opts.outWidth, opts.outHeight, matrix,
                true);

            return bMap;
        }
        catch (OutOfMemoryError oom)
        {
            return null;
        }
        catch (Exception ex)
        {
        }

        return bitmap;
    }

    /**
     * Same height-based sampling as getBitmapFile, but filename is a full file path. Only
     * Exception is caught, so an OutOfMemoryError reaches the caller here.
     */
    public static Bitmap getBitmapFileFromPath(String filename, int height)
    {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { return null; }
        File file = new File(filename);
        if (!file.exists()) { return null; }
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filename, opts);
            opts.inJustDecodeBounds = false;
            // As in getBitmapFile, outHeight 800 with height 300 gives 2, and a result of 0 is
            // raised to 1 below.
            int be = (int) ((float) opts.outHeight / height);

            LogUtils.d("recycle", "options.outHeight=" + opts.outHeight + "be=" + be
                + "imageHeight=" + height);
            if (be <= 0)
            {
                be = 1;
            }
            opts.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(filename, opts);
            return bitmap;
        }
        catch (Exception ex)
        {
        }

        return bitmap;
    }

    /**
     * Keeps the text before the first "|" and returns its last "/" segment. For example,
     * "a/b/img.jpg|120|80" becomes "img.jpg". null or "" returns "".
     */
    public static String getOfflinefileNameFromUrl(String url)
    {
        String fileName = "";
        if (TextUtils.isEmpty(url)) { return fileName; }
        String[] imgdata = url.split("\\|");
        fileName = imgdata[0].substring(imgdata[0].lastIndexOf("/") + 1).replace("|", "");
        return fileName;
    }

    /**
     * 删除文件夹中的文件（包括子文件夹中的文件）
     */
    public static boolean delSDFile(Context context, File filePath)
    {
        try
        {
            boolean flag = false;
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                if (filePath.exists())
                {
                    File[] newFile = filePath.listFiles();
                    for (int i = 0; i < newFile.length; i++)
                    {
                        File child = newFile[i];
                        if (child.isDirectory())
                        {
                            delSDFile(child);
                        }
                        else
                        {
                            child.delete();
                            LogUtils.d("filepath", child.getPath() + "删除！");
                        }
                    }
                }
                flag = true;
            }
            return flag;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Opens the system installer on the APK via a file Uri with the package-archive MIME type.
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
     */
    public static void installAPK(Context context, File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 根据网址下载图片。
     * 
     * @param imageUri 图片网址
     * @return 图片。
     */
    public static Bitmap GetNetBitmap(String imageUri)
    {
        Bitmap bitmap = null;
        InputStream in = null;
        try
        {
            in = new BufferedInputStream(new URL(imageUri).openStream(), IO_BUFFER_SIZE);

            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream out = new BufferedOutputStream(dataStream, IO_BUFFER_SIZE);
            copy(in, out);
            // Flushing pushes the last buffered bytes (up to 2048) into dataStream; without it
            // toByteArray could miss the tail of the image.
            out.flush();

            final byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Copies in IO_BUFFER_SIZE chunks until end of stream. Neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException
    {
        byte[] b = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(b)) != -1)
        {
            out.write(b, 0, read);
        }
    }

    /**
     * load image from sdcard
     */
    public static Bitmap getDiskBitmap(String pathString)
    {
        Bitmap bitmap = null;
        try
        {
            File file = new File(pathString);
            if (file.exists())
            {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        }
        catch (Exception e)
        {
            bitmap = null;
            e.printStackTrace();
        }

        return bitmap;

    }

    /**
     * Images 92 or more pixels tall are cropped from the top-left to at most 125 wide and exactly
     * 84 high. Smaller ones are returned unchanged. For example, 200x100 becomes 125x84, 100x100
     * becomes 100x84, and 300x80 comes back as is.
     */
    public static Bitmap getFixedHeightBitmap(Bitmap original)
    {
        if (original.getHeight() >= 92)
        {
            try
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;

                if (original.getWidth() > 125)
                {
                    return Bitmap.createBitmap(original, 0, 0, 125, 84);
                }
                else
                {
                    return Bitmap.createBitmap(original, 0, 0, original.getWidth(), 84);
                }
            }
            catch (OutOfMemoryError e)
            {
                // Out of memory while cropping yields null instead of the original, so callers
                // must handle null.
                return null;
            }
            catch (Exception e)
            {
                LogUtils.e(TAG, ApplicationException.getExceptionStack(e));
                return null;
            }
        }
        return original;
    }

    /** 取分享图片的缓存文件目录 */
    public static String shareBitmapPath(String fileName)
    {
        // For example, "abc" becomes shareBitmapPathDir + "abc.png".
        return shareBitmapPathDir + fileName + ".png";
    }

    /** 保存缓存图片 */
    public static boolean saveShareBitmap(String fileName, Bitmap bmp)
    {
        boolean isSave = false;
        // A null or empty name, or a null bitmap, returns false without touching the disk.
        if (fileName == null || fileName.length() == 0 || bmp == null) { return isSave; }
        // 1. 目录不存在则创建。
        File file = new File(shareBitmapPathDir);
        if (!file.exists())
        {
            // mkdir creates only the last directory level, so the storage root must already exist.
            file.mkdir();
        }
        // 2. 检查文件，时间太短不保存。
        String filePath = shareBitmapPath(fileName);
        File image = new File(filePath);
        if (image.exists())
        {
            long saveTime = image.lastModified();
            long nowTime = System.currentTimeMillis();
            // 300 * 1000 ms is five minutes. A file modified, for example, 120 s ago is reported
            // as saved and bmp is not written; an older file is deleted and rewritten.
            if (nowTime - saveTime < 300 * 1000)
            {
                isSave = true;
                return isSave;
            }
            else
            {
                LogUtils.e("", filePath + "is saved at" + new Date(saveTime));
                try
                {
                    image.delete();
                }
                catch (Exception e)
                {
                    LogUtils.e("delete ex", e.getMessage());
                }
            }
        }
        // 3. 保存图片。
        try
        {
            image.createNewFile();
            FileOutputStream out = new FileOutputStream(image);
            // PNG is lossless, and Bitmap.compress ignores the quality value of 80 for it.
            bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.flush();
            out.close();
            isSave = true;
        }
        catch (Exception e)
        {
            LogUtils.e("save ex", e.getMessage());
        }
        // true after a successful write or a recent existing file; false if creating or writing
        // the file threw.
        return isSave;
    }
}
