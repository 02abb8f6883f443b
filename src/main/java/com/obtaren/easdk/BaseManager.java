package com.obtaren.easdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.dialog.DialogRequestBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class BaseManager {

    private int tryCount = 0;
    private static final String TAG = "BaseManager";

    /**
     * True only when both times parse in "yyyy-MM-dd HH:mm:ss" and now lies within [start, end],
     * bounds included.
     */
    protected boolean checkActivityTime(String startTime, String endTime) {
        LogUtils.i(TAG, "checkActivityTime start");
        Calendar calendar = Calendar.getInstance();
        // Missing bounds mean the activity is treated as inactive, not open-ended.
        if (startTime == null || startTime.isEmpty() || endTime == null || endTime.isEmpty()) {
            return false;
        }
        try {

            // Parsed in the device's default time zone, so the server's times must match that
            // zone.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(endTime));
            long endTimeLong = calendar.getTimeInMillis();

            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime));
            long startTimeLong = calendar.getTimeInMillis();

            // Now before start, e.g. start "2030-01-01 00:00:00", means not yet active.
            if (System.currentTimeMillis() < startTimeLong) {
                return false;
            }

            if (System.currentTimeMillis() > endTimeLong) {
                return false;
            }

            LogUtils.i(TAG, "checkActivityTime end, state = true");
            return true;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Warms Picasso's cache in the background; errors are ignored and a missing context skips the
     * download.
     */
    protected void downloadPicture(String url) {
        try {
            Context context = ContextManager.getContext();
            if (context == null) {
                return;
            }
            Picasso.get().load(url).fetch(new Callback() {
                @Override
                public void onSuccess() {
                    LogUtils.d(TAG, "pre download bitmap end");
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } catch (Exception e) {
            LogUtils.e(TAG, "Picasso.download", e);
        }
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" to epoch milliseconds; empty, null or unparsable input gives
     * 0.
     */
    protected long getLongCurrentTime(String currentTime) {
        Calendar calendar = Calendar.getInstance();
        if (currentTime == null || currentTime.isEmpty()) {
            return 0;
        }
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(currentTime));
            return calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns "" when there is no context, null when building or serializing throws, otherwise the
     * request JSON.
     */
    protected String getPostData() {
        String result = null;
        try {
            DialogRequestBean dialogRequestBean = new DialogRequestBean();

            String token = LoginManager.getToken();
            Context context = ContextManager.getContext();
            if (context == null) {
                return "";
            }
            String userID = PreferencesUtils.getString(context, "xwho", "");
            LogUtils.d(TAG, "userID = " + userID + "; token present = " + (token != null && !token.isEmpty()));
            // Only logged: the request is still built and sent with an empty user id or token.
            if (userID == null || userID.isEmpty() || token == null || token.isEmpty()) {
                LogUtils.e(TAG, "userID or token is empty");
            }

            // Marks whether this is a new user, as reported by DaoManager.
            dialogRequestBean.setNewUser(DaoManager.getInstance().getUserState());

            dialogRequestBean.setToken(token);
            dialogRequestBean.setUserId(userID);

            result = JSON.toJSONString(dialogRequestBean);
        } catch (Throwable e) {
            LogUtils.e(TAG, "Base getPostData:", e);
        }

        return result;
    }

    public int getTryCount() {
        return tryCount;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }
}
