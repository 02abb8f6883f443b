package com.lornelia.base.util.eventbus.org.greenrobot;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public one-argument method as a subscriber of this package's EventBus: it receives every
 * posted event its parameter type accepts. sticky: on register it also receives the last sticky
 * event of that type.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Subscribe {
    // POSTING: called on the posting thread, before post returns.
    ThreadMode threadMode() default ThreadMode.POSTING;

    // Stored sticky events are delivered during register, on the registering thread or queued to
    // main by threadMode.
    boolean sticky() default false;
}
