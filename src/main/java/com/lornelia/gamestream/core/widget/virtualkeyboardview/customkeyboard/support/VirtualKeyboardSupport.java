/*
 * Offers one process-wide entry point for the virtual keyboard: a lazily created singleton. It
 * forwards editor requests to a DefaultVirtualKeyboardImpl that it owns. It answers two
 * screen-shape questions by delegating to NotchScreenUtil and ScreenUtils. Because the singleton
 * holds one implementation, and that implementation keeps its controller, repeated
 * showCustomGameboard calls reuse the same editor controller.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.utils.NotchScreenUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ScreenUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

public class VirtualKeyboardSupport implements INoProguard {

      private static VirtualKeyboardSupport INSTANCE;
    private DefaultVirtualKeyboardImpl mVirtualKeyboardImpl = new DefaultVirtualKeyboardImpl();

    /**
     * Double-checked creation. The check outside the lock skips locking once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static VirtualKeyboardSupport getInstance() {
        if (INSTANCE == null) {
            synchronized (VirtualKeyboardSupport.class) {
                if (INSTANCE == null) {
                        INSTANCE = new VirtualKeyboardSupport();
                }
            }
        }

        return INSTANCE;
    }


    /**
     * Returns 0 when notch support is unavailable. Otherwise three vendor-specific checks run in a
     * fixed order, and the size from the first one that reports a notch is returned, or 0 if none
     * does.
     */
    public int getNotchInScreenSize(Activity exActivity) {
        if(!NotchScreenUtil.isNotchScreenUtilSupport()){
            return 0;
        }
        if (NotchScreenUtil.hasNotchInScreenAtVivo(exActivity)) {
            return NotchScreenUtil.getNotchSizeAtVivo(exActivity);
        }
        if(NotchScreenUtil.hasNotchInScreenAtOppo(exActivity)){
            return NotchScreenUtil.getNotchSizeAtOppo(exActivity);
        }
        if(NotchScreenUtil.hasNotchInScreenAtHuawei(exActivity)){
            return NotchScreenUtil.getNotchSizeAtHuawei(exActivity);
        }
        return 0;
    }

    public boolean isAllScreenDevice(Context context){
        return ScreenUtils.isAllScreenDevice(context);
    }

    public void showCustomGameboard(final Activity activity, ViewGroup viewGroup, FragmentManager fragmentManager,
                                    KeyboardInfo keyboardinfo, KeysInfo defKeysInfo, String userName, int tryMode, int byteFormat) {

        mVirtualKeyboardImpl.showCustomGameboard(activity, viewGroup, fragmentManager, keyboardinfo, defKeysInfo, userName,
                tryMode, byteFormat);
    }
}
