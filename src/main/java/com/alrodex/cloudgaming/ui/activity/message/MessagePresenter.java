package com.alrodex.cloudgaming.ui.activity.message;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.base.Callbacks;

/**
 * Presenter for message center screen. Handles business logic and communicates with Requester.
 */
public class MessagePresenter {
    /**
     * Links a screen's message callback to MessageRequester and checks input before requests are
     * made.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private MessageRequester requester;
    private Callbacks.MessageCallback callback;
    private Context context;

    /**
     * Constructor with a callback for message results
     */
    public MessagePresenter(Callbacks.MessageCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
        this.requester = new MessageRequester(context);
    }

    /**
     * Fetch messages from cloud
     * @param pageId page id
     * @param pageSize page size
     * @param type messages type
     * */
    public void fetchMessageList(String pageId, String pageSize, String type) {
        if (PatchProxy.proxy(new Object[]{pageId, pageSize, type}, this, changeQuickRedirect, false, 1015, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback given at construction is handed on; with the context-only constructor it is
        // null.
        requester.fetchMessageList(pageId, pageSize, type, callback);
    }

    /**
     * Mark a message as read
     * @param messageId Server message ID to mark
     * */
    public void markRead(String messageId) {
        if (PatchProxy.proxy(new Object[]{messageId}, this, changeQuickRedirect, false, 1016, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty or null id is rejected locally and reported as a failure without any network
        // request.
        if (TextUtils.isEmpty(messageId)) {
            callback.onMessageStateChanged(false);
            return;
        }
        requester.markMessageRead(callback, messageId);
    }

    /**
     * Constructor without a callback
     */
    public MessagePresenter(Context context) {
        this.context = context;
        this.requester = new MessageRequester(context);
    }

    public void requestPermission(String nonPermission, String permission) {
        if (PatchProxy.proxy(new Object[]{nonPermission, permission}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        requester.requestPermissionOrOpenSettings(nonPermission, permission);
    }
}
