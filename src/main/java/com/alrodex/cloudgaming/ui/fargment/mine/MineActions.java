/*
 * Backs the user's own-profile screen with four actions: fetching the logged-in user's info and
 * passing a profile map to ObtarenAgent, querying QQ state, summing unread message counts, and
 * showing a rate dialog. The two network requests follow one path: build a parameter map, add an
 * auth digest of it, send it through ServiceFactory, then cast the response and hand it to the
 * caller's callback. onError2 does nothing in either request, so a failed request never reaches
 * the callback. Each method apart from the constructor first offers its call to PatchProxy, and
 * when a loaded patch handles it, isSupported is true and the body is skipped. The only mutable
 * state is kf5Helper, which the dialog creates on first use.
 */
package com.alrodex.cloudgaming.ui.fargment.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.obtaren.ObtarenAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.MessageCount;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.single.Dismissible;
import com.alrodex.cloudgaming.widget.dialog.single.SingleDialog;
import com.alrodex.cloudgaming.widget.kf5.KF5Navigator;

import java.util.HashMap;
import java.util.Map;

public class MineActions {
    /**
     * Passed to every PatchProxy.proxy call here together with a per-method index such as 1903, so
     * a loaded patch can be matched to the method it replaces.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    /**
     * Created by the rate dialog's cancel button on its first press and reused afterwards, so its
     * null check also marks that first press.
     */
    private KF5Navigator kf5Helper;

    public MineActions(Context context) {
        this.context = context;
    }

    /**
     * Only when the user is logged in, hands the info to callback.onResult and then copies profile
     * fields into a map for ObtarenAgent.profileSet; when not logged in, neither the callback nor
     * the profile call runs.
     */
    public void reportUserProfile(Callbacks.QqStateCallback callback) {

        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1903, new Class[]{Callbacks.QqStateCallback.class}, Void.TYPE).isSupported)
            return;
        AccountManager.getInstance(context).fetchUserInfo(context, false, new Callbacks.UserInfoCallback() {
            @Override
            public void onUserInfo(boolean loggedIn, UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(loggedIn ? (byte) 1 : (byte) 0), userInfo}, this, changeQuickRedirect, false, 1909, new Class[]{Boolean.TYPE, UserInfo.class}, Void.TYPE).isSupported)
                    return;
                if (loggedIn) {
                    callback.onResult(userInfo);
                    UserInfo.DataBean data = userInfo.getData();
                    Map<String, Object> map = new HashMap<>();
                    // String.valueOf turns a null object field into the text "null" instead of
                    // returning null, so these three entries always hold a string.
                    map.put("uname", String.valueOf(data.getUsername()));
                    map.put("nickname", String.valueOf(data.getNickname()));
                    map.put("phonenumber", String.valueOf(data.getMobile()));
                    // True only when vip_status is exactly 1; any other value, including 0, gives
                    // false.
                    map.put("ismember", data.getVip_status() == 1);
                    // Prefixes the level number, so a user_vip of 3 becomes "VIP3".
                    map.put("membershiplevel", "VIP" + String.valueOf(data.getUser_vip()));
                    map.put("cloudbean", data.getExtcredits2());
                    map.put("growthvalue", data.getExtcredits5());

                    ObtarenAgent.profileSet(context, map);
                }
            }
        });
    }


    /**
     * Asks the server for QQ state and passes a non-null result to finalCallback.onQqState.
     */
    public void fetchQQState(Callbacks.QqStateCallback finalCallback) {

        if (PatchProxy.proxy(new Object[]{finalCallback}, this, changeQuickRedirect, false, 1906, new Class[]{Callbacks.QqStateCallback.class}, Void.TYPE).isSupported)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "QQ");
        // buildSignedParams sees the map before auth is added, so the digest never covers its own
        // value; putting auth in first would change the signed string.
        String md5Data = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(md5Data));
        ServiceFactory.create(context).queryQqState(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                if (PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1915, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported)
                    return;
                // Assumes queryQqState delivers a QQStateBean; a response of another subtype would
                // make this cast throw ClassCastException.
                handleQqState((QQStateBean) baseResponse2);
            }

            @Override
            public void onError2(String message, int code) {
            }

            public void handleQqState(QQStateBean stateBean) {
                if (PatchProxy.proxy(new Object[]{stateBean}, this, changeQuickRedirect, false, 1914, new Class[]{QQStateBean.class}, Void.TYPE).isSupported)
                    return;
                // Casting null succeeds in onSuccess, so this check is what keeps a null response
                // from reaching finalCallback.
                if (stateBean != null) {
                    finalCallback.onQqState(stateBean);
                }
            }
        });
    }

    private void showToast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1904, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        ToastHelper.getInstance(context).show(msg);
    }

    /**
     * Builds and shows a cancelable dialog from dialog_to_app_store whose listener wires three
     * views: tapping the root view dismisses it, the cancel button opens a KF5 chat, and the ok
     * button opens the app's store page.
     */
    public void showRateDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1905, new Class[0], Void.TYPE).isSupported)
            return;
        SingleDialog.Builder builder = new SingleDialog.Builder(context);
        builder.setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .setDimAmount(0.5F)
                .setMarginDp(45)
                .setAspectRatio((float) 261 / (float) 360)
                .setLayoutRes(R.layout.dialog_to_app_store)
                .setOnShowListener(new Dismissible.ItemClickListener() {
                    @Override
                    public void onItemClick(Dismissible dialog, View view, int position) {
                        if (PatchProxy.proxy(new Object[]{dialog, view, new Integer(position)}, this, changeQuickRedirect, false, 1910, new Class[]{Dismissible.class, View.class, int.class}, Void.TYPE).isSupported)
                            return;
                        View rootView = view.findViewById(R.id.ll_dialog_rootview);
                        rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1911, new Class[]{View.class}, Void.TYPE).isSupported)
                                    return;
                                dialog.dismiss();
                            }
                        });
                        View cancelButton = view.findViewById(R.id.btn_action_cancel);
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1912, new Class[]{View.class}, Void.TYPE).isSupported)
                                    return;
                                // The dialog is dismissed before the network check, so with no
                                // connection the user sees only the toast.
                                dialog.dismiss();
                                // Tracking with action "0" runs only on the first press for this
                                // MineActions, since kf5Helper stays set afterwards.
                                if (kf5Helper == null) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("tab_mine_comment_with_award_action", "0");
                                    ObtarenAgent.track(context, "tab_mine_comment_with_award", map);
                                    kf5Helper = new KF5Navigator();
                                }
                                if (!NetworkUtils.isActiveNetworkAvailable(context)) {
                                    showToast(context.getString(R.string.no_net));
                                    return;
                                }
                                // Opens the chat with the clicked view's context rather than the
                                // stored one.
                                kf5Helper.openChat(v.getContext());
                            }
                        });
                        View okButton = view.findViewById(R.id.btn_action_ok);
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1913, new Class[]{View.class}, Void.TYPE).isSupported)
                                    return;
                                dialog.dismiss();
                                try {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("tab_mine_comment_with_award_action", "1");
                                    ObtarenAgent.track(context, "tab_mine_comment_with_award", map);
                                    Uri uri = Uri
                                            .parse("market://details?id=" + context.getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    // Starting an activity from a Context that is not an Activity
                                    // requires NEW_TASK, and the stored context may not be one.
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(goToMarket);
                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                });
        builder.show();
    }

    /**
     * Requests unread counts for the user name saved in preferences under "user_name", signed the
     * same way as fetchQQState, and reports activity_count plus notice_count through
     * finalCallback1.onStatusCode.
     */
    public void loadMessageCount(Callbacks.QqStateCallback finalCallback1) {

        if (PatchProxy.proxy(new Object[]{finalCallback1}, this, changeQuickRedirect, false, 1907, new Class[]{Callbacks.QqStateCallback.class}, Void.TYPE).isSupported)
            return;
        HashMap<String, String> params = new HashMap<>();
        params.put("mark", "1");
        String string = (String) PreferenceUtils.getPreferenceValue(
                context, "user_name", "");
        params.put("username", string);
        String md5Data = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(md5Data));
        ServiceFactory.create(context).queryMessageCount(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 baseResponse2) {
                if (PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1917, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported)
                    return;
                handleMessageCount((MessageCount) baseResponse2);
            }

            @Override
            public void onError2(String message, int code) {
            }

            public void handleMessageCount(MessageCount messageCount) {
                if (PatchProxy.proxy(new Object[]{messageCount}, this, changeQuickRedirect, false, 1916, new Class[]{MessageCount.class}, Void.TYPE).isSupported)
                    return;
                if (messageCount != null) {
                    // For example, 3 activity messages and 2 notices report 5.
                    int messageCountValue = messageCount.getData().getActivity_count()
                            + messageCount.getData().getNotice_count();
                    finalCallback1.onStatusCode(messageCountValue);
                }
            }
        });
    }
}
