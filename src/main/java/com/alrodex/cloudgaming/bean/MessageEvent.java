package com.alrodex.cloudgaming.bean;

/**
 * An EventBus event between screens: a code from EventCode and an optional payload.
 */
public class MessageEvent {

    /** The codes the screens post and handle. */
    public static class EventCode {
        /**
         * Each code must differ from every other, since the code is the only thing that tells one
         * event from another here.
         */
        public static final int Event_Code_Content_Reload = 1001;
        public static final int Event_Code_START_HOT_FIX = 1002;
        public static final int Event_Code_Show_AD = 1003;
        public static final int Event_Code_Close_Ad_Float = 1004;
        public static final int Update = 1005;
        public static final int Event_Code_Using_Reload = 1006;
        public static final int Event_Code_Tab_Home = 1007;
        public static final int Event_Code_Tab_Discover = 1008;
        public static final int Event_Code_Tab_Mine = 1009;
        public static final int Event_Code_Show_Float_Permission = 1010;
        public static final int Event_Code_Refresh_WEBVIEW = 1011;
        public static final int Event_Code_Load_AD = 1012;
    }

    /**
     * Both fields are final, so an event can't change after it is posted. data is untyped and may
     * be null, so a receiver must check and cast it.
     */
    private final int code;
    private final Object data;

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
