/*
 * Binds message entries to card rows in a RecyclerView and sends taps and displays back to a
 * MessageActionListener. Each bind writes the title, content and formatted time, then sets the
 * detail, more and banner parts by content type. It shows an unread dot only for unread type 0
 * messages and wires taps on the card and on the content's detail view. markAllRead and setData
 * change the backing data and then call notifyDataSetChanged so every row is rebound.
 * setActionListener should be called before rows bind, because types 1 and 2 call the listener
 * during binding.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.time.TimeUtils;
import com.alrodex.cloudgaming.widget.textview.MoreTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<MessageData.DataBean> messages;
    /**
     * Pattern handed to TimeUtils.format for each message time.
     */
    public String timeFormat = "";

    /**
     * Receives taps and "shown" notices; it is read at click time, so it can be replaced later.
     */
    public MessageActionListener actionListener;


    public MessageAdapter(Context context, List<MessageData.DataBean> messages, String timeFormat) {
        this.context = context;
        this.messages = messages;
        this.timeFormat = timeFormat;
    }

    public void setActionListener(MessageActionListener listener) {
        this.actionListener = listener;
    }

    public void markAllRead(){
        for (int i = 0; i < messages.size(); i++) {
            // Sets each read flag to 1, so the refresh that follows hides every dot, since a read
            // message never shows one.
            messages.get(i).setIs_read(1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }


    /**
     * 消息view holder
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public TextView subtitleView;
        public LinearLayout detailContainer;
        /**
         * 内容
         */
        public MoreTextView contentView;
        public RoundedImageView avatarView;
        /**
         * 时间
         */
        public TextView timeView;
        /**
         * 图片view
         */
        public ImageView bannerView;
        /**
         * 标题view
         */
        public TextView titleView;
        /**
         * 标题下划线
         */
        public View titleLine;
        /**
         * 小红点
         */
        private ImageView redDot;


        public CardView cardView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = (MoreTextView) itemView.findViewById(R.id.more);
            timeView = (TextView) itemView.findViewById(R.id.tv_message_time);
            redDot = (ImageView) itemView.findViewById(R.id.iv_message_red_point);
            bannerView = (ImageView) itemView.findViewById(R.id.iv_message_banner);
            titleLine = itemView.findViewById(R.id.view_title_line);
            titleView = (TextView) itemView.findViewById(R.id.message_title);
            cardView = (CardView) itemView.findViewById(R.id.cardview_message);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindMessageViewHolder((MessageViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    public interface MessageActionListener {

        /**
         * 点击消息action
         */
        void onItemClick(View view, int clickType, MessageData.DataBean bean);

        void onMessageShown(MessageData.DataBean bean);
    }

    public void setData(List<MessageData.DataBean> messages) {
        // The list is kept by reference, not copied, so later changes to it appear on the next
        // refresh.
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * 根据时间戳转换时间格式
     */
    public static String formatTime(long time, String format) {
        // The value is taken as milliseconds since the epoch, and a new formatter is built on each
        // call, so nothing is shared between calls.
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    /**
     * 新建消息view holder
     */
    @NonNull
    public MessageViewHolder createMessageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_messagesact_item, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * 绑定消息view holder
     */
    public void bindMessageViewHolder(@NonNull MessageViewHolder holder, int pos) {

        // A null entry leaves the holder's views as they were.
        final MessageData.DataBean bean = messages.get(pos);

        if (bean != null) {
            holder.contentView.setText(bean.getMsg_content());
            holder.titleView.setText(bean.getMsg_title());
            String time = TimeUtils.format(timeFormat, bean.getCtime());
            // The time is padded with two spaces on each side.
            holder.timeView.setText("  " + time + "  ");
            // Type 0 shows the detail link and hides the more part and the title line; it shows
            // the banner only when an image address is present.
            if (bean.getContent_type() == 0) {
                // 关闭跳转详情页
                holder.contentView.setDetailLayout(View.VISIBLE);
                // 关闭 more layout
                holder.contentView.setMoreLayout(View.GONE);
                // 隐藏标题下划线
                holder.titleLine.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.getImage_url())){
                    holder.bannerView.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithDefaultPlaceholder(context,bean.getImage_url(),holder.bannerView);
                }else {
                    holder.bannerView.setVisibility(View.GONE);
                }
            }
            // Types 1 and 2 hide the detail link and report the message as shown each time the row
            // is bound; type 2 also shows the more part, while type 1 hides it. Other type values
            // leave these views untouched.
            if (bean.getContent_type() == 1) {
                // 关闭跳转详情页
                holder.contentView.setDetailLayout(View.GONE);
                // 关闭 more layout
                holder.contentView.setMoreLayout(View.GONE);
                actionListener.onMessageShown(bean);
            }
            if (bean.getContent_type() == 2) {
                // 关闭跳转详情页
                holder.contentView.setDetailLayout(View.GONE);
                // 显示 more layout
                holder.contentView.setMoreLayout(View.VISIBLE);
                actionListener.onMessageShown(bean);
            }

            // The dot shows only for a type 0 message whose read flag is not 1; for example, type
            // 0 with flag 0 shows it, and type 2 with flag 0 hides it.
            if (bean.getIs_read() == 1 || bean.getContent_type() != 0) {
                holder.redDot.setVisibility(View.INVISIBLE);
            } else {
                holder.redDot.setVisibility(View.VISIBLE);
            }

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionListener != null) {
                        // Only the dot view is hidden here; the entry's read flag is left as it
                        // is, so a later bind shows the dot again unless the flag has been set to
                        // 1 elsewhere.
                        holder.redDot.setVisibility(View.INVISIBLE);
                        actionListener.onItemClick(view, bean.getClick_type(), bean);
                    }
                }
            });
            // The detail link reports the same click type as a card tap but leaves the dot alone.
            holder.contentView.getDetailView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageAdapter.MessageActionListener listener = actionListener;
                    if (listener != null){
                        listener.onItemClick(view,bean.getClick_type(),bean);
                    }
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a holder is reused only for
        // the same position.
        return position;
    }
}
