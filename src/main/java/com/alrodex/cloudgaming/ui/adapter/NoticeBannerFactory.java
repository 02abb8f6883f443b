/*
 * Builds each page of an image banner from a notice item. It inflates a card layout and loads the
 * notice image with rounded 16 dp corners, falling back to a placeholder on error. A tap opens
 * either a web page or a game connection, depending on the notice's click type.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.to.aboomy.banner.HolderCreator;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class NoticeBannerFactory implements HolderCreator {
    private String noticeUrl;
    private String noticeTitle;

    @Override
    public View createView(Context context, int position, Object data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_banner_gonggao, null);
        ImageView noticeImage = view.findViewById(R.id.img_detail_banner_gonggao);
        // The data is cast without a type check, so the banner must be fed NoticeImageBean items;
        // a null item gives a card with no image and no tap action.
        Game.DataBean.NoticeImageBean notice = (Game.DataBean.NoticeImageBean) data;
        if (notice != null) {
            ImageLoader.loadRoundedImageWithError(context, notice.getContent(), noticeImage, CommonUtils2.dpToPx(context, 16.0F), R.drawable.shape_card_default_placeholder);
            noticeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // click type 0 opens the target in a web page, otherwise it is a game to launch
                    if (notice.getClick_type() == 0) {
                        WebViewActivity.startPage(context, "", notice.getGotoX(), false);
                    } else {
                        ConnectActivity.startActivity(context, notice.getGotoX());
                    }

                }
            });
        }

        return view;
    }
}
