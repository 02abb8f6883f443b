package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

/** Runs the close/failure handling of a close code off the main thread, then tells the observers. */
public class ProcessCloseInBackgroundTask extends AsyncTask<Integer, Void, HashMap<String, Object>> {
    public interface OnProcessCloseInBackgroundListener {
        HashMap<String, Object> onNotifyClseInBackground(int code);

        void onPreNotify(int code_refresh);

        void onNotifyAllObserver(int code, HashMap<String, Object> hashMap);
    }

    private final OnProcessCloseInBackgroundListener mListener;

    public ProcessCloseInBackgroundTask(OnProcessCloseInBackgroundListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background work starts.
        mListener.onPreNotify(AbstractWebSocketHandleStub.ON_CLOSE_REFRESH);
    }

    @Override
    protected HashMap<String, Object> doInBackground(Integer... codes) {
        // A missing or null code becomes 0.
        return mListener.onNotifyClseInBackground(codes.length > 0 && codes[0] != null ? codes[0] : 0);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        // The result, possibly null, goes to the observers on the main thread under
        // ON_CLOSE_REFRESH.
        mListener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_CLOSE_REFRESH, result);
    }
}
