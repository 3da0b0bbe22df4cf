package com.welmero.ualbum.thrid.utils;

import android.content.Context;

import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.base.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files of the app: its root folder, assets, and plain file reads and writes.
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * The app's root folder ("ualbum3") under its storage folder. Temp, data and image folders
     * live below it.
     */
    public static String getDir() {
        return StorageUtils.getExternalFilesDir(GlobalApplication_.getInstance()) + File.separator
                + Constants.FileInfo.ROOT_DIR;
    }

    /**
     * Deletes a file or a folder with everything in it. True when nothing is left at path
     * (also when there was nothing).
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return delete(file);
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Writes content as UTF-8 to path, replacing the file and creating missing folders. False on
     * an I/O error.
     */
    public static boolean writeFile(String path, String content) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file, false);
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** True when a file (not a folder) exists at path. */
    public static boolean isFileExist(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /** The asset at path as UTF-8 text, or null when it can't be read. */
    public static String getFromAssets(Context context, String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Names at the root of the assets; empty when it can't be listed. */
    public static String[] getDriArrayFromAsserts(Context context) {
        return getDriArrayFromAsserts(context, "");
    }

    /** Names in the assets folder dir; empty when it can't be listed. */
    public static String[] getDriArrayFromAsserts(Context context, String dir) {
        try {
            String[] names = context.getAssets().list(dir);
            return names != null ? names : new String[0];
        } catch (IOException e) {
            e.printStackTrace();
            return new String[0];
        }
    }
}
