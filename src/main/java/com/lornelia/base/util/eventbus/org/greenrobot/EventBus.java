package com.lornelia.base.util.eventbus.org.greenrobot;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stream code's own event bus, found by this package's {@link Subscribe} annotation (the
 * library bus only finds its own annotation, so it cannot deliver to these subscribers). A posted
 * event goes to every registered method whose parameter type is the event's class, a superclass or
 * an interface of it, on the thread its {@link ThreadMode} names. postSticky also keeps the event
 * as the last one of its class, delivered to sticky subscribers when they register.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus DEFAULT = new EventBus();

    /**
     * Guarded by this. Keyed with equals/hashCode, so two equal subscribers count as one.
     */
    private final Map<Object, List<Subscription>> bySubscriber = new HashMap<>();
    /**
     * Concurrent so register can walk it outside the lock while postSticky writes.
     */
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    private static final class Subscription {
        final Object subscriber;
        final Method method;
        final Class<?> eventType;
        final Subscribe info;
        /**
         * Set false by unregister without the lock; invoke checks it, so deliveries already picked
         * or queued to the main thread are dropped.
         */
        volatile boolean active = true;

        Subscription(Object subscriber, Method method, Class<?> eventType, Subscribe info) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.info = info;
        }
    }

    /** Registers every @Subscribe method of the subscriber's class and its superclasses. */
    public void register(Object subscriber) {
        List<Subscription> subs = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        // Subclass first, so an override is met before the method it overrides. The walk stops at
        // the first java., javax. or android. class; nothing above it is scanned, even app
        // classes.
        for (Class<?> c = subscriber.getClass(); c != null; c = c.getSuperclass()) {
            String name = c.getName();
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            for (Method m : c.getDeclaredMethods()) {
                Subscribe info = m.getAnnotation(Subscribe.class);
                if (info == null) {
                    continue;
                }
                Class<?>[] params = m.getParameterTypes();
                // Any annotated method of the wrong shape fails the whole register, not only that
                // method.
                if (params.length != 1 || !Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers())) {
                    throw new IllegalArgumentException("@Subscribe method must be public, not static, with one parameter: "
                            + c.getName() + "." + m.getName());
                }
                // An overriding method is found once, in the subclass.
                if (seen.add(m.getName() + ">" + params[0].getName())) {
                    subs.add(new Subscription(subscriber, m, params[0], info));
                }
            }
        }
        if (subs.isEmpty()) {
            throw new IllegalArgumentException("Subscriber " + subscriber.getClass()
                    + " has no public methods with the @Subscribe annotation");
        }
        synchronized (this) {
            // A second register of the same subscriber throws, after its methods were already
            // scanned.
            if (bySubscriber.containsKey(subscriber)) {
                throw new IllegalStateException("Subscriber " + subscriber.getClass() + " already registered");
            }
            bySubscriber.put(subscriber, subs);
        }
        for (Subscription s : subs) {
            if (!s.info.sticky()) {
                continue;
            }
            // Runs outside the lock. Every stored sticky event the parameter type accepts is
            // delivered, e.g. an Object parameter gets all of them, in no fixed order.
            for (Map.Entry<Class<?>, Object> e : stickyEvents.entrySet()) {
                if (s.eventType.isAssignableFrom(e.getKey())) {
                    deliver(s, e.getValue(), isMainThread());
                }
            }
        }
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return bySubscriber.containsKey(subscriber);
    }

    public void unregister(Object subscriber) {
        List<Subscription> subs;
        synchronized (this) {
            subs = bySubscriber.remove(subscriber);
        }
        // Unregistering an unknown subscriber only logs.
        if (subs == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Subscription s : subs) {
            s.active = false;
        }
    }

    public void post(Object event) {
        // Targets are copied under the lock and called outside it, so a handler may register,
        // unregister or post without a ConcurrentModificationException, and the lock is never held
        // during subscriber code.
        List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (List<Subscription> subs : bySubscriber.values()) {
                for (Subscription s : subs) {
                    // isInstance matches superclasses and interfaces; a null event matches
                    // nothing, so post(null) delivers to no one.
                    if (s.eventType.isInstance(event)) {
                        targets.add(s);
                    }
                }
            }
        }
        boolean main = isMainThread();
        for (Subscription s : targets) {
            deliver(s, event, main);
        }
    }

    /** Keeps the event as the last one of its class (for later sticky subscribers), then posts it. */
    public void postSticky(Object event) {
        // Keyed by the exact class: replaces the last sticky event of that class, stays until
        // replaced. A null event throws NullPointerException here.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    private void deliver(final Subscription s, final Object event, boolean onMain) {
        Runnable call = () -> invoke(s, event);
        // MAIN from another thread is queued and runs later; POSTING, or MAIN already on the main
        // thread, runs inside the post call.
        if (s.info.threadMode() == ThreadMode.MAIN && !onMain) {
            mainHandler.post(call);
        } else {
            call.run();
        }
    }

    private void invoke(Subscription s, Object event) {
        if (!s.active) {
            return;
        }
        try {
            s.method.invoke(s.subscriber, event);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to " + s.subscriber.getClass(), e.getCause());
        } catch (IllegalAccessException e) {
            // Access failures become unchecked and reach the poster.
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
