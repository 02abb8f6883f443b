/*
 * Panel that shows a streaming session's online time, consumption, balance and pay-as-you-go
 * price, fetched through SiteApi. getUseInfo stores the stream and sends the request. The success
 * callback fills the price texts, using either cloud beans or an external currency depending on
 * SPController settings, and then applyUserInfo chooses between a running online-time clock and a
 * promotion time-slot display. The clock is a daemon Timer that posts to the UI thread each second
 * to parse the shown time, add one and write it back. Clicks go to OnUserInformationListener, and
 * detaching stops the timer and cancels the request.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.ToastUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 用户使用信息展示
 *
 */
public class UseInformationLayer extends LinearLayout implements View.OnClickListener {
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView consumptionView; // 消费显示
    private TextView remainingView;
    private TextView rechargeView;
    private TextView promotionPeriodView;
    private TextView anliangPriceView;
    private LinearLayout anliangLayout;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Set only when the time-slot status is 1 and the session is outside the slot; it is passed on
     * with promotion clicks.
     */
    private String timeSlotMessage;// 时间段信息
    private OnUserInformationListener userInformationListener;
    private OnGetSessionUserInfoListener sessionUserInfoListener;
    private GStreamApp stream;
    /**
     * These three flags are refreshed from each successful response in applyUserInfo; cancelable
     * stays false until the first one arrives.
     */
    private boolean anliangSwitchOn;
    /**
     * Set only while the session is inside a time slot, so it is null until that happens.
     */
    private String anliangMessage;
    private boolean sdkMode; // 是否是sdk用户
    private boolean inTimeSlot;
    private boolean cancelable; // 可以取消

    public UseInformationLayer(Context context) {
        super(context);
        initView(context);
    }

    public UseInformationLayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UseInformationLayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_layout_use_information, this);
        rootLayout = findViewById(R.id.rl_use_infomation);
        titleView = findViewById(R.id.tv_use_information_title);
        // The sdk flag is read once at creation; later changes to the stored value are not seen by
        // an existing layer.
        sdkMode = SPController.getInstance().getBooleanValue("key_is_sdk", false);
        timeView = findViewById(R.id.tv_use_information_time);
        consumptionView = findViewById(R.id.tv_use_information_consumption);
        remainingView = findViewById(R.id.tv_use_information_remaining);
        rechargeView = findViewById(R.id.tv_go_to_recharge);
        promotionPeriodView = findViewById(R.id.tv_promotion_period);
        anliangPriceView = findViewById(R.id.tv_anliang_price);
        anliangLayout = findViewById(R.id.ll_anliang_layout);
        rechargeView.setOnClickListener(this);
        promotionPeriodView.setOnClickListener(this);
        anliangLayout.setOnClickListener(this);
        sessionUserInfoListener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoFailed(DLFailLog dlFailLog) {
                ToastUtil.getInstance().show(getContext().getString(R.string.dl_exception_msg_net_error));
            }

            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes sessionUserInfoRes) {
                // Every part that applyUserInfo dereferences is checked here: response, data and
                // onlinetime. If any is missing, the busy message is shown instead.
                if (sessionUserInfoRes != null && sessionUserInfoRes.isSuccess() && sessionUserInfoRes.getData() != null && sessionUserInfoRes.getData().getOnlinetime() != null) {
                    // With nothing stored, the defaults are internal recharge true and ratio 1, so
                    // amounts are shown unscaled in cloud beans.
                    boolean isInternal = SPController.getInstance().getBooleanValue("key_whether__internalrecharge", true);
                    int ratio = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 1);
                    if (isInternal) {
                        consumptionView.setText(String.format(context.getString(R.string.dl_use_information_consumption_format), sessionUserInfoRes.getData().getUsedMoney() + "", context.getResources().getString(R.string.dl_cloud_beans)));
                        anliangPriceView.setText(sessionUserInfoRes.getData().getAnliang_price() + String.format(context.getString(R.string.dl_per_hour), context.getResources().getString(R.string.dl_cloud_beans)));
                    } else {
                        // External mode multiplies amounts by the stored ratio and uses the stored
                        // currency label, e.g. usedMoney 3 with ratio 100 becomes 3 * 100.
                        consumptionView.setText(String.format(context.getString(R.string.dl_use_information_consumption_format), sessionUserInfoRes.getData().getUsedMoney() * ratio + "", SPController.getInstance().getString("key_sdk_payment_currency", "")));
                        anliangPriceView.setText(sessionUserInfoRes.getData().getAnliang_price() * ratio + String.format(context.getString(R.string.dl_per_hour), SPController.getInstance().getString("key_sdk_payment_currency", "")));
                    }
                    if (isInternal) {
                        rechargeView.setVisibility(VISIBLE);
                        remainingView.setVisibility(VISIBLE);
                        // A missing bean balance is written back into the response as "0", so the
                        // format receives a value instead of null.
                        if (sessionUserInfoRes.getData().getYundouAmount() == null) {
                            sessionUserInfoRes.getData().setYundouAmount("0");
                        }
                        remainingView.setText(String.format(context.getString(R.string.dl_use_information_remaining_cloud_beans_format), sessionUserInfoRes.getData().getYundouAmount(), context.getResources().getString(R.string.dl_cloud_beans)));
                    } else {
                        rechargeView.setVisibility(GONE);
                        remainingView.setVisibility(GONE);
                    }
                    applyUserInfo(sessionUserInfoRes);
                } else {
                    ToastUtil.getInstance().show(getContext().getString(R.string.dl_the_server_is_busy));
                }
            }
        };
    }

    private void applyUserInfo(SessionUserInfoRes sessionUserInfoRes) {
        // The flags are stored so that clicks and isCanCancel reflect the latest response.
        inTimeSlot = sessionUserInfoRes.getData().getOnlinetime().getTime_slot_in() == 1;
        anliangSwitchOn = sessionUserInfoRes.getData().getSwitch_anliang_status() == 1;
        cancelable = sessionUserInfoRes.getData().getCancel_status() == 1;
        anliangLayout.setVisibility(anliangSwitchOn ? VISIBLE : GONE);
        // Consumption styling is reset on each call because the in-slot branch below shrinks the
        // text and makes it transparent.
        consumptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        consumptionView.setTextColor(Color.parseColor("#cbddfe"));
        // There are two cases. The first is a time-slot status other than 0 while outside the
        // slot; the second is everything else (status 0, or inside the slot). In the first case
        // only status 1 changes the view, and other values leave it as it was.
        if (sessionUserInfoRes.getData().getTimeSlotStatus() != 0 && !inTimeSlot) { // 不在时间段内并且要显示时间段信息
            if (sessionUserInfoRes.getData().getTimeSlotStatus() == 1) {
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                rootLayout.setBackgroundResource(R.drawable.dl_use_information_bg);
                titleView.setText(R.string.dl_online_time);
                String time = sessionUserInfoRes.getData().getOnlinetime().getValue();
                if (!TextUtils.isEmpty(time)) {
                    timeView.setText(time);
                    // The clock counts up from the server's value.
                    startTheTimer();
                }
                rootLayout.setBackgroundResource(R.drawable.dl_use_information_bg);
                consumptionView.setVisibility(VISIBLE);
                titleView.setText(R.string.dl_online_time);
                timeView.setVisibility(VISIBLE);
                timeSlotMessage = sessionUserInfoRes.getData().getTimeSlotMsg();
                // Only this branch enables the promotion link, whose clicks carry timeSlotMessage.
                promotionPeriodView.setEnabled(true);
                promotionPeriodView.setVisibility(VISIBLE);
            }
        } else {
            String time = sessionUserInfoRes.getData().getOnlinetime().getValue();
            if (inTimeSlot) {
                // Inside the slot the clock stops and the text shows the slot range instead. For
                // example, "10:00-12:00" becomes 10:00 plus the start word, a newline, then 12:00
                // plus the end word; a value with no hyphen leaves the old text.
                stopTheTimer();
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                if (!TextUtils.isEmpty(time)) {
                    String[] times = time.split("-");
                    if (times.length >= 2) {
                        String start = times[0];
                        String end = times[1];
                        start = start + " " + getContext().getString(R.string.dl_start) + "\n";
                        end = end + " " + getContext().getString(R.string.dl_end);
                        String text = start + end;
                        timeView.setText(text);
                    }
                }
                anliangMessage = sessionUserInfoRes.getData().getSwitch_anliang_msg();
            } else {
                // Outside the slot with status 0, the online time is shown large and counts up.
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                if (!TextUtils.isEmpty(time)) {
                    timeView.setText(time);
                    startTheTimer();
                }
            }
            promotionPeriodView.setEnabled(false);
            promotionPeriodView.setVisibility(GONE);
            // Inside the slot consumption is INVISIBLE and still takes space, so its text is made
            // transparent and 4sp to keep that space small.
            consumptionView.setVisibility(inTimeSlot ? INVISIBLE : VISIBLE);
            if (inTimeSlot) {
                consumptionView.setTextColor(Color.TRANSPARENT);
                consumptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 4);
            }
            // Title and background both follow inTimeSlot: the promotion-period style inside a
            // slot, the online-time style otherwise.
            titleView.setText(inTimeSlot ? R.string.dl_promption_period : R.string.dl_online_time);
            rootLayout.setBackgroundResource(inTimeSlot ? R.drawable.dl_use_information_promotion_period_bg : R.drawable.dl_use_information_bg);
        }
    }

    /**
     * 设置流
     *
     * @param stream
     */
    public void getUseInfo(GStreamApp stream) {
        // Resets the promotion link and sets consumption and balance visibility from sdkMode
        // before the response arrives; the success callback may change them again.
        this.stream = stream;
        promotionPeriodView.setEnabled(false);
        promotionPeriodView.setVisibility(GONE);
        consumptionView.setVisibility(sdkMode ? GONE : VISIBLE);
        remainingView.setVisibility(sdkMode ? GONE : VISIBLE);
        // The rent flag is sent as "1" or "0", together with the app version code and the stream's
        // ids.
        String rentNumber = stream.isRentNumber() ? "1" : "0";
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()), this.stream.getCid(), this.stream.getcType(), rentNumber, this.stream.getTourists(), sessionUserInfoListener);
        // Product type 1 without VIP gets the experience-style recharge background; every other
        // stream gets the normal one.
        rechargeView.setBackground(stream.getProductType() == 1 && stream.getIsVIP() == 0 ? getResources().getDrawable(R.drawable.dl_go_to_recharge_experience_bg) : getResources().getDrawable(R.drawable.dl_go_to_recharge_bg));
    }

    public boolean isCanCancel() {
        // Cancel status from the most recent successful response, false before any.
        return cancelable;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on all three areas do nothing.
        if (userInformationListener == null) {
            return;
        }
        if (v.equals(rechargeView)) {
            userInformationListener.onClickedRecharge();
        } else if (v.equals(promotionPeriodView)) {
            if (sdkMode) {
                userInformationListener.onClickedPromotionPeriod(timeSlotMessage);
            } else {
                userInformationListener.onClickedPromotionPeriod(timeSlotMessage);
            }
        } else if (v.equals(anliangLayout)) {
            // anliangMessage is null if no response so far placed the session inside a time slot.
            userInformationListener.onClickedToAnliang(anliangMessage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the clock, then cancels the request by its tag and clears the callback field.
        super.onDetachedFromWindow();
        stopTheTimer();
        if (sessionUserInfoListener != null) {
            SiteApi.getInstance().cancelRequestByTag(sessionUserInfoListener.toString());
            sessionUserInfoListener = null;
        }
    }

    public void setOnUserInformationListener(OnUserInformationListener listener) {
        this.userInformationListener = listener;
    }

    /**
     * 开始计时
     */
    public synchronized void startTheTimer() {
        // Any running timer is stopped first, so repeated calls leave exactly one timer.
        stopTheTimer();
        // The true argument makes the timer thread a daemon, so it does not keep the process
        // alive.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs off the UI thread, so it posts the update; the shown text is the
                // clock's only state and is re-parsed on each tick.
                timeView.post(new Runnable() {
                    @Override
                    public void run() {
                        Long seconds = parseTimeToSeconds(timeView.getText().toString());
                        timeView.setText(formatSeconds(seconds + 1));
                    }
                });
            }
        };
        // The first tick runs at delay 0 and then every 1000 ms, so the value goes up by one as
        // soon as the timer starts.
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * 停止计时
     */
    public synchronized void stopTheTimer() {
        // Cancels and clears both the Timer and the task; with nothing running the call does
        // nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 时间转秒
     *
     * @param time
     * @return
     */
    private long parseTimeToSeconds(String time) {
        // Expects hh:mm:ss. Text without a colon, with fewer than three parts or with a non-number
        // gives 0, so the clock restarts at 00:00:01. For example, "01:02:59" gives 3600 + 120 +
        // 59 = 3779, and hours are taken modulo 24, so "25:00:00" gives 3600.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            try {
                String[] times = time.split(":");
                long t1, t2, t3, tt;
                t1 = Integer.parseInt(times[0]);
                t2 = Integer.parseInt(times[1]);
                t3 = Integer.parseInt(times[2]);
                tt = t1 % 24;
                return tt * 60 * 60 + t2 * 60 + t3;
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * 秒转时间
     *
     * @param seconds
     * @return
     */
    private String formatSeconds(Long seconds) {
        // For example, 3780 gives 63 minutes and 0 seconds, then 1 hour and 3 minutes, printed as
        // 01:03:00. Hours are not capped, so 90061 prints 25:01:01.
        int seconds_s = seconds.intValue();
        int minite = 0;
        int hour = 0;
        if (seconds >= 60) {
            minite = seconds_s / 60;
            seconds_s = seconds_s % 60;
        }
        if (minite >= 60) {
            hour = minite / 60;
            minite = minite % 60;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minite, seconds_s);
    }

    /**
     * Implemented by the host to handle the recharge, promotion-period and pay-as-you-go areas;
     * nothing is called when no listener is set.
     */
    public interface OnUserInformationListener {
        /**
         * 点击前往充值
         */
        void onClickedRecharge();

        /**
         * 点击优惠时段
         *
         * @param msg
         */
        void onClickedPromotionPeriod(String msg);

        /**
         * 点击前往按量
         *
         * @param msg
         */
        void onClickedToAnliang(String msg);
    }
}
