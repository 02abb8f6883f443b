package com.obtaren;

/**
 * Hears what the analytics agent records: every event (its JSON) and every user-profile change.
 */
public interface ObserverListener {
    /**
     * Gets the whole record JSON. Profile and alias records come only through onUserProfile.
     */
    void onEventMessage(String event);

    void onUserProfile(String key, String value);
}
