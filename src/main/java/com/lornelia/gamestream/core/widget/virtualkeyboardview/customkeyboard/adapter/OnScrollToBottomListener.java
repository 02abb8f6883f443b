/*
 * Callback fired by RecyclerViewScrollListener when scrolling stops at the list's end.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

public interface OnScrollToBottomListener {
    public void onScrollToBottom();
}
