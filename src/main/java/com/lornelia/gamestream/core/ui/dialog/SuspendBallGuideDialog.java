/*
 * One-time guide overlay for the floating ball. Tapping the guide image passes the tap to the
 * NextClickListener, closes the dialog, and stores a preference flag recording that the guide has
 * been seen.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.lornelia.base.db.SPController;
import com.lornelia.base.dialog.BaseDialog;
import com.lornelia.gamestream.core.R;

public class SuspendBallGuideDialog extends BaseDialog {
    private NextClickListener nextListener;

    public interface NextClickListener{
        void onNextClicked(View v);
    }

    public SuspendBallGuideDialog(@NonNull Context context, NextClickListener listener) {
        super(context);
        this.nextListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_guide_suspendball_zswk);
        // This runs after setContentView, because the guide image only exists once the layout is
        // inflated.
        setupClickListener();
    }

    private void setupClickListener() {
        findViewById(R.id.dl_guide_suspendball_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still lets the tap close the guide and set the flag.
                if(nextListener != null){
                    nextListener.onNextClicked(v);
                }
                dismiss();
                // Only this tap writes the flag here, so closing the guide any other way leaves it
                // unset.
                SPController.getInstance().setBooleanValue("key_guide_suspension_ball_view",true);
            }
        });
    }
}
