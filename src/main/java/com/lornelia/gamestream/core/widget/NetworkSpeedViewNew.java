/*
 * A floating badge that shows this app's network throughput and latency and colours its background
 * by connection quality. Attaching starts a 2 s timer whose task posts to the UI thread. There
 * `updateTraffic` samples byte counters, shows the speed and calls `refreshDisplay`, which picks a
 * normal or warning, pressed or transparent background and shows the delay. A 10 s countdown,
 * restarted by `startCountDownTimer`, keeps the pressed background in use while it runs. Detaching
 * saves the view position and stops both timers, and an optional listener receives the formatted
 * speed and delay.
 */
package com.lornelia.gamestream.core.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.utils.CommonUtils;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkSpeedViewNew extends FrameLayout{


    /**
     * Lock held by `refreshDisplay` while it posts its UI update; it is static, so every instance
     * shares it.
     */
    private static final Object sLock=new Object();

    private LinearLayout speedLayout;

    /*
    * 背景
    * */
    private ImageView bgImage;

    /*
    * 亮光效果
    * */
    private ImageView shineImage;
    /*
    * 速度文字显示
    * */
    private TextView speedText;

    /*
    * 速度单位显示
    * */
    private TextView speedUnitText;

    /*
    * 延迟显示
    * */
    private TextView delayText;

    /*
    * 延迟单位显示
    * */
    private TextView delayUnitText;

    /**
     * UID whose traffic is counted; -1 makes `updateTraffic` fall back to device-wide totals.
     */
    private int appUid;
    /**
     * Rx+Tx byte total from the previous sample; -1 means no baseline yet, so no speed is shown.
     */
    private long lastTrafficBytes = -1;
    private DecimalFormat speedFormat = new DecimalFormat("0.00");
    private Timer refreshTimer;
    /**
     * Latest latency in ms; above 100 it selects the warning background and red text.
     */
    private int networkDelay;
    /**
     * Number of refreshes still forced into the warning state; `setPoorNetworkConnect` sets it to
     * 3, about 6 s at the 2 s period.
     */
    private int poorNetworkCountdown;
    /**
     * Static, so it affects every instance; while true, the pressed-style backgrounds are used.
     */
    public static boolean sSuspended;
    /**
     * True while the 10 s shine countdown is running; selects the pressed-style backgrounds.
     */
    private boolean countingDown;
    private CountDownFlagTimer shineTimer;

    private int normalTransparentRes;
    private ObjectAnimator shineAnimator;

    private OnNetworkInfoListener networkInfoListener;

    private boolean supportHevc;

    public NetworkSpeedViewNew(@NonNull Context context) {
        this(context, null);
    }

    public NetworkSpeedViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * `initViews` must run before `init`, because `init` changes the visibility of the delay texts
     * that `initViews` looks up.
     */
    public NetworkSpeedViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        init(context);
    }

    /**
     * The -1 defaults mean "not chosen yet"; `init` replaces all of them on either branch.
     */
    private int normalPressRes = -1;
    private int normalTransparentNewRes = -1;
    private int normalPressNewRes = -1;
    private int warningTransparentRes = -1;
    private int warningPressRes = -1;

    public void init(Context ctx) {
        try {
            appUid = ctx.getApplicationInfo().uid;
        } catch (Exception e) {
            appUid = -1;
        }
        setFocusable(false);

        // In goto mode the "new" and warning variants reuse the normal drawables, so the
        // background does not change with HEVC support or a bad network.
        if (StreamConfig.gotoEnabled) {
            normalTransparentRes = R.drawable.dl_zswk_float_menu_normal_transparent;
            normalPressRes = R.drawable.dl_zswk_float_menu_normal_press;
            normalTransparentNewRes = normalTransparentRes;
            normalPressNewRes = R.drawable.dl_zswk_float_menu_normal_press;
            warningTransparentRes = normalTransparentRes;
            warningPressRes = normalPressRes;
        } else {
            normalTransparentRes = R.drawable.dl_float_menu_normal_transparent;
            normalPressRes = R.drawable.dl_float_menu_normal_press;
            normalTransparentNewRes = R.drawable.dl_float_menu_normal_transparent_new;
            normalPressNewRes = R.drawable.dl_float_menu_normal_press_new;
            warningTransparentRes = R.drawable.dl_float_menu_warring_transparent;
            warningPressRes = R.drawable.dl_float_menu_warring_press;
        }

        // The delay texts are shown unless the stored flag is false; a missing key counts as
        // enabled.
        boolean isOpenDelay = SPController.getInstance().getBooleanValue("key_enable_test_network_delay",true);
        if (isOpenDelay) {
            delayText.setVisibility(VISIBLE);
            delayUnitText.setVisibility(VISIBLE);
        } else {
            delayText.setVisibility(GONE);
            delayUnitText.setVisibility(GONE);
        }
    }

    private void initViews(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dl_network_speed_view, this, true);

        speedLayout =  view.findViewById(R.id.dl_network_speed_id_layout);
        bgImage =  view.findViewById(R.id.img_network_speed_bg);
        shineImage = view.findViewById(R.id.dl_network_speed_id_shine_bg);
        speedText =  view.findViewById(R.id.dl_network_speed_id_netspeed);
        speedUnitText =  view.findViewById(R.id.dl_network_speed_id_netspeed_unit);
        delayText =  view.findViewById(R.id.dl_network_speed_id_netdelay);
        delayUnitText =  view.findViewById(R.id.dl_network_speed_id_netdelay_unit);

        // `bgImage` is given this same params object, so the background and the text row share the
        // 76 dp or 70 dp width.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) speedLayout.getLayoutParams();
        if (StreamConfig.gotoEnabled) {

            layoutParams.width = CommonUtils.dip2px(getContext(),76);
        } else {

            layoutParams.width = CommonUtils.dip2px(getContext(),70);
        }
        bgImage.setLayoutParams(layoutParams);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting the baseline makes the first tick after each attach record a baseline only,
        // instead of a speed computed over the detached gap.
        lastTrafficBytes = -1;
        refreshTimer = new Timer();

        // `Timer` runs on a background thread, so the task posts to the view's UI thread before
        // touching views.
        TimerTask task = new TimerTask() {
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        updateTraffic();
                    }
                });
            }
        };
        refreshTimer.schedule(task, 0, 2000);
        // Ten seconds counted in 1 s ticks; `countingDown` goes false in `onFinish`.
        shineTimer = new CountDownFlagTimer(10000, 1000);
        shineTimer.start();

    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The position is stored as strings under fixed keys so it can be read back later.
        SPController.getInstance().setStringValue("key_network_speedview_position_x", String.valueOf(getX()));
        SPController.getInstance().setStringValue("key_network_speedview_position_y", String.valueOf(getY()));

        if (null != refreshTimer) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (null!= shineTimer) {
            shineTimer.cancel();
            shineTimer = null;
        }

        speedLayout.setBackgroundResource(0);
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A value of 0 is ignored and the previous delay stays on screen; any other value, including a
     * negative one, is stored.
     */
    public synchronized void setNetworkDealy(int networkDealy) {

        // 传入的值为0时不更新延迟
        if (0 == networkDealy) {
            return;
        }

        this.networkDelay = networkDealy;
    }

    public void setOnNetworkInfoListener(OnNetworkInfoListener listener) {
        networkInfoListener = listener;
    }

    public void setPoorNetworkConnect() {
        this.poorNetworkCountdown = 3;
    }

    public void setPressedBg() {

        if (-1 != normalPressRes) {
            // Uses the same choice as the non-warning pressed branch of `refreshDisplay`: with
            // HEVC the normal pressed drawable, otherwise the "new" variant.
            DLImageLoader.getInstance().displayImage(bgImage, supportHevc ? normalPressRes : normalPressNewRes);
        }
    }

    public void setSupportHevc(boolean enable) {
        this.supportHevc = enable;
        // Refreshes at once so the background matches the new flag; this also takes a traffic
        // sample and moves the baseline.
        updateTraffic();
    }

    /**
     * 展示网络延迟
     *
     * @param delay ms
     */
    public String showNetDelay(int delay) {

        // Formats like `showDelay` but as one string: 1500 gives "1.50 s    " and 80 gives "80 ms
        // ".
        String rtn="";

        if (delay >= 1000) {

            rtn=speedFormat.format((double) delay / 1000) + " s    ";
        } else {

            rtn=delay + " ms ";
        }

        return  rtn;
    }

    /**显示亮光动画*/
    @SuppressLint("ResourceType")
    public void showShine() {

        shineImage.setVisibility(VISIBLE);

        DLImageLoader.getInstance().displayImage(shineImage, R.drawable.dl_netspeed_view_shine);
        shineImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (null == shineAnimator) {
            // Animates the drawable's level from 1 to 30 once per second, restarting forever, so
            // the shine drawable steps through its levels; the animator is built once and reused.
            shineAnimator = ObjectAnimator.ofInt(shineImage, "imageLevel", 1, 30);
            shineAnimator.setRepeatCount(ValueAnimator.INFINITE);
            shineAnimator.setInterpolator(new LinearInterpolator());
            shineAnimator.setRepeatMode(ValueAnimator.RESTART);
            shineAnimator.setDuration(1000);
        }
        shineAnimator.start();
    }

    /**移除亮光*/
    public void dismissShine() {

        if(shineAnimator!=null) {

            shineAnimator.cancel();
        }
        shineImage.setVisibility(GONE);
    }

    /**
     * Requires the view to be attached, because `shineTimer` exists only between attach and
     * detach. The flag is set at once so the next refresh already uses the pressed background.
     */
    public void startCountDownTimer() {
        countingDown = true;
        shineTimer.cancel();
        shineTimer.start();
    }

    private class CountDownFlagTimer extends CountDownTimer {

        private CountDownFlagTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            countingDown = true;
        }

        @Override
        public void onFinish() {
            countingDown = false;
        }
    }

    /**
     * 1,572,864 B/s shows "1.50" with " M/s"; 512,000 B/s shows "500" with " K/s", since the KB
     * value is truncated to an int.
     */
    private void showNetSpeed(double bytesSpeed) {
        // 大于1M/s时，单位为M，否则单位为KB
        if (bytesSpeed >= 1024 * 1024) {

            speedText.setText(speedFormat.format(bytesSpeed / (1024 * 1024)));
            speedUnitText.setText(" M/s");
        } else {
            speedText.setText((int) (bytesSpeed / 1024) + "");
            speedUnitText.setText(" K/s");
        }

        if (null != networkInfoListener) {

            // The listener gets the same text as `formatSpeed` plus the raw bytes per second as an
            // int.
            networkInfoListener.refreshNetworkSpeed(formatSpeed(bytesSpeed), (int) bytesSpeed);
        }
    }

    private void updateTraffic() {
        // Traffic is both received and sent bytes, so the speed covers upload and download
        // together.
        long totalTraffic =-1==appUid? TrafficStats.getTotalRxBytes()+TrafficStats.getTotalTxBytes():TrafficStats.getUidRxBytes(appUid) + TrafficStats.getUidTxBytes(appUid);
        // Bytes per second over the 2 s period: 4000 new bytes give 2000 B/s. The first sample
        // after attach only sets the baseline and is skipped.
        double trafficSpeed = -1 == lastTrafficBytes ? -1 : (1000 * (totalTraffic - lastTrafficBytes)) / (double) 2000;
        lastTrafficBytes = totalTraffic;

        // The -1 from the first sample after attach fails this check, so no speed is shown until a
        // baseline exists.
        if (0 <= trafficSpeed) {

            showNetSpeed(trafficSpeed);
        }

        // Each refresh uses up one forced warning: after `setPoorNetworkConnect`, three refreshes
        // show the warning state and the fourth returns to normal unless the delay is high.
        if (poorNetworkCountdown > 0) {
            poorNetworkCountdown--;
            refreshDisplay(true);
        } else {
            refreshDisplay(false);
        }
    }

    private void refreshDisplay(final boolean isPoor) {

        synchronized (sLock) {

            // The caller may already be on the UI thread, but the work is posted again, so views
            // change in a later message.
            post(new Runnable() {

                @Override
                public void run() {

                    if (countingDown || sSuspended) {// 倒计时中或 sSuspended 时使用按下状态的背景
                        // For example, 80 ms on a good connection gives the normal pressed
                        // drawable, and 150 ms gives the warning pressed drawable.
                        if (networkDelay <= 100 && !isPoor) {
                            DLImageLoader.getInstance().displayImage(bgImage, supportHevc ? normalPressRes : normalPressNewRes);
                        } else {
                            DLImageLoader.getInstance().displayImage(bgImage, warningPressRes);
                        }
                    } else {
                        if (networkDelay <= 100 && !isPoor) {
                            DLImageLoader.getInstance().displayImage(bgImage, supportHevc ? normalTransparentRes : normalTransparentNewRes);
                        } else {
                            DLImageLoader.getInstance().displayImage(bgImage, warningTransparentRes);
                        }
                    }

                    // 根据网络延时设置网络延时字体颜色
                    if(!StreamConfig.gotoEnabled) {

                        // The number turns red and the unit turns red above 100 ms; at 100 ms or
                        // less they are white and grey.
                        delayText.setTextColor(networkDelay > 100 ? Color.RED : Color.WHITE);
                        delayUnitText.setTextColor(networkDelay <= 100 ? Color.parseColor("#989898") : Color.RED);
                    }else {

                        delayText.setTextColor(Color.WHITE);
                        delayUnitText.setTextColor(Color.parseColor("#989898"));
                    }
                    showDelay(networkDelay);
                }
            });
        }
    }

    private String formatSpeed(double bytesSpeed) {

        // 大于1M/s时，单位为M，否则单位为KB
        if (bytesSpeed >= 1024 * 1024) {

            return speedFormat.format(bytesSpeed / (1024 * 1024)) + " M/s";
        } else {

            return (int) (bytesSpeed / 1024) + " K/s";
        }
    }

    /**
     * 展示网络延迟
     *
     * @param delay ms
     */
    private void showDelay(int delay) {
        // 1500 ms shows "1.50" with unit " s    "; 80 ms shows "80" with " ms ".
        if (delay >= 1000) {

            delayText.setText(speedFormat.format((double) delay / 1000));
            delayUnitText.setText(" s    ");
        } else {
            delayText.setText(delay + "");
            delayUnitText.setText(" ms ");
        }

        if(null!=networkInfoListener){

            networkInfoListener.refreshNetworkDelay(showNetDelay(delay),delay);
        }
    }

    public interface OnNetworkInfoListener{

        void refreshNetworkSpeed(String speed, int intSpeed);

        void refreshNetworkDelay(String delay, int intDelay);
    }
}
