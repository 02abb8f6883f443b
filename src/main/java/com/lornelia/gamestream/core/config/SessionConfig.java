package com.lornelia.gamestream.core.config;

/** How the session was started: in partner mode a paid period needs the partner's confirmation. */
public class SessionConfig {
    public static boolean isPartnerMode;
}
