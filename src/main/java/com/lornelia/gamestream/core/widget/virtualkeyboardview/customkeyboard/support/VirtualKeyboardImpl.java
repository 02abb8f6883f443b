/*
 * Declares the single operation for showing the custom game keyboard editor. The caller supplies
 * the activity, a container view, a fragment manager, an optional keyboard layout with its default
 * keys, a label, a try mode and a byte format.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.support;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

public interface VirtualKeyboardImpl {
    public abstract void showCustomGameboard(Activity activity, ViewGroup viewGroup,
                                             FragmentManager fragmentManager, KeyboardInfo keyboardInfo, KeysInfo defKeysInfo,
                                             String mIntLabel, int tryMode, int byteFormat);
}
