package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Restart of the session host. */
public class RestartSessionRes extends ResponseBean<Object> {
}
