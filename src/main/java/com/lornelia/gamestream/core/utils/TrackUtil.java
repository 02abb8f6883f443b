/*
 * Builds analytics events for stream controls, on-screen keyboards, connection repair and ad
 * banners. Each event is a small property map handed to DLAnalysisAgent together with the
 * application context from AppInfo. Every public method is static and keeps no state: it fills a
 * fresh HashMap, mostly turning booleans into "1"/"0" strings, and makes one ObtarenTrack call.
 * trackTouchMode is the exception; it sets a profile property and then flushes. trackUseKeyboard
 * alone adds a text summary built by getKeysConfiguartion, which parses a keyboard's JSON key list
 * and joins localized category names. getTrackKeyboardType turns a keyboard's type and author into
 * the code sent by the edit events.
 */
package com.lornelia.gamestream.core.utils;

import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackUtil {

    /**
     * Event name sent by trackLrSwitch.
     */
    private static final String KEY_CONTROL_PANEL_LR = "control_panel_LR";
    /**
     * Event name sent by trackKeyboardTitle.
     */
    private static final String KEY_VIRTURL_KEYBOARD_NAVIGATION_BUTTON = "virturl_keyboard_navigation_button";

    /**
     * Reports a connection repair outcome under connect_repair, as "1" for success and "0" for
     * failure.
     */
    public static void doConnectAnalysis(boolean success) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("connect_repair_result", success ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "connect_repair", eventProperty);
    }

    /**
     * Summarizes which kinds of keys a keyboard layout holds, as a comma-joined list of localized
     * names. It returns null when infoBean is null. It returns an empty string when key_info is
     * empty or parses to no keys; the list stays null for an empty key_info, and
     * CommonUtils.isListEmpty decides. Keyboard types 2 and 3 get the hand label plus optional
     * rocker and line labels. Every other type gets one label per category found, in a fixed
     * order.
     */
    private static String getKeysConfiguartion(KeyboardInfo keyboardInfo, KeysInfo infoBean) {
        if (infoBean == null) return null;

        List<KeyConfig> keysConfigList = null;
        if (!TextUtils.isEmpty(infoBean.getKey_info())) {
            // key_info holds a JSON array; the anonymous TypeToken carries the generic
            // List<KeyConfig> type, so Gson builds each element as a KeyConfig.
            keysConfigList = GsonHelper.getGson().fromJson(infoBean.getKey_info(),
                    new TypeToken<List<KeyConfig>>() {
                    }.getType());
        }

        if (CommonUtils.isListEmpty(keysConfigList)) return "";

        // The keyboard type alone picks which of the two summary formats below is built.
        int type = keyboardInfo.getKeyboard_type();
        // Line info counts only when it is longer than two characters, so a two-character value
        // such as "[]" adds no line label.
        boolean hasRouter = !TextUtils.isEmpty(infoBean.getLine_info()) && infoBean.getLine_info().length() > 2;

        // For types other than 2 and 3, each key sets at most one category flag. Each flag is then
        // emitted once, however many keys share that category.
        if (2 != type && 3 != type) {
            boolean isKeyboard = false, rocker = false, mouse = false, normal = false, combination = false, skill = false;
            for (KeyConfig keyConfig : keysConfigList) {
                // Normal-style keys are split three ways. The fire check comes first, so a key
                // whose name exactly equals the fire label never counts as mouse or normal.
                if (keyConfig.getKeyStyle() == TypeUtils.KEY_TYPE_NORMAL) {
                    String keyName = keyConfig.getKeyName();
                    String keyLabel = keyConfig.getKeyRealName();
                    if (!TextUtils.isEmpty(keyName) &&
                            keyName.equals(getString(R.string.dl_keylabel_keyboard_fire))) {
                        isKeyboard = true;
                    } else if (!TextUtils.isEmpty(keyLabel)
                            ? keyLabel.contains(getString(R.string.dl_keylabel_leftkey))
                                    || keyLabel.contains(getString(R.string.dl_keylabel_rightkey))
                                    || keyLabel.contains(getString(R.string.dl_keylabel_middlekey))
                                    || keyLabel.contains(getString(R.string.dl_keylabel_scroll_down_show))
                                    || keyLabel.contains(getString(R.string.dl_keylabel_scroll_up_show))
                            : !TextUtils.isEmpty(keyName) && (
                            keyName.contains(getString(R.string.dl_keylabel_leftkey))
                                    || keyName.contains(getString(R.string.dl_keylabel_rightkey))
                                    || keyName.contains(getString(R.string.dl_keylabel_middlekey))
                                    || keyName.contains(getString(R.string.dl_keylabel_scroll_down_show))
                                    || keyName.contains(getString(R.string.dl_keylabel_scroll_up_show)))) {
                        // Mouse match: when the real name is present, it is searched for any of
                        // the five mouse button or scroll labels. Only when the real name is empty
                        // is the display name searched instead. A key with a real name lacking
                        // those labels is counted as normal, even if its display name would match.
                        mouse = true;
                    } else {
                        normal = true;
                    }
                } else if (TypeUtils.KEY_TYPE_COMBINATION == keyConfig.getKeyStyle()) {
                    combination = true;
                } else if (TypeUtils.KEY_TYPE_ROCKER == keyConfig.getKeyStyle()) {
                    rocker = true;
                } else if (TypeUtils.KEY_TYPE_SKILL == keyConfig.getKeyStyle()) {
                    // A key style other than the four handled here is skipped without setting any
                    // flag.
                    skill = true;
                }
            }

            // Labels are appended in the order rocker, mouse, normal, combination, skill, fire,
            // line, and isFirst suppresses the leading comma. Example: a rocker key, a plain
            // letter key and a line_info of length 10 give "<rocker>,<normal>,<line>" in their
            // localized text.
            StringBuilder builder = new StringBuilder();
            boolean isFirst = true;
            if (rocker) {
                builder.append(getString(R.string.dl_trance_rocker));
                isFirst = false;
            }
            if (mouse) {
                if (isFirst) {
                    builder.append(getString(R.string.dl_trance_mouse));
                    isFirst = false;
                } else {
                    builder.append(",").append(getString(R.string.dl_trance_mouse));
                }
            }
            if (normal) {
                if (isFirst) {
                    builder.append(getString(R.string.dl_trance_normal));
                    isFirst = false;
                } else {
                    builder.append(",").append(getString(R.string.dl_trance_normal));
                }
            }
            if (combination) {
                if (isFirst) {
                    builder.append(getString(R.string.dl_trance_combination));
                    isFirst = false;
                } else {
                    builder.append(",").append(getString(R.string.dl_trance_combination));
                }
            }
            if (skill) {
                if (isFirst) {
                    builder.append(getString(R.string.dl_trance_skill));
                    isFirst = false;
                } else {
                    builder.append(",").append(getString(R.string.dl_trance_skill));
                }
            }
            if (isKeyboard) {
                if (isFirst) {
                    builder.append(getString(R.string.dl_trance_fire));
                    isFirst = false;
                } else {
                    builder.append(",").append(getString(R.string.dl_trance_fire));
                }
            }
            // Line is the last entry, so isFirst is no longer updated here.
            if (hasRouter) {
                if (isFirst) {
                    builder.append(getString(R.string.dl_trance_line));
                } else {
                    builder.append(",").append(getString(R.string.dl_trance_line));
                }
            }
            return builder.toString();
        } else {
            // Types 2 and 3 only look for a rocker key. The result always starts with the hand
            // label, so it is never empty on this path.
            boolean rocker = false;
            for (KeyConfig keyConfig : keysConfigList) {
                if (TypeUtils.KEY_TYPE_ROCKER == keyConfig.getKeyStyle()) {
                    rocker = true;
                }
            }
            String keysConfiguartion = AppInfo.getContext().getString(R.string.dl_trance_hand);
            if (rocker) {
                keysConfiguartion += "," + AppInfo.getContext().getString(R.string.dl_trance_rocker);
            }
            if (hasRouter)
                keysConfiguartion += "," + AppInfo.getContext().getString(R.string.dl_trance_line);
            return keysConfiguartion;
        }
    }

    /**
     * Resolves a string resource through the application context. Key names are compared against
     * these localized strings, so classification follows the device language.
     */
    private static String getString(int resId) {
        return AppInfo.getContext().getString(resId);
    }

    /**
     * Records the automatic text-keyboard popup toggle as "1" or "0".
     */
    public static void trackAutoKeyboard(boolean open) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_popup_text_action", open ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_popup_text", eventProperty);
    }

    /**
     * Both guidance fields are put into the map exactly as given, null included.
     */
    public static void trackControlGuidance(String position, String action) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("control_guidance_position", position);
        eventProperty.put("control_guidance_action", action);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_guidance", eventProperty);
    }

    /**
     * Passes the panel position string through untouched under control_panel_event.
     */
    public static void trackControlPannel(String position) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_event_position", position);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_event", eventProperty);
    }

    public static void trackEntryPeriod(String period) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("connecting_promotion_period", period);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "connecting_promotion_period", eventProperty);
    }

    public static void trackFullScreen(boolean fullScreen) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_full_screen_result", fullScreen ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_full_screen", eventProperty);
    }

    /**
     * The same property goes to an event name prefixed with zswk_ whenever
     * StreamConfig.gotoEnabled is set at the time of the call.
     */
    public static void trackInputDetection(String input) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("Input_method_detection_value", input);
        if (StreamConfig.gotoEnabled) {
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "zswk_Input_method_detection", eventProperty);
        } else {
            DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "Input_method_detection", eventProperty);
        }
    }

    /**
     * Shares the virturl_keyboard_txt event with trackKeyboardEvent; the two differ only in the
     * property key, close versus click.
     */
    public static void trackKeyboardClose(String closeType) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("virturl_keyboard_txt_close", closeType);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_txt", eventProperty);
    }

    /**
     * Click counterpart of trackKeyboardClose, sent under the same event name.
     */
    public static void trackKeyboardEvent(String clickType) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("virturl_keyboard_txt_click", clickType);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_txt", eventProperty);
    }

    /**
     * Logs the title before tracking it under the navigation-button event name.
     */
    public static void trackKeyboardTitle(String title) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("virturl_keyboard_edit_end", title);
        GSLog.info("vkvkvk 导航条按键： " + title);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), KEY_VIRTURL_KEYBOARD_NAVIGATION_BUTTON, eventProperty);
    }

    /**
     * Maps a key code onto a close type: 12 gives "0", 11 gives "1" and 13 gives "2". Any other
     * code, for example 4, gives "20".
     */
    public static void trackKeyboardTxt(int keyCode) {
        if (keyCode == 12) {
            trackKeyboardClose("0");
        } else if (keyCode == 11) {
            trackKeyboardClose("1");
        } else if (keyCode == 13) {
            trackKeyboardClose("2");
        } else {
            trackKeyboardClose("20");
        }
    }

    public static void trackLogout(String logoutType) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("service_logout_event_position", logoutType);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "service_logout", eventProperty);
    }

    /**
     * Sent under KEY_CONTROL_PANEL_LR with the toggle encoded as "1" or "0".
     */
    public static void trackLrSwitch(boolean open) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("real_time_monitoring_action", open ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), KEY_CONTROL_PANEL_LR, eventProperty);
    }

    public static void trackMonitorEnable(boolean enable) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("real_time_monitoring_action", enable ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "real_time_monitoring", eventProperty);
    }

    /**
     * Takes the result string as given, unlike trackMouseModeGuide, which converts a boolean.
     */
    public static void trackMouseMode(String enable) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_touch_mouse_result", enable);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_touch_mouse", eventProperty);
    }

    public static void trackMouseModeGuide(boolean enable) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_touch_mouse_result", enable ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "selection_touch_mouse", eventProperty);
    }

    public static void trackQuality(String position) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_quality_result", position);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_quality", eventProperty);
    }

    /**
     * Trigger number, title and ad type are always recorded. The five config fields (appkey,
     * channel, app version, membership level, partner code) are added only when gsApp and its
     * config info are both non-null. Otherwise those keys are absent rather than mapped to null.
     */
    public static void trackRadioAd(String trackNumber, String adType, String title, GStreamApp gsApp) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("trigger_numbe", trackNumber);
        eventProperty.put("title", title);
        if (gsApp != null && gsApp.getConfigInfo() != null) {
            eventProperty.put("appkey", gsApp.getConfigInfo().getAppkey());
            eventProperty.put("channel", gsApp.getConfigInfo().getChannel());
            eventProperty.put("app_version", gsApp.getConfigInfo().getAppVersion());
            eventProperty.put("membershiplevel", gsApp.getConfigInfo().getMemberShipLevel());
            eventProperty.put("partner_code", gsApp.getConfigInfo().getPartnerCode());
        }
        eventProperty.put("ad_type", adType);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_banner", eventProperty);
    }

    public static void trackShock(boolean shock) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_shock_action", shock ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_shock", eventProperty);
    }

    /**
     * Encodes true as "1" and false as "2", not "0" as the other toggles do, and adds an integer
     * port of 1.
     */
    public static void trackTouchLR(boolean touchResult) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("control_panel_touch_result", touchResult ? String.valueOf(1) : String.valueOf(2));
        eventProperty.put("port", 1);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_touch_LR", eventProperty);
    }

    /**
     * Stores the mode as a boolean profile property instead of a tracked event, then calls
     * ObtarenFlush on the same agent.
     */
    public static void trackTouchMode(boolean mouseMode) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("istouch_operate_mode", mouseMode);
        DLAnalysisAgent.getInstance().ObtarenProfileSet(AppInfo.getContext(), eventProperty);
        DLAnalysisAgent.getInstance().ObtarenFlush(AppInfo.getContext());
    }

    /**
     * Uses the same event name as trackMouseMode but a different property key.
     */
    public static void trackTouchOrMouse(boolean touch) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("selection_touch_mouse_result", touch ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_touch_mouse", eventProperty);
    }

    public static void trackTrans(String position) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_transparency_position", position);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_transparency", eventProperty);
    }

    /**
     * The configuration summary is added only when keysInfo is non-null, and it can still be an
     * empty string when no keys parse. In that case keyboardInfo must be non-null, because
     * getKeysConfiguartion reads its type.
     */
    public static void trackUseKeyboard(String keyboardType, String keyboardName, String position,
                                        KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        Map<String, Object> eventProperty = new HashMap<>(3);
        eventProperty.put("keyboard_type", keyboardType);
        eventProperty.put("keyboard_type_name", keyboardName);
        eventProperty.put("keyboard_type_position", position);
        if (keysInfo != null) {
            String configuration = getKeysConfiguartion(keyboardInfo, keysInfo);
            eventProperty.put("configuration", configuration);
            GSLog.info("vkvkvk 使用某个键盘 configuration : " + configuration);
        }
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_selection", eventProperty);
        GSLog.info("vkvkvk 使用某个键盘 : " + keyboardType + " , name = " + keyboardName
                + " , position = " + position);
    }

    public static void trackVoiceOpen(boolean open) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("control_panel_voice_action", open ? "1" : "0");
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "control_panel_voice", eventProperty);
    }

    /**
     * A null or empty open type falls back to "2", the value of TypeUtils.OPEN_WORDKEYBOARD_MENU.
     */
    public static void trackWordKeyboardOpenType(String openType) {
        Map<String, Object> eventProperty = new HashMap<>(1);
        eventProperty.put("virturl_keyboard_opentype", TextUtils.isEmpty(openType) ? "2" : openType);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_opentype", eventProperty);
    }

    /**
     * The keyboard type comes separately from keyboardInfo. A null keyboardInfo yields a null
     * author, which getTrackKeyboardType turns into "1", and an empty name. commitType is sent as
     * its decimal string.
     */
    public static void tranceCombinationEdit(int keyboardType, KeyboardInfo keyboardInfo, int commitType, String keyboardTitle) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("keyboard_edit_type",
                getTrackKeyboardType(keyboardType, keyboardInfo == null ? null : keyboardInfo.getAuthorname()));
        eventProperty.put("keyboard_type_name", keyboardInfo == null ? "" : keyboardInfo.getKey_name());
        eventProperty.put("virturl_keyboard_edit_end", String.valueOf(commitType));
        eventProperty.put("title_type", keyboardTitle);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_edit_combo", eventProperty);
    }

    /**
     * Does nothing for a null keyboard; otherwise both type and author are read from the same
     * object.
     */
    public static void tranceKeyboardEdit(KeyboardInfo keyboardInfoBean) {
        if (keyboardInfoBean == null) return;
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("keyboard_edit_type",
                getTrackKeyboardType(keyboardInfoBean.getKeyboard_type(),
                        keyboardInfoBean.getAuthorname()));
        eventProperty.put("keyboard_type_name", keyboardInfoBean.getKey_name());
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_edit", eventProperty);
    }

    /**
     * Built the same way as tranceCombinationEdit, but it logs the commit and sends the skill-edit
     * event.
     */
    public static void tranceSkillCircleEdit(int keyboardType, KeyboardInfo keyboardInfo, int commitType, String keyboardTitle) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("keyboard_edit_type",
                getTrackKeyboardType(keyboardType, keyboardInfo == null ? null : keyboardInfo.getAuthorname()));
        eventProperty.put("keyboard_type_name", keyboardInfo == null ? "" : keyboardInfo.getKey_name());
        eventProperty.put("virturl_keyboard_edit_end", String.valueOf(commitType));
        eventProperty.put("title_type", keyboardTitle);
        GSLog.info("vkvkvk 技能环编辑 : " + commitType + " , " + keyboardTitle);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_edit_skill", eventProperty);
    }

    /**
     * Passes tab and commit through as the title_type and edit-end values.
     */
    public static void tranceVkeyboardPage(String tab, String commit) {
        Map<String, Object> eventProperty = new HashMap<>();
        eventProperty.put("title_type", tab);
        eventProperty.put("virturl_keyboard_edit_end", commit);
        GSLog.info("vkvkvk 页面布局点击 : " + tab + " , " + commit);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_page_layout", eventProperty);
    }

    /**
     * Returns an edit-type code, checked in this order: an empty author gives "1"; type 1 or 2
     * gives "-1" whatever the author; an author equal to StreamConfig.intLabel, ignoring case,
     * gives "1"; exactly "dlyunad" gives "2"; anything else gives "0". Example: type 0 with author
     * "dlyunad" gives "2", but type 2 with the same author gives "-1".
     */
    public static String getTrackKeyboardType(int keyboardType, String authorname) {
        if (TextUtils.isEmpty(authorname)) return "1";

        if (1 == keyboardType || 2 == keyboardType) {
            return "-1";
        }

        // This comparison ignores case, while the next one is exact.
        if (authorname.equalsIgnoreCase(StreamConfig.intLabel)) {
            return "1";
        } else if (authorname.equals("dlyunad")) {
            return "2";
        } else {
            return "0";
        }
    }
}
