package com.welmero.ualbum.stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Plain solid-colour placeholder images for the files the seed names, and the image work of
 * uploads (size and thumbnail).
 */
final class Placeholders {

    private Placeholders() {
    }

    /** The bytes served for a file name; index picks a distinct colour. */
    static byte[] make(String name, int index) {
        String lower = name.toLowerCase();
        if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
            return ("placeholder file " + name + "\n").getBytes(StandardCharsets.UTF_8);
        }
        int[] size = sizeFor(lower);
        float hue = (float) ((index * 0.61803398875) % 1.0);
        Color color = Color.getHSBColor(hue, 0.55f, 0.9f);
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size[0], size[1]);
        g.dispose();
        return encode(image, lower.endsWith(".png") ? "png" : "jpg");
    }

    private static int[] sizeFor(String name) {
        if (name.contains("_s.")) {
            return new int[]{120, 90};
        } else if (name.contains("cover")) {
            return new int[]{360, 640};
        } else if (name.contains("banner") || name.matches("b\\d+\\..*")) {
            return new int[]{720, 300};
        } else if (name.matches("p\\d+\\..*")) {
            return new int[]{480, 360};
        }
        return new int[]{96, 96};
    }

    static byte[] encode(BufferedImage image, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The decoded image, or null when the bytes are not an image ImageIO reads. */
    static BufferedImage read(byte[] bytes) {
        try {
            return ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A copy scaled to fit in max x max. */
    static BufferedImage thumbnail(BufferedImage src, int max) {
        double scale = Math.min(1.0, (double) max / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(src.getHeight() * scale));
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return out;
    }

    static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
