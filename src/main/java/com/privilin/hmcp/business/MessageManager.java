package com.privilin.hmcp.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.Message;
import com.privilin.hmcp.enums.MessageType;
import com.privilin.hmcp.listeners.OnSendMessageListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Sends app messages over the access channel and retries each until it is acknowledged. */
public class MessageManager implements IMessage {
    /**
     * 3 tries 3 s apart: tries go out at 0, 3 and 6 s, and the check at 9 s reports failure.
     */
    private static final long RETRY_MS = 3000;
    private static final int MAX_TRIES = 3;

    private final IWebSocket mWebSocket;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by mid, in the order sent; an entry leaves on acknowledgement, on give-up or on
     * stopRetrySendMessage.
     */
    private final Map<String, Pending> pending = new LinkedHashMap<>();

    private static class Pending {
        String text;
        OnSendMessageListener listener;
        int tries;
    }

    public MessageManager(Context context, IWebSocket webSocket) {
        mWebSocket = webSocket;
    }

    @Override
    public void sendMessage(String msg, String cloudId, String uid, MessageType type, OnSendMessageListener listener) {
        // A fresh id per message lets the acknowledgement be matched back to its entry.
        String mid = UUID.randomUUID().toString();
        JSONObject payload = new JSONObject();
        payload.put("cid", cloudId);
        payload.put("uid", uid);
        // A null type is sent as msgType 0.
        payload.put("msgType", type == null ? 0 : type.getValue());
        payload.put("msg", msg);
        Message message = new Message();
        // The view passes a reply with ack 2 and this mid to removeSendMessage, which ends the
        // retries.
        message.type = 3;
        message.mid = mid;
        message.ack = 1;
        message.payload = payload.toJSONString();
        Pending p = new Pending();
        // Serialised once, so every retry sends the same text with the same mid.
        p.text = message.toString();
        p.listener = listener;
        pending.put(mid, p);
        trySend(mid);
    }

    private void trySend(final String mid) {
        Pending p = pending.get(mid);
        if (p == null) {
            return;
        }
        // tries is raised before each send, so the fourth call finds 3 and gives up.
        if (p.tries >= MAX_TRIES) {
            pending.remove(mid);
            if (p.listener != null) {
                p.listener.result(false, mid);
            }
            return;
        }
        p.tries++;
        // false: retries are not user operations. If the access channel is down the send is
        // dropped, but the retry still counts.
        mWebSocket.sendTextMessage(WebSocketManager.WebSocketType.TYPE_ACCESS, p.text, false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                trySend(mid);
            }
        }, RETRY_MS);
    }

    @Override
    public void removeSendMessage(boolean success, Message message) {
        if (message == null || message.mid == null) {
            return;
        }
        // An unknown or already finished mid is ignored, so a listener hears at most one result.
        Pending p = pending.remove(message.mid);
        if (p != null && p.listener != null) {
            p.listener.result(success, message.mid);
        }
    }

    @Override
    public void stopRetrySendMessage() {
        // Clears every callback of this handler; the listeners of dropped messages are not called.
        mHandler.removeCallbacksAndMessages(null);
        pending.clear();
    }
}
