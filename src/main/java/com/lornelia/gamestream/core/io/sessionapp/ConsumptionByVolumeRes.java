package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Switch to pay-by-volume (to_anliang). */
public class ConsumptionByVolumeRes extends ResponseBean<Object> {
}
