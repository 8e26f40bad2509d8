/*
 * Static helpers that store and read bitmaps as files in a named folder under the external storage
 * root, and measure and trim that folder. Each file name comes from Util.md5 of the given key, so
 * writeBitmap and readBitmap reach the same file for the same key and folder. Nothing here calls
 * isExternalStorageAvailable itself; every path is built under the external storage root whatever
 * its state. trimDirectory ranks files by modification time, so a file rewritten later counts as
 * newer.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import app.cache.image.SizeCounter;

import com.tortavo.utilities.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Files of the disk image cache, in folders on external storage. A file is named by the md5 of its
 * url, so distinct urls get distinct names that any file system takes.
 */
public class FileStorage {

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes on external storage.
     */
    public static long getAvailableSize() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
    }

    public static long getDirectorySize(String directoryName) {
        // Sums the lengths of the folder's direct entries only; a missing folder gives 0.
        long size = 0;
        for (File file : listFiles(directoryName)) {
            size += file.length();
        }
        return size;
    }

    /**
     * Deletes the count files that were written first.
     */
    public static void trimDirectory(String directoryName, int count) {
        File[] files = listFiles(directoryName);
        // Oldest modification time sorts first. With 10 files, a count of 3 deletes the 3 oldest,
        // a count of 15 deletes all 10, and a count of 0 or less deletes none.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < Math.min(count, files.length); i++) {
            files[i].delete();
        }
    }

    public static boolean writeBitmap(Bitmap bitmap, String fileName, String directoryName, SizeCounter size) {
        File directory = getDirectory(directoryName);
        // Lets the first write create the folder. Its result is not checked; if the folder cannot
        // be made, the FileOutputStream throws FileNotFoundException, an IOException, and the
        // method returns false.
        directory.mkdirs();
        File file = new File(directory, toFileName(fileName));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bitmaps with alpha are stored as PNG so transparency survives, and others as JPEG at
            // quality 100. A false from compress returns before the size is set.
            if (!bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        // Runs only after try-with-resources has closed the stream, so file.length is the full
        // written size handed to the SizeCounter.
        size.setSize(file.length());
        return true;
    }

    /**
     * Null when no such file is stored.
     */
    public static Bitmap readBitmap(String fileName, String directoryName) {
        File file = new File(getDirectory(directoryName), toFileName(fileName));
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private static File getDirectory(String directoryName) {
        return new File(Environment.getExternalStorageDirectory(), directoryName);
    }

    private static File[] listFiles(String directoryName) {
        File[] files = getDirectory(directoryName).listFiles();
        // listFiles gives null for a missing folder or a non-directory; an empty array lets
        // callers loop without a null check.
        return files == null ? new File[0] : files;
    }

    private static String toFileName(String url) {
        return Util.md5(url);
    }
}
