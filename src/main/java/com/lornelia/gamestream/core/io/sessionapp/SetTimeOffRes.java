package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Setting of the hang-up (auto offline) time. */
public class SetTimeOffRes extends ResponseBean<Object> {
}
