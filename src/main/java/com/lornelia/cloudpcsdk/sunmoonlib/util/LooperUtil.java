package com.lornelia.cloudpcsdk.sunmoonlib.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/** Calls a named method of an object on the main thread (the "...UI" methods of the callers). */
public class LooperUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void call(final Object target, final String methodName, final Object... args) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                invoke(target, methodName, args);
            }
        };
        // On the main thread the method runs at once, before call returns; from any other thread
        // it is queued and call returns first.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }

    private static void invoke(Object target, String name, Object[] args) {
        Class<?> c = target.getClass();
        while (c != null) {
            for (Method m : c.getDeclaredMethods()) {
                // Matches by name and argument count only, searching the class first and then its
                // superclasses. Among overloads with the same count, the first one
                // getDeclaredMethods lists is taken.
                if (m.getName().equals(name) && m.getParameterTypes().length == (args == null ? 0 : args.length)) {
                    try {
                        m.setAccessible(true);
                        m.invoke(target, args);
                    } catch (Exception e) {
                        // Failures such as wrong argument types or an exception thrown by the
                        // method are logged, not rethrown.
                        LogUtil.error("LooperUtil", name + ": " + e);
                    }
                    // The search stops at the first match even when its call failed.
                    return;
                }
            }
            c = c.getSuperclass();
        }
        LogUtil.error("LooperUtil", "no method " + name);
    }
}
