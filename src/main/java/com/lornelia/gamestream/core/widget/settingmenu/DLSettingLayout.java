/*
 * Shows an in-stream settings menu that inflates its own layout, restores each control from values
 * stored through SPController, and turns clicks and slider moves into stored values, calls on the
 * SettingMenuListener set by the host, and matching calls on DLSettingManager. showSettingLayout
 * is the entry point: it fades the view in, reloads the controls through initUserInfo and
 * setSettingData, then asks SiteApi for session user info. handleUserInfo fills the usage labels
 * from that reply and may start a one-second Timer that counts the shown time up. closeAll fades
 * the view out, stops that timer and drops the session listener, so each show builds a fresh one.
 * Button highlighting for the exclusive groups runs through setBtnChcked and updateButtonStyle.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetSessionUserInfoListener;
import com.lornelia.gamestream.core.io.sessionapp.SessionUserInfoRes;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.gyroscope.GyroscopeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click and seek-bar listener, so onClick dispatches by view id and the seek-bar
 * callbacks tell the two sliders apart by comparing the SeekBar reference.
 */
public class DLSettingLayout extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Context context;
    private LinearLayout llMouseMode;
    private Button btnQualityHigh, btnQualityLow, btnQualityAuto, btnQualityMiddle, btnQualityVeryHigh, btnSettingTouch,
            btnSettingMouse, btnDiscount, btnFeelOne, btnFeelTwo, btnFeelSwitch;
    private ImageView ivFullscreen, ivMonitoring, ivVoice, ivShake, ivKeyboard;
    private SeekBar seekBarMouseSpeed, seekBarFeel;
    private LinearLayout lyFeel;
    /**
     * Filled in initMenuUI in the order auto, low, middle, high, very high. A button's position
     * here equals the index onClick passes to DLSettingManager.onPrictueQui. It is null only until
     * initMenuUI runs, hence the check in setBtnChcked.
     */
    private List<Button> qualityButtons = null;
    private TextView tvUseTime, tvBalance, tvType, tvFullscreen;
    /**
     * Set only in the timeSlotStatus 1 branch of handleUserInfo and handed to the listener when
     * the discount button is clicked; it stays null until that branch has run.
     */
    private String timeSlotMsg;
    /**
     * True when the last session info reported time_slot_in equal to 1; forwarded with logout
     * clicks.
     */
    private boolean inTimeSlot;
    private SettingMenuListener menuListener;
    /**
     * Recreated by initUserInfo on every show and set to null by closeAll.
     */
    private OnGetSessionUserInfoListener sessionUserInfoListener;
    /**
     * timer and timerTask are both non-null only while the use-time counter runs, and are only
     * changed inside the synchronized start and stop methods.
     */
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Kept in a field while DLSettingManager fetches the balance; rebuilt on each show.
     */
    private DLSettingCallback.DLUserInfoCallBack userInfoCallBack;

    public DLSettingLayout(Context context) {
        super(context);
        initContext(context);
    }

    public DLSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }


    public DLSettingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Every constructor ends here, so the layout is inflated and all listeners are wired as soon
     * as the view exists.
     */
    private void initContext(Context context) {
        this.context = context;
        initMenuUI();
    }


    /*设置按钮选中事件*/
    private void setBtnChcked( Button btn) {
        // Applies one-of-group highlighting: mouse and touch exclude each other, the three feel
        // buttons exclude each other, and any other button is treated as a picture-quality button.
        if (btn == btnSettingMouse) {
            updateButtonStyle(btnSettingMouse,new Button[]{btnSettingTouch});
        } else if (btn == btnSettingTouch) {
            updateButtonStyle(btnSettingTouch,new Button[]{btnSettingMouse});
        } else if (btn == btnFeelSwitch) {
            updateButtonStyle(btnFeelSwitch,new Button[]{ btnFeelOne, btnFeelTwo});
        } else if (btn == btnFeelOne) {
            updateButtonStyle(btnFeelOne,new Button[]{ btnFeelSwitch, btnFeelTwo});
        } else if (btn== btnFeelTwo) {
            updateButtonStyle(btnFeelTwo,new Button[]{ btnFeelOne, btnFeelSwitch});
        } else {
            // For a member of qualityButtons, the pass at its own index only highlights it, and
            // every other pass highlights it again while resetting that other button, so with five
            // buttons exactly one ends highlighted. A button outside the list gets index -1, so
            // all five list buttons are reset.
            if (qualityButtons != null) {
                int curIndex = qualityButtons.indexOf(btn);
                for (int i = 0; i < qualityButtons.size(); i++) {
                    if (i == curIndex) {
                        updateButtonStyle(btn,null);
                    } else {
                        updateButtonStyle(btn,new Button[]{qualityButtons.get(i)});
                    }
                }
            }
        }
    }


    /**
     * Does nothing when already GONE, so repeated calls do not replay the exit animation or touch
     * the timer. Otherwise it starts the fade-out, hides the view, stops the use-time counter and
     * drops the session listener.
     */
    public void closeAll() {
        if (getVisibility() != View.GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dl_anim_exitalpha);
            this.startAnimation(animation);
            this.setVisibility(GONE);
            stopTheTimer();
            sessionUserInfoListener = null;
        }
    }

    public void initMenuUI() {
        // With this as root and attachToRoot true, inflate returns this layout itself, so the
        // click listener set on it at the end covers taps that no child handles.
        View inflate = LayoutInflater.from(context).inflate(R.layout.dl_item_setting_menu_zswk, this);
        LinearLayout menuMain = inflate.findViewById(R.id.menu_main);
        LinearLayout lyOpenSetting = inflate.findViewById(R.id.ly_open_setting);
        LinearLayout lyCharge = inflate.findViewById(R.id.ly_charge);
        LinearLayout lyKeybord = inflate.findViewById(R.id.ly_keybord);
        LinearLayout lyLogout = inflate.findViewById(R.id.ly_logout);
        LinearLayout lyBackHome = inflate.findViewById(R.id.ly_back_home);
        LinearLayout lyOpenSetting2 = inflate.findViewById(R.id.ly_open_setting);
        RelativeLayout ryTask = inflate.findViewById(R.id.ry_task);
        RelativeLayout rySwitch = inflate.findViewById(R.id.ry_switch);
        RelativeLayout ryFullscreen = inflate.findViewById(R.id.ry_fullscreen);
        RelativeLayout ryFixgame = inflate.findViewById(R.id.ry_fixgame);
        RelativeLayout ryUserHelp = inflate.findViewById(R.id.ry_user_help);
        llMouseMode = inflate.findViewById(R.id.ll_mouse_mode);
        LinearLayout lySettingList = inflate.findViewById(R.id.ly_setting_list);
        btnSettingTouch = inflate.findViewById(R.id.btn_setting_touch);
        btnSettingMouse = inflate.findViewById(R.id.btn_setting_mouse);
        btnQualityAuto = inflate.findViewById(R.id.btn_quality_auto);
        btnQualityLow = inflate.findViewById(R.id.btn_quality_low);
        btnQualityMiddle = inflate.findViewById(R.id.btn_quality_middle);
        btnQualityHigh = inflate.findViewById(R.id.btn_quality_high);
        btnQualityVeryHigh = inflate.findViewById(R.id.btn_quality_veryhigh);
        btnDiscount = inflate.findViewById(R.id.btn_youhui);
        btnFeelSwitch = inflate.findViewById(R.id.btn_feel_switch);
        btnFeelOne = inflate.findViewById(R.id.btn_feel_one);
        btnFeelTwo = inflate.findViewById(R.id.btn_feel_two);

        lyFeel = inflate.findViewById(R.id.ly_feel);

        tvUseTime = inflate.findViewById(R.id.tv_use_time);
        tvBalance = inflate.findViewById(R.id.tv_yue);
        tvType = inflate.findViewById(R.id.tv_type);

        //鼠标移动速度
        seekBarMouseSpeed = inflate.findViewById(R.id.seekbar);
        //手感
        seekBarFeel = inflate.findViewById(R.id.seekbar_feel);

        //全屏缩放
        ivFullscreen = inflate.findViewById(R.id.img_fullscreen);
        tvFullscreen = inflate.findViewById(R.id.tv_fullscreen);

        //实时监测
        ivMonitoring = inflate.findViewById(R.id.iv_monitoring);
        //语音转换
        ivVoice = inflate.findViewById(R.id.iv_voice);
        //vibrate
        ivShake = inflate.findViewById(R.id.iv_shake);
        //AI键盘
        ivKeyboard = inflate.findViewById(R.id.iv_keybord);

        lyOpenSetting.setOnClickListener(this);

        lyOpenSetting.setOnClickListener(this);


        btnSettingTouch.setOnClickListener(this);
        btnSettingMouse.setOnClickListener(this);
        btnQualityAuto.setOnClickListener(this);
        btnQualityLow.setOnClickListener(this);
        btnQualityMiddle.setOnClickListener(this);
        btnQualityHigh.setOnClickListener(this);
        btnQualityVeryHigh.setOnClickListener(this);
        btnDiscount.setOnClickListener(this);

        ryTask.setOnClickListener(this);
        rySwitch.setOnClickListener(this);
        ryFixgame.setOnClickListener(this);
        ryFullscreen.setOnClickListener(this);
        ryUserHelp.setOnClickListener(this);

        lyCharge.setOnClickListener(this);
        lyKeybord.setOnClickListener(this);
        lyLogout.setOnClickListener(this);
        lyBackHome.setOnClickListener(this);
        lyOpenSetting2.setOnClickListener(this);

        btnFeelSwitch.setOnClickListener(this);
        btnFeelOne.setOnClickListener(this);
        btnFeelTwo.setOnClickListener(this);

        // Both sliders report to this class; onProgressChanged and onStopTrackingTouch tell them
        // apart by reference.
        seekBarMouseSpeed.setOnSeekBarChangeListener(this);
        seekBarFeel.setOnSeekBarChangeListener(this);


        //实时监测
        ivMonitoring.setOnClickListener(this);
        //语音转换
        ivVoice.setOnClickListener(this);
        //vibrate
        ivShake.setOnClickListener(this);
        //AI键盘
        ivKeyboard.setOnClickListener(this);

        menuMain.setBackgroundResource(R.color.dl_mengceng);

        qualityButtons = new ArrayList<>();
        qualityButtons.add(btnQualityAuto);
        qualityButtons.add(btnQualityLow);
        qualityButtons.add(btnQualityMiddle);
        qualityButtons.add(btnQualityHigh);
        qualityButtons.add(btnQualityVeryHigh);

        // A tap on the menu area outside the controls closes it through closeAll.
        inflate.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                closeAll();
            }
        });

    }


    /**
     * Stores the chosen grade first, then reports the bitrate SPController returns after that
     * store, so the listener sees the bitrate for the new grade.
     */
    private void setPictrueQui(int pictureQui) {
        SPController.getInstance().setQuality(pictureQui);
        if (menuListener != null) {
            menuListener.onClickedPictureQuality(SPController.getInstance().getBitrate());
        }
    }

    @Override
    public void onClick(View view) {
        // Without a listener every click is ignored, including the close row.
        if (menuListener == null) {
            return;
        }
        int id = view.getId();
        // Rows that trigger another screen or action close the menu afterwards; charge, keyboard,
        // logout and back-home leave it open.
        if (id == R.id.ly_open_setting) {
            closeAll();
        } else if (id == R.id.ry_task) {
            menuListener.onClickedTaskManager();
            DLSettingManager.getInstance().onTaskSelected();
            closeAll();
        } else if (id == R.id.ry_switch) {
            menuListener.onClickedProcessSwitch();
            DLSettingManager.getInstance().onSwitchSelected();
            closeAll();
        } else if (id == R.id.ry_fullscreen) {
            // Flips the stored stretch flag and sends the new value; the fullscreen icon and label
            // colour only change the next time setSettingData runs.
            boolean enableStretch = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
            SPController.getInstance().setBooleanValue("key_enabel_stretch_video", !enableStretch);
            menuListener.onClickedStretchVideo(!enableStretch);
            DLSettingManager.getInstance().onFullSceenSelected();
            closeAll();
        } else if (id == R.id.ry_fixgame) {
            menuListener.onClickedGameRepair();
            closeAll();
        } else if (id == R.id.ry_user_help) {
            menuListener.onClickedGaccountAssistant();
            DLSettingManager.getInstance().onUserHelpSelected();
            closeAll();
        } else if (id == R.id.ly_charge) {
            menuListener.onClickedReCharge();
            DLSettingManager.getInstance().onRechargeSelected();
        } else if (id == R.id.ly_keybord) {
            menuListener.onClickedGameKeyboard();
            DLSettingManager.getInstance().onKeyBordSelected();
        } else if (id == R.id.ly_logout) {
            // inTimeSlot comes from the most recent handleUserInfo, so it is false until session
            // info has loaded once.
            menuListener.onCLickedExitUse(inTimeSlot);
            DLSettingManager.getInstance().onLogoutSelected();
        } else if (id == R.id.ly_back_home) {
            menuListener.onClickedLeaveDesktop();
            DLSettingManager.getInstance().onBackHomeSelected();
        } else if (id == R.id.btn_youhui) {
            menuListener.onClickedDiscountPeriodTip(timeSlotMsg);
            closeAll();
            DLSettingManager.getInstance().onDiscountSelected();
        } else if (id == R.id.btn_setting_touch) {
            // The manager gets mode index 1 for touch and 2 for mouse; the listener gets false and
            // true respectively.
            menuListener.onClickedMouseMode(false);
            setBtnChcked(btnSettingTouch);
            DLSettingManager.getInstance().onUseMode(1);
        } else if (id == R.id.btn_setting_mouse) {
            setBtnChcked(btnSettingMouse);
            DLSettingManager.getInstance().onUseMode(2);
            menuListener.onClickedMouseMode(true);
        } else if (id == R.id.btn_quality_auto) {
            // Each quality button stores a grade through setPictrueQui and sends a separate index
            // to DLSettingManager: auto stores grade 4 with index 0, low grade 0 with index 1,
            // middle 1 with 2, high 2 with 3, very high 3 with 4. The grades match what
            // setSettingData maps back from getBitrateGrade, and the indices match positions in
            // qualityButtons.
            SPController.getInstance().setBooleanValue("key_is_auto_quality", true);
            setBtnChcked(btnQualityAuto);
            setPictrueQui(4);
            DLSettingManager.getInstance().onPrictueQui(0);
        } else if (id == R.id.btn_quality_low) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(btnQualityLow);
            setPictrueQui(0);
            DLSettingManager.getInstance().onPrictueQui(1);
        } else if (id == R.id.btn_quality_middle) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(btnQualityMiddle);
            setPictrueQui(1);
            DLSettingManager.getInstance().onPrictueQui(2);
        } else if (id == R.id.btn_quality_high) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(btnQualityHigh);
            setPictrueQui(2);
            DLSettingManager.getInstance().onPrictueQui(3);
        } else if (id == R.id.btn_quality_veryhigh) {
            SPController.getInstance().setBooleanValue("key_is_auto_quality", false);
            setBtnChcked(btnQualityVeryHigh);
            setPictrueQui(3);
            DLSettingManager.getInstance().onPrictueQui(4);
        } else if (id == R.id.btn_feel_switch) {
            setBtnChcked(btnFeelSwitch);
            SPController.getInstance().setIntValue("key_gyroscope_mode", 1);
            menuListener.onClickedSensor(1);
            lyFeel.setVisibility(View.GONE);
            DLSettingManager.getInstance().onFellState(1);
        } else if (id == R.id.btn_feel_one) {
            setBtnChcked(btnFeelOne);
            SPController.getInstance().setIntValue("key_gyroscope_mode", 2);
            GyroscopeManager.getInstance().setSensorMode(2);
            menuListener.onClickedSensor(2);
            DLSettingManager.getInstance().onFellState(2);
            lyFeel.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_feel_two) {
            setBtnChcked(btnFeelTwo);
            SPController.getInstance().setIntValue("key_gyroscope_mode", 3);
            GyroscopeManager.getInstance().setSensorMode(3);
            menuListener.onClickedSensor(3);
            DLSettingManager.getInstance().onFellState(3);
            lyFeel.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_monitoring) {
            // Monitoring writes its toggled flag back here: a stored false becomes true, the icon
            // is selected, and true goes to both the listener and the manager.
            boolean reeTimeStatus = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
            SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", !reeTimeStatus);
            ivMonitoring.setSelected(!reeTimeStatus);
            menuListener.onClickedRealTimeMonitor(!reeTimeStatus);
            DLSettingManager.getInstance().onRealTimeMonitor(!reeTimeStatus);
        } else if (id == R.id.iv_voice) {
            // Neither the stored flag nor the icon changes in this branch; the listener receives
            // ivVoice along with the requested value.
            boolean algEnabled = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
            menuListener.onClickedAudioSwitch(!algEnabled, ivVoice);
            DLSettingManager.getInstance().onAvdioSelected(!algEnabled);
        } else if (id == R.id.iv_shake) {
            // The icon flips from the stored value, which defaults to false, and the opposite
            // value is reported; the stored key is not written in this branch.
            boolean vibration = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
            ivShake.setSelected(!vibration);
            menuListener.onClickedViberate(!vibration);
            DLSettingManager.getInstance().onViberateSelcted(!vibration);
        } else if (id == R.id.iv_keybord) {
            // Same pattern as vibration, but the stored keyboard flag defaults to true, so when
            // the key has never been stored the first click reports false.
            boolean vibration = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
            ivKeyboard.setSelected(!vibration);
            menuListener.onClickedWordkeyboardSwitch(!vibration);
            DLSettingManager.getInstance().onAiKeyBordSelcted(!vibration);
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Mouse speed is stored on every progress change, including those from setProgress in
        // setSettingData, which SeekBar reports with fromUser false; the feel slider is stored
        // only when tracking stops.
        if (menuListener != null) {
            if (seekBar == seekBarMouseSpeed) {
                SPController.getInstance().setMouseSpeed(progress);
                menuListener.onClickedMouseSpeed();
            }
        }
        // The manager gets every change from either slider, tagged 1 for mouse speed and 2 for
        // feel; any other SeekBar is also tagged 1.
        DLSettingManager.getInstance().onProgressChanged(seekBar, progress, fromUser,
                seekBar == seekBarMouseSpeed ? 1 : seekBar == seekBarFeel ? 2 : 1);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == seekBarFeel) {
            // The feel bar is stored one higher than its progress, which gives sensitivity 1 for
            // progress 0. setSettingData subtracts 1 when it restores progress from that stored
            // value.
            SPController.getInstance().setIntValue("key_gyroscope_sensitivity", seekBar.getProgress() + 1);
            GyroscopeManager.getInstance().setSensorSensitivity(seekBar.getProgress() + 1);
        }
        DLSettingManager.getInstance().onStopTrackingTouch(seekBar,
                seekBar == seekBarMouseSpeed ? 1 : seekBar == seekBarFeel ? 2 : 1);
    }

    public void setOnSettingMenuListener(SettingMenuListener settingMenuListener) {
        this.menuListener = settingMenuListener;
    }

    /**
     * Restores every control from SPController through setBtnChcked and view setters, without
     * going through onClick. Mouse mode is assumed when the key is unset.
     */
    public void setSettingData() {
        if (SPController.getInstance().getBooleanValue("key_mouse_mode", true)) {
            setBtnChcked(btnSettingMouse);
        } else {
            setBtnChcked(btnSettingTouch);
        }

        // A grade outside 0 to 4 leaves the quality buttons as they were.
        int quality = SPController.getInstance().getBitrateGrade();
        if (quality == 0) {
            setBtnChcked(btnQualityLow);
        } else if (quality == 1) {
            setBtnChcked(btnQualityMiddle);
        } else if (quality == 2) {
            setBtnChcked(btnQualityHigh);
        } else if (quality == 3) {
            setBtnChcked(btnQualityVeryHigh);
        } else if (quality == 4) {
            setBtnChcked(btnQualityAuto);
        }

        //鼠标移动速度
        seekBarMouseSpeed.setProgress(SPController.getInstance().getIntValue("key_mouse_speed_index", 5));
        //手感
        seekBarFeel.setProgress(SPController.getInstance().getIntValue("key_gyroscope_sensitivity", 6) - 1);

        // Gyroscope mode defaults to 1; a stored value other than 1, 2 or 3 leaves the feel
        // buttons and slider row unchanged.
        int fellStatus = SPController.getInstance().getIntValue("key_gyroscope_mode", 1);
        if (1 == fellStatus) {
            setBtnChcked(btnFeelSwitch);
            lyFeel.setVisibility(View.GONE);
        } else if (2 == fellStatus) {
            lyFeel.setVisibility(View.VISIBLE);
            setBtnChcked(btnFeelOne);
        } else if (3 == fellStatus) {
            lyFeel.setVisibility(View.VISIBLE);
            setBtnChcked(btnFeelTwo);
        }


        //全屏缩放
        if (SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false)) {
            // The stretch flag picks the selected icon with blue text, or the plain icon with
            // white text.
            ivFullscreen.setBackground(context.getResources().getDrawable(R.drawable.dl_fullscreen_selected));
            tvFullscreen.setTextColor(context.getResources().getColor(R.color.dl_time_blue));
        } else {
            ivFullscreen.setBackground(context.getResources().getDrawable(R.drawable.dl_fullscreen_icon));
            tvFullscreen.setTextColor(context.getResources().getColor(R.color.dl_white));
        }

        //语音转换
        boolean audioEnable = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
        ivVoice.setSelected(audioEnable);


        //实时监测
        boolean reeTimeStatus = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
        ivMonitoring.setSelected(reeTimeStatus);

        //vibration
        boolean vibration = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
        ivShake.setSelected(vibration);

        //AI键盘
        boolean aiKeyBord = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
        // The keyboard icon shows selected when the key is unset, matching the default read in
        // onClick.
        ivKeyboard.setSelected(aiKeyBord);
    }

    /**
     * Fades in only when coming from GONE; a call while already visible just refreshes the data.
     * initUserInfo must run before the request because it creates the sessionUserInfoListener
     * passed to getSessionUserInfo.
     */
    public void showSettingLayout(GStreamApp stream) {
        if (this.getVisibility() == GONE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dl_anim_visible_alpha);
            this.startAnimation(animation);
        }
        setVisibility(View.VISIBLE);

        initUserInfo();
        // With no stream, the controls and balance are still refreshed, but no session request is
        // sent and the mouse-mode row keeps its previous visibility.
        if (stream == null) {
            ToastUtil.getInstance().show(getContext().getString(R.string.dl_exception_msg_time_out));
            return;
        }
        // The rent flag is sent as the string 1 or 0.
        String rentFlag = stream.isRentNumber() ? "1" : "0";
        SiteApi.getInstance().getSessionUserInfo(String.valueOf(AppInfo.getVersionCode()),
                stream.getCid(), stream.getcType(), rentFlag, stream.getTourists(), sessionUserInfoListener);
        // The mouse and touch choice is hidden when the stream forces pointer mode.
        llMouseMode.setVisibility(stream.isForcePointerMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * onGetSessionUserInfoSuccess has already checked that data and online time are non-null.
     * Status 0, being in a time slot, or the monthly flag hides the discount button; status 1
     * shows it and keeps its message; any other status changes nothing here but inTimeSlot.
     */
    private void handleUserInfo(SessionUserInfoRes sessionUserInfoRes) {
        inTimeSlot = sessionUserInfoRes.getData().getOnlinetime().getTime_slot_in() == 1;
        if (sessionUserInfoRes.getData().getTimeSlotStatus() == 0 || inTimeSlot || GStreamApp.IS_ZSWK_MONTHLY) {
            String value = sessionUserInfoRes.getData().getOnlinetime().getValue();
            btnDiscount.setVisibility(View.INVISIBLE);
            if (inTimeSlot) {
                //无限时-当前账号处于营销时段用户
                tvType.setTextSize(0, getContext().getResources().getDimensionPixelSize(R.dimen.px22));
                tvType.setText(getContext().getResources().getString(R.string.dl_promption_hint) + "　");
                // The counter is stopped, so the slot range written below stays fixed instead of
                // being parsed and advanced each second.
                stopTheTimer();
                //营销时段显示
                if (!TextUtils.isEmpty(value)) {
                    // Only the first two dash-separated parts are shown, so a-b-c becomes a-b;
                    // with fewer than two parts the label keeps its previous text.
                    String[] split = value.split("-");
                    if (split.length >= 2) {
                        String line = split[0] + "-" + split[1];
                        tvUseTime.setText(line);
                    }
                }
            } else {
                tvType.setText(getContext().getResources().getString(R.string.dl_nomal_hint));
                if (!TextUtils.isEmpty(value)) {
                    tvUseTime.setText(value);
                    //普通用户显示无限时， 时长循环计数
                    startTheTimer();
                }
            }
        } else if (sessionUserInfoRes.getData().getTimeSlotStatus() == 1) {
            //普通用户底色显示普通用户
            btnDiscount.setVisibility(View.VISIBLE);
            tvType.setText(getContext().getResources().getString(R.string.dl_nomal_hint));
            //非包时长显示扣费， 时长循环计数
            timeSlotMsg = sessionUserInfoRes.getData().getTimeSlotMsg();
            String value = sessionUserInfoRes.getData().getOnlinetime().getValue();
            if (!TextUtils.isEmpty(value)) {
                tvUseTime.setText(value);
                startTheTimer();
            }
            // Only this branch forces the use-time label visible.
            tvUseTime.setVisibility(VISIBLE);
        }
    }


    /**
     * 开始计时，每秒调用一次
     */
    public synchronized void startTheTimer() {
        // Stopping first keeps at most one timer running per layout, even if this is called twice.
        stopTheTimer();
        // Daemon timer thread; the task runs once immediately and then every second.
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The tick runs on the timer thread, so the label is read and written inside a
                // Runnable posted to the UI thread. Each tick parses the shown text, adds one
                // second and reformats, so 00:59:59 becomes 01:00:00, and unparsable text becomes
                // 00:00:01.
                tvUseTime.post(new Runnable() {
                    @Override
                    public void run() {
                        String timeText = tvUseTime.getText().toString();
                        long parsedTime = parseDuration(timeText) + 1;
                        tvUseTime.setText(formatDuration(parsedTime));
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1 * 1000);
    }

    /**
     * 停止计时
     */
    public synchronized void stopTheTimer() {
        // Either reference may be null, for example before the first start; each is cancelled and
        // cleared on its own.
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
     * 将秒数转换为xx:xx:xx
     */
    private String formatDuration(Long duration) {
        // Values under 60 skip both divisions. Example: 3725 seconds gives 62 minutes and 5
        // seconds, then 1 hour and 2 minutes, formatted as 01:02:05.
        Long hour = 0L;
        Long minutes = 0L;
        Long seconds = duration;
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes >= 60) {
            hour = minutes / 60;
            minutes = minutes % 60;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minutes, seconds);
    }


    /**
     * 将00:00:00转为秒
     */
    private long parseDuration(String duration) {
        // Empty text or text without a colon yields 0, as does any text that fails to parse,
        // including fewer than three parts, which throws at split[2] and is caught below.
        if (TextUtils.isEmpty(duration) || !duration.contains(":")) {
            return 0;
        }

        try {
            String[] split = duration.split(":");
            int hour = Integer.parseInt(split[0]);
            int minutes = Integer.parseInt(split[1]);
            int seconds = Integer.parseInt(split[2]);
            hour = hour % 24;
            // Example: 01:02:05 gives 3600 + 120 + 5 = 3725.
            return hour * 60 * 60 + minutes * 60 + seconds;

        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 初始化事件
     */
    private void initUserInfo() {
        // Controls are restored from storage before any network result arrives.
        setSettingData();
        // A failed request only shows a network error toast; the labels keep their previous text.
        sessionUserInfoListener = new OnGetSessionUserInfoListener() {
            @Override
            public void onGetSessionUserInfoFailed(DLFailLog error) {
                ToastUtil.getInstance().show(getContext().getString(R.string.dl_exception_msg_net_error));
            }

            @Override
            public void onGetSessionUserInfoSuccess(SessionUserInfoRes sessionUserInfoRes) {
                // A null response, a failure flag, or missing data or online time shows a busy
                // toast, so handleUserInfo can dereference these without checks.
                if (sessionUserInfoRes == null || !sessionUserInfoRes.isSuccess() || sessionUserInfoRes.getData() == null ||
                        sessionUserInfoRes.getData().getOnlinetime() == null) {
                    ToastUtil.getInstance().show(getContext().getString(R.string.dl_the_server_is_busy));
                    return;
                }
                handleUserInfo(sessionUserInfoRes);
            }
        };


        // The balance label is only overwritten with a non-empty result.
        userInfoCallBack = new DLSettingCallback.DLUserInfoCallBack() {
            @Override
            public void onMoneyResult(String s) {
                if (!TextUtils.isEmpty(s)) {
                    tvBalance.setText(s);
                }
            }
        };
        DLSettingManager.getInstance().getUserPrice(userInfoCallBack);
    }

    /**
     * Highlights bton and resets each button in btonArr; a null array highlights only bton.
     * Colours and drawables are looked up again on every call.
     */
    private void updateButtonStyle(Button bton, Button btonArr[]) {
        bton.setTextColor(context.getResources().getColor(R.color.dl_time_blue));
        bton.setBackground(context.getResources().getDrawable(R.drawable.dl_btn_press));
        if (btonArr == null) {
            return;
        }
        for (int i = 0; i < btonArr.length; i++) {
            btonArr[i].setTextColor(context.getResources().getColor(R.color.dl_text_gray));
            btonArr[i].setBackground(context.getResources().getDrawable(R.drawable.dl_btn_normal));
        }
    }
}
