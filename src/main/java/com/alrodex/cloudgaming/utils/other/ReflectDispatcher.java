/*
 * Invokes a method on an object by name through reflection, choosing the thread from the name's
 * suffix. The first dispatch for a runtime class collects that class's declared methods whose
 * names end in "UI" or "BG", makes them accessible and caches them in a static map. Later calls
 * reuse that list and match on exact name. The call is wrapped in an InvokeTask, which is either
 * posted to a main-looper Handler or started on a new Thread. Failures are printed and never reach
 * the caller.
 */
package com.alrodex.cloudgaming.utils.other;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class ReflectDispatcher {
	private static Handler mainHandler;
	public static ChangeQuickRedirect changeQuickRedirect;
	private static HashMap<Class<?>, ArrayList<Method>> methodCache = new HashMap<Class<?>, ArrayList<Method>>();

	// Invokes the named method of target: names ending in "UI" run on the main thread, names ending in "BG" on a new thread.
	public static void dispatch(Object target, String methodName,
                                Object... args) {
		if (PatchProxy.proxy(new Object[]{target, methodName, args}, null, changeQuickRedirect, true, 2522, new Class[]{Object.class, String.class, Object[].class}, Void.TYPE).isSupported) {
			return;
		}
		if (target == null) {
			return;
		}
		final Class<? extends Object> targetClass = target.getClass();
		// getDeclaredMethods covers only the target's own class, so methods inherited from a
		// superclass are never found.
		ArrayList<Method> methods = methodCache.get(targetClass);
		if (methods == null) {
			methods = new ArrayList<Method>();
			final Method[] declaredMethods = targetClass.getDeclaredMethods();
			for (final Method method : declaredMethods) {
				final String name = method.getName();
				if (name.endsWith("UI") || name.endsWith("BG")) {
					method.setAccessible(true);
					methods.add(method);
				}
			}
			methodCache.put(targetClass, methods);
		}
		// The cache is filled before this check, so a null name still records the class's methods.
		if (methodName == null) {
			return;
		}
        boolean isUiMethod;
		if (methodName.endsWith("UI")) {
			isUiMethod = true;
        } else if (methodName.endsWith("BG")) {
            isUiMethod = false;
        } else {
            return;
        }
        Method target_method = null;
        // Only the name is compared; with overloaded methods, whichever one the reflection list
        // gives first is used regardless of the arguments.
        for (final Method method : methods) {
            if (method.getName().equals(methodName)) {
                target_method = method;
                break;
            }
        }
        if (target_method != null) {
            final InvokeTask invokeTask = new InvokeTask(target, target_method, args);
            if (isUiMethod) {
                // The Handler is built on the first "UI" dispatch and reused for all later ones.
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(invokeTask);
            } else {
                // Each "BG" dispatch starts its own thread; there is no pooling or limit.
                new Thread(invokeTask).start();
            }
        }
	}

	/**
	 * Holds one resolved call so it can run later on whichever thread dispatch picked.
	 */
	private static class InvokeTask implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;
		private Object target;
		private Method method;
		private Object[] args;

		public InvokeTask(Object target, Method method, Object[] args) {
			this.method = method;
			this.args = args;
			this.target = target;
		}

		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2523, new Class[]{}, Void.TYPE).isSupported) {
				return;
			}
			try {
				// args is passed as the whole argument array. A count or type mismatch raises
				// IllegalArgumentException, and exceptions thrown by the method arrive wrapped in
				// InvocationTargetException. Both are only printed, since dispatch has already
				// returned.
				this.method.invoke(this.target, this.args);
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}


    }
