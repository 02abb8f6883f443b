package com.lornelia.analytics.policy;

import android.content.Context;

import com.lornelia.analytics.util.Preferences;

/**
 * Picks the upload policy: debug mode 1 uploads every event; otherwise the server's policy once
 * the server has sent one ("policyNo"), else the user/debug rules (count or time window).
 */
public final class UploadPolicies {
    private UploadPolicies() {
    }

    public static UploadPolicy get(Context context) {
        // Debug mode 1 takes priority over any server policy.
        if (Preferences.getInt(context, "userDebug", -1) == 1) {
            return new AlwaysUploadPolicy();
        }
        // -1 means no policy has been received. A policy sent without "policyNo" is also stored as
        // -1 and lands here.
        if (Preferences.getLong(context, "policyNo", -1) >= 0) {
            return new ServiceUploadPolicy();
        }
        return new UserDebugPolicy();
    }
}
