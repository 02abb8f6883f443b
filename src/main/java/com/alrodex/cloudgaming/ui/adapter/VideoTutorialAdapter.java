/*
 * Shows a list of video tutorials, one row per entry of videos, each with a title and a cover
 * image, and reports a tap on either view to an optional OnItemClickListener along with the row
 * position. onCreateViewHolder and onBindViewHolder hand off to the public createVideoViewHolder
 * and bindVideo. Every method except the constructor and setOnItemClickListener first lets
 * PatchProxy take the call.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.VideoTutorial;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class VideoTutorialAdapter extends RecyclerView.Adapter {

    /**
     * Static hook passed to PatchProxy by the adapter's methods; the holder class declares its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read when a tap happens rather than when the holder is built, so a listener set after the
     * rows exist still gets clicks; while it is null, taps do nothing.
     */
    public OnItemClickListener onItemClickListener;

    private Context context;
    /**
     * The adapter keeps the list reference it was given, and getItemCount calls size() on it, so
     * it must not be null.
     */
    private List<VideoTutorial.DataBean> videos;

    public VideoTutorialAdapter(List<VideoTutorial.DataBean> videos, Context context) {
        this.videos = videos;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1555,
                new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return videos.size();
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 1556,
                new Class[]{int.class}, long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Falls back to RecyclerView.Adapter's default item id.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 1557,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // Every row is treated as a VideoViewHolder, since this adapter creates no other holder
        // type.
        bindVideo((VideoViewHolder) holder, position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect,
                false, 1558, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        return createVideoViewHolder(parent, viewType);
    }

    public VideoViewHolder createVideoViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect,
                false, 1553, new Class[]{ViewGroup.class, int.class}, VideoViewHolder.class);
        if (result.isSupported) {
            return (VideoViewHolder) result.result;
        }
        // Inflates item_video_zoom with no parent view and wraps it in a new holder.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_zoom, null, false);
        return new VideoViewHolder(view);
    }

    public void bindVideo(VideoViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 1554,
                new Class[]{VideoViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // A null entry returns early, leaving a recycled holder showing its previous title and
        // cover.
        VideoTutorial.DataBean videoBean = videos.get(position);
        if (videoBean == null || holder == null) {
            return;
        }

        holder.title.setText(videoBean.getTitle());
        // The cover is loaded from the bean's image value, with the default placeholder shown
        // while it loads.
        ImageLoader.loadWithDefaultPlaceholder(context, videoBean.getImage(), holder.cover);
    }

    /**
     * Listens on both the cover and the title, so a tap on either reports the same row.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        /**
         * The holder's own static hook, used only by onClick.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public TextView title;
        public RoundedImageView cover;

        public VideoViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_video_zone_title);
            cover = itemView.findViewById(R.id.item_video_zone_image);

            cover.setOnClickListener(this);
            title.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1559, new Class[]{View.class},
                    void.class).isSupported) {
                return;
            }
            // Copied to a local before the null check, so the check and the call use the same
            // listener.
            OnItemClickListener itemClickListener = onItemClickListener;
            if (itemClickListener != null) {
                // The position is read from the holder at tap time, so it reflects where the row
                // is now rather than where it was first bound.
                itemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    /**
     * Callback that receives the tapped view and its row position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
