package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** Repair of the session host (repair_server_connect). */
public class RepairServerRes extends ResponseBean<Object> {
}
