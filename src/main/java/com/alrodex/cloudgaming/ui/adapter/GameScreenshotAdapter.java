/*
 * Shows a game's screenshot list as rounded cards: entries of type 1 become inline video players
 * and all other entries become still images. The Game passed to the constructor or to setGame is
 * the only data source, and both getItemCount and bindScreenshot read its screenshot list, so with
 * no game the list is empty. For a video entry, bindScreenshot starts playback at once on WiFi and
 * otherwise shows a cover with a play button that starts it on tap. Tapping an image opens
 * PhotoViewActivity with only the image URLs, positioned at the tapped one.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jzvd.Jzvd;

import com.chosen.videoplayer.VideoSource;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.ui.activity.photoview.PhotoViewActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.video.JzvdStdVolumeAfterFullscreen;
import com.alrodex.cloudgaming.widget.video.VideoMediaInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GameScreenshotAdapter extends RecyclerView.Adapter {
    private Game game;
    private Context context;

    public GameScreenshotAdapter(Game game, Context context) {
        this.game = game;
        this.context = context;
    }

    public GameScreenshotAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null game yields zero rows; once a game is set, its data and screenshot list are read
        // without null checks.
        return game != null ? game.getData().getScreenshot().size() : 0;
    }

    public class ScreenshotViewHolder extends RecyclerView.ViewHolder {
        private ImageView banner;
        private JzvdStdVolumeAfterFullscreen videoPlayer;
        private CardView cardView;

        private ImageView playButton;
        private ImageView videoCover;

        public ScreenshotViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.img_dec_pro_banner);
            videoPlayer = itemView.findViewById(R.id.detail_video_banner);
            cardView = itemView.findViewById(R.id.card_detail);
            playButton = itemView.findViewById(R.id.iv_video_play);
            videoCover = itemView.findViewById(R.id.iv_video_bg);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindScreenshot((ScreenshotViewHolder) holder, position);
    }

    @Override
    @NonNull
    public ScreenshotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_connect_banner, parent, false);
        return new ScreenshotViewHolder(view);
    }

    /**
     * Only replaces the reference and does not notify the RecyclerView, so the caller has to
     * trigger the redraw.
     */
    public void setGame(Game game) {
        this.game = game;
    }

    private String cachedTitle;
    private String cachedUrl;

    public void bindScreenshot(@NonNull ScreenshotViewHolder holder, int position) {
        if (game != null) {
            List<Game.DataBean.ScreenshotBean> screenshots = game.getData().getScreenshot();
            // Type 1 marks a video entry. Both branches set the visibility of cardView and banner,
            // so a recycled holder never keeps the previous entry's layout.
            if (screenshots.get(position).getType() == 1) {
                holder.cardView.setVisibility(View.VISIBLE);
                holder.banner.setVisibility(View.GONE);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();

                // Passes the entry's video URL through the application's proxy cache to get the
                // URL the cache serves it under.
                String path = DLApplication.getProxyCache(context).getProxyUrl(screenshots.get(position).getVideo_url());

                map.put("高清", path);
                VideoSource videoSource = new VideoSource(map, "");
                videoSource.retryEnabled = true;
                videoSource.playerType = 2;
                videoSource.headers.put("key", "value");
                holder.videoPlayer.setMediaInterface(VideoMediaInterface.class);
                // The player is prepared with the entry's video URL before either branch below
                // decides whether to start it.
                holder.videoPlayer.setUp(screenshots.get(position).getVideo_url(), "", 1);
                // WiFi 下直接播放，否则先显示封面和播放按钮
                if (CommonUtils2.isWifiConnected(context)) {
                    holder.playButton.setVisibility(View.GONE);
                    holder.videoPlayer.startVideo();
                } else {
                    // Off WiFi the player is set INVISIBLE, and the cover image loaded from the
                    // screenshot URL takes its place until the play button is pressed.
                    holder.videoCover.setVisibility(View.VISIBLE);
                    holder.videoPlayer.setVisibility(View.INVISIBLE);
                    ImageLoader.loadRoundedImageWithError(context, screenshots.get(position).getUrl(), holder.videoCover, 32, R.drawable.shape_recent_default_placeholder);
                    holder.playButton.setVisibility(View.VISIBLE);
                }

                // When it runs, the handler reads the entry again by its bound position, makes the
                // player visible, hides the button and starts playback.
                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.videoPlayer.setVisibility(View.VISIBLE);
                        holder.playButton.setVisibility(View.GONE);
                        ImageLoader.loadRoundedImageWithError(context, screenshots.get(position).getVideo_url(), holder.videoCover, 32, R.drawable.shape_recent_default_placeholder);
                        holder.videoPlayer.startVideo();
                    }
                });
            } else {
                holder.cardView.setVisibility(View.GONE);
                holder.banner.setVisibility(View.VISIBLE);
                holder.banner.setBackgroundResource(R.color.transparent);
                ImageLoader.loadRoundedImageWithError(context, screenshots.get(position).getUrl(), holder.banner, 32, R.drawable.shape_recent_default_placeholder);
            }
            holder.banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 只收集图片截图，并定位当前点击的图片
                    ArrayList<String> urls = new ArrayList<>();
                    int index = 0;
                    for (int i = 0; i < screenshots.size(); i++) {
                        if (screenshots.get(i).getType() != 1) {
                            urls.add(screenshots.get(i).getUrl());
                        }
                    }
                    // Matches the tapped entry's URL against the collected list. The index stays 0
                    // when nothing matches, and if the same URL appears twice the last match wins.
                    // For screenshots [image A, video, image B], tapping B gives urls [A, B] and
                    // index 1.
                    for (int i = 0; i < urls.size(); i++) {
                        if (screenshots.get(position).getUrl().equals(urls.get(i))) {
                            index = i;
                        }
                    }
                    PhotoViewActivity.start(context, urls, index);
                }
            });
        }
    }
}
