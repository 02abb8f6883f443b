/*
 * Popup showing one text from the dl_pop_keyboard_text layout; the constructor binds its TextView,
 * calculatePopWindowPos places it above an anchor view and setText fills it.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;

public class TextPopup extends BasePopup {
    private Context context;
    private View popupView;
    private TextView textView;

    public TextPopup(Context context, int width, int height) {
        super(context, R.layout.dl_pop_keyboard_text, width, height);
        this.context = context;
        initContentView();
    }

    public int[] calculatePopWindowPos(View anchorView) {
        int[] windowPos = new int[2];
        int[] anchorLoc = new int[2];
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        if (popupView != null) popupView.measure(anchorView.getWidth(), anchorHeight);

        // Example: anchor top at y 500 on a density-3 screen with the popup measured at 60 px
        // gives 60 + 30 = 90, so y = 500 - 90 - 60 = 350. With no content view the height counts
        // as 0 and only the 20 dp gap applies.
        final int popHeight = popupView == null? 0 : popupView.getMeasuredHeight() + CommonUtils.dip2px(context, 10f);
        windowPos[0] = anchorLoc[0];
        windowPos[1] = anchorLoc[1] - popHeight - CommonUtils.dip2px(context, 20);


        return windowPos;
    }

    protected void initContentView() {
        popupView = getContentView();
        if (popupView != null) {
            textView = popupView.findViewById(R.id.dl_pop_text);
        }
    }

    public void setText(String text) {
        if (textView != null) textView.setText(text);
    }
}
