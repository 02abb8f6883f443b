/*
 * A pick-a-time panel for timed shutdown: it inflates a layout holding a cancel button, an OK
 * button and a number picker, and reports the user's choice in minutes to one listener. Cancel
 * hides the panel and reports 0. OK reports the picker's minute value and leaves the panel visible
 * for the caller to handle.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.NumberScrollPickerViewNew;

public class TimedShutdownCustomSelectLayer extends LinearLayout implements View.OnClickListener {

    private TextView cancelButton;
    private TextView okButton;
    private NumberScrollPickerViewNew timePicker;

    private TimedShutdownListener listener;


    public interface TimedShutdownListener {
        void onSelect(int min);
    }


    public TimedShutdownCustomSelectLayer(Context context) {
        super(context);
        initView(context);
    }

    public TimedShutdownCustomSelectLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimedShutdownCustomSelectLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this, so the layout must contain all three ids, or findViewById
     * returns null and setOnClickListener throws.
     */
    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.dl_layout_timed_shutdown_custom, this);

        cancelButton = findViewById(R.id.tv_action_cancel);
        okButton = findViewById(R.id.tv_action_ok);
        timePicker = findViewById(R.id.nspv_hung_up_time);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }




    @Override
    public void onClick(View v) {
        // Cancel hides itself before calling back, and reports 0 minutes.
        if (v.equals(cancelButton)) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onSelect(0);
            }
        } else if (v.equals(okButton)) {
            // Unlike cancel, OK does not change visibility here.
            if (listener != null) {
                listener.onSelect(timePicker.getMinute());
            }
        }
    }


    /**
     * Only one listener is kept: a later call replaces it, and null stops all callbacks.
     */
    public void setOnTimedShutdownCustomListener(TimedShutdownListener listener) {
        this.listener = listener;
    }

}
