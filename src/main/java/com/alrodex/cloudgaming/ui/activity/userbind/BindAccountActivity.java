/*
 * Shows the account's phone, QQ and WX binding state and lets the user bind or unbind the QQ and
 * WX accounts. initView binds the views, configures the share API, starts spinners on the three
 * rows and creates a UserBindController with this activity as its callback, then asks it for the
 * login state. When a non-null state reaches onThirdPartyState, the QQ and WX rows are filled in,
 * and 1200 ms later the spinners are replaced by the text and taps are accepted. An unbound row
 * starts authorization through the controller, while a bound row asks for confirmation first. Both
 * success callbacks re-fetch the state so the rows refresh, and they also send a tracking event.
 */
package com.alrodex.cloudgaming.ui.activity.userbind;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.QQWXState;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

public class BindAccountActivity extends BaseActivity implements Callbacks.ThirdPartyLoginCallback {

    @BindView(R.id.ly_bindPhone)
    LinearLayout bindPhone;
    @BindView(R.id.ly_bindQQ)
    LinearLayout bindQQ;
    @BindView(R.id.ly_bindWX)
    LinearLayout bindWX;
    //手机号
    @BindView(R.id.tv_account_phone)
    TextView mTvPhone;
    //QQ
    @BindView(R.id.tv_qq_nickName)
    TextView mTvQQ;
    //微信
    @BindView(R.id.tv_wx_nickName)
    TextView mTvWX;
    @BindView(R.id.iv_phone_loading)
    ImageView mPhoneloading;
    @BindView(R.id.iv_qq_loading)
    ImageView mQQloading;
    @BindView(R.id.iv_wx_loading)
    ImageView mWxloading;
    @BindView(R.id.scroll_bind)
    ScrollView mScroll;
    /**
     * Every bind, unbind and state request goes through this controller, which is created in
     * initView.
     */
    private UserBindController bindPresenter;
    /**
     * Holds the latest non-null state from onThirdPartyState; while it is null, onClickEvent
     * ignores all taps.
     */
    private QQWXState qqWxState;
    /**
     * Set in initShareConfig and handed to authQQ/authWeixin when an unbound row is tapped.
     */
    private UMShareAPI shareApi;
    /**
     * Type code that showUnbindDialog forwards to checkPlatformBinding for the QQ row; wxBindType
     * does the same for the WX row.
     */
    private final String qqBindType = "3";
    private final String wxBindType = "4";
    /**
     * A single instance is started on all three loading icons, so they animate in step; it is
     * cancelled in hideLoading and onDestroy.
     */
    private Animation loadingAnimation;
    /**
     * Stays false until hideLoading runs after the first state arrives, which keeps taps from
     * acting on placeholder text.
     */
    private boolean loadingFinished = false;
    /**
     * Replaced on each showUnbindDialog call and kept so that dismissHintDialog can close the
     * latest one.
     */
    private HintDialog hintDialog;
    private Animation idleAnimation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    /**
     * Only button index 2, the bind_dissmiss_now button, goes on to checkPlatformBinding with the
     * row's type code; any other index does nothing here.
     */
    private void showUnbindDialog(final String bindType) {
        hintDialog = new HintDialog(this);
        hintDialog.setBtnName(getString(R.string.click_wrong), getString(R.string.bind_dissmiss_now));
        hintDialog.setHint(getString(R.string.disbind_hint));
        hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
            @Override
            public void onHintBtnClicked(int which) {
                if (which == 2) {
                    bindPresenter.checkPlatformBinding(bindType, BindAccountActivity.this);
                }
            }
        });
        hintDialog.show();
    }

    /**
     * Runs from the delayed runnable in onThirdPartyState and can run again on later refreshes;
     * repeat calls leave the same end state.
     */
    private void hideLoading() {
        loadingFinished = true;
        mPhoneloading.setVisibility(View.GONE);
        mPhoneloading.clearAnimation();
        mWxloading.setVisibility(View.GONE);
        mWxloading.clearAnimation();
        mQQloading.setVisibility(View.GONE);
        mQQloading.clearAnimation();
        mTvPhone.setVisibility(View.VISIBLE);
        mTvQQ.setVisibility(View.VISIBLE);
        mTvWX.setVisibility(View.VISIBLE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    /**
     * The linear interpolator keeps the animation at a constant rate with no easing.
     */
    private void startLoading() {
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        mPhoneloading.startAnimation(loadingAnimation);
        mQQloading.startAnimation(loadingAnimation);
        mWxloading.startAnimation(loadingAnimation);
    }

    /**
     * Sets the UMShareAPI config so user info is fetched with authorization, and resets
     * AppFlags.resultCode to 0 before any new auth starts.
     */
    private void initShareConfig() {
        shareApi = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        AppFlags.resultCode = 0;
    }

    public void showToast(String string) {
        ToastHelper.getInstance(this).show(string);
    }

    @Override
    public void initData() {
        AccountManager.getInstance(this).fetchUserInfo(this, false, new Callbacks.UserInfoCallback() {
            @Override
            public void onUserInfo(boolean isSuccess, UserInfo userInfo) {
                // The phone text is masked only when the fetch succeeded, the info is non-null and
                // the mobile is non-empty; every other case shows the go_bind_now prompt.
                if (isSuccess && userInfo != null && !TextUtils.isEmpty(userInfo.getData().getMobile())) {

                    String mobile = userInfo.getData().getMobile();
                    if (!TextUtils.isEmpty(mobile)) {
                        // An 11-character number keeps its first 3 and last 3 characters around
                        // five asterisks, for example 13812345678 becomes 138*****678; any other
                        // length shows the bind prompt.
                        if (mobile.length() == 11) {
                            String newMobile = mobile.substring(0, 3) + "*****" + mobile.substring(8);
                            mTvPhone.setText(newMobile);
                        }else {
                            mTvPhone.setText(getString(R.string.go_bind_now));
                        }
                    }else{
                        mTvPhone.setText(getString(R.string.go_bind_now));
                    }
                } else {
                    mTvPhone.setText(getString(R.string.go_bind_now));
                }

            }
        });
    }

    /**
     * Does nothing if no dialog has been shown yet.
     */
    public void dismissHintDialog() {
        if (hintDialog != null) {
            hintDialog.dismiss();
        }
    }

    @Override
    public void initView() {
        // Must run first, because every later step uses the bound view fields.
        ButterKnife.bind(this);
        setClickListeners(bindPhone, bindQQ, bindWX);
        // The share config and shareApi have to be ready before any tap can call authQQ or
        // authWeixin.
        initShareConfig();
        // The spinners start before the state request, so they stay up until hideLoading swaps in
        // the text.
        startLoading();
        bindPresenter = new UserBindController(this, this);
        bindPresenter.fetchLoginState();
        mScroll.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        // Passes authorization screen results on to UMShareAPI so that a QQ or WX authorization it
        // started can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, resultIntent);
    }


    @Override
    public void onClickEvent(View v) {
        //加载未完成或没获取到数据
        if (!loadingFinished || qqWxState == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ly_bindPhone:
                if (TapGuard.isRapidTap()) ;
                break;
            //绑定解绑qq
            case R.id.ly_bindQQ:
                // Taps that TapGuard reports as rapid are dropped.
                if (TapGuard.isRapidTap()) {
                    return;
                }
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    showToast(getString(R.string.no_net));
                    return;
                }
                // Empty text means the state has not been rendered into this row yet.
                if (TextUtils.isEmpty(mTvQQ.getText().toString())) {
                    return;
                }

                // An unbound account starts authorization; a bound one needs confirmation in the
                // dialog before unbinding.
                if (!qqWxState.getData().getQqBindInfo().isIsBind()) {
                    bindPresenter.authQQ(shareApi);
                } else {
                    showUnbindDialog(qqBindType);
                }
                break;
            //绑定解绑微信
            case R.id.ly_bindWX:
                if (TapGuard.isRapidTap()) {
                    return;
                }
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    showToast(getString(R.string.no_net));
                    return;
                }
                if (TextUtils.isEmpty(mTvWX.getText().toString())) {
                    return;
                }
                // Same flow as the QQ row, using the WX bind info and wxBindType.
                if (!qqWxState.getData().getWxBindInfo().isIsBind()) {
                    bindPresenter.authWeixin(shareApi);
                } else {
                    showUnbindDialog(wxBindType);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bindPresenter.showLoading();
        // The shared spinner animation is stopped, and the dialog is closed so it does not outlive
        // the activity's window.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        dismissHintDialog();
    }

    @Override
    public void onResult(boolean isSuccess, String platformType) {
        if (isSuccess) {
            bindPresenter.fetchLoginState();
            ObtarenTracker.track(this, "account_binding", "account_binding_type", platformType);
        }
    }

    @Override
    public void onThirdPartyState(QQWXState data) {
        // A null state is ignored, so the spinners keep running and taps stay blocked until a real
        // state arrives.
        if (data != null) {
            qqWxState = data;
            if (qqWxState.getData().getQqBindInfo().isIsBind()) {
                mTvQQ.setText(qqWxState.getData().getQqBindInfo().getNickname());
            } else {
                mTvQQ.setText(getString(R.string.go_bind_now));
            }
            if (qqWxState.getData().getWxBindInfo().isIsBind()) {
                mTvWX.setText(qqWxState.getData().getWxBindInfo().getNickname());
            } else {
                mTvWX.setText(getString(R.string.go_bind_now));
            }
            // The spinners are hidden 1200 ms after the texts are set; every refresh posts another
            // hide, which is harmless once loading is finished.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            }, 1200);
        }

    }

    @Override
    public void onBindResult(boolean isSuccess, String platformType) {
        // The global loading overlay is hidden whether the call succeeded or not; success
        // re-fetches the state and tracks an account_unbundling event.
        LoadingViewManager.getInstance(this).hide();
        if (isSuccess) {
            bindPresenter.fetchLoginState();
            ObtarenTracker.track(this, "account_unbundling", "account_unbundling_type", platformType);
        }
    }
}
