package com.kf5.sdk.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kf5.sdk.R;

/**
 * The chat's input bar in one of three modes: robot (with "转人工"), agent (with "评价"), or
 * message-first (the first message starts queueing).
 */
public class ChatInputLayout extends LinearLayout {
    public static final int MODE_AGENT = 0;
    public static final int MODE_ROBOT = 1;
    /**
     * BaseChatActivity reads the mode when sending to decide whether to start queueing.
     */
    public static final int MODE_MESSAGE_FIRST = 2;

    private int mode = MODE_AGENT;
    private EditText editText;
    private View transferView;
    private View rateView;
    private View sendView;

    public ChatInputLayout(Context context) {
        this(context, null);
    }

    public ChatInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.kf5_chat_input_layout, this, true);
        editText = (EditText) findViewById(R.id.kf5_chat_input_et);
        transferView = findViewById(R.id.kf5_chat_transfer_agent);
        rateView = findViewById(R.id.kf5_chat_rate);
        sendView = findViewById(R.id.kf5_chat_send_btn);
        // A new bar starts in agent mode.
        showAgentView();
    }

    /**
     * One listener serves all three buttons and tells them apart by view id.
     */
    public void setOnButtonClickListener(OnClickListener listener) {
        transferView.setOnClickListener(listener);
        rateView.setOnClickListener(listener);
        sendView.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return editText;
    }

    public int getMode() {
        return mode;
    }

    public void showRobotView() {
        mode = MODE_ROBOT;
        transferView.setVisibility(VISIBLE);
        rateView.setVisibility(GONE);
    }

    public void showAgentView() {
        mode = MODE_AGENT;
        transferView.setVisibility(GONE);
        rateView.setVisibility(VISIBLE);
    }

    /**
     * Hides both extra buttons. The send button stays visible in every mode.
     */
    public void showMessageFirstView() {
        mode = MODE_MESSAGE_FIRST;
        transferView.setVisibility(GONE);
        rateView.setVisibility(GONE);
    }
}
