package com.lzy.okserver.download;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

// One download: streams the request's body to folder/fileName on a background thread, reporting to the listeners on the main thread.
public class DownloadTask {

    private static final long PROGRESS_INTERVAL_MS = 200;

    public final Progress progress = new Progress();
    private final Request<File, ? extends Request> request;
    private final List<DownloadListener> listeners = new ArrayList<DownloadListener>();

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getDefaultFolder();
    }

    public DownloadTask folder(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            progress.folder = folder;
        }
        return this;
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        return this;
    }

    /** The task already sits in OkDownload's in-memory table under its tag; nothing is written to disk. */
    public DownloadTask save() {
        return this;
    }

    public synchronized boolean isRunning() {
        return progress.status == Progress.LOADING;
    }

    public void start() {
        synchronized (this) {
            if (progress.status == Progress.LOADING) {
                return;
            }
            progress.status = Progress.LOADING;
            progress.exception = null;
            progress.fraction = 0;
            // Every start begins at byte zero and rewrites the file, unlike OkGo's download task,
            // which resumes from the bytes already saved.
            progress.currentSize = 0;
            progress.totalSize = -1;
        }
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onStart(progress);
            }
        });
        OkGo.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        okhttp3.Response response = null;
        try {
            response = OkGo.getInstance().getOkHttpClient().newCall(request.generateRequest()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + response.message() + " for " + progress.url);
            }
            if (TextUtils.isEmpty(progress.fileName)) {
                progress.fileName = fileNameOf(response);
            }
            File dir = new File(progress.folder);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create folder " + dir);
            }
            final File file = new File(dir, progress.fileName);
            progress.filePath = file.getAbsolutePath();
            progress.totalSize = body.contentLength();

            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long lastReport = SystemClock.uptimeMillis();
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress.currentSize += len;
                    if (progress.totalSize > 0) {
                        progress.fraction = (float) progress.currentSize / progress.totalSize;
                    }
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postProgress();
                    }
                }
                out.flush();
            } finally {
                out.close();
                in.close();
            }
            progress.fraction = 1;
            postProgress();
            synchronized (this) {
                progress.status = Progress.FINISH;
            }
            post(new Event() {
                @Override
                public void send(DownloadListener listener) {
                    listener.onFinish(file, progress);
                }
            });
        } catch (Throwable t) {
            synchronized (this) {
                progress.status = Progress.ERROR;
                progress.exception = t;
            }
            post(new Event() {
                @Override
                public void send(DownloadListener listener) {
                    listener.onError(progress);
                }
            });
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private void postProgress() {
        post(new Event() {
            @Override
            public void send(DownloadListener listener) {
                listener.onProgress(progress);
            }
        });
    }

    /** Name from Content-Disposition, else the last segment of the URL path. */
    private static String fileNameOf(okhttp3.Response response) {
        String disposition = response.header("Content-Disposition");
        if (disposition != null) {
            int index = disposition.indexOf("filename=");
            if (index >= 0) {
                String name = disposition.substring(index + "filename=".length()).replace("\"", "").trim();
                int end = name.indexOf(';');
                if (end >= 0) {
                    name = name.substring(0, end).trim();
                }
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        List<String> segments = response.request().url().pathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return last.isEmpty() ? "download-" + System.currentTimeMillis() : last;
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(final Event event) {
        Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<DownloadListener>(listeners);
                }
                for (DownloadListener listener : copy) {
                    event.send(listener);
                }
            }
        });
    }
}
