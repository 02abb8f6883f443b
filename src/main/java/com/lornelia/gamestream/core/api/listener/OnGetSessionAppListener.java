package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SessionAppRes;

/** Result of one session API request: the parsed reply, or the failure with its cause. */
public interface OnGetSessionAppListener {
    void onGetSessionAppSuccess(SessionAppRes res);

    void onGetSessionAppFailed(DLFailLog failLog);
}
