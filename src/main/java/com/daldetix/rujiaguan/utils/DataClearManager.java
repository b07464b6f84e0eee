/*
 * Measures and empties the app's internal cache folder, and also the external one while external
 * storage is mounted. getFolderSize walks a folder tree adding file lengths. deleteContents walks
 * it depth first, removing files and then the emptied subfolders. getFormatSize turns the byte
 * total into a short text with a unit.
 */
package com.daldetix.rujiaguan.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清理: the app's cache folders (internal, and external when mounted), where Glide, Volley
 * and xUtils keep their files.
 */
public class DataClearManager {

    /**
     * 缓存总大小, e.g. "0KB", "12.5KB", "3.2MB"
     *
     * @param scale 保留的小数位数（最多）
     */
    public static String getTotalCacheSize(Context context, int scale) {
        long size = getFolderSize(context.getCacheDir());
        // The external folder is counted only while storage is mounted, the same test
        // clearAllCache uses, so the size shown covers what clearing removes.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size, scale);
    }

    /** 清空缓存 */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        // A null or missing file counts as 0 bytes. A plain file adds its length, and a folder
        // adds the sum over its children.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null when the folder cannot be read, and that folder then adds
        // nothing.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** Deletes what the folder holds, not the folder itself. */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children are emptied first because File.delete fails on a folder that still holds
            // entries. A failed delete is not reported.
            deleteContents(f);
            f.delete();
        }
    }

    /** Under 1 KB counts as empty: "0KB". */
    private static String getFormatSize(long size, int scale) {
        String[] units = {"KB", "MB", "GB", "TB"};
        // Converts bytes to KB. For example, 1,572,864 bytes is 1536 KB, which the loop below
        // turns into 1.5 MB.
        double value = size / 1024d;
        if (value < 1) {
            return "0KB";
        }
        int unit = 0;
        // Stops at TB, so anything larger shows as a TB value above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // setScale rounds half up to scale places, and stripTrailingZeros then drops the zeros.
        // With scale 2, 1.5 becomes 1.50 and then "1.5", and 2.0 becomes "2".
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString() + units[unit];
    }
}
