/*
 * Wraps a BaseBottomDialog that holds a minute picker and reports one result through
 * OnSelectTimeListener when the dialog closes. showSelectCHUTDialog stores the listener and the
 * starting minutes and resets the cancel flag. The Finish button reads the picker and clears the
 * flag. Cancel leaves both untouched. The dialog's onDismiss callback then delivers (mIsCancel,
 * mSelectMinutes). With a start value of 30, Cancel reports (true, 30); Finish with the picker at
 * 45 reports (false, 45).
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.lornelia.base.dialog.BaseBottomDialog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.NumberScrollPickerView;

public class SelectCustomHungUpTimeDialog implements View.OnClickListener {
    private BaseBottomDialog mDialog;
    private NumberScrollPickerView mNumberScrollPickerView;
    private TextView mTvCancel;
    private TextView mTvFinish;
    private int mSelectMinutes;
    private OnSelectTimeListener mListener;
    /**
     * Defaults to true, so a close that does not go through Finish is reported as a cancel.
     */
    private boolean mIsCancel = true;

    public SelectCustomHungUpTimeDialog() {
        mDialog = BaseBottomDialog.newInstance(R.layout.dl_dialog_select_hung_up_time_dialog);
        // The views exist only once the bottom dialog inflates its layout, so lookups and click
        // wiring happen in doInitView.
        mDialog.setInitViewListener(new BaseBottomDialog.InitViewListener() {
            @Override
            public void doInitView(View view) {
                findViews(view);
                initViews();
            }

            // Reports the result on dismissal, so Finish, Cancel and any other close all go
            // through this one path.
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onValue(mIsCancel, mSelectMinutes);
                }
            }
        });
    }

    private void findViews(View view) {
        mTvCancel = view.findViewById(R.id.tv_select_hung_up_time_cancel);
        mTvFinish = view.findViewById(R.id.tv_select_hung_up_time_finish);
        mNumberScrollPickerView = view.findViewById(R.id.nspv_select_hung_up_time_dialog);
    }

    private void initViews() {
        mTvCancel.setOnClickListener(this);
        mTvFinish.setOnClickListener(this);

    }

    public void showSelectCHUTDialog(FragmentManager fm, int selectMinutes, OnSelectTimeListener listener) {
        mListener = listener;
        mDialog.show(fm, "dialog");
        // The minutes and flag are set right after show(). Before the user picks, this value is
        // what a cancel reports back.
        mSelectMinutes = selectMinutes;
        mIsCancel = true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_select_hung_up_time_cancel) {
            mDialog.dismiss();
        } else if (v.getId() == R.id.tv_select_hung_up_time_finish) {
            // The picker's value replaces the starting minutes only on Finish. The flag is cleared
            // before dismiss() because onDismiss reads it.
            mSelectMinutes = mNumberScrollPickerView.getMinute();
            mIsCancel = false;
            mDialog.dismiss();
        }
    }

    public interface OnSelectTimeListener {
        void onValue(boolean isClickCancelButton, int minute);
    }
}
