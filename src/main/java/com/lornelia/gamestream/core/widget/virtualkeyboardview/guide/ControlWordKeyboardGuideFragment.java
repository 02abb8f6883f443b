/*
 * Shows a guide overlay for the control keyboard. getInstance stores a key width in the arguments,
 * and onCreateView inflates the layout once and calls initViews. initViews widens the keyboard
 * image to that width and places the next-step hint relative to it. A tap on the image goes to the
 * registered ControlWordKeyboardListener, while every other touch on the root is consumed so it
 * never reaches the views beneath. The root view is kept in a field and returned again whenever
 * the fragment's view is recreated.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

/**
 * 掌控键盘介绍Fragment
 */
public class ControlWordKeyboardGuideFragment extends Fragment {

    private View rootView;
    private ImageView textKeyboardImage;
    private ControlWordKeyboardListener listener;
    private LinearLayout nextStepLayout;
    private int keyWidth;

    /**
     * Only this factory sets the key_width argument. A fragment made with the bare constructor has
     * null arguments, and initViews would fail on getArguments().
     */
    public static ControlWordKeyboardGuideFragment getInstance(int width) {
        ControlWordKeyboardGuideFragment guideFragment = new ControlWordKeyboardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_control_text_keyboard, container, false);
            initViews(rootView);
        } else {
            // A reused root may still be attached to the container it joined last time. A View can
            // have only one parent, so it is detached before being handed back.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    public void setControlWordKeyboardListener(ControlWordKeyboardListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        keyWidth = getArguments().getInt("key_width");
        textKeyboardImage = (ImageView) view.findViewById(R.id.img_guide_text_keyboard);
        nextStepLayout = (LinearLayout) view.findViewById(R.id.ll_next_step);
        textKeyboardImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) listener.onClicked();
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // getInt returns 0 when the key is absent, and a width of zero or less keeps the sizes
        // from the XML layout.
        if (keyWidth > 0) {
            // Both casts require the image and the hint to sit directly in a RelativeLayout; any
            // other parent throws ClassCastException.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textKeyboardImage.getLayoutParams();
            lp.width = keyWidth;
            textKeyboardImage.setLayoutParams(lp);
            RelativeLayout.LayoutParams nextStepLp = (RelativeLayout.LayoutParams) nextStepLayout.getLayoutParams();
            // The left margin is keyWidth minus the converted 50: with keyWidth 600 and dip2px
            // returning 150, the hint starts 450 px from the left of its parent, while the top
            // offset stays fixed.
            nextStepLp.setMargins(keyWidth - CommonUtils.dip2px(getContext(), 50), CommonUtils.dip2px(getContext(), 110), 0, 0);
            nextStepLayout.setLayoutParams(nextStepLp);
        }
    }

    public interface ControlWordKeyboardListener {
        void onClicked();
    }

}
