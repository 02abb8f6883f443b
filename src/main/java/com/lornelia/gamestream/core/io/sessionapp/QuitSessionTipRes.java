package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** The tip shown before quitting: type 1 trial template, 2 the server's message, else none. */
public class QuitSessionTipRes extends ResponseBean<QuitSessionTipRes.QuitSessionTipResponse> {
    public static class QuitSessionTipResponse {
        /**
         * It is 0 when the reply has no type, which means no tip.
         */
        private int type;

        public int getType() {
            return type;
        }
    }
}
