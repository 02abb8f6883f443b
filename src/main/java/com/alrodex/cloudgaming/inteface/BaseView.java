/*
 * Contract for a screen: show or hide loading, show a toast, start a page with a Bundle, and
 * expose its Context and an RxJava Subject.
 */
package com.alrodex.cloudgaming.inteface;

import android.content.Context;
import android.os.Bundle;

import io.reactivex.subjects.Subject;

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);

    Context getContext();

    void startPage(Class<?> clazz, Bundle bundle);

    Subject getSubject();
}
