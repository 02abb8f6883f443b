package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * The account's hang-up (auto offline) time: type 1..4 are the 15/30/45/60 minute choices,
 * 5 a custom time; value is the time in seconds.
 */
public class GetTimeOffRes extends ResponseBean<Object> {
    /**
     * For example, type 2 is the 30-minute choice, with value 1800.
     */
    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }
}
