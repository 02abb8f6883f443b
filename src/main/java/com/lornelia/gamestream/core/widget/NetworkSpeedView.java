/*
 * A small overlay that shows the app's current network throughput and the last reported delay,
 * with a background that turns to a warning style on poor conditions. init must be called after
 * construction to build two rows of value and unit text views; attaching then starts a 2-second
 * timer that samples traffic counters and a 10-second countdown that drives a pressed look. Each
 * sample updates the speed text, picks a background from the delay, the poor-network counter, the
 * countdown state and supportHevc, then refreshes the delay text, mirroring both to an optional
 * listener. Detaching stops both timers, saves the position and recycles the background bitmaps,
 * which the next attach decodes again.
 */
package com.lornelia.gamestream.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ===============Description===============
 * 网络速度
 */
public class NetworkSpeedView extends LinearLayout {
    /**
     * floatMode selects the layout variant: equal 1:1 value and unit weights, a 76 dp width and a
     * delay text that never turns red; otherwise the weights are 4:5 and the width is 70 dp.
     */
    private boolean floatMode;

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface NetworkInfoListener {
        void refreshNetworkSpeed(String speedstr, int speed);

        void refreshNetworkDelay(String delayStr, int delay);
    }

    /**
     * This holds the last non-zero delay from setNetworkDealy; above 100 ms it switches to the
     * warning background.
     */
    private int networkDelay;
    /**
     * This is the app uid used for per-app traffic counters, or -1 to fall back to device-wide
     * totals.
     */
    private int uid;
    /**
     * 刷新网络延迟的时间
     */
    private static final int REFRESH_NETWORK_DELAY_TIME = 1000 * 10;
    private TextView speedValue;
    private TextView delayValue;
    private TextView speedUnit;
    private TextView delayUnit;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private Timer timer;
    /**
     * 用于控制流量
     */
    private long lastTotalBytes;
    private BitmapDrawable normalBg, pressedBg;
    private BitmapDrawable normalBgNew, pressedBgNew;
    private BitmapDrawable warningBg, warningPressedBg;
    /**
     * Each traffic refresh uses up one count while showing the warning background, so the value 3
     * set by setPoorNetworkConnect gives about three 2-second samples of warning.
     */
    private int poorNetworkCount = 0; // 网络差计数
    private DelayTimer countDownTimer;

    private NetworkInfoListener networkInfoListener;
    /**
     * This is true while DelayTimer is ticking; it selects the pressed backgrounds instead of the
     * normal ones.
     */
    private boolean counting;

    public void setOnNetworkInfoListener(NetworkInfoListener listener) {
        this.networkInfoListener = listener;
    }

    /**
     * 提示玩家网络不好
     */
    public void setPoorNetworkConnect() {
        poorNetworkCount = 3;
    }

    public NetworkSpeedView(Context context) {
        this(context, null);
    }

    public NetworkSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkSpeedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Nothing is built in the constructors, so until this runs the text views and backgrounds stay
     * null.
     */
    public void init(final Context context) {

        // 若报异常就用全部流量
        try {
            this.uid = context.getApplicationInfo().uid;
        } catch (Exception e) {
            uid = -1;
        }
        setFocusable(false);
        decodeBackgrounds();

        // The preference turns the delay row's views on or off; the delay is still tracked and
        // sent to the listener.
        final boolean enableNetDelayTextView = SPController.getInstance().getBooleanValue("key_enable_test_network_delay", true);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams paramsTotalsize;
        LinearLayout.LayoutParams paramsunitsize;
        if (!floatMode) {
            paramsTotalsize = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 4f);
            paramsTotalsize.setMargins(0,0, CommonUtils.dp2px(getContext(),2f),0);
            paramsunitsize = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 5f);
        } else {
            paramsTotalsize = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            paramsTotalsize.setMargins(0,0, CommonUtils.dp2px(getContext(),2f),0);
            paramsunitsize = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        }
        LinearLayout speedLayout = new LinearLayout(context);
        speedLayout.setOrientation(LinearLayout.HORIZONTAL);
        speedLayout.setGravity(Gravity.CENTER_VERTICAL);

        speedUnit = new TextView(context);
        speedValue = new TextView(context);
        speedValue.setMaxLines(1);
        speedValue.setLayoutParams(paramsTotalsize);
        speedUnit.setLayoutParams(paramsunitsize);

        speedLayout.addView(speedValue);
        speedLayout.addView(speedUnit);

        LinearLayout delayLayout = new LinearLayout(context);
        delayLayout.setOrientation(LinearLayout.HORIZONTAL);
        delayLayout.setGravity(Gravity.CENTER_VERTICAL);

        delayUnit = new TextView(context);
        delayValue = new TextView(context);
        delayValue.setMaxLines(1);
        delayValue.setLayoutParams(paramsTotalsize);

        delayUnit.setLayoutParams(paramsunitsize);

        delayLayout.addView(delayValue);
        delayLayout.addView(delayUnit);


        // The edit-mode check skips the traffic counters and the sizing, because the layout
        // preview cannot use them.
        if (!isInEditMode()) {
            speedValue.setTextColor(Color.WHITE);
            speedUnit.setTextColor(Color.parseColor("#989898"));
            // The counter is seeded so the first refresh measures only the traffic since init.
            if (-1 != uid) {
                lastTotalBytes = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
            } else {
                lastTotalBytes = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
            }


            speedValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(),7f));
            delayValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(),7f));
            speedUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(),7f));
            delayUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonUtils.dp2px(getContext(),7f));
            setPadding(CommonUtils.dp2px(getContext(),30f),0,0,0);
        }

        speedValue.setGravity(Gravity.END);
        delayValue.setGravity(Gravity.END);
        delayUnit.setGravity(Gravity.START);
        speedUnit.setGravity(Gravity.START);

        addView(speedLayout);
        addView(delayLayout);

        if (enableNetDelayTextView) {
            delayValue.setVisibility(View.VISIBLE);
            delayUnit.setVisibility(View.VISIBLE);
        } else {
            delayValue.setVisibility(View.GONE);
            delayUnit.setVisibility(View.GONE);
        }

        // This is queued with post, so the FrameLayout params are set after init returns; the
        // height is 35 dp in both modes.
        post(new Runnable() {
            @Override
            public void run() {
                if (floatMode) {
                    setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dp2px(getContext(),76),CommonUtils.dp2px(getContext(),35f)));
                } else {
                    setLayoutParams(new FrameLayout.LayoutParams(CommonUtils.dp2px(getContext(),70),CommonUtils.dp2px(getContext(),35f)));
                }
            }
        });
    }

    /**
     * Decodes the background bitmaps, at init and again after they were recycled on detach.
     */
    private void decodeBackgrounds() {
        Bitmap normal, pressed, normalNew, pressedNew, warning, warningPressed;
        // In this branch only two bitmaps are decoded, and each of the three normal/pressed pairs
        // shares them.
        if (StreamConfig.gotoEnabled) { // 左上角
            normal = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_zswk_float_menu_normal_transparent);
            pressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_zswk_float_menu_normal_press);
            normalNew = normal;
            pressedNew = pressed;
            warning = normal;
            warningPressed = pressed;
        } else { // 右边
            normal = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_float_menu_normal_transparent);
            pressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_float_menu_normal_press);
            normalNew = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_float_menu_normal_transparent_new);
            pressedNew = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_float_menu_normal_press_new);
            warning = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_float_menu_warring_transparent);
            warningPressed = BitmapFactory.decodeResource(this.getResources(), R.drawable.dl_float_menu_warring_press);
        }
        normalBg = new BitmapDrawable(this.getResources(), normal);
        pressedBg = new BitmapDrawable(this.getResources(), pressed);
        normalBgNew = new BitmapDrawable(this.getResources(), normalNew);
        pressedBgNew = new BitmapDrawable(this.getResources(), pressedNew);
        warningBg = new BitmapDrawable(this.getResources(), warning);
        warningPressedBg = new BitmapDrawable(this.getResources(), warningPressed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bitmaps are decoded again only if onDetachedFromWindow recycled them; before init,
        // normalBg is null and nothing is decoded.
        if (normalBg != null && normalBg.getBitmap().isRecycled()) {
            decodeBackgrounds();
        }
        // Re-seeded so the first refresh does not count the traffic of the time spent detached.
        lastTotalBytes = -1 != uid ? TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid)
                : TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        // TimerTask runs on a background thread, so refreshTraffic is posted to the UI thread,
        // where it can touch views.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        refreshTraffic();
                    }
                });
            }
        };
        // There is no initial delay and the period is 2000 ms; refreshTraffic divides by this same
        // 2 seconds to get a per-second rate.
        timer.schedule(task, 0, 2000);
        // The countdown lasts 10 s and ticks every 1 s, so counting is true for about 10 s after
        // each start.
        countDownTimer = new DelayTimer(REFRESH_NETWORK_DELAY_TIME, REFRESH_NETWORK_DELAY_TIME / 10);
        countDownTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The position is saved as strings under keys separate from the float keys used by the
        // touch toggle.
        SPController.getInstance().setStringValue("key_network_speedview_position_x", String.valueOf(getX()));
        SPController.getInstance().setStringValue("key_network_speedview_position_y", String.valueOf(getY()));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The background is cleared before the bitmaps are recycled, because Android cannot draw a
        // recycled bitmap.
        this.setBackgroundResource(0);
        normalBg.setCallback(null);
        normalBg.getBitmap().recycle();
        pressedBg.setCallback(null);
        pressedBg.getBitmap().recycle();
        normalBgNew.setCallback(null);
        normalBgNew.getBitmap().recycle();
        pressedBgNew.setCallback(null);
        pressedBgNew.getBitmap().recycle();
        warningBg.setCallback(null);
        warningBg.getBitmap().recycle();
        warningPressedBg.setCallback(null);
        warningPressedBg.getBitmap().recycle();
    }

    /**
     * 刷新流量
     */
    private void refreshTraffic() {
        long total;
        // 若报异常就用全部流量
        if (-1 != uid) {
            total = TrafficStats.getUidRxBytes(uid) + TrafficStats.getUidTxBytes(uid);
        } else {
            total = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
        }
        // This gives bytes per second over the 2-second period; for example, a delta of 300,000
        // bytes gives 150,000 B/s, shown as 146 K/s.
        double curr = total - lastTotalBytes;
        curr = curr * 1000 / 2000;
        lastTotalBytes = total;
        // A negative delta, as when a counter drops below the stored value, skips the text update
        // but still resets the baseline.
        if (curr >= 0) {
            updateSpeedText(curr);
        }

        if (poorNetworkCount > 0) { // 玩家设备网络差
            poorNetworkCount--;
            updateBackground(true);
        } else {
            updateBackground(false);
        }
    }

    /**
     * 刷新网络延迟时间
     */
    public synchronized void setNetworkDealy(int networkDelay) {
        // A zero delay is ignored, so the last non-zero value stays on screen.
        if (networkDelay != 0) {
            this.networkDelay = networkDelay;
        }
    }

    private static final Object lock = new Object();

    /**
     * 更新背景
     */
    private void updateBackground(final boolean isPoorNetworkUser) {
        // The lock is static, so it is shared by every instance, and it only guards queuing the
        // runnable; the background change itself runs later on the UI thread.
        synchronized (lock) {
            post(new Runnable() {

                @Override
                public void run() {
                    //按下 松开 的切换
                    if (counting) {
                        // The warning style wins over the supportHevc choice whenever the delay is
                        // over 100 ms or the poor-network count is active.
                        if (networkDelay > 100 || isPoorNetworkUser) {
                            setBackground(warningPressedBg);
                        } else {
                            setBackground(supportHevc ? pressedBg : pressedBgNew);
                        }
                    } else {
                        if (networkDelay > 100 || isPoorNetworkUser) {
                            setBackground(warningBg);
                        } else {
                            setBackground(supportHevc ? normalBg : normalBgNew);
                        }
                    }
                    // Only in the non-float layout does the delay text turn red above 100 ms.
                    if (!floatMode) {
                        delayValue.setTextColor(networkDelay > 100 ? Color.RED : Color.WHITE);
                        delayUnit.setTextColor(networkDelay > 100 ? Color.RED : Color.parseColor("#989898"));
                    } else {
                        delayValue.setTextColor(Color.WHITE);
                        delayUnit.setTextColor(Color.parseColor("#989898"));
                    }
                    updateDelayText(networkDelay);
                }
            });
        }

    }

    /**
     * 格式化网络速度
     */
    private String formatSpeed(double rate) {
        String rateString = "";
        // At 1 MiB/s or more the value shows in M/s with two decimals, for example 2,097,152 B/s
        // becomes "2.00 M/s"; below that it is truncated to whole K/s.
        if (rate >= 1024 * 1024) {
            rateString = decimalFormat.format(rate / 1024 / 1024) + " M/s";
        } else {
            rateString = (int) (rate / 1024) + " K/s";
        }
        return rateString;
    }

    /**
     * 格式化延迟
     */
    public String showNetDelay(int delay) {
        // A value of 1000 ms or more shows in seconds, for example 1500 becomes "1.50s"; a smaller
        // one shows as, for example, "80ms".
        return delay >= 1000 ? decimalFormat.format(delay / 1000d) + "s" : delay + "ms";
    }

    /**
     * 给网络流量赋值的UI显示
     * 有回调时也需要给ui同步赋值
     */
    private void updateSpeedText(double rate) {
        // The number and unit go to separate text views, while the listener gets the combined
        // string from formatSpeed and the raw rate truncated to int.
        if (rate >= 1024 * 1024) {
            speedValue.setText(decimalFormat.format(rate / 1024 / 1024));
            speedUnit.setText("M/s");
        } else {
            speedValue.setText((int) (rate / 1024) + "");
            speedUnit.setText("K/s");
        }

        if (networkInfoListener != null) {
            networkInfoListener.refreshNetworkSpeed(formatSpeed(rate), (int) rate);
        }
    }

    /**
     * 网络延迟UI赋值显示
     * 有回调时也需要给ui同步赋值
     */
    private void updateDelayText(int delay) {
        // The split here matches showNetDelay, which builds the combined string for the listener.
        if (delay >= 1000) {
            delayValue.setText(decimalFormat.format(delay / 1000d));
            delayUnit.setText("s");
        } else {
            delayValue.setText(delay + "");
            delayUnit.setText("ms");
        }

        if (networkInfoListener != null) {
            networkInfoListener.refreshNetworkDelay(showNetDelay(delay), delay);
        }
    }

    /**
     * 显示按下状态的背景
     */
    public void setPressedBg() {
        if (pressedBg != null) {
            // supportHevc picks between the two pressed images, the same choice updateBackground
            // makes.
            setBackground(!supportHevc ? pressedBgNew : pressedBg);
        }
    }

    private boolean supportHevc;

    public void setSupportHevc(boolean supportHevc) {
        this.supportHevc = supportHevc;
        // The refresh runs at once, so the new background appears without waiting for the timer,
        // but it also measures traffic over an elapsed time that may not be 2 seconds and uses up
        // one poor-network count.
        refreshTraffic();
    }

    /**
     * Only the counting flag changes here; updateBackground reads it on the next refresh, so the
     * look updates within about 2 seconds.
     */
    private class DelayTimer extends CountDownTimer {

        private DelayTimer(long millisInFuture, long countDownInterval) {

            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            counting = false;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            counting = true;
        }
    }

    public void startCountDownTimer() {
        // counting is set right away so the next refresh shows pressed even before the first tick,
        // and the restart extends the pressed window to a full 10 s.
        counting = true;
        countDownTimer.cancel();
        countDownTimer.start();
    }
}
