package com.alrodex.cloudgaming.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alrodex.cloudgaming.utils.ActivityStack;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;
import com.alrodex.cloudgaming.widget.ToastHelper;

/**
 * Base of the app's screens. onCreate sets getLayoutId() as the content, then calls initView(),
 * initListeners(), initData() and initViewData(); clicks on views passed to setClickListeners
 * (or its other spellings) arrive in onClickEvent(View). Each screen is kept in ActivityStack
 * while it lives, so logout can close them.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /** Full class name of this screen, as the float-ball and top-activity checks compare it. */
    protected String className;

    /**
     * Tracks only the last setImmersiveEnabled call; setStatusBarTransparent leaves it unchanged.
     */
    private boolean immersiveEnabled;
    private boolean showAdOnCreate;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void onClickEvent(View view);

    public void initListeners() {
    }

    public void initViewData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getName();
        // Registered before the content is built; onDestroy removes the screen again.
        ActivityStack.getInstance().addActivity(this);
        setContentView(getLayoutId());
        // Views are found first, so that listeners and data can use them; initViewData runs last,
        // once the data is in place.
        initView();
        initListeners();
        initData();
        initViewData();
        // This is read only after the init methods have run, so calling setShowAdOnCreate from one
        // of them still takes effect.
        if (showAdOnCreate) {
            initRewardAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so logout never reaches a screen that is being
        // destroyed.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        onClickEvent(view);
    }

    /** This screen becomes the click listener of each view given; null views are skipped. */
    public void setClickListeners(View... views) {
        // A null array is accepted and changes nothing.
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /**
     * Same as setClickListeners.
     */
    public void setOnClickListeners(View... views) {
        setClickListeners(views);
    }

    /**
     * Same as setClickListeners.
     */
    public void bindClickViews(View... views) {
        setClickListeners(views);
    }

    /** Draws the screen under a transparent status bar (full-screen splash and game pages). */
    public void setImmersiveEnabled(boolean enabled) {
        immersiveEnabled = enabled;
        Window window = getWindow();
        if (enabled) {
            // Lays the content out under the status bar, with stable insets so the layout doesn't
            // jump when bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Without this flag, the status bar color set below has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            // Clears all system UI flags, including the light status bar that
            // setStatusBarTransparent sets.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    public boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    /** A transparent status bar with dark icons over a light page. */
    public void setStatusBarTransparent(boolean transparent) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The light status bar flag exists only from Android M; older versions keep light
            // icons.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /** With true, the reward ad is prepared once the screen has been built. */
    public void setShowAdOnCreate(boolean showAdOnCreate) {
        this.showAdOnCreate = showAdOnCreate;
    }

    /**
     * Prepares the reward ad. The app ships no ad network in this build, so there is nothing to
     * load; showAd2 then tells the user no ad is available.
     */
    public void initRewardAd() {
    }

    public void showAd2() {
        showToastMessage("暂无可观看的广告");
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void startActivityTo(Class<?> target) {
        startActivity(new Intent(this, target));
    }

    public void showLoading() {
        LoadingViewManager.getInstance(this).show();
    }

    public void dismissLoading() {
        LoadingViewManager.getInstance(this).dismiss();
    }

    /** Ends any loading shown for the request and tells its message. */
    public void showLoadingMessage(String message) {
        dismissLoading();
        showToastMessage(message);
    }

    public void showToastMessage(String message) {
        // Null or empty messages show nothing.
        if (message != null && message.length() > 0) {
            ToastHelper.getInstance(this).show(message);
        }
    }

    public void showMessage(String message) {
        showToastMessage(message);
    }

    /** Screens that show the login or VIP state refresh it here. */
    public void onRefreshState() {
    }

    /** The screen adapts to the design width (AutoSize's custom adapt). */
    public boolean isBaseOnWidth() {
        return true;
    }

    /** The design size in dp that the screen is laid out on (720 px design width). */
    public float getSizeInDp() {
        return 360;
    }
}
