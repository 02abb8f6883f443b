package com.lornelia.base.communication.websocket.task;

import android.os.AsyncTask;

import com.lornelia.base.communication.websocket.AbstractWebSocketHandleStub;

import java.util.HashMap;

import okio.ByteString;

/** Parses one binary message off the main thread, like ProcessTextTask does a text message. */
public class ProcessBinaryOrRawTask extends AsyncTask<ByteString, Void, HashMap<String, Object>> {
    public interface OnProcessBinaryOrRawListener {
        void onPpreNotify(int code_refresh);

        HashMap<String, Object> onPreProcessMessage(ByteString bytestring);

        void onNotifyAllObserver(int code, HashMap<String, Object> hashMap);
    }

    private final OnProcessBinaryOrRawListener mListener;

    public ProcessBinaryOrRawTask(OnProcessBinaryOrRawListener listener) {
        mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before parsing starts, so observers hear of the message first.
        mListener.onPpreNotify(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH);
    }

    @Override
    protected HashMap<String, Object> doInBackground(ByteString... bytes) {
        // Run without arguments, the listener gets null.
        return mListener.onPreProcessMessage(bytes.length > 0 ? bytes[0] : null);
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> result) {
        // The parsed map, possibly null, goes to the observers on the main thread under the same
        // code.
        mListener.onNotifyAllObserver(AbstractWebSocketHandleStub.ON_MESSAGE_REFRESH, result);
    }
}
