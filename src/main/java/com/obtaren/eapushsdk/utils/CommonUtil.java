package com.obtaren.eapushsdk.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers let the push module call the analytics module without a compile-time
 * dependency.
 */
public class CommonUtil {
    /**
     * Needs a public no-argument constructor on the target class; every failure is printed and
     * turns into null.
     */
    public static Object reflexMethod(String classStr, String methodName, Class[] classTypes, Object... params) {
        try {
            Class className = Class.forName(classStr);
            Method method = className.getDeclaredMethod(methodName, classTypes);
            method.setAccessible(true);
            Object object = className.newInstance();
            return method.invoke(object, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as reflexMethod but calls a static method, so no instance is created.
     */
    public static Object reflexStaticMethod(String classStr, String methodName, Class[] classTypes, Object... params) {
        try {
            Class className = Class.forName(classStr);
            Method method = className.getDeclaredMethod(methodName, classTypes);
            method.setAccessible(true);
            return method.invoke(null, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void uploadToken(String pushName, String pushToken) {
        // Creates a new UploadPushManager per call; failures are swallowed by reflexMethod.
        reflexMethod("com.obtaren.easdk.event.UploadPushManager", "uploadPush", new Class[]{String.class, String.class}, new Object[]{pushName, pushToken});
    }
}
