package com.privilin.hmcp.enums;

/** Kind of a message sent from the app to the running game (sendMessage). */
public enum MessageType {
    /**
     * getValue is sent as msgType; a null type is sent as 0.
     */
    PAY_TYPE(1), SYSTEM_TYPE(2), GAME_TYPE(3), EXIT_TYPE(4);

    private final int value;

    MessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
