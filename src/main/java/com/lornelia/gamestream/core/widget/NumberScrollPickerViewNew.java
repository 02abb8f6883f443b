/*
 * A two-wheel picker built like `NumberScrollPickerView` but inflated from a different layout. It
 * converts the selected hour and minute labels into a total minute count. Wheel contents, defaults
 * and selection handling are the same as in that class.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelia.base.widget.wheelview.WheelView;
import com.lornelia.base.widget.wheelview.adapter.ListWheelAdapter;
import com.lornelia.base.widget.wheelview.listener.OnItemSelectedListener;
import com.lornelia.gamestream.core.R;

import java.util.ArrayList;
import java.util.List;

public class NumberScrollPickerViewNew extends LinearLayout {
    private View rootView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    List<String> hourItems = new ArrayList<>();
    List<String> minuteItems = new ArrayList<>();
    private String hourValue,minuteValue;

    public NumberScrollPickerViewNew(Context context) {
        this(context, null);
    }

    public NumberScrollPickerViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberScrollPickerViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LinearLayout.inflate(context,R.layout.dl_layout_number_scroll_picker_view_new,this);
        bindViews(rootView);
        setupWheels();
    }

    private void bindViews(View view) {
        hourWheel = (WheelView) view.findViewById(R.id.wheelview_hour);
        minuteWheel = (WheelView) view.findViewById(R.id.wheelview_minute);
    }

    private void setupWheels() {

        // Hours cover "01" to "11" (11 labels) and minutes cover "00" to "59", each padded to two
        // digits.
        for (int i = 1; i < 12; i++) {
            String mi = i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
            hourItems.add(mi);
        }

        for (int i = 0; i < 60; i++) {
            String mm = i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
            minuteItems.add(mm);
        }

        ListWheelAdapter hours = new ListWheelAdapter(hourItems);
        ListWheelAdapter minutes = new ListWheelAdapter(minuteItems);

        hourWheel.setCyclic(false);
        minuteWheel.setCyclic(false);

        hourWheel.setCurrentItem(0);
        minuteWheel.setCurrentItem(0);

        // Chosen to agree with the index-0 selections "01" and "00", so an untouched picker
        // reports 60 minutes.
        hourValue = "1";
        minuteValue = "0";

        hourWheel.setAdapter(hours);
        minuteWheel.setAdapter(minutes);

        hourWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Keeps the label string, such as "07"; `getMinute` converts it back with
                // `Integer.parseInt`.
                hourValue = hourItems.get(index);
            }
        });

        minuteWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                minuteValue = minuteItems.get(index);
            }
        });
    }

    public int getMinute(){
        int min=0;

        int hour=0;
        if(hourValue!=null){
            hour=Integer.parseInt(hourValue);
        }
        int minute=0;
        if(minuteValue!=null){
            minute=Integer.parseInt(minuteValue);
        }
        // For example, "11" and "45" give 11*60+45 = 705, the largest value these wheels can
        // produce.
        min=hour*60+minute;
        return min;
    }

    public void startNumberScorllPickerView(int defaultHourText, int defaulMinText){
        // Shows the picker and leaves the wheel selections as they are.
        setVisibility(VISIBLE);

    }
}
