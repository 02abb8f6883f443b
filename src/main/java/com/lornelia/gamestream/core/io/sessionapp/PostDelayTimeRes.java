package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Delay log post. */
public class PostDelayTimeRes extends ResponseBean<Object> {
}
