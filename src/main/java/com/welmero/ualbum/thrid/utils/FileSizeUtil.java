/*
 * Adds up the bytes under a path, walking folders recursively, and prints the total with two
 * decimals in B, KB, MB or GB using steps of 1024.
 */
package com.welmero.ualbum.thrid.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Size of a file or folder as readable text.
 */
public class FileSizeUtil {

    private FileSizeUtil() {
    }

    /** Total size of the file, or of everything in the folder, e.g. "1.25MB"; "0B" if none. */
    public static String getAutoFileOrFilesSize(String filePath) {
        long size = 0;
        if (filePath != null) {
            size = getSize(new File(filePath));
        }
        return formatFileSize(size);
    }

    private static long getSize(File file) {
        // A path that does not exist counts as 0, so a wrong path prints "0B".
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder it cannot list, which then adds nothing.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Worked: 512 gives "512B"; 1536 gives 1536 / 1024 = 1.5, printed "1.50KB"; any size from
        // 1024 GB upward still prints in GB.
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024d) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "MB";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
