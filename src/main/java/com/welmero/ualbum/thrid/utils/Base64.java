package com.welmero.ualbum.thrid.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Base64 of a file, as sent in upload form fields.
 */
public class Base64 {

    private Base64() {
    }

    /** The whole file as one line of Base64 (no line breaks). */
    public static String encodeBase64File(String path) throws IOException {
        File file = new File(path);
        byte[] buffer = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return android.util.Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
    }
}
