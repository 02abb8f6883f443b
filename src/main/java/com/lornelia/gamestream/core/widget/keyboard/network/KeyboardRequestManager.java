/*
 * Starts keyboard-layout network requests and remembers the latest Call per tag so a caller can
 * cancel it later. Each public request method creates a fresh KeyboardApi2, receives the Call that
 * object returns, and derives a tag from the listener or callback. It then hands both to
 * trackCall, which logs an operation name and stores the Call in a static map. cancelRequestByTag
 * later removes that tag's Call from the map and cancels it. The constructor is private, so
 * callers go through getInstance, and the static map is shared by every caller.
 */
package com.lornelia.gamestream.core.widget.keyboard.network;

import android.util.Log;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.CollectCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.CollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.FeedbackListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.LikeOrStepCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OfficalKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnRecordUseNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.UploadCallback;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Holds no per-instance state; every request method writes into the static pendingCalls map.
 */
public class KeyboardRequestManager {
    /**
     * Null until the first getInstance call creates it.
     */
    private static KeyboardRequestManager sInstance;
    /**
     * Maps a tag to the most recent Call started under it. A new request with the same tag
     * replaces the earlier entry, so only the latest Call can be cancelled by tag. Cancelling a
     * tag also removes its entry; a tag that is never cancelled keeps its last Call reachable.
     */
    private static HashMap<String, Call> pendingCalls = new HashMap();

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private KeyboardRequestManager() {

    }

    /**
     * The first argument is the cancellation tag. The third, despite its name, is an operation
     * name such as "getClassifyList" that is only written to the log.
     */
    private void trackCall(String method, Call call, String listener) {
        Log.d("OkHttpManager", "mehtod : " + listener);
        Log.d("BY000", "mehtod : " + listener);
        // A Call already stored under this tag is replaced without being cancelled. That earlier
        // request goes on, but it can no longer be reached by tag. A null call is stored as well.
        pendingCalls.put(method, call);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static KeyboardRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new KeyboardRequestManager();
        }
        return sInstance;
    }

    /**
     * 根据传入的tag取消请求
     * @param method
     */
    public void cancelRequestByTag(String method) {
        // The test reads the stored value rather than the key. A tag that was never tracked, was
        // already cancelled, or maps to a null Call therefore does nothing.
        if (pendingCalls.get(method) != null) {
            // Removing the entry before cancelling means a second cancel with the same tag finds
            // nothing and is a no-op.
            Call call = pendingCalls.remove(method);
            call.cancel();
        }
    }

    /**
     * 获取键盘分类列表
     * @param token
     */
    public void getClassifyList(String token,  ClassifyCallback callback) {
        KeyboardApi2 api = new KeyboardApi2();
        Call call = api.doClassifyList(token, callback);
        // Tag rule used by every request method. With a callback, the tag is its toString();
        // unless that class overrides toString, this is the class name plus identity hash, so each
        // instance gets its own tag and the caller cancels with callback.toString(). With a null
        // callback a fixed name is used, so such requests collide: two getClassifyList(token,
        // null) calls both map to "OnKeyboardClassifyListener", and only the second can be
        // cancelled.
        String method = (callback == null) ? "OnKeyboardClassifyListener" : callback.toString();
        trackCall(method, call, "getClassifyList");
    }

    /**
     * 获取官方键位列表 接口1
     * @param token
     * @param page
     * @param listener
     */
    public void getOfficalKeyboards(String token, int page, OfficalKeyboardListListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        // page is forwarded exactly as given; no range check happens here.
        Call call = api.doGetOfficalKeyboards(token, page, listener);
        String method = (listener == null) ? "OnGetOfficalKeyboardsListener" : listener.toString();
        trackCall(method, call, "getOfficalKeyboards");
    }


    /**
     * 获取键位信息 接口2
     * @param token
     * @param keyboardInfo
     * @param page
     * @param extra
     * @param listener
     */
    public void getKeysInfo(String token, KeyboardInfo keyboardInfo, int page, String extra, OnGetKeysInfoListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        Call call = api.doGetKeysInfo(token, keyboardInfo, page, extra, listener);
        // Reusing one listener object for successive getKeysInfo calls gives every call the same
        // tag, so only the most recent one stays cancellable.
        String method = (listener == null) ? "OnGetKeysInfoListener" : listener.toString();
        // The logged name is "doGetKeysInfo", which differs from this public method's name when
        // searching logs.
        trackCall(method, call, "doGetKeysInfo");
    }

    /**
     * 获取搜索键位列表 接口3
     * @param token
     * @param keyword
     * @param orderby
     * @param keys
     * @param listener
     */
    public void getSearchKeyboards(String token, String keyword, String orderby, String keys, OnSearchKeyboardListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        // keyword, orderby and keys are passed through unchanged; empty or null values are not
        // filtered here.
        Call call = api.doSearchKeyboards(token, keyword, orderby, keys, listener);
        String method = (listener == null) ? "OnSearchKeyboardListener" : listener.toString();
        trackCall(method, call, "getSearchKeyboards");
    }

    /**
     * 获取我的键位列表
     * @param token
     * @param listener
     */
    public void getMyKeyboardList(String token, String extra, OnMyKeyboardListListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        // extra is forwarded as given, and the tag follows the same listener rule as the other
        // requests.
        Call call = api.doMyKeyboardList(token, extra, listener);
        String method = (listener == null) ? "OnMyKeyboardListListener" : listener.toString();
        trackCall(method, call, "getMyKeyboardList");
    }

    /**
     * 获取收藏键位列表
     * @param token
     * @param uid
     * @param listener
     */
    public void getCollectKeyboards(String token, int uid, CollectKeyboardListListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        // This delegate's name lacks the do prefix used by the other KeyboardApi2 calls; uid is
        // forwarded unchanged.
        Call call = api.getCollectKeyboards(token, uid, listener);
        String method = (listener == null) ? "OnCollectKeyboardListListener" : listener.toString();
        trackCall(method, call, "getCollectKeyboards");
    }

    /**
     * 获取键位详情
     * @param token
     * @param id
     * @param listener
     */
    public void getKeyboardInfo(String token, String id, KeyboardInfoListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        Call call = api.doGetKeyboardInfo(id, token, listener);
        // With a null listener the fixed tag is "OnGetKeyboardInfoListener"; cancelling must pass
        // that exact string.
        String method = (listener == null) ? "OnGetKeyboardInfoListener" : listener.toString();
        trackCall(method, call, "getKeyboardInfo");
    }

    /**
     * 获取键盘点赞/踩数量和用做信息
     * @param token
     * @param callback
     */
    public void getKeyboardNum(String token, KeyboardNumCallback callback) {
        KeyboardApi2 api = new KeyboardApi2();
        Call call = api.doGetKeyboardNum(token, callback);
        // The null-callback tag is "OnGetKeyboardNumListener", not a name derived from
        // KeyboardNumCallback.
        String method = (callback == null) ? "OnGetKeyboardNumListener" : callback.toString();
        trackCall(method, call, "getKeyboardNum");
    }

    /**
     * 键盘点赞/踩
     * @param token
     * @param keyboardId
     * @param type
     * @param canceled
     * @param isOfficial
     * @param callback
     */
    public void likeOrStepKeyboard(String token,String keyboardId, int type, int canceled, boolean isOfficial,  LikeOrStepCallback callback) {
        KeyboardApi2 api = new KeyboardApi2();
        // type, canceled and isOfficial go straight to KeyboardApi2; no value check happens in
        // this method.
        Call call = api.doLikeOrStepKeyboard(token, keyboardId, type, canceled, isOfficial, callback);
        String method = (callback == null) ? "OnLikeListener" : callback.toString();
        // Logged as "likeKeyboard", while the tag for a null callback is "OnLikeListener".
        trackCall(method, call, "likeKeyboard");
    }


    /**
     * 记录键位使用次数
     * @param token
     * @param keyboardId
     * @param listener
     */
    public void recordUse(String token, String keyboardId, OnRecordUseNumListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        Call call = api.doRecordUse(token, keyboardId, listener);
        // The null-listener tag and the logged name "recordUseNum" both differ from this method's
        // name.
        String method = (listener == null) ? "OnRecordUseNumListener" : listener.toString();
        trackCall(method, call, "recordUseNum");
    }

    /**
     * 收藏键盘
     * @param token
     * @param keyboardId
     * @param callback
     */
    public void collectKeyboard(String token, String keyboardId, String remark,  CollectCallback callback) {
        KeyboardApi2 api = new KeyboardApi2();
        // remark is forwarded as given alongside the keyboard id.
        Call call = api.doCollectKeyboard(token, keyboardId, remark, callback);
        String method = (callback == null) ? "OnCollectListener" : callback.toString();
        trackCall(method, call, "doCollectKeyboard");
    }


    /**
     * 提交建议反馈
     * @param token
     * @param info
     * @param contact
     * @param listener
     */
    public void feedBack(String token, String info, String contact, FeedbackListener listener) {
        KeyboardApi2 api = new KeyboardApi2();
        Call call = api.doFeedBack(token, info, contact, listener);
        // A null listener maps to "OnFeedbackListener", so overlapping anonymous feedback requests
        // share one tag.
        String method = (listener == null) ? "OnFeedbackListener" : listener.toString();
        trackCall(method, call, "feedBack");
    }

    /**
     * 上传键盘
     * @param token
     * @param title
     * @param desc
     * @param isGlobal
     * @param screenWP
     * @param screenHP
     * @param data
     * @param callback
     */
    public void uplaodKeyboard(int type, String token, String title, String desc, int isGlobal, int unified,
                               String screenWP, String screenHP, String data,
                               String device, String platform, String opuser, UploadCallback callback) {
        //platform 为 "-1" 时传空字符串
        platform = platform.equals("-1") ? "":platform;
        KeyboardApi2 api = new KeyboardApi2();
        // platform can no longer be "-1" here, since that value became the empty string above. A
        // null platform never gets this far, because the equals call throws NullPointerException
        // before any request is built.
        Call call = api.doUploadKeyboard(type, token, title, desc, isGlobal, unified, screenWP, screenHP, data, device, platform, opuser, callback);
        String method = (callback == null) ? "OnUploadListener" : callback.toString();
        // Logs "uplaodKeyboard" with the same spelling as the public method name.
        trackCall(method, call, "uplaodKeyboard");
    }
}
