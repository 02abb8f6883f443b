/*
 * Wraps the virtual-keyboard server endpoints: listing collected, official, searched and own
 * keyboards, fetching categories, keyboard details, key layouts and counts, and sending collect,
 * like/step, feedback, use-count and upload requests. Each public method builds a plain string map
 * holding its fields plus an event of "keyboard" and a method name, adds an MD5 auth value,
 * encrypts the map with EncryptUtil and enqueues it through a Retrofit service created from
 * KeyboardApi. Replies arrive as BaseEncryptData, whose data string is AES-decrypted with the same
 * key name and parsed by Gson into an ApiResponse of the expected type before a listener callback
 * runs. Every method returns its Call, and every callback checks isCanceled first, so cancelling
 * the returned Call keeps the listener from being called. The only shared state is the tag string
 * that createFailLog puts on the failure logs.
 */
package com.lornelia.gamestream.core.widget.keyboard.network;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.RetrofitClient;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.BaseEncryptData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.LikeOrStepCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.CollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnRecordUseNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.FeedbackListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.CollectCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.UploadCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OfficalKeyboardListListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyboardApi2 {

    /**
     * Used by createFailLog as both the tag and the class name of each failure log built in this
     * class; no method changes it, so all logs from here carry the same value.
     */
    private String tag = "OkHttpManager";

    /**
     * 获取我收藏的键盘列表
     */
    public Call getCollectKeyboards(String username, final int page, final CollectKeyboardListListener
            listener) {

        // A requested capacity of 5 becomes a table of 8 with a resize threshold of 6, which
        // covers the five entries put below (username, page, event, method and auth). The request
        // is built in the order every method here uses: caller fields first, then event and
        // method, then auth, then encryption.
        Map<String, String> temp = new HashMap<>(5);
        temp.put("username", username);
        temp.put("page", page + "");
        temp.put("event", "keyboard");
        temp.put("method", "myCollectKeyboardList");
        // auth is computed from the map as it stands at this point, so it has to be the last entry
        // put; a field added after this line would not be part of the input to AuthUtil.getAuth.
        // The MD5 of that result is stored under auth and is encrypted along with the rest.
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));
        // The whole map, auth included, is encrypted with the key name officalNetworkSecret, and
        // the reply below is decrypted with that same name, so the two strings must be kept equal
        // in every method.
        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");

        // createServiceYun builds a service for the KeyboardApi interface, not for this class.
        // enqueue runs the call off the caller's thread and reports through the Callback, so this
        // method returns before any listener method has run.
        Call<BaseEncryptData> collectKeyboards = RetrofitClient.createServiceYun(KeyboardApi.class).getCollectKeyboards(param);
        collectKeyboards.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                // A missing listener or a Call the caller has already cancelled ends the callback
                // silently; cancelling is therefore the way to stop a late response from reaching
                // the listener.
                if (listener == null || call.isCanceled()) {
                    return;
                }
                // Only the body and its data field are checked here, not the HTTP status; when
                // either is null the listener gets the literal message error instead of the
                // server-busy text the other methods use.
                BaseEncryptData body = response.body();
                if (body != null && body.getData() != null) {
                    // Decrypting turns the encrypted data string into the JSON text of an
                    // ApiResponse.
                    String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                    // The anonymous TypeToken subclass keeps the full generic type
                    // ApiResponse<List<KeyboardInfo>> at runtime, which Gson needs to build the
                    // list elements as KeyboardInfo objects rather than generic maps.
                    ApiResponse<List<KeyboardInfo>> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                    }.getType());
                    // A null parse result is reported with the localized server-busy text;
                    // otherwise the server's own success flag picks between delivering the list
                    // and passing on the server's msg.
                    if (data == null) {
                        listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    } else {
                        if (data.isSuccess()) {
                            listener.onKeyboardListSuccess(data.getData());
                        } else {
                            listener.onKeyboardListFaile(data.getMsg());
                        }
                    }
                } else {
                    listener.onKeyboardListFaile("error");
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // Transport and conversion errors are wrapped in a DLFailLog, which is read
                    // back here only for its throwable; DLException.getException turns that
                    // throwable into the message text given to the listener.
                    DLFailLog log = createFailLog("", "getCollectKeyboards", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onKeyboardListFaile(message);
                }
            }
        });
        return collectKeyboards;
    }


    //*********************************************键盘市场****************************************

    /**
     * 获取官方推荐键盘列表
     */
    public Call doGetOfficalKeyboards(String username, int page, final OfficalKeyboardListListener listener) {
        // Six entries go in: username, page, keyboard_type, event, method and auth. A capacity of
        // 6 gives a table of 8 with threshold 6, and HashMap resizes only when the size goes above
        // the threshold, so six entries fit without a resize.
        Map<String, String> temp = new HashMap<>(6);
        temp.put("username", username);
        temp.put("page", page + "");
        temp.put("keyboard_type", "2");
        temp.put("event", "keyboard");
        temp.put("method", "getOfficeKeyboardList");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> officalKeyboards = RetrofitClient.createServiceYun(KeyboardApi.class).getOfficalKeyboards(param);
        officalKeyboards.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    // This path needs a 2xx status as well as a body with data; any of the three
                    // missing sends the listener straight to onKeyboardListFaile without
                    // decrypting anything.
                    if (response.isSuccessful() && body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        ApiResponse<List<KeyboardInfo>> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType());
                        if (data == null) {
                            listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        } else {
                            if (data.isSuccess()) {
                                listener.onKeyboardListSuccess(data.getData());
                            } else {
                                listener.onKeyboardListFaile(data.getMsg());
                            }
                        }
                    } else {
                        listener.onKeyboardListFaile("");
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    // Each method passes its own name here so the failure log shows which request
                    // failed; the url argument is the same constant in every call.
                    DLFailLog log = createFailLog("", "doGetOfficalKeyboards", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onKeyboardListFaile(message);
                }
            }
        });


        return officalKeyboards;
    }

    /**
     * 获取官方分类
     */
    public Call doClassifyList(final String username, final ClassifyCallback listener) {

        // Only username comes from the caller and no page field is sent, so the whole category
        // list is requested at once.
        HashMap<String, String> params = new HashMap<>(4);
        params.put("username", username);
        params.put("event", "keyboard");
        params.put("method", "cateList");
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        Map<String, String> param = EncryptUtil.encryptParams(params, "officalNetworkSecret");
        Call<BaseEncryptData> classifyList = RetrofitClient.createServiceYun(KeyboardApi.class).getClassifyList(param);
        classifyList.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    // A non-2xx status, a null body or null data all give the server-busy text,
                    // the same text used when parsing yields null, so the listener cannot tell
                    // these cases apart.
                    if (response.isSuccessful() && body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // The payload is parsed as a list of ClassifyData, which is what
                        // onKeyboardClassifySuccess receives when the server reports success.
                        ApiResponse<List<ClassifyData>> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<List<ClassifyData>>>() {
                        }.getType());
                        if (data == null) {
                            listener.onKeyboardClassifyFailed(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        } else {
                            if (data.isSuccess()) {
                                listener.onKeyboardClassifySuccess(data.getData());
                            } else {
                                listener.onKeyboardClassifyFailed(data.getMsg());
                            }
                        }
                    } else {
                        listener.onKeyboardClassifyFailed(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doClassifyList", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onKeyboardClassifyFailed(message);
                }
            }
        });
        return classifyList;
    }

    /**
     * 搜索键盘
     */
    public Call doSearchKeyboards(String username, String cate_name, String key_name, String page, final OnSearchKeyboardListener listener) {
        // page comes in as a String and is put as it is, unlike the list methods above, which take
        // an int page and turn it into a string; cate_name and key_name are the search inputs.
        Map<String, String> temp = new HashMap<>(8);
        temp.put("username", username);
        temp.put("cate_name", cate_name);
        temp.put("key_name", key_name);
        temp.put("page", page);
        temp.put("show_office", "2");
        temp.put("event", "keyboard");
        temp.put("method", "searchKeyboardList");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> searchKeyboards = RetrofitClient.createServiceYun(KeyboardApi.class).getSearchKeyboards(param);
        searchKeyboards.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    // As in getCollectKeyboards, only the body and its data are checked, not the
                    // HTTP status; a missing body is reported with the server-busy text.
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        ApiResponse<List<KeyboardInfo>> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType());
                        if (data == null) {
                            listener.onSearchFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        } else {
                            if (data.isSuccess()) {
                                listener.onSearchSuccess(data.getData());
                            } else {
                                listener.onSearchFail(data.getMsg());
                            }
                        }
                    } else {
                        listener.onSearchFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doSearchKeyboards", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onSearchFail(message);
                }
            }
        });
        return searchKeyboards;
    }

    /*******************************键盘的详情页*********************************************/

    /**
     * 获取某个键盘的详细信息
     */
    public Call doGetKeyboardInfo(String keyId, String username, final KeyboardInfoListener listener) {
        // Identifies one keyboard by keyId; the reply is parsed as a single KeyboardInfo rather
        // than a list. No capacity is given, so the map starts at the default size.
        Map<String, String> temp = new HashMap<>();
        temp.put("username", username);
        temp.put("key_id", keyId);
        temp.put("event", "keyboard");
        temp.put("method", "getKeyboardInfo");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> keyboardInfo = RetrofitClient.createServiceYun(KeyboardApi.class).getKeyboardInfo(param);
        keyboardInfo.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // The parsed ApiResponse goes to onSuccess with no null or isSuccess
                        // check, so the listener must read the success flag itself and cope with a
                        // null; onFail is used only for a missing body or a transport error.
                        ApiResponse<KeyboardInfo> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<KeyboardInfo>>() {
                        }.getType());
                        listener.onSuccess(data);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doGetKeyboardInfo", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onFail(message);
                }
            }
        });
        return keyboardInfo;
    }

    /**
     * 收藏键盘
     */
    public Call doCollectKeyboard(String username, String key_id, String operation, final
    CollectCallback listener) {
        // operation is sent exactly as passed in; this method does not check its value, so the
        // caller decides what the server is asked to do with key_id.
        Map<String, String> temp = new HashMap<>(6);
        temp.put("username", username);
        temp.put("key_id", key_id);
        temp.put("operation", operation);
        temp.put("event", "keyboard");
        temp.put("method", "collect");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));
        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class).collectKeyboard(param);
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // A raw ApiResponse type is used because no typed payload is read; the
                        // whole response goes to onSimpleSuccess unchecked, so a refusal from the
                        // server arrives there too and must be read from the response's own
                        // fields.
                        ApiResponse data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse>() {
                        }.getType());
                        listener.onSimpleSuccess(data);
                    } else {
                        listener.onSimpleFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doCollectKeyboard", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 点赞踩键盘
     */
    public Call doLikeOrStepKeyboard(String username, String key_id, final int type, final int status,
                                     final boolean isForce, final LikeOrStepCallback listener) {
        // type and status are sent as decimal strings and is_force as "1" or "0". The three are
        // final so the callback can hand the request's own values back to the listener in
        // onSuccess and onStatusFail.
        Map<String, String> temp = new HashMap<>(7);
        temp.put("username", username);
        temp.put("key_id", key_id);
        temp.put("type", type + "");
        temp.put("status", status + "");
        temp.put("is_force", isForce ? "1" : "0");
        temp.put("event", "keyboard");
        temp.put("method", "like");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));
        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class).likeOrStepKeyboard(param);
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // The payload, when present, is a LikeOrStepStatus; it is only handed on
                        // in the 10004 branch below.
                        ApiResponse<LikeOrStepStatus> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<LikeOrStepStatus>>() {
                        }.getType());
                        // The return is needed because every branch after this calls
                        // data.isSuccess(); without it a null parse would throw inside the
                        // callback instead of reaching onSimpleFail.
                        if (data == null) {
                            listener.onSimpleFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                            return;
                        }

                        if (data.isSuccess()) {
                            listener.onSuccess(type, status, isForce, data.getMsg());
                        } else {
                            // Two failing server statuses get their own callbacks: 10006 hands the
                            // status together with the request's key_id, type and status to
                            // onStatusFail, while 10004 sends the returned LikeOrStepStatus to
                            // onRefreshOnly. Any other failing status falls through to
                            // onSimpleFail with the server's msg.
                            if (data.getStatus() == 10006) {
                                listener.onStatusFail(data.getStatus(), key_id, type, status, data.getMsg());
                            } else if (data.getStatus() == 10004) {//只刷新页面
                                listener.onRefreshOnly(data.getData(), data.getMsg());
                            } else {
                                listener.onSimpleFail(data.getMsg());
                            }
                        }
                    } else {
                        listener.onSimpleFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doLikeKeyboard", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 初始按键数据
     */
    public Call doGetKeysInfo(String username, final KeyboardInfo keyboardInfo, final int position, final
    String extra,
                              final OnGetKeysInfoListener listener) {
        // keyboardInfo must be non-null, since its key id is read right here while building the
        // request; the same object is handed back in onSuccess together with position and extra,
        // which are never sent to the server.
        Map<String, String> temp = new HashMap<>(5);
        temp.put("username", username);
        temp.put("key_id", keyboardInfo.getKey_id() + "");
        temp.put("event", "keyboard");
        temp.put("method", "getSingleKeyboardInfo");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> keysInfo = RetrofitClient.createServiceYun(KeyboardApi.class).getKeysInfo(param);
        keysInfo.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        ApiResponse<KeysInfo> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<KeysInfo>>() {
                        }.getType());
                        // The first argument of onFail is true whenever a response arrived (null
                        // parse, failing status or missing body) and false only for the transport
                        // failure in onFailure; the last argument is the server status when one
                        // was parsed and -1 otherwise.
                        if (data == null) {
                            listener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy),
                                    -1);
                        } else {
                            if (data.isSuccess()) {
                                listener.onSuccess(data.getData(), keyboardInfo, position, extra);
                            } else {
                                // The server's status is passed through so the listener can react
                                // to particular codes, unlike the null-parse and missing-body
                                // cases, which report -1.
                                listener.onFail(true, data.getMsg(), data.getStatus());
                            }
                        }
                    } else {
                        listener.onFail(true, AppInfo.getContext().getString(R.string.dl_the_server_is_busy),
                                -1);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doGetKeysInfo", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    // false marks a failure where no response was received, which the listener can
                    // use to tell a network problem from a refusal by the server.
                    listener.onFail(false, message, -1);
                }
            }
        });
        return keysInfo;
    }

    /**
     * 建议
     */
    public Call doFeedBack(String username, String key_name, String content, final FeedbackListener listener) {
        // The request carries the caller's key_name and content along with username; no capacity
        // is given, so the map starts at the default size.
        Map<String, String> temp = new HashMap<>();
        temp.put("username", username);
        temp.put("key_name", key_name);
        temp.put("content", content);
        temp.put("event", "keyboard");
        temp.put("method", "keyboardFeedbook");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class).feedback(param);

        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // Gson is given the raw ApiResponse type, so any data field is filled with
                        // a generic JSON value rather than a typed object. The response reaches
                        // onSimpleSuccess without a null or success check, as in
                        // doCollectKeyboard.
                        ApiResponse<String> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse>() {
                        }.getType());
                        listener.onSimpleSuccess(data);
                    } else {
                        listener.onSimpleFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doFeedBack", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onSimpleFail(message);
                }
            }
        });

        return call;
    }

    /**
     * 记录键盘被使用数量
     */
    public Call doRecordUse(String username, String key_id, final OnRecordUseNumListener listener) {
        // Only username and key_id are sent; the capacity of 5 becomes a table of 8 with threshold
        // 6, enough for these two plus event, method and auth.
        Map<String, String> temp = new HashMap<>(5);
        temp.put("username", username);
        temp.put("key_id", key_id);
        temp.put("event", "keyboard");
        temp.put("method", "use");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class).recordUse(param);

        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // As in doFeedBack, the untyped response reaches onSimpleSuccess
                        // unchecked, so whether the use was recorded has to be read from the
                        // response by the listener.
                        ApiResponse<String> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse>() {
                        }.getType());
                        listener.onSimpleSuccess(data);
                    } else {
                        listener.onSimpleFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doRecordUse", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onSimpleFail(message);
                }
            }
        });
        return call;
    }

    /**
     * 用户创建键盘及编辑完成
     */
    public Call doUploadKeyboard(int keyboard_type, String username, String authorname, String cate_name, int width,
                                 int height, String key_name, String key_info, String line_info,
                                 final String is_share, String key_id, final String operation,
                                 final UploadCallback listener) {
        // Every value is sent as a string: keyboard_type, width and height are converted with +
        // "", and key_info and line_info travel as the strings the caller passes. With event,
        // method and auth the map ends up holding fifteen entries.
        Map<String, String> temp = new HashMap<>();
        temp.put("keyboard_type", keyboard_type + "");
        temp.put("username", username);
        temp.put("authorname", authorname);
        temp.put("cate_name", cate_name);
        temp.put("width", width + "");
        temp.put("height", height + "");
        temp.put("key_name", key_name);
        temp.put("key_info", key_info);
        temp.put("line_info", line_info);
        temp.put("is_share", is_share);
        temp.put("key_id", key_id);
        temp.put("operation", operation);
        temp.put("event", "keyboard");
        temp.put("method", "addKeyboard");
        // Because auth is put last, its input covers every other entry, including the layout
        // strings, so a field added after this line would not be covered.
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> call = RetrofitClient.createServiceYun(KeyboardApi.class).uploadKeyboard(param);
        call.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        // The payload, when present, is a KeyboardPart, carried inside the
                        // ApiResponse that onUploadSuccess receives.
                        ApiResponse<KeyboardPart> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<KeyboardPart>>() {
                        }.getType());
                        if (data == null) {
                            listener.onUploadFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        } else {
                            // Any non-null parse goes to onUploadSuccess even when the server
                            // reports failure, with is_share and operation echoed back (both final
                            // so the callback can read them), so the listener has to check the
                            // success flag itself.
                            listener.onUploadSuccess(data, is_share, operation);
                        }
                    } else {
                        listener.onUploadFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doUploadKeyboard", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onUploadFaile(message);
                }
            }
        });
        return call;
    }


    /**
     * 查询键盘信息.
     *
     * @param username 用户名
     * @param listener 结果监听器.
     */
    public Call doGetKeyboardNum(String username, final KeyboardNumCallback listener) {
        // Only username identifies the request; the reply is parsed as a KeyboardNum for that
        // user.
        Map<String, String> temp = new HashMap<>();
        temp.put("username", username);
        temp.put("event", "keyboard");
        temp.put("method", "getKeyboardNum");
        temp.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(temp)));

        Map<String, String> param = EncryptUtil.encryptParams(temp, "officalNetworkSecret");
        Call<BaseEncryptData> keyboardNum = RetrofitClient.createServiceYun(KeyboardApi.class).getKeyboardNum(param);
        keyboardNum.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {
                    BaseEncryptData body = response.body();
                    if (body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        ApiResponse<KeyboardNum> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<KeyboardNum>>() {
                        }.getType());
                        // As in doGetKeyboardInfo, the parsed response goes straight to onSuccess
                        // without null or success checks; onFail is only reached when the body or
                        // its data is missing.
                        listener.onSuccess(data);
                    } else {
                        listener.onFail(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
            }
        });
        return keyboardNum;
    }


    /**
     * 获取我的键盘
     */
    public Call doMyKeyboardList(String username, String page, final OnMyKeyboardListListener listener) {
        // Follows the same steps as the other list methods; method is put before event here, which
        // does not change what the map holds, and auth is still computed only after all four other
        // entries are in.
        HashMap<String, String> params = new HashMap<>(5);
        params.put("username", username);
        params.put("page", page);
        params.put("method", "myKeyboardList");
        params.put("event", "keyboard");
        params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));
        Map<String, String> param = EncryptUtil.encryptParams(params, "officalNetworkSecret");

        Call<BaseEncryptData> myKeyboardList = RetrofitClient.createServiceYun(KeyboardApi.class).getMyKeyboardList(param);
        myKeyboardList.enqueue(new Callback<BaseEncryptData>() {
            @Override
            public void onResponse(Call<BaseEncryptData> call, Response<BaseEncryptData> response) {
                if (listener != null && !call.isCanceled()) {


                    BaseEncryptData body = response.body();
                    // Needs a 2xx status, a body and data; any miss reports the server-busy text,
                    // the same text used for a null parse.
                    if (response.isSuccessful() && body != null && body.getData() != null) {
                        String json = EncryptUtil.decryptAES(body.getData(), "officalNetworkSecret");
                        ApiResponse<List<KeyboardInfo>> data = GsonHelper.getGson().fromJson(json, new TypeToken<ApiResponse<List<KeyboardInfo>>>() {
                        }.getType());
                        if (data == null) {
                            listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                        } else {
                            if (data.isSuccess()) {
                                listener.onKeyboardListSuccess(data.getData());
                            } else {
                                listener.onKeyboardListFaile(data.getMsg());
                            }
                        }
                    } else {
                        listener.onKeyboardListFaile(AppInfo.getContext().getString(R.string.dl_the_server_is_busy));
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseEncryptData> call, Throwable t) {
                if (listener != null && !call.isCanceled()) {
                    DLFailLog log = createFailLog("", "doMyKeyboardList", t);
                    String message = DLException.getException(AppInfo.getContext(), log.getThrowable()).getExceptionMsg();
                    listener.onKeyboardListFaile(message);
                }

            }
        });
        return myKeyboardList;
    }

    // 构建请求失败日志
    private DLFailLog createFailLog(String url, String functionName, Throwable t) {
        // Builds the log each onFailure above passes to DLException; functionName names the
        // calling method, url is whatever the caller passes, and the shared tag fills both the tag
        // and the class name.
        DLFailLog log = new DLFailLog(1);
        log.setFunctionName(functionName);
        log.setUrl(url);
        log.setThrowable(t);
        log.setTag(tag);
        log.setClassName(tag);
        return log;
    }

}
