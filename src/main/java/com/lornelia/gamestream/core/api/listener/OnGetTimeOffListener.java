package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;

/** Result of one session API request: the parsed reply, or the failure with its cause. */
public interface OnGetTimeOffListener {
    void onGetTimeOffSuccess(GetTimeOffRes res);

    void onGetTimeOffFailed(DLFailLog failLog);
}
