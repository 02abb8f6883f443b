/*
 * Builds signed requests for remote configuration, game, product, reward and event endpoints, then
 * stores or forwards what they return, and sends analytics events through ObtarenTracker. Each
 * network method follows the same order: fill a parameter map, derive a sign string from it, hash
 * that string into an auth entry, then call a ServiceFactory endpoint with a ResponseCallback2
 * whose handler writes preferences, shows a toast or calls back the caller. Every getConfig loader
 * here has an empty error handler, so a failed request leaves the stored value as it was.
 * loadServiceProducts starts a chain through ProductListCallback and ServiceStatusCallback that
 * ends in loadGameInfoByProduct.
 */
package com.alrodex.cloudgaming.account;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.JsonUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.meituan.android.walle.WalleChannelReader;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.GameBean;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.Reward;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.other.userstate.UserStateApi;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AccountRemoteConfig {

    /**
     * Single shared instance, created lazily by getInstance and holding the Context from that
     * first call.
     */
    private static AccountRemoteConfig instance;

    /**
     * Package-private so ProductListCallback can pass it to queryMultipleServiceStatus through its
     * owner reference; every request, preference access and toast in this class uses it.
     */
    Context context;

    public AccountRemoteConfig(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only; later calls return it unchanged and ignore
     * their Context argument, so the first caller's Context is kept for the life of the instance.
     */
    public static AccountRemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRemoteConfig(context);
        }
        return instance;
    }

    /**
     * 分析事件:产品信息上报
     *
     * @param productCode 产品ID
     * @param pageName    页面名称
     * @param tabId       tabId
     */
    public void reportProductAnalytics(String productCode, String productCodePC, String pageName, String serviceMode, String tabId) {
        Map<String, Object> map = new HashMap<String, Object>();
        // TextUtils.isEmpty treats both null and "" as empty, so a missing productCode falls back
        // to productCodePC; for example productCode "" with productCodePC "P7" reports "P7".
        String productCodeTrack = (TextUtils.isEmpty(productCode)) ? productCodePC : productCode;
        map.put("productCode", productCodeTrack);
        map.put("pagename", pageName);
        // The tab title is read from a key built by appending tabId, so tabId "2" reads
        // "home_tab_title2"; a null tabId gives the key "home_tab_titlenull" through string
        // concatenation, and a key with no stored value reports "".
        map.put("string_type", SPController.getInstance().getString("home_tab_title" + tabId, ""));
        map.put("service_mode", serviceMode);
        // The event name is "productCode"; reportGameCategory sends the same event name, with
        // game_cate in place of string_type and service_mode.
        ObtarenTracker.track(context, "productCode", map);
    }

    public void loadGameBean(Callbacks.GameBeanCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        // The stored user token, or "" when none is stored, is the only request parameter besides
        // auth.
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        // The sign string is built before auth is put into the map, so auth is not an input to its
        // own value; every request below keeps this same order.
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getGameList(map, new ResponseCallback2<Game>() {
            @Override
            public void onSuccess(Game incomeGamBean) {
                handleGame(incomeGamBean);
            }

            // Only game_id and image_list are copied into a fresh GameBean, and any other response
            // field is dropped. A null response or null data reports null, as an error does, so
            // the callback is invoked on success and on error alike.
            private void handleGame(Game incomeGamBean) {
                if (incomeGamBean != null) {
                    if (incomeGamBean.getData() != null) {
                        GameBean bean = new GameBean();
                        GameBean.DataBean dataBean = new GameBean.DataBean();
                        dataBean.setGame_id(incomeGamBean.getData().getGame_id());
                        dataBean.setImage_list(incomeGamBean.getData().getImage_list());

                        bean.setData(dataBean);
                        callback.onGameBeanUpdated(bean);
                    } else {
                        callback.onGameBeanUpdated(null);
                    }
                } else {
                    callback.onGameBeanUpdated(null);
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
                callback.onGameBeanUpdated(null);
            }

        });

    }

    public void loadBottomTabs() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "bottom_tabs");
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getConfig(map, new ResponseCallback2<QQStateBean>() {
            @Override
            public void onSuccess(QQStateBean gameBean) {
                handleBottomTabs(gameBean);
            }

            private void handleBottomTabs(QQStateBean gameBean) {
                if (gameBean != null && gameBean.getData() != null) {
                    // A null response or a response with null data leaves the stored value
                    // untouched.
                    if (!TextUtils.isEmpty(gameBean.getData().getValue())) {
                        String value = gameBean.getData().getValue();
                        // The raw value is stored as is under key_bottom_bar; an empty value is
                        // skipped just like a null one.
                        PreferenceUtils.putPreferenceValue(context, "key_bottom_bar", value);
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });

    }


    public void loadOnePhoneToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "one_phone_token_zsyy");
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getConfig(map, new ResponseCallback2<QQStateBean>() {
            @Override
            public void onSuccess(QQStateBean gameBean) {
                handleOnePhoneToken(gameBean);
            }

            private void handleOnePhoneToken(QQStateBean gameBean) {
                if (gameBean != null && gameBean.getData() != null) {
                    if (!TextUtils.isEmpty(gameBean.getData().getValue())) {
                        String value = gameBean.getData().getValue();
                        // Stored unparsed under one_phone_token; an empty value leaves the
                        // previously stored token.
                        PreferenceUtils.putPreferenceValue(context, "one_phone_token", value);
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });

    }

    /**
     * 获取活动分享标题和地址
     */
    public void loadActivityShare() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "activity_share");
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getConfig(map, new ResponseCallback2<QQStateBean>() {
            @Override
            public void onSuccess(QQStateBean gameBean) {
                handleActivityShare(gameBean);
            }

            private void handleActivityShare(QQStateBean gameBean) {
                if (gameBean != null && gameBean.getData() != null) {
                    if (!TextUtils.isEmpty(gameBean.getData().getValue())) {
                        String value = gameBean.getData().getValue();
                        // The value is a JSON object whose name and url fields become the share
                        // title and share URL; both keys are written together from the same
                        // response.
                        String share_name = JsonUtils.getString(value, "name");
                        String share_url = JsonUtils.getString(value, "url");
                        PreferenceUtils.putPreferenceValue(context, "key_share_title", share_name);
                        PreferenceUtils.putPreferenceValue(context, "key_share_url", share_url);
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });
    }

    public void loadSignUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "sign_url");
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getConfig(map, new ResponseCallback2<QQStateBean>() {
            @Override
            public void onSuccess(QQStateBean gameBean) {
                handleSignUrl(gameBean);
            }

            private void handleSignUrl(QQStateBean gameBean) {
                if (gameBean != null && gameBean.getData() != null) {
                    if (!TextUtils.isEmpty(gameBean.getData().getValue())) {
                        String value = gameBean.getData().getValue();
                        // Written under key_sign_url only when the value is non-empty.
                        PreferenceUtils.putPreferenceValue(context, "key_sign_url", value);
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });
    }

    /** After a login: the user's state and the reward message for this user. */
    public void onLoginSuccess() {
        refreshUserState();
        loadRewardMessage();
    }

    public void clearNoviceFlag() {
        // Resets the novice flag through SPController storage, not through PreferenceUtils like
        // the other flags here.
        SPController.getInstance().setBooleanValue("key_enter_novice", false);
    }

    /**
     * 更新用户信息
     */
    public void refreshUserState() {
        UserStateApi.getInstance().refreshRequestUrl(context);
    }

    /**
     * 获取分享开关状态
     */
    public void loadShareState() {
        HashMap<String, String> map = new HashMap<>();
        String channel = WalleChannelReader.getChannel(context);
        // The config type is the channel name: the Walle channel when present, otherwise the
        // ChannelUtils channel, so the share switch is looked up per distribution channel.
        channel = (TextUtils.isEmpty(channel)) ? ChannelUtils.getChannel(context) : channel;
        map.put("type", channel);
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getConfig(map, new ResponseCallback2<QQStateBean>() {
            @Override
            public void onSuccess(QQStateBean gameBean) {
                handleShareState(gameBean);
            }

            private void handleShareState(QQStateBean gameBean) {
                if (gameBean != null && gameBean.getData() != null) {
                    if (!TextUtils.isEmpty(gameBean.getData().getValue())) {
                        String value = gameBean.getData().getValue();
                        // Only "0" turns sharing off; "1" and any other non-empty value, such as
                        // "2", turn it on, and an empty value leaves the stored flag unchanged.
                        if (value.equals("1")) {
                            PreferenceUtils.putPreferenceValue(context, "fra_mine_share_state", true);
                        } else if (value.equals("0")) {
                            PreferenceUtils.putPreferenceValue(context, "fra_mine_share_state", false);
                        } else {
                            PreferenceUtils.putPreferenceValue(context, "fra_mine_share_state", true);
                        }
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });
    }

    /**
     * 福利提示开关
     */
    public void loadWelfareControl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "new_welfare_control");
        // The stored user name, or "" when none is stored, is sent as uname alongside the type.
        String userName = (String) PreferenceUtils.getPreferenceValue(context, "user_name", "");
        map.put("uname", userName);
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);

        ServiceFactory.create(context).getConfig(map, new ResponseCallback2<QQStateBean>() {
            @Override
            public void onSuccess(QQStateBean gameBean) {
                handleWelfareControl(gameBean);
            }

            private void handleWelfareControl(QQStateBean gameBean) {
                if (gameBean != null && gameBean.getData() != null) {
                    if (!TextUtils.isEmpty(gameBean.getData().getValue())) {
                        String value = gameBean.getData().getValue();
                        // Unlike the share switch, only "1" enables tips; any other non-empty
                        // value, for example "0" or "2", stores false.
                        if (value.equals("1")) {
                            PreferenceUtils.putPreferenceValue(context, "key_tips_state", true);
                        } else {
                            PreferenceUtils.putPreferenceValue(context, "key_tips_state", false);
                        }
                    }
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });
    }

    /**
     * 检查用户token是否失效
     */
    public void checkUserToken() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).checkUserToken(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 gameBean) {
            }

            @Override
            public void onError2(String errorMsg, int code) {
            }

        });


    }

    public void reportGameCategory(String trackId, String pageName, String gameCate) {
        Map<String, Object> map = new HashMap<>();
        // trackId is reported under the productCode key, the same key reportProductAnalytics uses
        // for its product code.
        map.put("productCode", trackId);
        map.put("pagename", pageName);
        map.put("game_cate", gameCate);
        ObtarenTracker.track(context, "productCode", map);
    }

    /**
     * 请求我的产品列表
     *
     * @param callback
     */
    public void loadServiceProducts(Callbacks.GameBeanCallback callback) {
        HashMap<String, String> map = new HashMap<>();
        String userName = (String) PreferenceUtils.getPreferenceValue(context, "user_name", "");
        map.put("uname", userName);
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);

        // ProductListCallback gets this instance so its follow-up can reach context and
        // queryMultipleServiceStatus; the caller's callback is finally answered by
        // loadGameInfoByProduct or with null.
        ServiceFactory.create(context).getAllProducts(map, new ProductListCallback(this, callback));

    }

    /**
     * 查询多个产品状态
     *
     * @param context         上下文
     * @param productCodeList 产品品类ID
     */
    public void queryMultipleServiceStatus(Context context, ArrayList<String> productCodeList, DLPcCallBack.MultipleServiceStatusCallBack back) {
        // The context argument is used here, not the field, and the loading indicator is turned
        // off before the status query is sent.
        DLPcApi.getInstance()
                .setShowLoading(false)
                .getMultipleServiceStatus(context, productCodeList, back);
    }

    /**
     * 根据产品ID获取游戏信息
     *
     * @param callback
     * @param productCode
     */
    public void loadGameInfoByProduct(Callbacks.GameBeanCallback callback, String productCode) {
        // An empty or null productCode returns at once without invoking the callback, so the
        // caller receives neither a bean nor null in that case.
        if(TextUtils.isEmpty(productCode)){
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("productCode", productCode);
        String userName = (String) PreferenceUtils.getPreferenceValue(context, "user_name", "");
        map.put("uname", userName);
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getGameBean(map, new ResponseCallback2<GameBean>() {
            @Override
            public void onSuccess(GameBean bean) {
                handleGameBean(bean);
            }

            // The response bean is passed through whole, unlike loadGameBean, which rebuilds it;
            // this path calls onGameBeanLoaded rather than onGameBeanUpdated.
            private void handleGameBean(GameBean gameBean) {
                if (gameBean != null) {
                    callback.onGameBeanLoaded(gameBean);
                } else {
                    callback.onGameBeanLoaded((GameBean) null);
                }
            }

            @Override
            public void onError2(String errorMsg, int code) {
                callback.onGameBeanLoaded((GameBean) null);
            }

        });

    }


    /**
     * 记录是否首次登录
     */
    public void setFirstLogin(boolean isFirsatLogin) {
        // A pending assist flag overrides the argument and forces first login to true; for example
        // flag true with isFirsatLogin false still sets IS_FIRST_LOGIN to true.
        boolean isByAssist = (Boolean) PreferenceUtils.getPreferenceValue(context, "key_service_is_by_assisit", false);
        if (isByAssist) {
            ConfigFromApp.IS_FIRST_LOGIN = true;
            PreferenceUtils.putPreferenceValue(context, "key_service_is_first_enter", true);
            // The assist flag is cleared in both branches, so it affects only the first call after
            // it has been set.
            PreferenceUtils.putPreferenceValue(context, "key_service_is_by_assisit", false);
        } else {
            // Without the flag, the static IS_FIRST_LOGIN and the key_service_is_first_enter
            // preference both follow the argument.
            ConfigFromApp.IS_FIRST_LOGIN = isFirsatLogin;
            PreferenceUtils.putPreferenceValue(context, "key_service_is_by_assisit", false);
            PreferenceUtils.putPreferenceValue(context, "key_service_is_first_enter", isFirsatLogin);
        }

    }

    public void loadRewardMessage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getReward(map, new ResponseCallback2<Reward>() {
            @Override
            public void onSuccess(Reward reward) {
                handleReward(reward);
            }

            private void handleReward(Reward reward) {
                if (reward != null) {
                    if (reward.getData() != null) {
                        // The server's message is shown as a toast on success; a null response or
                        // null data shows nothing, while an error shows the error message instead.
                        ToastHelper.getInstance(context).show(reward.getData().getMsg());
                    }
                }
            }


            @Override
            public void onError2(String errorMsg, int code) {
                ToastHelper.getInstance(context).show(errorMsg);
            }

        });
    }

    /**
     * 埋点请求上报
     */
    public void sendGameEvent(String eventType, String game_id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        // eventType and game_id are put into the map with the user token before the sign string is
        // built from it.
        map.put("type", eventType);
        map.put("game_id", game_id);
        String sign = DeviceSignUtils.buildSignedParams(map);
        String auth = Md5Util.md5(sign);
        map.put("auth", auth);
        ServiceFactory.create(context).getFreeTime(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
            }

            @Override
            public void onError2(String errorMsg, int code) {
                // Errors are shown to the user as a toast; a successful response is not read.
                ToastHelper.getInstance(context).show(errorMsg);
            }

        });
    }

}
