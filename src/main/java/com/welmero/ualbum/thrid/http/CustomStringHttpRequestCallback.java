package com.welmero.ualbum.thrid.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.welmero.ualbum.thrid.GlobalApplication_;
import com.welmero.ualbum.thrid.base.config.Constants;
import com.welmero.ualbum.thrid.http.response.BaseApiResponse;
import com.welmero.ualbum.thrid.manager.JsonManager_;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * OkGo string callback for the app's API. The reply is read as a BaseApiResponse: respCode "0000"
 * goes to onLogicSuccess; any other code goes to onLogicFailure with the server's message, after
 * JsonManager has handled it (it shows the message, and for "M1000", session timed out, logs the
 * employee out and restarts MainActivity). A reply that can't be read or a failed request goes to
 * onLogicFailure with a null response.
 */
public abstract class CustomStringHttpRequestCallback extends StringCallback {

    @Override
    public void onSuccess(Response<String> response) {
        BaseApiResponse baseApiResponse = null;
        try {
            baseApiResponse = JSON.parseObject(response.body(), BaseApiResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (baseApiResponse == null || baseApiResponse.getRespCode() == null) {
            onLogicFailure(null, Constants.ErrorInfo.PARSEERROR);
            return;
        }

        String message = baseApiResponse.getRespMessage() == null ? "" : baseApiResponse.getRespMessage();
        JsonManager_ jsonManager = JsonManager_.getInstance_(GlobalApplication_.getInstance());
        if (jsonManager.isCheckSuccessJSON(baseApiResponse.getRespCode(), message)) {
            onLogicSuccess(baseApiResponse);
        } else {
            onLogicFailure(baseApiResponse, message);
        }
    }

    @Override
    public void onError(Response<String> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) {
            e.printStackTrace();
        }
        String message;
        if (e instanceof SocketTimeoutException) {
            message = Constants.ErrorInfo.TIMEOUTERROR;
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            message = Constants.ErrorInfo.NETWORKERROR;
        } else {
            message = Constants.ErrorInfo.SERVERERROR;
        }
        onLogicFailure(null, message);
    }

    /** The request succeeded and the server answered "0000". */
    public void onLogicSuccess(BaseApiResponse baseApiResponse) {
    }

    /**
     * The server answered another code (baseApiResponse holds it), or the request failed or its
     * reply could not be read (baseApiResponse is null). errmsg says why.
     */
    public void onLogicFailure(BaseApiResponse baseApiResponse, String errmsg) {
    }
}
