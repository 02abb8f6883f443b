/*
 * Shows a dialog that cannot be cancelled and tells the user the balance is too low, with close,
 * recharge and gift actions wired in onCreate. The gift row is shown only when the stored
 * preference "key_tips_state" is true, and is otherwise removed from the layout. Recharge logs an
 * analytics event and then opens the recharge page in WebViewActivity. The gift row logs its own
 * event and opens the welfare center page. Each of the three actions dismisses the dialog first.
 */
package com.alrodex.cloudgaming.widget.dialog.tips;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaren.ObtarenAgent;
import com.blankj.utilcode.util.StringUtils;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class NotEnoughBalanceDialog extends Dialog {

    private TextView closeButton;
    private TextView rechargeButton;
    private LinearLayout giftLayout;
    /**
     * Kept from the constructor and used by the click handlers to log events and start
     * WebViewActivity.
     */
    private Context context;

    public NotEnoughBalanceDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_not_enough);
        setCancelable(false); //朝外点击不消失

        closeButton = findViewById(R.id.tv_close_now);
        rechargeButton = findViewById(R.id.tv_recharge_now);

        giftLayout = findViewById(R.id.ly_go_fuli);
        //不显示
        giftLayout.setVisibility(View.INVISIBLE);

        // The preference is read with a default of false, so the gift row stays hidden when the
        // key was never stored.
        boolean areTasksEmpty = (boolean) PreferenceUtils.getPreferenceValue(getContext(), "key_tips_state", false);
        if (areTasksEmpty) {
            giftLayout.setVisibility(View.VISIBLE);
        } else {
            giftLayout.setVisibility(View.GONE);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Dismisses first, then logs tab_CE_button with position "2" and the charge page name,
        // then opens the recharge page titled with that same string.
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                Map<String, Object> map = new HashMap<>();
                map.put("CE_event_position", "2");
                map.put("pagename", StringUtils.getString(R.string.member_charge));
                ObtarenAgent.track(getContext(), "tab_CE_button", map);

                WebViewActivity.startPageWithAnalyse(context, context.getString(R.string.member_charge), ((AppConstants.UrlConfig) null).rechargeUrl, "弹窗余额不足充值页", false);
            }
        });

        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtarenTracker.trackEvent(context, "tab_tips_click", "alter_string", "做任务领时长");
                dismiss();
                WebViewActivity.startPage(context, StringUtils.getString(R.string.hint_fuli), ((AppConstants.UrlConfig) null).welfareCenterUrl, false);
            }
        });
    }
}
