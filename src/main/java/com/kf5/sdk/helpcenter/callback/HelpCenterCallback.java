package com.kf5.sdk.helpcenter.callback;

import android.content.Context;

import java.util.Map;

/**
 * What the host app does for the help center: open its own feedback page, and take the help
 * center's analytics events.
 */
public interface HelpCenterCallback {
    void openFeedback(Context context);

    void ObtarenTrack(Context context, String event, Map<String, Object> properties);
}
