/*
 * Funnels the app's HTTP traffic through OkGo and OkDownload as a singleton bean. GET and POST
 * requests are tagged with the caller's Context so they can be cancelled by that tag, use the
 * default cache mode and retry once on failure. POST bodies come from a fastjson object flattened
 * by convert2RequestParams into string form fields. Download requests either hand the file to a
 * FileCallback or create an OkDownload task keyed by the listener's tag and start it at once.
 */
package com.welmero.ualbum.thrid.manager;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.EBean;

/**
 * http 请求管理
 */
@EBean(scope = EBean.Scope.Singleton)
public class PostHttpManager {

    public static String TAG = "PostHttpManager";

    /**
     * Keeps only String and Integer values and drops every other type, such as Long, Boolean,
     * nested objects and nulls; for example {"a":"x","n":5,"b":true} becomes {a=x, n=5}.
     */
    public HashMap<String, String> convert2RequestParams(JSONObject jsonData) {
        HashMap<String, String> params = new HashMap<>();
        // The argument must not be null; post checks this before calling.
        for (Map.Entry<String, Object> entry : jsonData.entrySet()) {
            if (entry.getValue() instanceof String) {
                params.put(entry.getKey(), (String) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return params;
    }


    public void download(Context context, String url, FileCallback fileCallback) {
        // Unlike get and post, this request has no retry count set.
        OkGo.<File>get(url)                                       //
            .tag(context)                                           //
            .cacheMode(CacheMode.DEFAULT)                   //
            .execute(fileCallback);
    }

    /**
     * 下载文件
     */

    public void okDownload(Context context, String url, String folder, String fileName,DownloadListener downloadListener) {
        GetRequest<File> request = OkGo.<File>get(url);
        // The task is keyed by the listener's tag, which must be a String or the cast fails;
        // save() records the task with OkDownload before start() begins the transfer.
        DownloadTask task = OkDownload.request((String) downloadListener.tag, request) //
            .folder(folder)//
            .fileName(fileName)//
            .register(downloadListener).save();
        task.start();
    }

    /**
     * 下载文件
     */

    public void okDownload(Context context, String url,DownloadListener downloadListener) {
        // No folder or file name is given, so the locations OkDownload chooses by default are
        // used.
        GetRequest<File> request = OkGo.<File>get(url);
        DownloadTask task = OkDownload.request((String) downloadListener.tag, request) //
            .register(downloadListener).save();
        task.start();
    }


    /**
     * 获取请求
     */
    public void get(Context context, String url, Callback callback) {
        // retryCount(1) allows one retry after a failure before the callback reports an error.
        OkGo.<String>get(url)                                       //
            .tag(context)                                            //
            .retryCount(1)                                           //
            .cacheMode(CacheMode.DEFAULT)                   //
            .execute(callback);
    }

    /**
     * Post请求
     */
    public void post(Context context, String url, JSONObject params, Callback callback) {
        // With null params this empty map is sent, so the POST carries no form fields.
        HashMap<String, String> postParams = new HashMap<String, String>();

        if (params != null) {
            postParams = convert2RequestParams(params);
            // Logs the full parameter object in plain text before sending.
            Logger.d("=== encode " + params.toJSONString());
        }
        // Parameters go out as form fields, not as a JSON body.
        OkGo.<String>post(url)                                     //
            .tag(context)                                            //
            .retryCount(1)                                           //
            .cacheMode(CacheMode.DEFAULT)                   //
            .params(postParams)                                    //
            .execute(callback);

    }
}
