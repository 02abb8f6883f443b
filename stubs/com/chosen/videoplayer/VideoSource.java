// Stand-in for the com.chosen.videoplayer fork's VideoSource: cn.jzvd's JZDataSource with the fork's retry,
// player-type and header fields, written from the app's calls.
package com.chosen.videoplayer;

import java.util.HashMap;
import java.util.LinkedHashMap;

import cn.jzvd.JZDataSource;

public class VideoSource extends JZDataSource {
    public boolean retryEnabled;
    public int playerType;
    public HashMap<String, String> headers;

    public VideoSource(LinkedHashMap urlsMap, String title) {
        super(urlsMap, title);
        headers = headerMap;
    }
}
