/*
 * Shows a consent dialog that cannot be cancelled, with links to the terms of service and the
 * privacy statement and two buttons whose choice is reported as an int to OnButtonClickListener.
 * Every constructor runs initView, so the views and handlers exist before show(). show() then
 * resizes the window using sizes read by index from ResourceIdTable.
 */
package com.alrodex.cloudgaming.widget.dialog.permision;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ResourceIdTable;

public class PermissionLoginDialog extends Dialog {

    /**
     * Codes passed to onButtonClick: 1 for the left button and 0 for the right. They are static
     * and not final, so a change made anywhere applies to every instance.
     */
    public static int leftResult = 1;
    public static int rightResult = 0;
    private Context context;
    /**
     * Kept so setSize can reattach the same inflated view to the window.
     */
    private View rootView;
    private TextView termsText;//服务协议
    private TextView privacyText;//隐私协议
    private Button leftButton;
    private Button rightButton;

    private OnButtonClickListener listener;

    public PermissionLoginDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    @Override
    public void show() {
        super.show();
        // Called after super.show() so the size is applied to the window once it is showing. The
        // values 580 and 400 are indices into ResourceIdTable.resourceIds, not pixel sizes.
        setSize(580, 400);
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    public PermissionLoginDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_login, null);
        setContentView(rootView);
        // Back presses and touches outside the dialog do not close it, so the user has to press a
        // button. This also overrides the cancelable flag passed to the three-argument
        // constructor.
        setCancelable(false);
        termsText = rootView.findViewById(R.id.tv_login_terms_of_service);
        privacyText = rootView.findViewById(R.id.tv_login_privacy_statement);
        leftButton = rootView.findViewById(R.id.dialog_hint_leftBtn);
        rightButton = rootView.findViewById(R.id.dialog_hint_rightBtn);

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open WebViewActivity with the same arguments; only the URL constant
                // differs.
                WebViewActivity.startPageWithFlags(context, null, AppConstants.serviceAgreementUrl, false, false);
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startPageWithFlags(context, null, AppConstants.privacyAgreementUrl, false, false);
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionLoginDialog.this.dismiss();
                if (listener != null) {
                    // The right button always dismisses the dialog, even when no listener is set,
                    // and then reports rightResult.
                    listener.onButtonClick(rightResult);
                }
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    PermissionLoginDialog.this.dismiss();
                    listener.onButtonClick(leftResult);
                }
            }
        });
    }


    public PermissionLoginDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void setSize(int width, int height) {
        getWindow().setContentView(rootView);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, width 580 becomes the pixel size of the dimension resource stored at
        // resourceIds[580]. An index beyond the table's length throws
        // ArrayIndexOutOfBoundsException.
        lp.width = getDimenPixels(width);
        lp.height = getDimenPixels(height);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
    }

    // 按序号从尺寸资源表中取像素值
    public int getDimenPixels(int resId) {

        // getDimensionPixelSize rounds the dimension to whole pixels and keeps at least one pixel
        // for a non-zero size.
        return getContext().getResources().getDimensionPixelSize(
                ResourceIdTable.resourceIds[resId]);
    }

    public interface OnButtonClickListener {
        void onButtonClick(int result);
    }
}
