// Stand-in for the youth Banner library's click listener (com.youth.banner.listener): the called member.
package com.youth.banner.listener;

public interface b {
    void OnBannerClick(int position);
}
