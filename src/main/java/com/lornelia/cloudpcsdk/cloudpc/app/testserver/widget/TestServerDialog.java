/*
 * Modal dialog that walks a server speed test through three states: a progress bar with
 * percentage, a spinning image while the best node is chosen, and a result view with the chosen
 * server name and two buttons. Callers drive it with setProgress, selectingShow and selectedShow
 * in that order. Button presses dismiss the dialog before being reported to a TestClickListener.
 * The layout is inflated once in the constructor, and the window size is applied after each
 * successful show.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtils;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;

public class TestServerDialog extends AlertDialog implements View.OnClickListener {
    private Animation mImgViewAnim;
    private ProgressBar mProgressBar;

    private TextView mTvSelectedServer;
    private ViewGroup mProgressLayout;
    private TextView mTvHint;
    private ViewGroup mTwoBtnLayout;

    private TextView mTvTitle;
    private TextView mTvProgressFinish;
    private TextView mTvProgress;
    private ImageView mImgLoading;
    private Button mOneBtn, mLeftBtn, mRightBtn;

    private TestClickListener listener;

    private View mDialogView;
    private int mHeight = 0;
    /**
     * mWidth and mHeight are passed to px as table indexes; 0 or less means wrap content.
     */
    private int mWidth = 520;

    /**
     * Back can close the dialog, a touch outside cannot; initView runs here so the view fields
     * exist before any state method is called.
     */
    public TestServerDialog(Context context) {
        super(context, R.style.dl_loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        mDialogView = getLayoutInflater().inflate(R.layout.dl_dialog_test_server, null);

        mTvTitle = mDialogView.findViewById(R.id.testserver_dlg_title);

        mProgressLayout = mDialogView.findViewById(R.id.testserver_dlg_progress_layout);
        mTvHint = mDialogView.findViewById(R.id.testserver_dlg_hint);
        mProgressBar = mDialogView.findViewById(R.id.testserver_dlg_progress);
        mTvProgressFinish = mDialogView.findViewById(R.id.testserver_dlg_progress_finish);
        mTvProgress = mDialogView.findViewById(R.id.testserver_dlg_progress_text);
        mImgLoading = mDialogView.findViewById(R.id.testserver_dlg_loading);

        mTvSelectedServer = mDialogView.findViewById(R.id.testserver_dlg_selected_server);

        mOneBtn = mDialogView.findViewById(R.id.testserver_dlg_onebtn);
        mTwoBtnLayout = mDialogView.findViewById(R.id.testserver_dlg_twobtn);
        mLeftBtn = mDialogView.findViewById(R.id.testserver_dlg_leftBtn);
        mRightBtn = mDialogView.findViewById(R.id.testserver_dlg_rightBtn);
        // Puts the freshly inflated layout into its progress state before the listeners are
        // attached.
        start();
        mOneBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    /**
     * Must run after super.show, since it replaces the window content and attributes; mWidth 520
     * becomes px(520) while mHeight 0 leaves the height wrapping.
     */
    private void setDialogView() {
        getWindow().setContentView(mDialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (mWidth > 0) {
            params.width = px(mWidth);
        } else {
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        if (mHeight > 0) {
            params.height = px(mHeight);
        } else {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    private void start() {
        mProgressLayout.setVisibility(View.VISIBLE);
        mTvSelectedServer.setVisibility(View.GONE);
        mTvProgress.setVisibility(View.VISIBLE);
        mImgLoading.setVisibility(View.GONE);
        mTwoBtnLayout.setVisibility(View.GONE);
        mTvProgressFinish.setVisibility(View.GONE);
        mTvTitle.setText(getContext().getString(R.string.dl_test_server_select));
        mTvHint.setText("正在测速，请稍后...");
        mProgressBar.setProgress(0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation field is set only by selectingShow, so without that call there is nothing
        // to clear.
        if (mImgViewAnim != null) {
            mImgLoading.clearAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Rapid repeat clicks, as judged by ClickUtils, are dropped before any button is handled.
        if (ClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.testserver_dlg_onebtn) {
            dismiss();
            if (listener != null) {
                listener.oneBtnClicked();
            }

        } else if (id == R.id.testserver_dlg_leftBtn) {
            dismiss();
            if (listener != null) {
                listener.leftBtnClicked();
            }

        } else if (id == R.id.testserver_dlg_rightBtn) {
            dismiss();
            if (listener != null) {
                listener.rightBtnClicked();
            }
        }
    }

    /**
     * Uses dp as an index into PixelDimenIds.pxDimenIds and returns that dimension resource in
     * pixels; an index outside the table throws ArrayIndexOutOfBoundsException.
     */
    public int px(int dp) {
        return getContext().getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[dp]);
    }

    /**
     * 选取节点成功
     */
    public void selectedShow(String serverName) {
        // Switches to the result state and stops the loading spin started by selectingShow.
        mTvTitle.setText(getContext().getString(R.string.dl_test_server_selected));
        mProgressLayout.setVisibility(View.GONE);
        mTvSelectedServer.setVisibility(View.VISIBLE);
        mTvSelectedServer.setText(serverName);
        mTwoBtnLayout.setVisibility(View.VISIBLE);
        mImgLoading.clearAnimation();
    }

    /**
     * Swaps the percentage text for a rotating image; the animation is loaded on first use and
     * reused afterwards.
     */
    public void selectingShow() {
        mTvProgress.setVisibility(View.GONE);
        mImgLoading.setVisibility(View.VISIBLE);
        mTvProgressFinish.setVisibility(View.VISIBLE);
        mTvHint.setText("正在选取最优节点...");
        if (mImgViewAnim == null) {
            mImgViewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dl_loading_animation);
        }
        mImgLoading.startAnimation(mImgViewAnim);
    }

    /**
     * Sets the bar and its label together: 40 puts the bar at 40 and shows "40%". No range check
     * is done here.
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        mTvProgress.setText(progress + "%");
    }

    public void setTestClickListener(TestClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // Nothing is shown for a finishing activity, and any exception from showing or sizing the
        // window is swallowed.
        try {
            if (getContext() instanceof Activity) {
                Activity activity = (Activity) getContext();
                if (activity.isFinishing()) {
                    return;
                }
            }
            super.show();
            setDialogView();
        } catch (Exception e) {
        }
    }

    public interface TestClickListener {
        void oneBtnClicked();

        void leftBtnClicked();

        void rightBtnClicked();
    }
}
