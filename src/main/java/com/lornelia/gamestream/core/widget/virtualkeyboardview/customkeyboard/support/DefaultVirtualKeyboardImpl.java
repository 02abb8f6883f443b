/*
 * Opens the custom game keyboard editor inside a given container, and when the editor is left it
 * records the outcome as an analytics event and finishes the hosting activity. Key codes are
 * initialised on every call. One CustomGameKeyboardController is created lazily and kept in a
 * field for reuse. The first call stores the try mode, byte format and user name in static
 * StreamConfig fields and calls init. Later calls call exit on the existing controller instead.
 * Every call then sets the type and layout, makes the editor visible, attaches the exit listener
 * and ends with loadKeyboard.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardController;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.KeyCodeUtil;

import java.util.HashMap;
import java.util.Map;

public class DefaultVirtualKeyboardImpl implements VirtualKeyboardImpl{

    private CustomGameKeyboardController keyboard;
    @Override
    public void showCustomGameboard(Activity activity, ViewGroup viewGroup, FragmentManager fragmentManager, KeyboardInfo keyboardinfo, KeysInfo defKeysInfo, String userName, int tryMode, int byteFormat) {
        KeyCodeUtil.init(activity);
        // The StreamConfig values are written only when the controller is first created, so later
        // calls with different values do not change them.
        if (keyboard == null) {
            keyboard = new CustomGameKeyboardController(activity, viewGroup, fragmentManager);
            StreamConfig.tryMode = tryMode;
            StreamConfig.byteFormat = byteFormat;
            StreamConfig.intLabel = userName;
            keyboard.init();
        } else {
            keyboard.exit();
        }

        // A supplied layout is passed with type 6 together with the default keys. Without one,
        // type 5 is used and both layout arguments are null.
        if (keyboardinfo != null) {
            keyboard.setTypeAndItem(6,
                    keyboardinfo, defKeysInfo);
        } else {
            keyboard.setTypeAndItem(5, null,
                    null);
        }
        keyboard.setCustomGameVisible(View.VISIBLE);
        keyboard.setUserName(userName);
        keyboard.setCustomKeyboardSupportListener(new CustomGameKeyboardController.EditExitListener() {
            @Override
            public void onEditExit(String result) {
                // Matching ignores case. Each known outcome sends the same event name with one
                // value: save sends 2, upload sends 1 and exit sends 0. Any other string sends
                // nothing.
                if (result.equalsIgnoreCase("save")) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("setting_diykeyboard_result", "2");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                } else if (result.equalsIgnoreCase("upload")) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("setting_diykeyboard_result", "1");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                } else if (result.equalsIgnoreCase("exit")) {
                    Map<String, Object> map = new HashMap<>(1);
                    map.put("setting_diykeyboard_result", "0");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_diykeyboard_result", map);
                }
                // The activity finishes whatever the outcome, including unrecognised ones.
                activity.finish();
            }
        });

        keyboard.loadKeyboard();
    }
}
