package com.alrodex.cloudgaming.widget.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

/**
 * A text block that shows its first three lines and opens to the whole text on a tap (when
 * setCanExtend(true)); a second tap or collapse() closes it. The text lives in the child
 * TextView with the id expandable_text (one is added if the layout has none).
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * Lines shown while collapsed.
     */
    private static final int COLLAPSED_LINES = 3;
    private TextView textView;
    private boolean expanded;
    private boolean canExtend;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Finds or adds the text child now, so an inflated layout has its click and line limit
        // before any setText().
        textView();
    }

    private TextView textView() {
        // Made lazily, so setText() before inflation ends, or with no such child, still has a view
        // to use.
        if (textView == null) {
            View child = findViewById(R.id.expandable_text);
            if (child instanceof TextView) {
                textView = (TextView) child;
            } else {
                textView = new TextView(getContext());
                textView.setId(R.id.expandable_text);
                addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Taps on the text itself toggle the same way as taps on the block around it.
            textView.setOnClickListener(this);
            textView.setMaxLines(COLLAPSED_LINES);
        }
        return textView;
    }

    public void setText(CharSequence text) {
        textView().setText(text);
        // An open block keeps showing the whole of the new text.
        if (!expanded) {
            textView().setMaxLines(COLLAPSED_LINES);
        }
    }

    /** How many lines the whole text takes (known once laid out). */
    public int getTextLine() {
        TextView view = textView();
        // getLayout() is null before layout, so the count is right only once the view has been
        // laid out.
        return view.getLayout() == null ? view.getLineCount() : view.getLayout().getLineCount();
    }

    public void setCanExtend(boolean canExtend) {
        this.canExtend = canExtend;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void collapse() {
        setExpanded(false);
    }

    @Override
    public void onClick(View v) {
        // Without setCanExtend(true), taps do nothing; collapse() still works.
        if (canExtend) {
            setExpanded(!expanded);
        }
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Integer.MAX_VALUE lifts the line limit.
        textView().setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (listener != null) {
            // Called on every change, including collapse() when already closed.
            listener.onExpandStateChanged(textView(), expanded);
        }
    }
}
