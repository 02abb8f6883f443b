package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** System reset of the session host. */
public class SystemResetSessionRes extends ResponseBean<Object> {
}
