/*
 * Shows, hides and toggles the soft keyboard for the activity currently not paused, which it finds
 * by reflection over ActivityThread's internal activity records. It also keeps a static flag
 * saying whether the keyboard is believed to be open. setKeyBoardListener hooks a
 * SoftKeyBoardListener onto that activity and stores the listener's return values in the flag.
 * hideInput clears the flag, while toggleInput, showInput and showInputNoFocus leave it unchanged.
 * The keyboard methods catch exceptions and report failure by returning false or calling onError.
 */
package com.privilin.hmcp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * 云机键盘弹出收起 工具类
 */

public class InputMethodUtil {

    private static String TAG = InputMethodUtil.class.getSimpleName();

    /**
     * Keyboard-open flag. It is set from the listener's return values on show and hide events and
     * cleared by a successful hideInput.
     */
    private static boolean mIsShwoInput;

    /**
     * Callbacks for setKeyBoardListener. The boolean returned by each show or hide callback
     * becomes the recorded keyboard state, and onError runs if attaching the listener fails.
     */
    public interface HmKeyBoardListener {
        boolean onKeyBoardShow(int height);

        boolean onKeyBoardHide(int height);

        void onError();
    }

    //通过反射 ActivityThread 获取当前未暂停的 Activity
    public static Activity getGlobleActivity() throws ClassNotFoundException, IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException, NoSuchFieldException {
        // Returns the first record whose paused field is false, in the map's iteration order, or
        // null when every record is paused. Any reflective failure propagates to the caller.
        @SuppressLint("PrivateApi")
        Class activityThreadClass = Class
                .forName("android.app.ActivityThread");
        Object activityThread = activityThreadClass.getMethod(
                "currentActivityThread").invoke(null);
        Field activitiesField = activityThreadClass
                .getDeclaredField("mActivities");
        activitiesField.setAccessible(true);
        Map activities = (Map) activitiesField.get(activityThread);
        for (Object activityRecord : activities.values()) {
            Class activityRecordClass = activityRecord.getClass();
            Field pausedField = activityRecordClass.getDeclaredField("paused");
            pausedField.setAccessible(true);
            if (!pausedField.getBoolean(activityRecord)) {
                Field activityField = activityRecordClass
                        .getDeclaredField("activity");
                activityField.setAccessible(true);
                return (Activity) activityField.get(activityRecord);
            }
        }
        return null;
    }

    /**
     * The activity is looked up once, at registration. If the lookup or attaching throws, the
     * stack trace is printed and listener.onError runs instead.
     */
    public static void setKeyBoardListener(final HmKeyBoardListener listener) {
        try {
            SoftKeyBoardListener.setListener(InputMethodUtil.getGlobleActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    mIsShwoInput = listener.onKeyBoardShow(height);
                }

                @Override
                public void keyBoardHide(int height) {
                    mIsShwoInput = listener.onKeyBoardHide(height);
                }
            });
        } catch (Exception mE) {
            mE.printStackTrace();
            listener.onError();
        }
    }

    /**
     * Reports only the stored flag; it is not checked against the actual window.
     */
    public static boolean isShowInput() {
        LogUtils.i(TAG, "键盘弹出状态:" + mIsShwoInput);
        return InputMethodUtil.mIsShwoInput;
    }

    //切换键盘显示,不改变记录的状态
    public static boolean toggleInput() {
        // When the activity lookup returns null, this line throws; the exception is caught and the
        // method returns false.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getGlobleActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //先隐藏再切换弹出
    public static boolean showInputNoFocus() {
        // Hiding first means the toggle that follows opens the keyboard rather than closing one
        // that is already open. Only the toggle's result is returned.
        hideInput();
        return toggleInput();
    }

    //收起键盘
    public static boolean hideInput() {
        LogUtils.i(TAG, "键盘 收起开始============>");
        try {
            Activity activity = InputMethodUtil.getGlobleActivity();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // When peekDecorView returns null, nothing is hidden, the flag keeps its value and
            // false is returned.
            View lView = activity.getWindow().peekDecorView();
            if (null != lView && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(lView.getWindowToken(), 0);
                mIsShwoInput = false;
                return true;
            }
        } catch (Exception mE) {
            mE.printStackTrace();
            LogUtils.e(TAG, "弹出收起报错:" + mE.getMessage());
        }
        return false;
    }

    //弹出键盘
    public static boolean showInput(EditText editText) {
        LogUtils.i(TAG, "键盘 弹出开始============>");
        try {
            Activity activity = InputMethodUtil.getGlobleActivity();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // With an EditText, focus moves to it before the keyboard is requested. Without one,
            // the whole decor view is made focusable and used as the target.
            if (editText != null) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();

                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    return true;
                }
            } else {
                View lView = activity.getWindow().getDecorView();

                lView.setFocusable(true);
                lView.setFocusableInTouchMode(true);
                lView.requestFocus();

                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(lView, InputMethodManager.SHOW_FORCED);
                    return true;
                }
            }
        } catch (Exception mE) {
            mE.printStackTrace();
            LogUtils.e(TAG, "弹出键盘报错:" + mE.getMessage());
        }
        return false;
    }

}
