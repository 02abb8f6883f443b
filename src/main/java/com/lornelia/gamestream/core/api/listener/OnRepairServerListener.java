/*
 * Single callback that delivers a success flag, a RepairServerRes result, a message and a numeric
 * code together.
 */
package com.lornelia.gamestream.core.api.listener;

import com.lornelia.gamestream.core.io.sessionapp.RepairServerRes;

public interface OnRepairServerListener {
    void onRepairServer(boolean isSuccess, RepairServerRes repairServer, String msg, int code);
}
