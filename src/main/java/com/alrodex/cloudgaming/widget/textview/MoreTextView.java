package com.alrodex.cloudgaming.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * A message's text with two optional bottoms: the "查看详情" (details) row that opens the message,
 * and the "更多" (more) row. The adapter shows one, the other or neither.
 */
public class MoreTextView extends LinearLayout {

    private final TextView contentView;
    private final TextView detailView;
    private final TextView moreView;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.gray_rent_on));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        detailView = row(context, R.string.start_message_detail);
        moreView = row(context, R.string.start_message_more);
    }

    /**
     * Builds one hidden row under the text. Rows stack in the order made: details first, then
     * more.
     */
    private TextView row(Context context, int text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(getResources().getColor(R.color.start_primary));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // 8dp in pixels for this screen: 8 at density 1, 16 at density 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        row.setPadding(0, pad, 0, pad);
        // Both rows start hidden, so a row shows only once the adapter makes it VISIBLE.
        row.setVisibility(GONE);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setText(CharSequence text) {
        contentView.setText(text);
    }

    /** View.VISIBLE / GONE for the details row. */
    public void setDetailLayout(int visibility) {
        // Any View visibility is taken; INVISIBLE keeps the row's space.
        detailView.setVisibility(visibility);
    }

    /** View.VISIBLE / GONE for the "more" row. */
    public void setMoreLayout(int visibility) {
        moreView.setVisibility(visibility);
    }

    /**
     * Callers attach the details click to this view.
     */
    public TextView getDetailView() {
        return detailView;
    }
}
