package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

/**
 * Parses one text message off the main thread: the observers are told a message is coming
 * (main thread), the listener parses it (background), then the result goes to the observers
 * (main thread) under ON_MESSAGE_REFRESH.
 */
public class ProcessTextTask extends AsyncTask<String, Void, HashMap<String, Object>> {
    public interface OnProcessTextTaskListener {
        void onPreNotify(int code_refresh);

        HashMap<String, Object> onPreProcessMessage(String msg);

        void onNotifyAllObserver(int code, HashMap<String, Object> hashMap);
    }

    private final OnProcessTextTaskListener mListener;

    public ProcessTextTask(OnProcessTextTaskListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before parsing starts.
        mListener.onPreNotify(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH);
    }

    @Override
    protected HashMap<String, Object> doInBackground(String... texts) {
        // Run without arguments, the listener gets null.
        return mListener.onPreProcessMessage(texts.length > 0 ? texts[0] : null);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        // Whatever the listener returned, null included, is passed on unchanged.
        mListener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH, result);
    }
}
