/*
 * Fills message rows for an AdapterView such as a ListView, using the same row layout as the
 * message cards. getView inflates a row only when no recycled view is offered, and keeps its
 * looked-up children in a MessageItemViewHolder stored as the tag. On every call it writes the
 * title and content. It leaves time, banner and dot untouched, always hides the detail link,
 * always shows the more part, and wires no click handlers.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.widget.textview.MoreTextView;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private Context context;
    private List<MessageData.DataBean> messages;

    public MessageListAdapter(Context context, List<MessageData.DataBean> messages) {
        this.context = context;
        this.messages = messages;
    }
    @Override
    public int getCount() {
        // One row per entry in the list given at construction.
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if entries move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageItemViewHolder holder;
        if (convertView == null) {
            // The row is inflated against the parent without being attached, so its root keeps
            // layout params suited to the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.view_messagesact_item,parent,false);
            holder = new MessageItemViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (MessageItemViewHolder) convertView.getTag();
        }

        final MessageData.DataBean bean = messages.get(position);
        // A null entry leaves a reused row showing whatever it held before.
        if (bean != null){
            holder.contentView.setText(bean.getMsg_content());
            holder.titleView.setText(bean.getMsg_title());
            // 关闭跳转详情页
            holder.contentView.setDetailLayout(View.GONE);
            // 显示 more layout
            holder.contentView.setMoreLayout(View.VISIBLE);
        }
        return convertView;
    }


    public class MessageItemViewHolder{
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

        /**
         * Only the children assigned here are looked up; the other fields stay null.
         */
        public MessageItemViewHolder(View itemView) {
            contentView = (MoreTextView) itemView.findViewById(R.id.more);
            timeView = (TextView) itemView.findViewById(R.id.tv_message_time);
            redDot = (ImageView) itemView.findViewById(R.id.iv_message_red_point);
            bannerView = (ImageView) itemView.findViewById(R.id.iv_message_banner);
            titleLine = itemView.findViewById(R.id.view_title_line);
            titleView = (TextView) itemView.findViewById(R.id.message_title);
        }
    }
}
