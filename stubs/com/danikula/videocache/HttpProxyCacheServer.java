// Stand-in for AndroidVideoCache's local caching proxy (com.danikula.videocache.
// HttpProxyCacheServer). No proxy runs here: a video url is played from its source, so the
// proxied url is the url itself.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * Always false in this stub; the real proxy answers true once the url is fully cached.
     */
    public boolean isCached(String url) {
        return false;
    }

    public void shutdown() {
    }
}
