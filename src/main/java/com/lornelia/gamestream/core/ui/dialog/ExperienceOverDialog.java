/*
 * Non-cancellable dialog with two buttons, shown when an experience period is over. Each button
 * closes the dialog and then calls the matching ExperienceOverListener method. show does nothing
 * while the host activity is finishing, and otherwise sizes the window to 275 by 150 dp after
 * showing it.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class ExperienceOverDialog extends AlertDialog implements View.OnClickListener {
    private ExperienceOverListener listener;

    public interface ExperienceOverListener{
        void onFinish();
        void onOpenVip();
    }

    public ExperienceOverDialog(Context context, ExperienceOverListener listener) {
        super(context, R.style.dl_style_prompt_dialog);
        this.listener = listener;
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it, so it can only be left through one of the
        // two buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if(vId==R.id.btn_experience_finish){
            // The dialog closes before the callback runs; with a null listener it just closes.
            dismiss();
            if(listener!=null){
                listener.onFinish();
            }
        }else if(vId==R.id.btn_open_vip){
            dismiss();
            if(listener!=null){
                listener.onOpenVip();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_experience_over);
        findViewById(R.id.btn_experience_finish).setOnClickListener(this);
        findViewById(R.id.btn_open_vip).setOnClickListener(this);
    }

    @Override
    public void show() {
        // Any exception from showing or resizing is swallowed, so show never throws.
        try {
            // Only an Activity context is checked; a finishing activity gets no dialog.
            if (getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
                return;
            }
            super.show();
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            // The window is sized after super.show(), with 275 by 150 dp converted to pixels for
            // the device density.
            layoutParams.width = CommonUtils.dip2px(getContext(),275);
            layoutParams.height = CommonUtils.dip2px(getContext(),150);
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
        }
    }
}
