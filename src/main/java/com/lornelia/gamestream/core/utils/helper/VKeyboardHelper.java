/*
 * Picks and opens the on-screen keyboard when a stream starts. startVirtualKeyboard first reuses
 * the keyboard last used for the product from GSCache. Failing that, it opens either the keyboard
 * named in the game account or a fixed default one, both through startAppointKeyboard. That method
 * fetches the keyboard's info and then its key layout in two chained requests, and the second
 * callback sets StreamConfig.customKeyboardOpened and shows the result on the GameStreamView. The
 * two listeners live on the singleton, and destroy drops them along with the instance.
 */
package com.lornelia.gamestream.core.utils.helper;

import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamView;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;

public class VKeyboardHelper {
    private static final int OPEN_DEFAULT_KEYBOARD_MAX = 5;
    private static final String DEFAULT_KEYBOARD_ID = "3615551";
    private static VKeyboardHelper INSTANCE = null;

    public static VKeyboardHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (VKeyboardHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VKeyboardHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 首次登录时自动打开默认键盘，最多打开 OPEN_DEFAULT_KEYBOARD_MAX 次
     *
     * @param gameStreamView
     */
    private void openDefaultKeyboard(GameStreamView gameStreamView) {
        // The stored count starts at 1 and rises after each automatic open, so with a maximum of 5
        // the default keyboard opens on counts 1 to 5 and stops once the count reaches 6; it is
        // tried only while IS_FIRST_LOGIN is set.
        int defaultKeyboardCount = SPController.getInstance().getIntValue("key_auto_open_default_keyboard_count",1);
        if (ConfigFromApp.IS_FIRST_LOGIN && defaultKeyboardCount <= OPEN_DEFAULT_KEYBOARD_MAX) {
            VKeyboardHelper.getInstance().startAppointKeyboard(DEFAULT_KEYBOARD_ID, "5", gameStreamView);

            SPController.getInstance().setIntValue("key_auto_open_default_keyboard_count",defaultKeyboardCount + 1);
        }
    }

    public void destroy() {
        mGetKeyboardInfoListener = null;
        mOnGetKeysInfoListener = null;
        // Nulling INSTANCE makes the next getInstance build a fresh helper with new listeners.
        INSTANCE = null;
    }

    public void startVirtualKeyboard(GStreamApp gStreamApp, GameStreamView gameStreamView) {
        KeyboardInfo keyboardInfo = GSCache.getLastUsedKeyboard(gStreamApp.getProductCode());
        // A cached keyboard is shown straight from the cache with its cached keys, and no network
        // request is made.
        if (keyboardInfo != null) {
            //有上次使用的自定义键盘
            StreamConfig.customKeyboardOpened=true;
            gameStreamView.showCustomGameboard(7,keyboardInfo, GSCache.
                    getLastUsedKeysInfo(keyboardInfo.getKey_id()),"5");
        } else {
            // A start mode other than -1 opens the game account's keyboard, and only on first
            // login; mode -1 falls back to the counted default keyboard.
            if (-1 != gStreamApp.getStartMode()) {
                //打开游戏账号信息中指定的键盘
                if (gStreamApp != null && gStreamApp.getGameAccountInfo() != null) {

                    if (ConfigFromApp.IS_FIRST_LOGIN ) {

                        GSLog.info("vkvkvk 打开指定键盘： " + gStreamApp.getGameAccountInfo().getKeyboard());

                        startAppointKeyboard(gStreamApp.getGameAccountInfo().getKeyboard(), "5", gameStreamView);
                    }
                }
            } else {
                //打开默认键盘
                openDefaultKeyboard(gameStreamView);
            }

        }
    }
    private KeyboardInfoListener mGetKeyboardInfoListener;
    private OnGetKeysInfoListener mOnGetKeysInfoListener;

    public void startAppointKeyboard(String keyboardId, String openFrom, GameStreamView gameStreamView) {
        // An empty id or "0" means there is no keyboard to open, so nothing is requested.
        if (TextUtils.isEmpty(keyboardId) || "0".equals(keyboardId)){
            return;
        }
        // Listeners are built on the first call and reused by later calls until destroy clears
        // them.
        if (mGetKeyboardInfoListener == null) {
            mGetKeyboardInfoListener = new KeyboardInfoListener() {
                @Override
                public void onSuccess(ApiResponse<KeyboardInfo> response) {
                    // A failed or empty response ends the chain silently, as does onFail, and no
                    // keyboard is shown.
                    if (null == response || !response.isSuccess() || null == response.getData()) {
                        return;
                    }
                    KeyboardInfo assKeyboardInfo = response.getData();
                    GSLog.info("vkvkvk 获取键盘： " + (assKeyboardInfo == null?"null":GsonUtil.ToJsonString(assKeyboardInfo)));
                    if (assKeyboardInfo == null) {
                        return;
                    }
                    // The second request takes the keyboard info just received and reports to
                    // mOnGetKeysInfoListener, which is assigned before the first request is sent.
                    KeyboardRequestManager.getInstance().getKeysInfo(StreamConfig.intLabel, assKeyboardInfo,
                            7, openFrom, mOnGetKeysInfoListener);
                }

                @Override
                public void onFail(String msg) {
                }
            };
        }
            if (mOnGetKeysInfoListener == null) {
                mOnGetKeysInfoListener = new OnGetKeysInfoListener() {
                    @Override
                    public void onSuccess(KeysInfo mKeysInfo, KeyboardInfo mKeyboardInfo, int openType, String openFrom) {
                        if (mKeyboardInfo != null && mKeysInfo != null) {
                            // Copies the keyboard's type onto its key layout so the shown layout
                            // carries the type of the keyboard it belongs to.
                            mKeysInfo.setKeyboard_type(mKeyboardInfo.getKeyboard_type());
                        }
                        StreamConfig.customKeyboardOpened=true;
                        mKeyboardInfo.setKeyboard_type(mKeyboardInfo.getKeyboard_type());
                        gameStreamView.showCustomGameboard(7, mKeyboardInfo, mKeysInfo, openFrom);
                    }

                    @Override
                    public void onFail(boolean showDialog, String msg, int from) {
                    }
                };
            }
        // Starts the chain: the keyboard info comes first, and its success callback then requests
        // the keys.
        KeyboardRequestManager.getInstance().getKeyboardInfo(StreamConfig.intLabel, keyboardId,
                mGetKeyboardInfoListener);
    }

}
