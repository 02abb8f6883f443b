/*
 * Reads and writes the user's type, VIP flag, phone number and native-recharge flag in preference
 * storage. The user type is also kept in a static field, so only the visitor value triggers a
 * fresh preference read, and setUserType updates the field and the preference together. The VIP
 * and phone values go through PreferenceUtils with the application context, while the
 * native-recharge flag goes through SPController under its own key. Each method first asks
 * PatchProxy and returns its result instead when the call is supported.
 */
package com.alrodex.cloudgaming.utils.cache;

import android.content.Context;

import com.lornelia.base.db.SPController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

public class UserInfoManager {
    private static final String KEY_NATIVE_RECHARGE = "key_native_recharge";

    public static final String MEMBER_TYPE = "member";
    public static final String VISITOR_TYPE = "visitor";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * It starts as visitor, and only setUserType or a non-null preference read in getUserType
     * changes it.
     */
    private static String userType = VISITOR_TYPE;

    public static String getUserType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2396, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (VISITOR_TYPE.equals(userType)) {
            String userT = "";
            try {
                userT = (String) PreferenceUtils.getPreferenceValue(context, "UserType_Key_SP", VISITOR_TYPE);
            } catch (Exception e) {
            }
            // A null read leaves the cached type unchanged.
            if (userT != null) {
                userType = userT;
            }
        }
        return userType;
    }

    public static void setUserType(Context context, String userType2) {
        if (PatchProxy.proxy(new Object[]{context, userType2}, null, changeQuickRedirect, true, 2395, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the two type constants are accepted. Any other value, null included, changes
        // neither the field nor the stored preference.
        if (VISITOR_TYPE.equals(userType2) || MEMBER_TYPE.equals(userType2)) {
            userType = userType2;
            PreferenceUtils.putPreferenceValue(context, "UserType_Key_SP", userType2);
        }
    }

    public static String getUserPhone() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2400, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // This reads the same key and default as getPhoneNumber, so both return the same
            // value, which is an empty string when no number was saved.
            return (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "Login_Input_PhoneNum", "");
        }
    }

    public static void setVip(boolean vip) {
        // The boolean is handed to PatchProxy as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{new Byte(vip ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2398, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        PreferenceUtils.putPreferenceValue(DLApplication.getAppContext(), "IsVip", Boolean.valueOf(vip));
    }

    public static boolean isVip() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2397, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // This defaults to false when IsVip was never written by setVip. The cast expects a
        // Boolean stored under that key.
        return ((Boolean) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "IsVip", false)).booleanValue();
    }

    public static boolean isNativeRecharge() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2402, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // The flag lives in SPController under a key private to this class, so only this method
        // and setNativeRecharge touch it. It reads false until setNativeRecharge runs.
        return SPController.getInstance().getBooleanValue(KEY_NATIVE_RECHARGE, false);
    }

    public static void setNativeRecharge(boolean isNative) {
        if (PatchProxy.proxy(new Object[]{new Byte(isNative ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2401, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SPController.getInstance().setBooleanValue(KEY_NATIVE_RECHARGE, isNative);
    }

    /**
     * 获取用户手机号
     */
    public static String getPhoneNumber() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2399, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(), "Login_Input_PhoneNum", "");
    }
}
