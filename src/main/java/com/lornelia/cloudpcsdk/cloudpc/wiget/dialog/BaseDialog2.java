/*
 * Wraps AlertDialog with a shared frame that has a title, a close button and a container holding
 * each subclass's own layout. The frame is built in the constructor but attached to the window
 * only after show, when setDialogView also sizes and centers the window. Width and height are not
 * pixels: they are indices into PixelDimenIds.pxDimenIds, resolved by px, so setDialogSize must be
 * called before show to take effect. Subclasses find their views through findView, which searches
 * the frame rather than the window.
 */
package com.lornelia.cloudpcsdk.cloudpc.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;

/**
 * 基础对话框窗口，对普通的AlertDialog的简单封装
 */
public class BaseDialog2 extends AlertDialog {

    /**
     * Defaults are indices for px, e.g. 600 resolves the dimension at pxDimenIds[600].
     */
    protected final int DEFAULT_WIDTH = 600;
    protected final int DEFAULT_HEIGHT = 507;

    private View mDialogView, mCloseView;
    private TextView mTitleView;
    private int mWidth = DEFAULT_WIDTH, mHeight = DEFAULT_HEIGHT;

    /**
     * @param context  上下文
     * @param layoutId 布局id
     */
    public BaseDialog2(Context context, int layoutId) {
        super(context, R.style.dl_loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        // 设置基本布局
        mDialogView = getLayoutInflater().inflate(R.layout.dl_dialog_baseview_new, null);

        // The subclass layout goes into the frame's content container. findView works here because
        // it searches mDialogView, which exists before show.
        View contentView = getLayoutInflater().inflate(layoutId, null);
        ViewGroup container = (ViewGroup) findView(R.id.dialog_baseView_contentView);
        container.addView(contentView);

        mTitleView = (TextView) findView(R.id.dialog_baseView_title);
        mCloseView = findView(R.id.dialog_baseView_close);

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setDialogView() {
        // Runs after super.show. The window's attributes are read, given the resolved width and
        // height, and written back.
        getWindow().setContentView(mDialogView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = px(mWidth);
        params.height = px(mHeight);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(params);
    }

    public View findView(int viewId) {
        return mDialogView.findViewById(viewId);
    }

    /**
     * 获取颜色
     */
    public int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }

    public String getString(int res) {
        return getContext().getResources().getString(res);
    }

    /**
     * 适配用的
     */
    public int px(int arrayId) {
        // arrayId indexes pxDimenIds, so a value outside the array's range throws
        // ArrayIndexOutOfBoundsException.
        return getContext().getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[arrayId]);
    }

    /**
     * 设置右上角的按钮关闭图标是否显示
     */
    public void setCloseVisiable(boolean isVisiable) {
        mCloseView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置对话框的大小
     */
    public void setDialogSize(int w, int h) {
        // Negative sizes are ignored and zero is accepted. The new size is applied on the next
        // show.
        if (w < 0 || h < 0)
            return;
        mWidth = w;
        mHeight = h;
    }

    /**
     * 设置触屏外是否取消
     */
    public void setOnTouchOutsideCanceled(boolean isCanceled) {
        setCanceledOnTouchOutside(isCanceled);
    }

    /**
     * 设置窗口标题
     */
    public void setTitle(String title) {
        if (title == null)
            return;
        mTitleView.setText(title);
    }

    /**
     * 设置顶部标题栏是否显示
     */
    public void setTitleVisiable(boolean isVisiable) {
        mTitleView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        try {
            // A finishing Activity cannot host the window, so show quietly returns. Any exception
            // from showing or sizing is swallowed.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            super.show();
            setDialogView();
        } catch (Exception e) {
            // 忽略显示时的异常
        }
    }
}
