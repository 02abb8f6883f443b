package com.lornelia.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.base.LoadingToastView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 * The stream part's screens: onCreate sets the layout of getLayoutId(), then calls findViews()
 * and initViews(). Loading, error and network-error states cover getLoadingTargetView() (a tap on
 * an error state retries through the given listener); showLoadingDialog shows a progress prompt,
 * which getLoadingDialog() hands out so a presenter can turn it into the result message.
 * A screen whose toggleOverridePendingTransition() is true opens and closes with the animation the
 * starting intent names in {@link #KEY_TRANSITION_MODE}.
 */
public abstract class BaseActivity extends AppCompatActivity implements LoadingToastView {
    public static final String KEY_TRANSITION_MODE = "com.lornelia.base.activity.KEY_TRANSITION_MODE";
    /** Slides in from the right over the screen below it, slides back out to the right. */
    public static final int TRANSITION_SLIDE_RIGHT = 8;
    /** Slides in from the right while the screen below holds still. */
    public static final int TRANSITION_SLIDE_RIGHT_HOLD = 10;

    private int transitionMode;
    private PromptDialog loadingDialog;
    private View stateView;

    protected abstract int getLayoutId();

    protected abstract void findViews();

    protected abstract void initViews();

    /** The view the loading and error states cover; null for a screen without them. */
    protected abstract View getLoadingTargetView();

    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read first, since the enter animation below depends on it; a missing extra or an unknown
        // mode leaves the system animation in place.
        transitionMode = getIntent() == null ? 0 : getIntent().getIntExtra(KEY_TRANSITION_MODE, 0);
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViews();
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition has to follow finish() to replace the closing animation, so
        // this stays after super.finish().
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    /**
     * enter picks the opening pair (this screen in, the one below held); otherwise the closing
     * pair (the one below held, this screen out).
     */
    private void overrideTransition(boolean enter) {
        switch (transitionMode) {
            case TRANSITION_SLIDE_RIGHT:
                if (enter) {
                    overridePendingTransition(R.anim.dl_anim_enter_alpha, R.anim.dl_anim_hold);
                } else {
                    overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_anim_exitalpha);
                }
                break;
            case TRANSITION_SLIDE_RIGHT_HOLD:
                if (enter) {
                    overridePendingTransition(R.anim.dl_slide_right_hold_enter, R.anim.dl_anim_hold);
                } else {
                    overridePendingTransition(R.anim.dl_anim_hold, R.anim.dl_slide_right_hold_exit);
                }
                break;
            default:
                break;
        }
    }

    // ------------------------------------------------------------ states over the target view

    private void showState(boolean progress, String text, final View.OnClickListener retry) {
        // Without a target view, or with one not inside a ViewGroup, every state call does
        // nothing.
        View target = getLoadingTargetView();
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // Clears any earlier state so only one covers the target; this also makes the target
        // visible, which is undone below.
        hideloading();
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.WHITE);
        if (progress) {
            box.addView(new ProgressBar(this));
        }
        TextView tv = new TextView(this);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        box.addView(tv);
        // The state is hidden before the listener runs, so the listener can show a new loading
        // state in its place.
        if (retry != null) {
            box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideloading();
                    retry.onClick(v);
                }
            });
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // Used only when the target has no layout params: its measured size, or MATCH_PARENT for a
        // side not yet measured.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(target.getWidth() > 0 ? target.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, target.getHeight() > 0 ? target.getHeight()
                : ViewGroup.LayoutParams.MATCH_PARENT);
        // The state takes the target's place in its parent; hideloading puts the target back.
        int index = parent.indexOfChild(target);
        // The target is GONE and the box goes right after it at index + 1, so the box takes the
        // same slot in the parent.
        target.setVisibility(View.GONE);
        parent.addView(box, index + 1, target.getLayoutParams() != null ? target.getLayoutParams() : lp);
        stateView = box;
    }

    @Override
    public void showloading(String str) {
        showState(true, TextUtils.isEmpty(str) ? getString(R.string.dl_loading) : str, null);
    }

    @Override
    public void showError(String msg, View.OnClickListener onClickListener) {
        showState(false, TextUtils.isEmpty(msg) ? getString(R.string.dl_base_load_error) : msg, onClickListener);
    }

    @Override
    public void showNetError(String msg, View.OnClickListener onClickListener) {
        showState(false, TextUtils.isEmpty(msg) ? getString(R.string.dl_base_net_error) : msg, onClickListener);
    }

    @Override
    public void hideloading() {
        // Safe to call with nothing showing; the target is always made visible again.
        if (stateView != null && stateView.getParent() instanceof ViewGroup) {
            ((ViewGroup) stateView.getParent()).removeView(stateView);
        }
        stateView = null;
        View target = getLoadingTargetView();
        if (target != null) {
            target.setVisibility(View.VISIBLE);
        }
    }

    // ------------------------------------------------------------ toast and loading dialog

    @Override
    public void showToast(String msg) {
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        // A finishing screen shows no dialog.
        if (isFinishing()) {
            return;
        }
        // One dialog per screen, made on first use and reused afterwards.
        if (loadingDialog == null) {
            loadingDialog = new PromptDialog(this, PromptDialog.PROGRESS_TYPE);
            loadingDialog.setNoTitle();
        }
        // Reset to progress, since a presenter may have turned the dialog into a result message.
        loadingDialog.changePromptType(PromptDialog.PROGRESS_TYPE);
        loadingDialog.setContentText(TextUtils.isEmpty(msg) ? getString(R.string.dl_loading) : msg);
        // Shown only if hidden, so repeated calls just change the text.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** The loading dialog last shown by showLoadingDialog, or null when none was shown. */
    public PromptDialog getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideLoadingDialog();
        super.onDestroy();
    }
}
