// Stand-in for TwinklingRefreshLayout (com.lcodecore), written from the app's calls: pull down to refresh, pull up to load more.
package com.lcodecore.tkrefreshlayout;

public interface OnAnimEndListener {
    void onAnimEnd();
}
