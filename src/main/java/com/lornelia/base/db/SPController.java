/*
 * Keeps app settings in one private SharedPreferences file named after the package, behind a
 * single shared instance, and turns some of them into a streaming GameConfiguration snapshot.
 * init(Context) must run before any read or write, or validInit throws IllegalStateException.
 * Every setter writes through one shared Editor and commits at once. loadGameConfig builds the
 * snapshot, and setResolutionAndFps, setVideoFormat and setQuality then store a choice and refresh
 * the matching field, so they need loadGameConfig to have run first. The bitrate comes from the
 * auto-quality value when auto mode is on, and otherwise from the stored seekbar value, whose
 * default depends on the stored resolution string.
 */
package com.lornelia.base.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.GSLog;

public class SPController {

    /**
     * Codes returned by getVideoFormat and stored in config.videoFormat: -1 forces H.265 on, 1
     * forces it off, 0 leaves the choice automatic.
     */
    public static final int FORCE_H265_ON = -1;
    public static final int FORCE_H265_0FF = 1;
    public static final int AUTOSELCET_H265 = 0;

    /**
     * Bitrate getDefaultBitrate(String) returns when the resolution string matches none of its
     * cases.
     */
    private static final int DEFAULT_BITRATE = 4000;
    private static final String DEFAULT_VIDEO_FORMAT = "auto";
    private static final String DEFAULT_RES_FPS = "720p60";
    private static final int DEFAULT_DEADZONE = 10;
    private static final String DEFAULT_LANGUAGE = "default";
    private static final boolean DEFAULT_DISABLE_TOASTS = false;
    private static final boolean DEFAULT_SOPS = true;
    private static final boolean DEFAULT_STRETCH = false;
    private static final boolean DEFAULT_HOST_AUDIO = false;
    private static final boolean DEFAULT_LIST_MODE = false;
    public static final int DEFAULT_MOUSE_SPEED_INDEX = 5;

    private static final boolean DEFAULT_MULTI_CONTROLLER = true;
    private static final boolean DEFAULT_ENABEL_51_SURROUND = false;
    private static final boolean DEFAULT_USB_DRIVER = true;

    private static final boolean DEFAULT_ONSCREEN_CONTROLLER = false;
    private static final boolean DEFAULT_ENABLE_BATTERY_SAVER_MODE = true;
    private static final boolean DEFAULT_ENABLE_USB_DRIVER = true;

    /**
     * setQuality and getBitrateGrade map these fixed bitrates to and from quality flags 0 to 3,
     * together with QUALITY_NORMAL_BITRATE (4000); getQualityStr also picks its label by exact
     * match on them.
     */
    public final static int QUALITY_HIGHT_BITRATE = 6000;

    public final static int QUALITY_ULTRA_CLAER_BITRATE = 8000;
    public final static int QUAILTIY_LOW_BITRATE = 2000;

    /**
     * Per-resolution default bitrates, used by getBitrate only when no explicit seekbar bitrate
     * has been stored.
     */
    private final static int BITRATE_DEFAULT_720_30 = 4000;
    private final static int BITRATE_DEFAULT_720_60 = 4000;
    private final static int BITRATE_DEFAULT_1080_30 = 6000;
    private final static int BITRATE_DEFAULT_1080_60 = 6000;
    private final static int BITRATE_DEFAULT_1440_30 = 8000;
    private final static int BITRATE_DEFAULT_1440_60 = 8000;
    private final static int BITRATE_DEFAULT_4K_30 = 8000;
    private final static int BITRATE_DEFAULT_4K_60 = 8000;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static final class SPControllerHoder {
        private static final SPController INSTANCE = new SPController();
    }

    /**
     * Set only by init; every write method reuses this one editor, putting a value and committing
     * it.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private boolean isInited = false;
    /**
     * Quality flags 0 to 4; getBitrateGrade returns QUALITY_TOTAL_GEAR - 1, which is 4, the same
     * value as QUALITY_FLAG_AUTO, when auto mode is on.
     */
    public static final int QUALITY_FLAG_AUTO = 4;
    public static final int QUALITY_FLAG_ULTRA_CLEAR = 3;
    public static final int QUALITY_FLAG_HIGH = 2;
    public static final int QUALITTY_FLAG_NORMAL = 1;
    public static final int QUAILTIY_FLAG_LOW = 0;
    public static final int QUALITY_NORMAL_BITRATE = 4000;
    public static final int QUALITY_TOTAL_GEAR = 5;

    /**
     * Snapshot of settings for a streaming session, built only by loadGameConfig through the
     * private constructor. Fields do not follow later preference changes, except those refreshed
     * by this class's setters.
     */
    public class GameConfiguration {
        // Video
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        public int videoFormat;
        public int deadzonePercentage;
        public String language;
        public boolean disableWarnings;

        public boolean enableSops;
        public boolean playHostAudio;
        public boolean stretchVideo;
        public boolean listMode;
        public boolean multiController;
        public boolean smallIconMode;
        public boolean enable51Surround;
        public boolean usbDriver;

        public boolean onscreenController;

        public boolean enableBatterySaverMode;
        public boolean enableUsbDriver;
        public float mouseSpeed;

        private GameConfiguration() {
        }
    }

    /**
     * Null until loadGameConfig runs; getResolutionAndFps, setVideoFormat and setQuality use it
     * without a null check, while setMouseSpeed checks first.
     */
    public GameConfiguration config;


    /**
     * Preference key names as written to storage; changing a value here means settings already
     * saved under the old name are no longer read.
     */
    public static class id {
        public static final String KEY_CHECKBOX_DISABLE_WARNINGS = "key_checkbox_disable_warnings";

        public static final String KEY_CHECKBOX_HOST_AUDIO = "key_checkbox_host_audio";
        public static final String KEY_ENABEL_51_SURROUND = "key_enabel_51_surround";
        public static final String KEY_ENABEL_STRETCH_VIDEO = "key_enabel_stretch_video";
        public static final String KEY_ENABEL_REAL_TIME_MONITORING = "key_enabel_reel_time_monitoring";
        public static final String KEY_LIST_LANGUAGE = "key_list_language";
        public static final String KEY_LIST_MODE = "key_list_mode";
        public static final String KEY_RES_BITRATE_SEEKBAR = "key_res_bitrate_seekbar";
        public static final String KEY_RES_FPS = "key_res_fps";
        public static final String KEY_SEEKBAR_DEADZONE = "key_seekbar_deadzone";
        public static final String KEY_ENABLE_SOPS = "key_enable_sops";
        public static final String KEY_ENABLE_MULTI_CONTROLLER = "key_multi_controller";
        public static final String KEY_USE_CLIPBOARD = "key_use_clipboard";

        public static final String KEY_ENABLE_AUTO_WORDKEYBOARD = "key_enable_auto_wrodkeyboard";
        public static final String KEY_MOUSE_MODE = "key_mouse_mode";
        public static final String KEY_ENABLE_USB_DRIVER = "key_enabele_usb_driver";
        public static final String KEY_MOUSE_SPPED_INDEX = "key_mouse_speed_index";
        public static final String KEY_PLAY_ALARM = "key_play_alarm";
        public static final String KEY_VIBRATE = "key_vibrate";

        public static final String KEY_VIDEO_FORMAT = "video_format";

        public static final String KEY_ENABLE_ONSCREEN_CONTROLLER = "key_enable_onscreen_controls";

        public static final String KEY_ENABLE_BATTEERY_SAVER_MODE = "key_enable_battery_saver_mode";

        public static final String KEY_FIRST_INSTALL = "key_first_install";

        public static final String KEY_RESTART_COUNT = "key_restart_count";
        public static final String KEY_ENABLE_VIBRATEABLE="key_enable_vibrate";

        public static final String KEY_TOUCH_LR_IS_OPEN="key_touch_lr_is_open";
        public static final String KEY_IS_LEFT_MOUSE_MODE="key_is_left_mouse_mode";
        public static final String KEY_IS_WORDKEYBOARD_NOT_NOTIFY="key_is_wordkeyboard_not_notify";
        public static final String KEY_SETTING_MENU_MOUSE_MODE_INDEX="key_setting_menu_mouse_mode_index";
        public static final String KEY_GL_RENDERER="key_gl_renderer";
        public static final String KEY_NETWORK_SPEEDVIEW_POSITION_Y="key_network_speedview_position_y";
        public static final String KEY_NETWORK_SPEEDVIEW_POSITION_X="key_network_speedview_position_x";
        public static final String KEY_SMALL_ICONS="key_small_icons";
        public static final String KEY_ENABLE_AUDIO_RECORD="key_enable_audio_record";
        public static final String KEY_IS_FIRST_USE_GKEYBOARD="key_is_first_use_gkeyboard";
        public static final String KEY_IS_FIRST_EDIT_GKEYBOARD="key_is_first_edit_gkeyboard";
        public static final String KEY_GYROSCOPE_SENSITIVITY="key_gyroscope_sensitivity";
        public static final String KEY_GYROSCOPE_DEFAULT_ANGLE="key_gyroscope_default_angle";
        public static final String KEY_GYROSCOPE_MODE="key_gyroscope_mode";
        public static final String KEY_LAST_FIXED_SERVICE_TIME="key_last_fixed_service_time";
        public static final String KEY_AUTO_QUALITY_BITRATE="key_auto_quality_bitrate";
        public static final String KEY_IS_NETBOOM="key_is_netboom";
        public static final String KEY_IS_LIVE_BROADCAST="key_is_live_broadcast";
        public static final String KEY_LAST_RESTART_TIME="key_last_restart_time";
        public static final String KEY_DEVICE_TYPE_TV="key_device_type_tv";
        public static final String KEY_IS_PHONETRAFFIC_NOT_NOTIFY_TODAY="key_is_phonetraffic_not_notify_today";
        public static final String KEY_PHONETRAFFIC_NOT_NOTIFY_TIME="key_phonetraffic_not_notify_time";
        public static final String KEY_SKILL_CIRCLE_GUIDE="key_skill_circle_guide";
        public static final String KEY_IS_GAMES_SDK="key_is_sdk";
        public static final String KEY_SDK_PAYMENT_CURRENCY="key_sdk_payment_currency";
        public static final String KEY_SDK_PAYMENT_CONVERSION_RATIO="key_sdk_payment_conversion_ratio";
        public static final String KEY_IS_AUTO_QUALITY="key_is_auto_quality";
        public static final String KEY_TRANS_NUM="key_trans_num";
        public static final String KEY_ENABLE_TEST_NETWORK_DELAY="key_enable_test_network_delay";
        public static final String KEY_WHETHER_INTERNAL_RECHARGE="key_whether__internalrecharge";
        public static final String KEY_IS_GAME_ZSWK ="key_is_zswk";
        public static final String KEY_COMBINATION_GUIDE="key_combination_guide";
        public static final String KEY_FINGERPRINT="key_fingerprint";
        public static final String KEY_NEED_SHOW_TIP_INPUT_METHOD="key_need_show_tip_input_method";
        public static final String KEY_NETWORK_SPEED_SHOW_SHINE="key_network_speed_show_shine";
        public static final String KEY_LAST_CONN_FLOW_DESKTOP_ADDRESS="key_last_conn_flow_desktop_address";
        public static final String KEY_WORDKEYBOARD_GUIDE_COUNT="key_wordkeyboard_guide_count";
        public static final String KEY_LEFT_MOUSE_MODE_TOAST_NUM="key_left_mouse_mode_toast_num";
        public static final String KEY_MOUSE_TOUCH_SCREEN_Y="key_mouse_touch_screen_y";
        public static final String KEY_MOUSE_TOUCH_SCREEN_X="key_mouse_touch_screen_x";
        public static final String KEY_AUTO_OPEN_DEFAULT_KEYBOARD_COUNT="key_auto_open_default_keyboard_count";
        public static final String KEY_AUDIO_PERMISSION_TIPS_SHOW="key_audio_permission_tips_show";
        public static final String KEY_GUIDE_SUSPENSION_BALL_VIEW="key_guide_suspension_ball_view";
        public static final String KEY_STORAGE_PERMISSION_TIPS_SHOW="key_storage_permission_tips_show";
        public static final String KEY_VIRTUAL_KEYBOARD_MAIN_GUIDE_SHOW="key_virtual_keyboard_main_guide_show";
        public static final String KEY_GACCOUNT_ASSISTANT_CLICK_TIME="key_auto_gaccount_assistant_click_time";
        public static final String KEY_WHETHER_THE_DEVICE_IS_ROOT="key_whether_the_device_is_root";
        public static final String KEY_DEFAULT_INPUT_IP_ADDRESS="key_default_input_ip_address";
        public static final String KEY_DEFUALT_INPUT_PORT="key_default_input_port";
        public static final String KEY_AUTO_REPAIR_TIME="key_auto_repair_time";
        public static final String KEY_HELPER_SHOW_SHINE="key_helper_show_shine";
        public static final String KEY_FIRST_SHOW_GAMESTREAM_GUIDE_DIALOG="key_first_show_gamestream_guide_dialog";
    }

    public static SPController getInstance() {
        return SPControllerHoder.INSTANCE;
    }

    private SPController() {

    }

    /**
     * Exact, case-sensitive match of the resolution string; for example "1080p60" gives 6000,
     * while null or any unknown string gives DEFAULT_BITRATE (4000).
     */
    private int getDefaultBitrate(String res_fps) {

        if ("720p30".equals(res_fps)) {
            return BITRATE_DEFAULT_720_30;
        } else if ("720p60".equals(res_fps)) {
            return BITRATE_DEFAULT_720_60;
        } else if ("1080p30".equals(res_fps)) {
            return BITRATE_DEFAULT_1080_30;
        } else if ("1080p60".equals(res_fps)) {
            return BITRATE_DEFAULT_1080_60;
        } else if ("1440p30".equals(res_fps)) {
            return BITRATE_DEFAULT_1440_30;
        } else if ("1440p60".equals(res_fps)) {
            return BITRATE_DEFAULT_1440_60;
        } else if ("4k30".equals(res_fps)) {
            return BITRATE_DEFAULT_4K_30;
        } else if ("4k60".equals(res_fps)) {
            return BITRATE_DEFAULT_4K_60;
        }
        return DEFAULT_BITRATE;
    }


    /**
     * Looks up the stored resolution string, default "720p60", and maps it; with nothing stored
     * the result is 4000.
     */
    public int getDefaultBitrate() {
        String temp=getString(id.KEY_RES_FPS,DEFAULT_RES_FPS);
        return getDefaultBitrate(temp);
    }

    //------------------------------------------------SharedPreferenced------------------------------------------------

    public void init(Context context) {
        // The file is named after the package in private mode; calling init again replaces both
        // the preferences object and the shared editor.
        sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = sp.edit();
        isInited = true;
    }

    /**
     * Called first by every accessor, so any use before init fails fast instead of hitting a null
     * preferences object.
     */
    private void validInit() {
        if (!isInited)
            throw new IllegalStateException("Please initiallize SPController");
    }

    /**
     * 清除所有sp数据
     */
    public void clear() {
        // Removes every key in the file, including flags unrelated to streaming settings; the
        // commit result is ignored.
        validInit();
        editor.clear();
        editor.commit();
    }

    /**
     * 移除指定key的数据
     *
     * @param key
     * @return
     */
    public boolean removeValue(String key) {
        // A null or empty key returns false without touching the editor; otherwise the result is
        // whether commit wrote the change to storage.
        validInit();
        if (TextUtils.isEmpty(key))
            return false;
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 存储浮点类型数据
     *
     * @param key
     * @param value
     */
    public boolean setFloatVaule(String key, float value) {
        // Same pattern as the other setters: an empty key is rejected with false; otherwise the
        // value is put and committed synchronously on the calling thread.
        validInit();
        if (TextUtils.isEmpty(key))
            return false;
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 获取存储在本地的float，没有设置返回默认值
     *
     * @param key
     * @param defValue
     * @return
     */
    public float getFloatValue(String key, float defValue) {
        // Getters do not check the key; the library returns defValue when the key is absent.
        validInit();
        return sp.getFloat(key, defValue);
    }

    /**
     * 存储Long类型
     *
     * @param key
     * @param value
     */
    public boolean setLongValue(String key, long value) {
        // Rejects a null or empty key with false; otherwise returns the synchronous commit result.
        validInit();
        if (TextUtils.isEmpty(key))
            return false;
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 获取存储在本地的long，没有设置返回默认值
     *
     * @param key
     * @param defValue
     * @return
     */
    public long getLongValue(String key, long defValue) {
        // Returns defValue only when the key is absent; a value stored under another type makes
        // the library throw ClassCastException instead.
        validInit();
        return sp.getLong(key, defValue);
    }

    /**
     * 存储int数据
     *
     * @param key
     * @param value
     */
    public boolean setIntValue(String key, int value) {
        // Rejects a null or empty key with false; otherwise returns the commit result.
        validInit();
        if (TextUtils.isEmpty(key))
            return false;
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * 获取存储的int值
     *
     * @param key
     * @param defValue 默认值
     * @return
     */
    public int getIntValue(String key, int defValue) {
        // A value stored under another type for this key makes the library throw
        // ClassCastException rather than return defValue.
        validInit();
        return sp.getInt(key, defValue);
    }

    /**
     * 根据key value 的形式存放boolean 值
     *
     * @param key
     * @param value
     * @return
     */
    public boolean setBooleanValue(String key, boolean value) {
        // Rejects a null or empty key with false; otherwise returns the commit result.
        validInit();
        if (TextUtils.isEmpty(key))
            return false;
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * 获取boolean 值
     *
     * @param key
     * @param defValue
     * @return
     */
    public boolean getBooleanValue(String key, boolean defValue) {
        validInit();
        return sp.getBoolean(key, defValue);
    }

    /**
     * 根据key，value的形式存放键值对字符串
     *
     * @param key
     * @param value
     * @return
     */
    public boolean setStringValue(String key, String value) {
        // Rejects a null or empty key with false; otherwise stores value as given and returns the
        // commit result.
        validInit();
        if (TextUtils.isEmpty(key))
            return false;
        editor.putString(key, value);
        return editor.commit();
    }

    public String getString(String key, String defValue) {
        // Like the other getters, this needs init to have run and returns defValue only when the
        // key is absent.
        validInit();
        return sp.getString(key, defValue);
    }


    private int getAutoQualityBitrate() {
        // Last bitrate recorded in auto mode, 8000 when nothing has been stored yet.
        return getIntValue(id.KEY_AUTO_QUALITY_BITRATE,QUALITY_ULTRA_CLAER_BITRATE);
    }

    /**
     * Exact match on the four quality bitrates; any other value, such as 5000, falls back to the
     * normal-quality label.
     */
    private String getQualityStr(Context context, int currentBitrate) {
        if (currentBitrate == QUAILTIY_LOW_BITRATE) {
            return context.getResources().getString(R.string.dl_tip_low_quality);
        } else if (currentBitrate == QUALITY_NORMAL_BITRATE) {
            return context.getResources().getString(R.string.dl_tip_normol_quality);
        } else if (currentBitrate == QUALITY_HIGHT_BITRATE) {
            return context.getResources().getString(R.string.dl_tip_hight_quality);
        } else if (currentBitrate == QUALITY_ULTRA_CLAER_BITRATE) {
            return context.getResources().getString(R.string.dl_tip_ultra_clear_quality);
        } else {
            return context.getResources().getString(R.string.dl_tip_normol_quality);
        }
    }

    /**
     * In auto mode this has a side effect: when the new value differs from the stored auto
     * bitrate, it stores it, so the next call with the same value returns the plain auto tip.
     * Outside auto mode setBitrate is ignored and the label describes getBitrate().
     */
    public String getBitrateGradeStrTip(@NonNull Context context, int setBitrate) {
        String tip = "";
        GSLog.info("----getBitrateGradeStrTip---> " + isAutoBitrate() + " , setBitrate = " + setBitrate);
        // The incoming value is scaled down by 1000 before any comparison; for example 6000000
        // becomes 6000.
        setBitrate = setBitrate / 1000;
        if (isAutoBitrate()) {
            int curBitrate = getAutoQualityBitrate();
            GSLog.info("----getBitrateGradeStrTip---> " + isAutoBitrate() + " , getAutoQualityBitrate = " + getAutoQualityBitrate());
            // Example: stored 8000 and incoming 6000 after scaling; 8000 > 6000 selects the
            // turn-down text, labelled with the high-quality name, and 6000 is saved as the new
            // auto bitrate.
            if (curBitrate == setBitrate) {
                return context.getResources().getString(R.string.dl_tip_auto_quality);
            } else {
                String tipStr,curStr;
                boolean tempFlag = curBitrate>setBitrate;
                if (tempFlag){
                    tipStr=context.getResources().getString(R.string.dl_auto_turn_down_quality);
                }else{
                    tipStr=context.getResources().getString(R.string.dl_auto_turn_up_quality);
                }
                curStr=getQualityStr(context,setBitrate);
                setIntValue(SPController.id.KEY_AUTO_QUALITY_BITRATE,setBitrate);
                // tipStr is used as a format pattern, with the quality label of the new bitrate as
                // its one argument.
                tip=String.format(tipStr, curStr);
            }
        } else {
            tip = getQualityStr(context, getBitrate());
        }
        return tip;

    }

    /**
     * Auto mode always yields 4; otherwise the stored bitrate is matched exactly, and an unlisted
     * value such as 5000 is reported as the normal flag (1).
     */
    public int getBitrateGrade() {
        if (isAutoBitrate()) {
            return QUALITY_TOTAL_GEAR - 1;
        } else {
            int bitrate = getBitrate();
            switch (bitrate) {
                case QUAILTIY_LOW_BITRATE:
                    return QUAILTIY_FLAG_LOW;
                case QUALITY_NORMAL_BITRATE:
                    return QUALITTY_FLAG_NORMAL;
                case QUALITY_HIGHT_BITRATE:
                    return QUALITY_FLAG_HIGH;
                case QUALITY_ULTRA_CLAER_BITRATE:
                    return QUALITY_FLAG_ULTRA_CLEAR;
                default:
                    return QUALITTY_FLAG_NORMAL;
            }
        }
    }

    /**
     * Auto mode returns the auto-quality bitrate and ignores the seekbar value; otherwise the
     * seekbar value is used, defaulting to the per-resolution bitrate.
     */
    public int getBitrate() {
        if (isAutoBitrate()) {
            return getAutoQualityBitrate();
        } else {
            return getIntValue(id.KEY_RES_BITRATE_SEEKBAR, getDefaultBitrate());
        }
    }

    /**
     * Selections 0 to 5 map to 720p30 through 1440p60; any other selection stores an empty string,
     * which getResolutionAndFps treats as 1280x720 at 60 fps and getDefaultBitrate treats as 4000.
     */
    public void setResolutionAndFps(int selection) {
        String s = "";
        switch (selection) {
            case 0:
                s = "720p30";
                break;
            case 1:
                s = "720p60";
                break;
            case 2:
                s = "1080p30";
                break;
            case 3:
                s = "1080p60";
                break;
            case 4:
                s = "1440p30";
                break;
            case 5:
                s = "1440p60";
                break;
        }
        getInstance().setStringValue(id.KEY_RES_FPS, s);
        // Writes width, height and fps into config, so loadGameConfig must have run before this
        // setter.
        getResolutionAndFps();
    }

    /**
     * Selections 0 to 2 map to auto, forceh265 and neverh265; any other selection stores an empty
     * string, which getVideoFormat reads as automatic (0).
     */
    public void setVideoFormat(int selection) {
        String videoFormat = "";
        switch (selection) {
            case 0:
                videoFormat = DEFAULT_VIDEO_FORMAT;
                break;
            case 1:
                videoFormat = "forceh265";
                break;
            case 2:
                videoFormat = "neverh265";
                break;
        }
        getInstance().setStringValue(id.KEY_VIDEO_FORMAT, videoFormat);
        config.videoFormat = getVideoFormat();
    }

    /**
     * Flags 0 to 3 pick a fixed bitrate; any other flag, including QUALITY_FLAG_AUTO, stores 4000.
     * The auto-quality switch is not changed here, so while it is on the stored value does not
     * affect config.bitrate.
     */
    public void setQuality(int flag) {
        int bitrate = QUALITY_NORMAL_BITRATE;
        switch (flag) {
            case QUAILTIY_FLAG_LOW:
                bitrate = QUAILTIY_LOW_BITRATE;
                break;
            case QUALITTY_FLAG_NORMAL:
                bitrate = QUALITY_NORMAL_BITRATE;
                break;
            case QUALITY_FLAG_HIGH:
                bitrate = QUALITY_HIGHT_BITRATE;
                break;
            case QUALITY_FLAG_ULTRA_CLEAR:
                bitrate = QUALITY_ULTRA_CLAER_BITRATE;
                break;
        }
        getInstance().setIntValue(id.KEY_RES_BITRATE_SEEKBAR, bitrate);
        config.bitrate = isAutoBitrate() ? getAutoQualityBitrate() : getBitrate();
    }

    /**
     * The index is stored as given, with no range check, and the config field is refreshed only
     * when a snapshot already exists.
     */
    public void setMouseSpeed(int speed) {
        setIntValue(id.KEY_MOUSE_SPPED_INDEX, speed);
        if (config != null)
            config.mouseSpeed = getMouseSpeed();
    }
    /**
     * Each call creates a new snapshot and replaces config, so code holding the previous object
     * keeps the old values.
     */
    public void loadGameConfig() {
        config = new GameConfiguration();

        //----------------------
        getResolutionAndFps();
        config.bitrate = isAutoBitrate() ? getAutoQualityBitrate() : getBitrate();
        config.videoFormat = getVideoFormat();
        config.deadzonePercentage = getIntValue(id.KEY_SEEKBAR_DEADZONE, DEFAULT_DEADZONE);
        config.language = getString(id.KEY_LIST_LANGUAGE, DEFAULT_LANGUAGE);
        config.disableWarnings = getBooleanValue(id.KEY_CHECKBOX_DISABLE_WARNINGS, DEFAULT_DISABLE_TOASTS);

        config.enableSops = getBooleanValue(id.KEY_ENABLE_SOPS, DEFAULT_SOPS);
        config.stretchVideo = getBooleanValue(id.KEY_ENABEL_STRETCH_VIDEO, DEFAULT_STRETCH);
        config.playHostAudio = getBooleanValue(id.KEY_CHECKBOX_HOST_AUDIO, DEFAULT_HOST_AUDIO);
        config.listMode = getBooleanValue(id.KEY_LIST_MODE, DEFAULT_LIST_MODE);
        config.multiController = getBooleanValue(id.KEY_ENABLE_MULTI_CONTROLLER, DEFAULT_MULTI_CONTROLLER);
        config.enable51Surround = getBooleanValue(id.KEY_ENABEL_51_SURROUND, DEFAULT_ENABEL_51_SURROUND);
        // usbDriver and enableUsbDriver both read KEY_ENABLE_USB_DRIVER with a default of true, so
        // they always hold the same value.
        config.usbDriver = getBooleanValue(id.KEY_ENABLE_USB_DRIVER, DEFAULT_USB_DRIVER);
        config.onscreenController = getBooleanValue(id.KEY_ENABLE_ONSCREEN_CONTROLLER, DEFAULT_ONSCREEN_CONTROLLER);
        config.enableBatterySaverMode = getBooleanValue(id.KEY_ENABLE_BATTEERY_SAVER_MODE, DEFAULT_ENABLE_BATTERY_SAVER_MODE);
        config.enableUsbDriver = getBooleanValue(id.KEY_ENABLE_USB_DRIVER, DEFAULT_ENABLE_USB_DRIVER);
        config.mouseSpeed = getMouseSpeed();


    }

    /**
     * Despite the name this returns nothing: it decodes the stored string into config width,
     * height and fps. Matching is case-sensitive ("4K30", not "4k30"), and any unknown or empty
     * string gives 1280x720 at 60 fps.
     */
    public void getResolutionAndFps() {
        String res_fps = getString(id.KEY_RES_FPS, DEFAULT_RES_FPS);
        if ("720p30".equals(res_fps)) {
            config.width = 1280;
            config.height = 720;
            config.fps = 30;
        } else if ("720p60".equals(res_fps)) {
            config.width = 1280;
            config.height = 720;
            config.fps = 60;
        } else if ("1080p30".equals(res_fps)) {
            config.width = 1920;
            config.height = 1080;
            config.fps = 30;
        } else if ("1080p60".equals(res_fps)) {
            config.width = 1920;
            config.height = 1080;
            config.fps = 60;
        } else if ("1440p30".equals(res_fps)) {
            config.width = 2560;
            config.height = 1440;
            config.fps = 30;
        } else if ("1440p60".equals(res_fps)) {
            config.width = 2560;
            config.height = 1440;
            config.fps = 60;
        } else if ("4K30".equals(res_fps)) {
            config.width = 3840;
            config.height = 2160;
            config.fps = 30;
        } else if ("4K60".equals(res_fps)) {
            config.width = 3840;
            config.height = 2160;
            config.fps = 60;
        } else {
            config.width = 1280;
            config.height = 720;
            config.fps = 60;
        }
    }

    /**
     * Stored "auto", "forceh265" and "neverh265" map to 0, -1 and 1; any other stored string is
     * treated as automatic (0).
     */
    public int getVideoFormat() {
        String videoFormat = getString(id.KEY_VIDEO_FORMAT, DEFAULT_VIDEO_FORMAT);

        if ("auto".equals(videoFormat)) {
            return AUTOSELCET_H265;
        } else if ("forceh265".equals(videoFormat)) {
            return FORCE_H265_ON;
        } else if ("neverh265".equals(videoFormat)) {
            return FORCE_H265_0FF;
        }
        return AUTOSELCET_H265;
    }

    /**
     * Inverse of setVideoFormat's selection mapping, giving 0 for an unknown stored string.
     */
    public int getVideoFormatPosition() {
        String videoFormat = getString(id.KEY_VIDEO_FORMAT, DEFAULT_VIDEO_FORMAT);

        if ("auto".equals(videoFormat)) {
            return 0;
        } else if ("forceh265".equals(videoFormat)) {
            return 1;
        } else if ("neverh265".equals(videoFormat)) {
            return 2;
        }
        return 0;
    }

    /**
     * Inverse of setResolutionAndFps's selection mapping; 4K strings and unknown values both give
     * 0.
     */
    public int getResolutionAndFpsPosition() {
        String res_fps = getString(id.KEY_RES_FPS, DEFAULT_RES_FPS);
        if ("720p30".equals(res_fps)) {
            return 0;
        } else if ("720p60".equals(res_fps)) {
            return 1;
        } else if ("1080p30".equals(res_fps)) {
            return 2;
        } else if ("1080p60".equals(res_fps)) {
            return 3;
        } else if ("1440p30".equals(res_fps)) {
            return 4;
        } else if ("1440p60".equals(res_fps)) {
            return 5;
        }
        return 0;
    }

    /**
     * Piecewise linear around index 5, with step 0.1 up to index 3, 0.2 for indices 4 to 6 and 0.4
     * above. Examples: 0 gives 0.5, 3 gives 0.8, 6 gives 1.2, 7 gives 1.8, 10 gives 3.0. There is
     * no clamping, so -5 gives 0.0.
     */
    public float getMouseSpeed() {
        int index = getIntValue(id.KEY_MOUSE_SPPED_INDEX, SPController.DEFAULT_MOUSE_SPEED_INDEX);
        float step;
        if (index <= 3)
            step = 0.1f;
        else if (index <= 6)
            step = 0.2f;
        else
            step = 0.4f;
        // index 5 maps to a speed of 1.0
        return 1 + (index - 5) * step;
    }

    /**
     * Does not read preferences: TV devices, and leanback devices on API 22 and later, get false;
     * otherwise true only when the smallest screen width is under 500dp, so a 360dp phone gets
     * true and a 600dp tablet gets false.
     */
    public boolean getDefaultSmallMode(@NonNull Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEVISION)) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) {
                    return false;
                }
            }
        }
        if(context.getResources().getConfiguration().smallestScreenWidthDp < 500) {
            return true;
        }
        return false;
    }
    //---------------------setting menu-----------------------

    public boolean isAutoBitrate(){
        // Defaults to true when the key is absent, so with nothing stored getBitrate,
        // getBitrateGrade and getBitrateGradeStrTip all follow the auto-quality path.
        return getBooleanValue(SPController.id.KEY_IS_AUTO_QUALITY,true);
    }



}
