package com.welmero.ualbum.thrid.http.response;

/**
 * The server's reply envelope: {"respCode":"0000","respMessage":"…","body":…}. A body that is a
 * JSON object or array is kept as its JSON text.
 */
public class BaseApiResponse {

    private String respCode;
    private String respMessage;
    private String body;

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
