package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// Download manager: one task per tag, kept in memory.
public class OkDownload {

    private static final Map<String, DownloadTask> TASKS = new HashMap<String, DownloadTask>();

    private OkDownload() {
    }

    /**
     * The task for this tag. A task under the tag that is still running is given back as it is;
     * otherwise a new task for the request replaces it.
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        synchronized (TASKS) {
            DownloadTask task = TASKS.get(tag);
            if (task == null || !task.isRunning()) {
                task = new DownloadTask(tag, request);
                TASKS.put(tag, task);
            }
            return task;
        }
    }

    /** Where files go when the task names no folder. */
    public static String getDefaultFolder() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator;
    }
}
