package com.privilin.hmcp.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

/** A Volley string request that posts a ready-made form body (app_key=...&events=[...]). */
public class CountlyRequest extends StringRequest {
    private final String body;

    public CountlyRequest(int method, String url, String body, Response.Listener<String> listener,
                          Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public String getBodyContentType() {
        // Form-encoded type to match the "app_key=...&events=..." body.
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body sends zero bytes; otherwise the text is sent as UTF-8.
            return body == null ? new byte[0] : body.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return body.getBytes();
        }
    }
}
