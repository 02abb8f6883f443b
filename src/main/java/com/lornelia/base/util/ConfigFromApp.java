/*
 * Holds app-wide settings in public static mutable fields that start at the defaults shown, with
 * SHARE_DATA starting as null; nothing here synchronizes access to them.
 */
package com.lornelia.base.util;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.bean.ShareData;

public class ConfigFromApp implements INoProguard {
    public static String CUR_PRODUCT_CODE = "";

    public static boolean IS_FIRST_LOGIN = true;
    public static ShareData SHARE_DATA;
    public static boolean IS_SHOW_GAME_REPAIR = false;
    public static boolean SHOW_EXTERNAL_DIALOG = true;
}
