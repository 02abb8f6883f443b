/*
 * Dialog shell with a title, a cancel button that dismisses it, and a frame that subclasses fill
 * with their own layout. onCreate sets the base layout and then looks up the views, so subclasses
 * must call super.onCreate before inflateContent or setTitle.
 */
package com.lornelia.gamestream.core.widget.input;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class BaseVirtualFuncDialog extends Dialog {
    private FrameLayout contentLayout;
    private TextView titleView;



    public BaseVirtualFuncDialog(@NonNull Context context) {
        super(context, R.style.dl_style_base_dialog);

    }

    /**
     * The lookups depend on setContentView having already run in onCreate, or they return null.
     */
    private void initViews() {
        contentLayout = (FrameLayout) findViewById(R.id.dl_virtual_func_content);
        titleView = (TextView) findViewById(R.id.dl_virtual_func_title);

        findViewById(R.id.dl_virtual_func_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dl_dialog_virtual_base_func);

        initViews();
    }


    /**
     * titleView only exists after onCreate, so this must not be called before the dialog is
     * created.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * With attachToRoot true, the inflated layout is added straight into the content frame, below
     * any earlier inflated content.
     */
    protected void inflateContent(Context context, int resId) {
        LayoutInflater.from(context).inflate(resId, contentLayout, true);
    }
}
