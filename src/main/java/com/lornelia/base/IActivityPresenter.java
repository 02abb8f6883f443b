package com.lornelia.base;

import android.os.Bundle;

/** A screen's presenter, driven by its activity's life cycle. */
public interface IActivityPresenter {
    /**
     * Each method is called from the activity callback of the same name.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onPause();

    void onStop();

    void onDestory();

    /** Lets go of what the presenter holds (requests, listeners, views). */
    void releaseResouse();
}
