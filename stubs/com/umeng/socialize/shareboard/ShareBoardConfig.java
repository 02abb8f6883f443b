// Stand-in for the Umeng share SDK's share-board settings.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public boolean cancelButtonVisible = true;
    public boolean indicatorVisible = true;

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        this.indicatorVisible = visible;
        return this;
    }
}
