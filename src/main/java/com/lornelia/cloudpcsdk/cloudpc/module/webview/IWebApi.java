package com.lornelia.cloudpcsdk.cloudpc.module.webview;

import java.util.List;

/** What the SDK's web pages need from the host app: the auto-login URL rules and notices. */
public interface IWebApi {
    /** URL patterns of pages that get the auto-login parameters (the first one is used). */
    List<String> getRuleList();

    /** Opens the host's notice screen of the given type. */
    void notification(int type);
}
