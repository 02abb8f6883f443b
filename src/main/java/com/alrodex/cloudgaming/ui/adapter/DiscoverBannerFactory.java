/*
 * Builds each page of a banner carousel from a discover-page banner item. It inflates a layout,
 * loads the cover image, and shows a video marker for video banners. Tapping the cover first
 * reports the click through reportClick. It then uses the item's click type to open a rich view,
 * connect to a game, play a full-screen video or open a web page. Each method first offers its
 * call to the Robust PatchProxy, so an installed hot patch can supply the result instead.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.to.aboomy.banner.HolderCreator;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.DiscoverData;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.rich.RichViewActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.bamUI.BamImageView;

import java.util.HashMap;

/**
 * 发现页面的banner
 */
public class DiscoverBannerFactory implements HolderCreator {
    /**
     * Robust hot-patch hook; the PatchProxy checks in this class and its listeners consult it
     * before running their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public View createView(Context context, int position, Object data) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(position), data}, this, changeQuickRedirect, false, 1402, new Class[]{Context.class, Integer.TYPE, Object.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }

        // Inflating with a null parent drops the XML root's layout params, so the banner container
        // decides the page size.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_discover_banner, null);

        ImageView ivBg = (BamImageView) rootView.findViewById(R.id.iv_dis_banner_bg);
        ImageView ivVideo = (ImageView) rootView.findViewById(R.id.iv_dis_banner_video);

        // Null data yields the bare layout with no image and no click handler.
        if (data != null) {
            DiscoverData.DataBean.BannersBean.ListsBean banner = (DiscoverData.DataBean.BannersBean.ListsBean) data;

            ImageLoader.loadRoundedImage(context,banner.getCover(),ivBg,32);
            // Only click type 2 shows the play marker, which matches the full-screen video branch
            // of the click handler.
            if (banner.getClick_type() == 2) {
                ivVideo.setVisibility(View.VISIBLE);
            } else {
                ivVideo.setVisibility(View.GONE);
            }

            ivBg.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1405, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The click is reported before any navigation, for every click type, including
                    // values with no case below.
                    reportClick(banner.getId() + "", context);
                    // Click type 0 opens the rich view by banner id, and 1 connects to the game
                    // id. Type 2 plays the jump link full screen in a JzvdStd player with an empty
                    // title, and 3 opens the jump link as a web page with sharing off. Any other
                    // value only reports the click.
                    switch (banner.getClick_type()) {
                        case 0:
                            RichViewActivity.startActivity(context, banner.getId() + "");
                            break;
                        case 1:
                            ConnectActivity.startActivity(context, banner.getGame_id());
                            break;
                        case 2:
                            Jzvd.startFullscreenDirectly(context, JzvdStd.class, banner.getJump_link(), "");
                            break;
                        case 3:
                            WebViewActivity.startPage(context, banner.getTitle(), banner.getJump_link(), false);
                            break;
                    }
                }
            });
        }
        return rootView;
    }

    /**
     * Sends a one-way ad-click report for the banner id and the stored user name; both callbacks
     * are empty, so failures pass silently.
     */
    private void reportClick(String itemId, Context context) {
        if (PatchProxy.proxy(new Object[]{itemId, context}, this, changeQuickRedirect, false, 1403, new Class[]{String.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", itemId);
        // Falls back to an empty user name when none is stored under "user_name".
        String auth = (String) PreferenceUtils.getPreferenceValue(context, "user_name", "");
        map.put("uname", auth);

        // The signature is built while the map holds only id and uname, so the "auth" entry added
        // next is not covered by it; reordering would change the digest.
        String paramSign = DeviceSignUtils.buildSignedParams(map);
        map.put("auth", Md5Util.md5(paramSign));
        ServiceFactory.create(context).reportAdClick(map, new ResponseCallback2<BaseResponse2>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(BaseResponse2 result) {
            }

            @Override
            public void onError2(String errorMessage, int errorCode) {
            }
        });
    }
}
