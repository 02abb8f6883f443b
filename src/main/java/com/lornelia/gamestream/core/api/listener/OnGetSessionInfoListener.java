package com.lornelia.gamestream.core.api.listener;

import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.io.sessionapp.SessionInfoRes;

/** Result of one session API request: the parsed reply, or the failure with its cause. */
public interface OnGetSessionInfoListener {
    void onGetSessionInfoSuccess(SessionInfoRes res);

    void onGetSessionInfoFailed(DLFailLog failLog);
}
