package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** A session app (connect_service). */
public class SessionAppRes extends ResponseBean<Object> {
}
