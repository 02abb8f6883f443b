/*
 * Lets the user request support for a game by entering its name and a contact, then submits both
 * to the server. initView sets an immersive status bar and binds the views; initData must follow
 * it because it registers the submit button, which is null until binding. A click on that button
 * checks both fields and calls submitSupport, which signs the request and answers the server's
 * reply with a toast, closing the page only on status 200. Opening slides the page up from the
 * bottom and closing slides it back down.
 */
package com.alrodex.cloudgaming.ui.activity.supportgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;

import java.util.HashMap;

public class SupportGameActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    // 游戏名称输入框
    @BindView(R.id.ed_support_game_name)
    EditText mEdGameName;

    // 联系方式输入框
    @BindView(R.id.ed_support_connect_method)
    EditText mEdConnect;

    // 提交按钮
    @BindView(R.id.btn_support_game)
    BamButton mBtnCommit;


    @Override
    public int getLayoutId() {
        return R.layout.activity_support_game;
    }

    @Override
    public void onClickEvent(View view) {
        // Only the submit button is handled; any other view id, or a call a patch takes over, has
        // no effect.
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1147, new Class[]{View.class}, Void.TYPE).isSupported && view.getId() == R.id.btn_support_game) {
            String gameName = mEdGameName.getText().toString();
            String contact = mEdConnect.getText().toString();
            // isEmpty is true only for null or zero length, so a name of two spaces passes and is
            // submitted.
            if (TextUtils.isEmpty(gameName) || TextUtils.isEmpty(contact)) {
                ToastHelper.getInstance(this).show(getString(R.string.cant_null));
            } else {
                submitSupport(contact, gameName);
            }
        }
    }

    /**
     * Takes the contact first and the game name second, the reverse of the order onClickEvent
     * reads the fields in.
     */
    private void submitSupport(String contact, String gameName) {
        if (!PatchProxy.proxy(new Object[]{contact, gameName}, this, changeQuickRedirect, false, 1149, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("contact_way", contact);
            paramsMap.put("game", gameName);
            paramsMap.put("mark", "1");
            paramsMap.put("uname", (String) PreferenceUtils.getPreferenceValue(this, "user_name", ""));
            // Signed after the other four fields are in the map, so auth covers contact_way, game,
            // mark and uname but not itself.
            paramsMap.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(paramsMap)));
            ServiceFactory.create(this).submitGameSupport(paramsMap, new ResponseCallback2<BaseResponse2>() {
                @Override // com.alrodex.cloudgaming.base.ResponseCallback2
                public void onSuccess(BaseResponse2 baseResponse2) {
                    if (!PatchProxy.proxy(new Object[]{baseResponse2}, this, changeQuickRedirect, false, 1151, new Class[]{BaseResponse2.class}, Void.TYPE).isSupported) {
                        // A null response does nothing and shows no toast; any status other than
                        // 200 shows the failure text and leaves the page open.
                        if (baseResponse2 != null) {
                            if (baseResponse2.getStatus() == 200) {
                                ToastHelper.getInstance(SupportGameActivity.this).show(SupportGameActivity.this.getString(R.string.commit_success));
                                SupportGameActivity.this.finish();
                                return;
                            }
                            ToastHelper.getInstance(SupportGameActivity.this).show(SupportGameActivity.this.getString(R.string.commit_fail));
                        }
                    }
                }

                @Override // com.alrodex.cloudgaming.base.ResponseCallback2
                public void onError(String msg, int code) {
                    if (!PatchProxy.proxy(new Object[]{msg, new Integer(code)}, this, changeQuickRedirect, false, 1152, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        // The server's message and code are not shown; every error gets the same
                        // failure text.
                        ToastHelper.getInstance(SupportGameActivity.this).show(SupportGameActivity.this.getString(R.string.commit_fail));
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1146, new Class[0], Void.TYPE).isSupported) {
            setClickListeners(this.mBtnCommit);
        }
    }
    /**
     * 启动页面并播放转场动画
     */
    public static void start(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1148, new Class[]{Context.class}, Void.TYPE).isSupported) {
            // The caller must pass an Activity, since the cast and overridePendingTransition need
            // one; any other context fails here.
            Activity activity = (Activity) context;
            Intent intent = new Intent(activity, SupportGameActivity.class);
            // If an instance is already in the task, it is brought to the front instead of a new
            // one being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_open_from_bottom_to_top, R.anim.activity_keep_status);
        }
    }

    @Override
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1145, new Class[0], Void.TYPE).isSupported) {
            StatusBarUtils.setupImmersiveStatusBar(this);
            ButterKnife.bind(this);
        }
    }

    @Override
    public void finish() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE).isSupported) {
            super.finish();
            // Set right after super.finish, so every close, including the one after a successful
            // submit, slides this page down while the page beneath has no animation of its own.
            overridePendingTransition(0, R.anim.activity_close_from_top_to_bottom);
        }
    }
}
