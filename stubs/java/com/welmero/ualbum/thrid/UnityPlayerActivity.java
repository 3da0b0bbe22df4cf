package com.welmero.ualbum.thrid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmero.ualbum.thrid.base.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * STAND-IN for the Unity VR host (the Unity player isn't available here). Like the VR room, it
 * reads the company file the app wrote at Constants.VR_COMPANY_FILE_NAME, and shows its path and
 * content in a plain TextView.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = Constants.VR_COMPANY_FILE_NAME;
        String content;
        try {
            content = readFile(new File(path));
        } catch (IOException e) {
            content = "Cannot read the VR company file: " + e.getMessage();
        }
        TextView textView = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("VR\n" + path + "\n\n" + content);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);
        setContentView(scrollView);
    }

    private static String readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
