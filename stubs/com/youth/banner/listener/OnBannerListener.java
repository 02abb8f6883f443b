// Stand-in for the com.youth.banner image banner (1.4 API), written from the app's calls: images in a ViewPager, turning on a timer, taps reported by position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
