package com.welmero.ualbum.thrid.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before upload.
 */
public class BitmapUtils {

    /** Longest side a decoded picture is brought down to (in powers of two). */
    private static final int MAX_SIDE = 1280;
    /** JPEG quality is lowered in steps of 10 until the file is at most this size. */
    private static final int MAX_BYTES = 200 * 1024;

    private BitmapUtils() {
    }

    /** Decodes the picture at path, subsampled so its longest side is near MAX_SIDE. */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves bitmap as JPEG at path (folders are created), lowering the quality until the file
     * is at most MAX_BYTES or the quality reaches 10. Returns the saved picture decoded again.
     */
    public static Bitmap compressAndSaveImage(Bitmap bitmap, String path) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();

        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
            out.flush();
        } finally {
            out.close();
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
