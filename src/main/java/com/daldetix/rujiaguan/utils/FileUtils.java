/*
 * Static helpers for files: a fixed download folder under external storage, an existence check on
 * a path, and a case-insensitive ".gif" suffix test.
 */
package com.daldetix.rujiaguan.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具：下载目录、文件是否存在、是否 GIF
 */
public class FileUtils {

    /**
     * 下载文件的存放目录（以分隔符结尾，文件名直接接在后面）
     */
    public static final String DOWNLOAD = Environment.getExternalStorageDirectory().getPath() + "/RuJiaGuan/download/";

    /**
     * True for a file or a directory at the path.
     */
    public static boolean isExists(String path) {
        return new File(path).exists();
    }

    /**
     * 按文件名或地址的扩展名判断是否 GIF 图片
     */
    public static boolean isGif(String name) {
        return name != null && name.toLowerCase().endsWith(".gif");
    }
}
