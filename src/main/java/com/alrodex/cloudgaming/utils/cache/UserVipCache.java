package com.alrodex.cloudgaming.utils.cache;

import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.blankj.utilcode.util.Utils;

/**
 * The user's VIP flag as UserInfoManager.setVip stored it ("IsVip" in the app preferences).
 */
public class UserVipCache {

    /**
     * Nothing stored yet reads as false, so an unknown user counts as not VIP.
     */
    public static boolean isVip() {
        return (Boolean) PreferenceUtils.getPreferenceValue(Utils.getApp(), "IsVip", false);
    }
}
