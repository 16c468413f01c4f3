/*
 * Both public methods cover the internal cache and, only while external storage is mounted, the
 * external one; sizes come from the recursive getFolderSize and are formatted by getFormatSize.
 */
package com.example.LFapp.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * The app's caches (internal, and external when mounted): their total size and their removal.
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A null directory, such as an absent external cache, counts as 0.
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so the file's own length is counted.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // Children are emptied before they are deleted, since a non-empty directory cannot be
        // deleted; the top directory itself is kept.
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }

    // e.g. "0B", "512B", "1.50KB", "2.25MB"
    public static String getFormatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Stops at GB, so 3 TB prints as 3072.00GB; bytes are whole, other units two decimals with
        // a dot whatever the device locale.
        return unit == 0 ? (long) size + "B" : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
