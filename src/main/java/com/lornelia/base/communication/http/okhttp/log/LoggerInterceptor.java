package com.lornelia.base.communication.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each request's method, URL, answer code and time while logging is on. */
public class LoggerInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";
    private final boolean mEnabled;

    public LoggerInterceptor(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!mEnabled) return chain.proceed(request);
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // The time covers the rest of the chain up to the response; integer division drops the
        // remainder, e.g. 2,700,000 ns logs as 2 ms. A call that throws logs no "<--" line.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000L + " ms)");
        return response;
    }
}
