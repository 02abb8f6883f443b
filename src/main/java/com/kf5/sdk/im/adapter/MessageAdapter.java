package com.kf5.sdk.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.im.entity.IMMessage;
import com.kf5.sdk.system.base.BaseListAdapter;

import java.util.List;

/**
 * Chat rows: the visitor's messages on the right, the agent's on the left, notices centred.
 */
public class MessageAdapter extends BaseListAdapter<IMMessage> {
    public MessageAdapter(Context context, List<IMMessage> messages) {
        super(context, messages);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflateItemView(R.layout.kf5_message_item, parent);
        }
        IMMessage m = (IMMessage) getItem(position);
        LinearLayout row = (LinearLayout) view;
        TextView name = (TextView) view.findViewById(R.id.kf5_message_name);
        TextView content = (TextView) view.findViewById(R.id.kf5_message_content);
        // Queue and system messages are notices: centred, with no name and no bubble.
        boolean notice = "queue.waiting".equals(m.getType()) || "system".equals(m.getType());
        // A recalled message shows only the recalled text, as a notice, whoever sent it. This
        // check wins over a failed send.
        if (m.getRecalledStatus() == 1) {
            content.setText(context.getString(R.string.kf5_message_recalled));
            notice = true;
        } else if (m.getStatus() == IMMessage.STATUS_FAILED) {
            // The failed text wraps the original message.
            content.setText(context.getString(R.string.kf5_send_failed, m.getMessage()));
        } else {
            content.setText(m.getMessage());
        }
        // Each branch sets every property it touches, because a reused row may come from the other
        // kind.
        if (notice) {
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            name.setVisibility(View.GONE);
            content.setBackgroundColor(Color.TRANSPARENT);
            content.setTextColor(context.getResources().getColor(R.color.kf5_system_text));
        } else {
            row.setGravity(m.isFromVisitor() ? Gravity.RIGHT : Gravity.LEFT);
            // Names show only on agent rows, and only when there is one.
            name.setVisibility(m.isFromVisitor() || TextUtils.isEmpty(m.getName()) ? View.GONE : View.VISIBLE);
            name.setText(m.getName());
            content.setBackgroundColor(context.getResources().getColor(m.isFromVisitor() ? R.color.kf5_bubble_self : R.color.kf5_bubble_other));
            content.setTextColor(context.getResources().getColor(R.color.kf5_text_main));
        }
        return view;
    }
}
