/*
 * Sits between the connect screen and a ConnectServiceManager that each presenter creates for
 * itself. Public methods check their preconditions in turn: network reachable, non-empty id or
 * codes, a stored auth token, no forced update. When a check fails they show a toast and stop;
 * otherwise they pass the request and the stored CloudPcCallback to the manager. Several methods
 * build comma-joined or list-form service codes from bean fields, skipping null and empty ones.
 * Starting a game runs checkAndStartGame, then a GameUseChecker status callback, then
 * requestEnsureData with an EnsureCallback. Ensure and status results also set the SDK consume
 * type through DLBaseTag.
 */
package com.alrodex.cloudgaming.ui.activity.connect;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.umeng.analytics.MobclickAgent;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.bean.EnsureData;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.bean.ServiceDetail;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.datebase.AccountDao;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConnectPresenter {
    Context context;
    ConnectServiceManager repository;
    private Callbacks.CloudPcCallback listener;

    /**
     * MODE_ONE is passed by launchServices and MODE_TWO by checkServiceStatus; the manager
     * receives them as plain ints.
     */
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int MODE_FOUR = 4;

    public ConnectPresenter(Context context, Callbacks.CloudPcCallback listener) {
        this.context = context;
        this.listener = listener;
        // Each presenter builds its own manager from the same context, so presenters share no
        // manager state.
        repository = new ConnectServiceManager(context);
    }

    /**
     * Here listener stays null, so methods that pass or call the stored listener need the
     * two-argument constructor.
     */
    public ConnectPresenter(Context context) {
        this.context = context;
        repository = new ConnectServiceManager(context);
    }
    /**
     * Starts the manager's checkUserAuth with the given StatusCallback; both checkAndStartGame and
     * checkAndConnect reach the manager through here.
     */
    public void setUseCheckListener(Callbacks.StatusCallback listener) {
        repository.checkUserAuth(listener);
    }

    public void notifyResult(boolean is, int status, String msg) {
        repository.handleConnectResult(is, status, msg);
    }

    /**
     * The only check is connectivity. When offline it toasts and also reports false with an empty
     * message to the listener, while the other offline checks in this class only toast.
     */
    public void connectWithCodes(String overnight, String buy) {
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showToast(context.getString(R.string.no_net));
            listener.onResultMessage(false, "");
            return;
        }
        // Both codes go to deleteGame unchanged, together with the stored listener.
        repository.deleteGame(overnight, buy, listener);
    }

    /**
     * startServices, launchServices and refreshServiceStatus run no checks, so a null or empty
     * list reaches the manager as it is.
     */
    public void startServices(List<MultipleServiceStatus.DataBean> data) {
        repository.showRestartDialog(data, listener);
    }

    public void launchServices(List<MultipleServiceStatus.DataBean> data) {
        repository.logoutService(data, MODE_ONE, listener);
    }

    public void refreshServiceStatus(List<MultipleServiceStatus.DataBean> data) {
        repository.resetService2(data, listener);
    }

    /**
     * The list is checked before the network, so a null list shows the fix error even when
     * offline.
     */
    public void checkServiceStatus(List<MultipleServiceStatus.DataBean> data) {
        if (data == null) {
            showToast(context.getString(R.string.fix_err));
            return;
        }
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showToast(context.getString(R.string.no_net));
            return;
        }
        repository.repairService(context, data, MODE_TWO, listener);
    }



    /**
     * An empty or null sid is rejected before the network check. If both checks pass, two
     * independent requests start: the service detail, then the game detail through
     * fetchGameDetail, which uses the same sid as its game id.
     */
    public void connectWithSid(String sid) {
        if (TextUtils.isEmpty(sid)) {
            showToast(context.getString(R.string.get_sid_err));
            return;
        }
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showToast(context.getString(R.string.no_net));
            return;
        }
        repository.fetchServiceDetail(sid, listener);
        fetchGameDetail(sid);
    }

    /**
     * True only when the account table returns at least one row; a null result counts as no
     * accounts.
     */
    public boolean hasLocalAccount() {
        List<AccountDB> list = AccountDao.getInstance(context).getAllAccounts();
        return list != null && !list.isEmpty();
    }

    public void fetchGameDetail(String gameId) {
        repository.loadAd(gameId, listener);
    }




    /**
     * Every toast and loading view in this class goes through these helpers, each obtained by
     * getInstance with the presenter's context.
     */
    public void showLoading() {
        LoadingViewManager.getInstance(context).show();
    }

    public void hideLoading() {
        LoadingViewManager.getInstance(context).hide();
    }

    public void showToast(String msg) {
        ToastHelper.getInstance(context).show(msg);
    }


    /**
     * The checks run in a fixed order: network, then a non-empty stored auth token, then the
     * must_update flag. An empty token calls ExceptionHandle.logout() and stops. Only after all
     * three pass does it hide the loading view and start the auth check with a GameUseChecker,
     * which receives isProd as its VIP-check flag.
     */
    public void checkAndStartGame(String sid, List<ServiceData> oriData, ServiceData.MainGameInfo main, String gameid, boolean isProd) {
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            showToast(context.getString(R.string.no_net));
            return;
        }
        // The value is cast to String, so this preference must hold a string; the empty default
        // means no token is stored.
        String userToken = (String) PreferenceUtils.getPreferenceValue(context, context.getString(R.string.auth_token), "");
        if (TextUtils.isEmpty(userToken)) {
            ExceptionHandle.logout();
            return;
        }
        if ((boolean) PreferenceUtils.getPreferenceValue(context, "must_update", false)) {
            showToast(context.getString(R.string.hint_need_update));
            return;
        }

        hideLoading();
        setUseCheckListener(new GameUseChecker(this, isProd, gameid, sid, oriData, main));
    }


    /**
     * Only button position 2 takes the recharge-page branch; the dialog is dismissed only in the
     * other branch.
     */
    public void showRechargeHint(String msg) {
        HintDialog hintDialog = new HintDialog(context);
        hintDialog.setHint(msg);
        hintDialog.setBtnName(StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.ok));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int position) {
                if (position == 2) {
                    AppConstants.UrlConfig urlConfig = null;
                    WebViewActivity.startPageWithAnalyse(context, StringUtils.getString(R.string.app_name), urlConfig.rechargeUrl, "弹窗余额不足充值页", false);
                } else {
                    hintDialog.dismiss();
                }
            }
        });
        hintDialog.show();
    }


    public void validateParamsWithFlag(String username, String phone, String pwd, boolean isReset) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(phone) && TextUtils.isEmpty(pwd)) {
        }
    }

    public void validateParams(String username, String phone, String pwd) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(phone) && TextUtils.isEmpty(pwd)) {
        }
    }


    /**
     * An empty game id shows a toast and returns without calling gameCallback, so the callback
     * gets nothing in that case.
     */
    public void fetchData(String gameId, Callbacks.GameCallback gameCallback) {
        if (TextUtils.isEmpty(gameId)) {
            showToast(context.getString(R.string.get_data_fail));
            return;
        }
        repository.fetchGame(gameId, gameCallback);
    }

    /**
     * Needs a stored row for the game id with a non-empty account name. Any exception during the
     * lookup is logged under devconnect and treated as no account.
     */
    public boolean hasAccount(int gameId) {
        if (TextUtils.isEmpty(gameId + "")) {
            return false;
        }
        try {
            AccountDB accountDB = AccountDao.getInstance(context).findByGameId(gameId);
            return accountDB != null && !TextUtils.isEmpty(accountDB.getAccountName());
        } catch (Exception e) {
            Log.d("devconnect", e.toString());
        }
        return false;
    }

    /**
     * Stores nothing on the presenter; the listener goes straight to the manager's checkUserToken.
     */
    public void setListener(Callbacks.CloudPcCallback listener) {
        repository.checkUserToken(listener);
    }

    /**
     * 调用接口刷新用户信息，结果不做处理
     */
    public void refreshUserInfo() {
        AccountManager.getInstance(context).fetchUserInfo(context, false, new Callbacks.UserInfoCallback() {
            @Override
            public void onUserInfo(boolean success, UserInfo userInfo) {

            }
        });
    }

    /**
     * Joins the non-empty codes with commas in the order advanced, normal, test. For example,
     * advanced "A", an empty normal and test "T" give "A,T". If all three are empty it logs and
     * returns without calling the manager.
     */
    public void submitJoinedCodes(ServiceDetail.DataBean d) {
        if (d == null) {
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        if (d.getDalong_code_advanced() != null && !TextUtils.isEmpty(d.getDalong_code_advanced())) {
            list.add(d.getDalong_code_advanced());
        }
        if (d.getDalong_code_normal() != null && !TextUtils.isEmpty(d.getDalong_code_normal())) {
            list.add(d.getDalong_code_normal());
        }
        if (d.getDalong_code_test() != null && !TextUtils.isEmpty(d.getDalong_code_test())) {
            list.add(d.getDalong_code_test());
        }
        String sb = "";
        // A comma goes before every element except the first, so the string has no leading or
        // trailing comma.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                sb += list.get(i);
            } else {
                sb += "," + list.get(i);
            }
        }
        if (TextUtils.isEmpty(sb)) {
            LogUtil.logVerbose("dev_log", "编码为空，请刷新页面重试");
            return;
        }
        repository.fetchUserServiceState(sb, listener);
    }



    /**
     * Differs from submitJoinedCodes in three ways: the order is normal then advanced, no test
     * code is read, and an empty list still goes to fetchServicePrice. Neither d nor d.getData()
     * is checked, so both must be non-null.
     */
    public void submitDetailCodes(ServiceDetail d) {
        ArrayList<String> list = new ArrayList<>();
        String normal = d.getData().getDalong_code_normal();
        String advanced = d.getData().getDalong_code_advanced();
        if (normal != null && !TextUtils.isEmpty(normal)) {
            list.add(normal);
        }

        if (advanced != null && !TextUtils.isEmpty(advanced)) {
            list.add(advanced);
        }

        repository.fetchServicePrice(d, list, listener);
    }





    /**
     * Acts only while ConnectActivity.fixPending is set and a last-fix time is stored in
     * SPController. The flag is cleared only on the path that shows the dialog, so a missing or
     * stale time leaves it set for the next call.
     */
    public void checkFixedService(List<MultipleServiceStatus.DataBean> d) {
        if (ConnectActivity.fixPending) {
            String timeFixed = SPController.getInstance().getString("key_last_fixed_service_time", "");
            if (TextUtils.isEmpty(timeFixed)) return;
            // The stored value must be a decimal millisecond timestamp, because parseLong throws
            // on anything else.
            long lastTime = Long.parseLong(timeFixed);
            long currentTime = System.currentTimeMillis();
            // 大于15分钟认为是无效时间
            boolean isOver15 = (currentTime - lastTime) >= 15 * 1000 * 60;
            // The limit is 15 * 1000 * 60 = 900000 ms. An elapsed 840000 ms (14 minutes) goes on
            // to the dialog, while 900000 ms or more returns here.
            if (isOver15) return;
            ConnectActivity.fixPending = false;
            HintDialog dialog = new HintDialog(context);
            dialog = new HintDialog(context);
            dialog.setBtnName(context.getString(R.string.tip_action_fixed_success), context.getString(R.string.tip_action_fixed_failed));
            dialog.setHint(context.getString(R.string.prompt_to_ask_if_the_problem_is_solved));
            dialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int position) {
                    // Position 2 runs refreshServiceStatus again on the same list and logs event
                    // XF_03; position 1 only logs XF_02.
                    if (position == 2) {
                        refreshServiceStatus(d);
                        MobclickAgent.onEvent(context, "XF_03");
                    } else if (position == 1) {
                        MobclickAgent.onEvent(context, "XF_02");
                    }
                }
            });
            dialog.show();
        }

    }


    /**
     * Checks only the must_update flag, with no network or token check and no ensure request. A
     * false first toggle connects straight through connectOvernightService; a true one shows
     * loading and the dl_has_use toast.
     */
    public void checkAndConnect(String sid, List<ServiceData> data, ServiceData.MainGameInfo main, boolean prod) {
        if ((boolean) PreferenceUtils.getPreferenceValue(context, "must_update", false)) {
            showToast(context.getString(R.string.hint_need_update));
            return;
        }
        setUseCheckListener(new Callbacks.StatusCallback() {
            @Override
            public void onFirstToggle(boolean is) {
                if (is) {
                    showLoading();
                    showToast(context.getString(R.string.dl_has_use));
                } else {
                    repository.connectOvernightService(sid, data, main, prod);
                }
            }

            @Override
            public void onSecondToggle(boolean is) {
                if (is) {
                    showLoading();
                }
            }
        });
    }

    /**
     * Package-private so EnsureCallback can call it. isVipUser only chooses the hint text;
     * position 2 dismisses the dialog and opens ConnectActivity for gameId, and position 1 only
     * dismisses.
     */
    void showVipGameHint(final String gameId, boolean isVipUser) {
        final HintDialog dialog = new HintDialog(context);
        dialog.setBtnName(StringUtils.getString(R.string.cancel), StringUtils.getString(R.string.action_to_use));
        if (isVipUser) {
            dialog.setHint(StringUtils.getString(R.string.suggest_vip_game));
        } else {
            dialog.setHint(StringUtils.getString(R.string.suggest_not_vip_game));
        }
        dialog.setOnHintBtnClickedListener(position -> {
            if (position == 1) {
                dialog.dismiss();
            } else if (position == 2) {
                dialog.dismiss();
                ConnectActivity.startActivity(context, gameId);
            }
        });
        dialog.show();
    }

    /**
     * The signature covers only user_token and game_id, hashed with MD5 over
     * DeviceSignUtils.buildSignedParams. It must be computed before auth is added to the map,
     * since adding auth first would change the signed input.
     */
    public void requestEnsureData(boolean isVipBtn, String gameId, ResponseCallback2<EnsureData> listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        map.put("game_id", gameId);
        String sign = Md5Util.md5(DeviceSignUtils.buildSignedParams(map));
        map.put("auth", sign);
        ServiceFactory.create(context).checkGameUse(map, new ResponseCallback2<EnsureData>() {
            @Override
            public void onSuccess(EnsureData res) {
                // A non-null response sets the consume type to "0" when the VIP button was used,
                // otherwise to the response's own consume_type. The caller's listener is notified
                // on every success, including a null response.
                if (res != null) {
                    if (isVipBtn) {
                        DLBaseTag.setConsume_type("0");
                    } else {
                        DLBaseTag.setConsume_type("" + res.getData().getConsume_type());
                    }
                }
                listener.onSuccess(res);
            }

            @Override
            public void onError2(String msg, int code) {
                listener.onError2(msg, code);
            }
        });
    }




    /**
     * Collects the non-empty free, pay and spare codes in that order. When there are none it
     * returns silently, and listener is never called.
     */
    public void dispatchProductCodes(Game.DataBean data, Callbacks.ServiceStatusCallback listener, boolean runOnDelay) {
        if (data == null) {
            return;
        }
        String product_code_free = data.getProduct_code_free();
        String product_code_pay = data.getProduct_code_pay();
        String product_code_spare = data.getProduct_code_spare();
        ArrayList<String> codes = new ArrayList<>();
        if (product_code_free != null && !TextUtils.isEmpty(product_code_free)) {
            codes.add(product_code_free);
        }
        if (product_code_pay != null && !TextUtils.isEmpty(product_code_pay)) {
            codes.add(product_code_pay);
        }

        if (product_code_spare != null && !TextUtils.isEmpty(product_code_spare)) {
            codes.add(product_code_spare);
        }
        if (codes.isEmpty()) return;
        // With runOnDelay the query is posted 200 ms later on a Handler tied to the calling
        // thread's Looper, so the calling thread must have one.
        if (runOnDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryServiceStatus(codes, listener);
                }
            }, 200);
        } else {
            queryServiceStatus(codes, listener);
        }
    }

    /**
     * The first entry's is_duration becomes the consume type. The success flag is never read, so
     * the listener gets the list every time, including null or empty results.
     */
    private void queryServiceStatus(ArrayList<String> codes, Callbacks.ServiceStatusCallback listener) {
        repository.queryServiceStatus(context, codes, new DLPcCallBack.MultipleServiceStatusCallBack() {
            @Override
            public void onResult(boolean success, List<MultipleServiceStatus.DataBean> dataBeans) {
                if (dataBeans != null && !dataBeans.isEmpty()) {
                    MultipleServiceStatus.DataBean dataBean = dataBeans.get(0);
                    if (dataBean != null) {
                        DLBaseTag.setConsume_type("" + dataBean.getIs_duration());
                    }
                }
                listener.onServiceStatusLoaded(dataBeans);
            }
        });
    }

}
