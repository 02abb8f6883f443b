package com.obtaren.easdk.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The web pages shown in an activity: one entry per WebView (viewType "h5", url, title). */
public final class WindowsViewItemUtils {
    private WindowsViewItemUtils() {
    }

    /**
     * Gives an empty list for a null activity or one without a window.
     */
    public static List<Map<String, String>> activityChild(Activity activity) {
        List<Map<String, String>> list = new ArrayList<>();
        if (activity != null && activity.getWindow() != null) {
            collect(activity.getWindow().getDecorView(), list);
        }
        return list;
    }

    private static void collect(View view, List<Map<String, String>> list) {
        // Depth-first, so entries follow view tree order. A WebView's own children are not
        // searched.
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            Map<String, String> map = new HashMap<>();
            map.put("viewType", "h5");
            // A null url or title, for example before a page has loaded, becomes "".
            map.put("url", web.getUrl() == null ? "" : web.getUrl());
            map.put("title", web.getTitle() == null ? "" : web.getTitle());
            list.add(map);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), list);
            }
        }
    }
}
