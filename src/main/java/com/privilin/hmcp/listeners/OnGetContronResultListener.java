package com.privilin.hmcp.listeners;

import com.privilin.hmcp.beans.ContronResult;

/** Internal callback carrying the answer to a control request. */
public interface OnGetContronResultListener {
    /**
     * contronResult may be null; the RTC view takes its pkgName as the app name.
     */
    void getContronResult(ContronResult contronResult);
}
