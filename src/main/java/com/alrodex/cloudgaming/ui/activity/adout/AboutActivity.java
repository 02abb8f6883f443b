/*
 * Drives the About screen: it shows a fixed version label, starts an update check through
 * UpdatePresenter and reflects its callback in the update hint, and opens web pages for the
 * agreement links. It also holds a hidden diagnostic path. Rapid taps on the app icon reveal the
 * debug entry and the channel row, and rapid taps on the channel row reveal the environment
 * switch. That switch asks for a password before a bottom sheet writes the chosen environment to
 * preferences. The tap counters are Rx subscriptions built in onResume and disposed in onPause, so
 * they exist only while the screen is in the foreground.
 */
package com.alrodex.cloudgaming.ui.activity.adout;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.view.RxView;
import com.meituan.android.walle.WalleChannelReader;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.Update;
import com.alrodex.cloudgaming.network.exception.ExceptionHandle;
import com.alrodex.cloudgaming.ui.activity.debugmode.DebugActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.MD5.ChannelUtils;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.UpdateManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the update presenter's result callback through onResult and onFail, and as the
 * long-click listener for the channel row.
 */
public class AboutActivity extends BaseActivity implements Callbacks.ObjectResultCallback, View.OnLongClickListener {


    @BindView(R.id.icon)
    ImageView dlIcon;
    @BindView(R.id.version_status)
    LinearLayout versionStatus;
    @BindView(R.id.hint_update)
    TextView hintUpdate;

    @BindView(R.id.version)
    TextView version;

    @BindView(R.id.tv_open_debug_mode)
    TextView mTvOpenBebugMode;

    /**
     * Latest update data, set only by a successful onResult with non-null data; it stays null when
     * the check fails or returns nothing.
     */
    private Update.DataBean updateInfo;
    private UpdateManager utils;


    @BindView(R.id.tv_about_privacy_statement)
    TextView mPrivacy_statement;

    @BindView(R.id.tv_about_terms_of_service)
    TextView mTerms_of_service;
    private Animation fromTopAnimation;
    private UpdatePresenter updatePresenter;
    @BindView(R.id.iv_loading)
    ImageView iv_loading;
    private Animation loadingAnimation;
    @BindView(R.id.tv_about_userauth_statement)
    TextView mTerms_of_userauth;
    /**
     * Tap-count subscriptions for the icon and the channel row, created in onResume and disposed
     * in onPause.
     */
    private Disposable subscription;
    private Disposable flavorSubscription;


    @BindView(R.id.tv_envir)
    TextView mTvEnvir;

    @BindView(R.id.ry_flavor)
    RelativeLayout mFlavor;

    @BindView(R.id.ry_switch_environment)
    RelativeLayout mRySwitchEnvironment;

    @BindView(R.id.tv_about_flavor)
    TextView mTvFlavor;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initView() {
        // Binding must run first, because every later line in this method dereferences bound
        // views.
        ButterKnife.bind(this);

        setClickListeners(hintUpdate, version, mTvOpenBebugMode, mPrivacy_statement, mTerms_of_service, mTerms_of_userauth, mRySwitchEnvironment);
        // The activity is passed both as context and as the result callback, so the check started
        // in initData reports back to onResult.
        updatePresenter = new UpdatePresenter(this, this);
        // getVersionName returns the same literal, and the password check uses that method rather
        // than this label.
        version.setText("1.2.4");
        hintUpdate.setOnClickListener(this);
        // The spinner runs from here until onResult hides it, and the linear interpolator keeps
        // its speed constant instead of easing.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        loadingAnimation.setInterpolator(linearInterpolator);
        iv_loading.startAnimation(loadingAnimation);
        // A long press on the channel row copies the channel string, as handled in onLongClick.
        mFlavor.setOnLongClickListener(this);
    }


    @Override
    public void initData() {
        fromTopAnimation = AnimationUtils.loadAnimation(this, R.anim.ani_from_top);
        dlIcon.setVisibility(View.VISIBLE);
        dlIcon.startAnimation(fromTopAnimation);
        // The answer arrives later in onResult, which stops the spinner started in initView.
        updatePresenter.checkUpdate();
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.hint_update:
                    // Passes whatever updateInfo holds, which is null until onResult has received
                    // update data.
                    updatePresenter.showUpdateDialog(updateInfo);
                break;
            case R.id.tv_open_debug_mode:
                DebugActivity.start(this);
                break;
            case R.id.tv_about_privacy_statement:
                WebViewActivity.startPage(this, mPrivacy_statement.getText().toString(), AppConstants.privacyAgreementUrl, false);
                break;
            case R.id.tv_about_terms_of_service:
                WebViewActivity.startPage(this, mTerms_of_service.getText().toString(), AppConstants.serviceAgreementUrl, false);
                break;
            case R.id.tv_about_userauth_statement:
                WebViewActivity.startPage(this, mTerms_of_userauth.getText().toString(), AppConstants.antiAddictionUrl, false);
                break;
            // The environment sheet is reachable only through this password prompt.
            case R.id.ry_switch_environment:
                showDebugPasswordDialog();
                break;

        }
    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Each resume builds new subscriptions, so disposing here stops old tap counters from
        // stacking on the same views.
        if (subscription != null) {
            subscription.dispose();
        }
        if (flavorSubscription != null) {
            flavorSubscription.dispose();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the spinner animation in case onResult never cleared it.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    @Override
    public void onResult(boolean success, Object data) {
        // Both the success flag and non-null data are required; any other combination only swaps
        // the spinner for the hint in its default text and colour.
        if (data!=null && success) {
            updateInfo = (Update.DataBean) data;
            hintUpdate.setVisibility(View.VISIBLE);
            iv_loading.clearAnimation();
            iv_loading.setVisibility(View.GONE);
            hintUpdate.setText(getString(R.string.new_version_ok));
            hintUpdate.setTextColor(getResources().getColor(R.color.update_hint));
        } else {
            iv_loading.setVisibility(View.GONE);
            iv_loading.clearAnimation();
            hintUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Install channel name, filled only by the icon tap handler and read by the long-press copy
     * and the password check.
     */
    private String channel;

    @Override
    public void onResume() {
        super.onResume();
        // share lets one click stream feed the buffer. buffer gathers clicks into consecutive 2000
        // ms windows and emits each window as a list, even an empty one, and map turns that list
        // into a tap count. The windows are fixed, not sliding: five taps inside one window give
        // 5, while three taps at the end of one window and three at the start of the next give 3
        // and 3.
        subscription = RxView.clicks(dlIcon).share()
                .buffer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Object>, Integer>() {
                    @Override
                    public Integer apply(List<Object> objects) throws Exception {
                        return objects.size();
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer > 2) {
                            isDebuggable(AboutActivity.this);
                        }
                        // Five or more taps in one window, for example a count of 5, reveal the
                        // debug entry and the channel row, record the channel and show a toast.
                        if (integer > 4) {
                            mTvOpenBebugMode.setVisibility(View.VISIBLE);
                            mFlavor.setVisibility(View.VISIBLE);
                            // Reads the channel written by the Walle packaging library, and falls
                            // back to ChannelUtils when that returns null.
                            channel = WalleChannelReader.getChannel(getApplicationContext());
                            if (channel == null) {
                                channel = ChannelUtils.getChannel(getApplicationContext());
                            }
                            mTvFlavor.setText(channel);

                            ToastHelper.getInstance(AboutActivity.this).show(getResources().getString(R.string.diagnostic_entry_is_turned_on));
                        }
                    }
                });

        // Counts taps on the channel row in the same 2000 ms windows as the icon pipeline.
        flavorSubscription = RxView.clicks(mFlavor).share()
                .buffer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<Object>, Integer>() {
                    @Override
                    public Integer apply(List<Object> objects) throws Exception {
                        return objects.size();
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (integer > 2) {
                            isDebuggable(AboutActivity.this);
                        }
                        // Five or more taps reveal the environment switch row and show the stored
                        // environment, which defaults to release when none has been saved.
                        if (integer > 4) {
                            mRySwitchEnvironment.setVisibility(View.VISIBLE);
                            String environment = (String) PreferenceUtils.getPreferenceValue(AboutActivity.this, "key_switch_environment", "release");
                            mTvEnvir.setText("当前环境:" + environment);
                        }
                    }
                });
    }

    /**
     * 判断程序是否可调试
     * 如果是debug则程序就是可调试的 否则 不是
     */
    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the application flags; any exception falls through
            // to false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
        }
        return false;
    }


    /**
     * Bottom sheet with four choices, each writing one value under key_switch_environment, the
     * same key the channel-row tap handler reads back.
     */
    private void showSwitchEnvironmentDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_switch_envir, null);
        dialog.setContentView(view);

        TextView tv_release = view.findViewById(R.id.tv_release);
        TextView tv_pre = view.findViewById(R.id.tv_pre);
        TextView tv_test = view.findViewById(R.id.tv_test);
        TextView tv_dev = view.findViewById(R.id.tv_dev);


        tv_release.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every choice follows the same order: dismiss the sheet, store its value, show a
                // message, then call ExceptionHandle.logout.
                dialog.dismiss();
                PreferenceUtils.putPreferenceValue(AboutActivity.this, "key_switch_environment", "release");
                showLoadingMessage("切换正式线成功，重启APP生效");
                ExceptionHandle.logout();
            }
        });

        tv_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtils.putPreferenceValue(AboutActivity.this, "key_switch_environment", "preRelease");
                showLoadingMessage("切换预发布成功，重启APP生效");
                ExceptionHandle.logout();
            }
        });

        tv_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtils.putPreferenceValue(AboutActivity.this, "key_switch_environment", "test");
                showLoadingMessage("切换测试线成功，重启APP生效");
                ExceptionHandle.logout();
            }
        });

        tv_dev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PreferenceUtils.putPreferenceValue(AboutActivity.this, "key_switch_environment", "dev");
                showLoadingMessage("切换开发线成功，重启APP生效");
                ExceptionHandle.logout();
            }
        });
        // Back or an outside tap closes the sheet without changing the stored value.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Matches the literal in the version label and forms the tail of the expected password.
     */
    private String getVersionName() {
        return "1.2.4";
    }

    @Override
    public boolean onLongClick(View v) {
        // Copies the channel captured by the icon tap handler, and swallows any exception from the
        // copy or the toast. Returning false leaves the long press unconsumed.
        if (v.getId() == R.id.ry_flavor) {
            try {
                CommonUtils2.copyToClipboard(channel, this);
                ToastHelper.getInstance(AboutActivity.this).
                        show(getString(R.string.channel_has_copyed));
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * Password prompt: the expected input is the channel followed by the version name, so channel
     * abc gives abc1.2.4.
     */
    private void showDebugPasswordDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_open_debug, null);
        dialog.setContentView(view);
        Button require_pass = view.findViewById(R.id.btn_pwd_auth);
        EditText ed_password = view.findViewById(R.id.ed_pwd);
        require_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = ed_password.getText().toString();
                // Empty input shows a message; a wrong password does nothing and leaves the dialog
                // open for another try.
                if (TextUtils.isEmpty(password)) {
                    showLoadingMessage(getString(R.string.input_cant_empty));
                } else {
                    if ((channel + getVersionName()).equals(password)) {
                        dialog.dismiss();
                        showSwitchEnvironmentDialog();
                    }
                }
            }
        });

        // The Enter key runs the same check as the button, on key down only, so one press is not
        // checked twice.
        ed_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    String password = ed_password.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        showLoadingMessage(getString(R.string.input_cant_empty));
                    } else {
                        if ((channel + getVersionName()).equals(password)) {
                            dialog.dismiss();
                            showSwitchEnvironmentDialog();
                        }
                    }
                }
                // Returning false lets the EditText still handle the key itself.
                return false;
            }
        });
        dialog.show();
    }

}
