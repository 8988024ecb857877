/*
 * Measures and empties the app's internal and external cache directories. getTotalCacheSize adds
 * up file lengths recursively and formats the total for display. clearAllCache deletes everything
 * inside both directories but keeps the directories themselves. A null directory counts as zero
 * bytes and as nothing to delete.
 */
package com.zenratra.huixian.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * 缓存（内部、外部缓存目录，含图片）的大小与清除
 */
public class CleanDataUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        deleteContent(context.getCacheDir());
        deleteContent(context.getExternalCacheDir());
    }

    private static long getSize(File file) {
        // getExternalCacheDir can return null when external storage is not available, and a
        // missing path also adds nothing.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) size += getSize(child);
        }
        return size;
    }

    /**
     * 删除目录里的内容，目录本身保留
     */
    private static void deleteContent(File dir) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        // listFiles returns null for a plain file, which ends the recursion on files.
        if (files == null) return;
        for (File child : files) {
            deleteContent(child);
            // Children are emptied first because File.delete removes a directory only when it is
            // empty.
            child.delete();
        }
    }
}
