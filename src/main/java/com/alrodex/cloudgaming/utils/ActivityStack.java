/*
 * Tracks open activities by their simple class name in an insertion-ordered map of weak
 * references, so the newest entry is treated as the top screen. Callers add and remove activities
 * themselves; the weak references let collected activities drop out of lookups while their entries
 * stay until removeActivity. Lookups by class, by name or for the top return the stored instance,
 * or null once it is gone, and finishAll can also clear the DialogManager2 queue. Each method
 * except the constructor and getActivityMap first defers to PatchProxy.
 */
package com.alrodex.cloudgaming.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.widget.dialog.single.manger.DialogManager2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * @description: activity管理栈，增加/删除/获取 顶层activity
 */
public class ActivityStack {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Declared as HashMap but built as LinkedHashMap, whose insertion order getTopActivity relies
     * on. There is one entry per class name, so two instances of the same class share a key and
     * the newer replaces the older.
     */
    private HashMap<String, WeakReference<Activity>> activityMap = new LinkedHashMap<>();
    private static ActivityStack sInstance;
    private ActivityStack() {
    }
    /**
     * 单例模式获取ActivityStack，这样保证全局只有一个栈对象
     */
    public static ActivityStack getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 1922, new Class[0], ActivityStack.class);
        if (patchProxyResult.isSupported) {
            return (ActivityStack) patchProxyResult.result;
        } else {
            // Created on the first call and reused after that.
            if (sInstance == null) {
                sInstance = new ActivityStack();
            }
            return sInstance;
        }
    }

    /**
     * 入栈
     */
    public boolean addActivity(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1923, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        } else if (activity == null || activity.getClass().getSimpleName() == null || activityMap == null) {
            return false;
        } else {
            // Entries keep the order the screens were opened in; a re-added class moves to the top.
            activityMap.remove(activity.getClass().getSimpleName());
            // Without the remove before it, put on an existing key would keep that key's old
            // position in the LinkedHashMap.
            activityMap.put(activity.getClass().getSimpleName(), new WeakReference<>(activity));
            return true;
        }
    }

    /**
     * 获取顶层Activity
     */
    public Activity getTopActivity() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1924, new Class[0], Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        if (activityMap == null) {
            return null;
        }
        // The last key is the most recently opened screen. An empty map leaves key as "", which
        // gives null.
        Iterator<String> keys = activityMap.keySet().iterator();
        String key = "";
        while (keys.hasNext()) {
            key = keys.next();
        }
        // A collected top activity gives null; earlier entries are not tried.
        if (activityMap.get(key) == null || activityMap.get(key).get() == null) {
            return null;
        }
        return activityMap.get(key).get();
    }

    /**
     * Removes by class name, so passing any instance of a class drops that class's entry,
     * whichever instance it holds; null or an unknown class returns false.
     */
    public boolean removeActivity(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1927, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        } else if (activity == null || !activityMap.containsKey(activity.getClass().getSimpleName())) {
            return false;
        } else {
            activityMap.remove(activity.getClass().getSimpleName());
            return true;
        }
    }

    /**
     * Returns the live map itself, so changes made through it change the stack.
     */
    public HashMap<String, WeakReference<Activity>> getActivityMap() {
        return activityMap;
    }

    /**
     * name must be a simple class name, the key addActivity uses; an empty name or a collected
     * activity gives null.
     */
    public Activity getActivityByName(String name) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 1926, new Class[]{String.class}, Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        if (activityMap == null || TextUtils.isEmpty(name) || activityMap.get(name) == null || activityMap.get(name).get() == null) {
            return null;
        }
        return activityMap.get(name).get();
    }

    /**
     * Looks up by the activity's class, so the result may be a different instance of that class,
     * or null if the stored one was collected.
     */
    public Activity findActivity(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1925, new Class[]{Activity.class}, Activity.class);
        if (patchProxyResult.isSupported) {
            return (Activity) patchProxyResult.result;
        }
        if (activityMap == null || activity == null || activityMap.get(activity.getClass().getSimpleName()) == null) {
            return null;
        }
        return activityMap.get(activity.getClass().getSimpleName()).get();
    }


    /**
     * 结束栈中所有仍存活的activity
     *
     * @param clearAll 退出应用程序时，清楚弹窗队列
     */
    public boolean finishAll(boolean clearAll) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{Byte.valueOf(clearAll ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1929, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }

        if (clearAll) {
            DialogManager2.getInstance().clearQueue();
        }
        Iterator<String> keySet = activityMap.keySet().iterator();
        // Every live activity is finished, and the method returns true if any was. Entries whose
        // activity was collected are skipped but not removed.
        boolean finished = false;
        while (keySet.hasNext()) {
            WeakReference<Activity> weakReference = activityMap.get(keySet.next());
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().finish();
                finished = true;
            }
        }
        return finished;
    }

    /**
     * Finishes the stored instance of the given activity's class, which may not be the instance
     * passed in; the entry stays in the map.
     */
    public boolean finishActivity(Activity activity) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1928, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        WeakReference<Activity> weakReference = activityMap.get(activity.getClass().getSimpleName());
        if (weakReference == null || weakReference.get() == null) {
            return false;
        }
        weakReference.get().finish();
        return true;
    }


    /**
     * A null context counts as finishing; any non-null context must be an Activity, since another
     * Context type makes the cast throw ClassCastException.
     */
    public boolean isContextFinishing(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1930, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return context == null || ((Activity) context).isFinishing();
    }
}
