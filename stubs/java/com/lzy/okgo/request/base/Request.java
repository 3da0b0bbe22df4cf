package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

// Builder of one HTTP request; execute runs it on a background thread and reports to the callback on the main thread.
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected int retryCount;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** How many times a request that failed on the network is sent again. */
    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = Math.max(0, retryCount);
        return (R) this;
    }

    /**
     * The mode is ignored and no cache is read or written, unlike OkGo, which applies the chosen
     * cache policy to the request.
     */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** The okhttp request this builder describes. */
    public abstract okhttp3.Request generateRequest();

    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Request<T, R> request = this;
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(request);
            }
        });
        OkGo.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = call(callback);
                if (response == null) {
                    return; // cancelled
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /** Runs the request on the calling thread; null when it was cancelled. */
    private Response<T> call(Callback<T> callback) {
        okhttp3.Request rawRequest;
        try {
            rawRequest = generateRequest();
        } catch (Throwable t) {
            return Response.error(t);
        }
        for (int attempt = 0; ; attempt++) {
            Call call = OkGo.getInstance().getOkHttpClient().newCall(rawRequest);
            okhttp3.Response rawResponse = null;
            try {
                rawResponse = call.execute();
                if (!rawResponse.isSuccessful()) {
                    return Response.error(new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message()
                            + " for " + url));
                }
                T body = callback.convertResponse(rawResponse);
                return Response.success(body);
            } catch (IOException e) {
                if (call.isCanceled()) {
                    return null;
                }
                if (attempt >= retryCount) {
                    return Response.error(e);
                }
            } catch (Throwable t) {
                return Response.error(t);
            } finally {
                if (rawResponse != null) {
                    rawResponse.close();
                }
            }
        }
    }
}
