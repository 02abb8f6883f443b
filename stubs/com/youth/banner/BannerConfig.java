// Stand-in for the com.youth.banner image banner (1.4 API), written from the app's calls: images in a ViewPager, turning on a timer, taps reported by position.
package com.youth.banner;

public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
    public static final int TIME = 2000;
}
