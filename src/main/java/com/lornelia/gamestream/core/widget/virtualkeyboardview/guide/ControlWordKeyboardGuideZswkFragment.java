/*
 * Shows the second guide overlay for the control keyboard. A width passed to getInstance travels
 * through the arguments bundle into initViews, which sizes the word keyboard image and offsets the
 * tip image from that width. Clicks on the keyboard image are forwarded to
 * ControlWordKeyboardZswkListener, and the root swallows every other touch so the screen
 * underneath stays untouched. The inflated root is cached and detached from any earlier parent
 * when onCreateView runs again.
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
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

/**
 * 掌控键盘介绍Fragment
 */
public class ControlWordKeyboardGuideZswkFragment extends Fragment {

    private View rootView;
    private ImageView wordKeyboardImage;
    private ImageView tipImage;
    private int keyWidth;
    private ControlWordKeyboardZswkListener listener;

    /**
     * Must be used to create the fragment, because initViews reads key_width from the arguments
     * and would fail if none were set.
     */
    public static ControlWordKeyboardGuideZswkFragment getInstance(int width) {
        ControlWordKeyboardGuideZswkFragment guideFragment = new ControlWordKeyboardGuideZswkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_control_text_keyboard_zswk, container, false);
            initViews(rootView);
        } else {
            // Without this removal, a second attach of the cached root would throw, since a View
            // may belong to only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    public void setOnControlWordKeyboardGuideZswkListener(ControlWordKeyboardZswkListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        keyWidth = getArguments().getInt("key_width");
        wordKeyboardImage = (ImageView) view.findViewById(R.id.iv_word_keyboard);
        tipImage = (ImageView) view.findViewById(R.id.iv_keyboard_tip);
        // A missing argument reads back as 0, so the layout's own sizes apply unless a positive
        // width was given.
        if (keyWidth > 0) {
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) wordKeyboardImage.getLayoutParams();
            lp1.width = keyWidth;
            wordKeyboardImage.setLayoutParams(lp1);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
            // The tip sits keyWidth minus the converted 75 from the left: with keyWidth 500 and
            // dip2px returning 225, that gives 275 px, plus a small fixed top offset.
            lp2.setMargins(keyWidth - CommonUtils.dip2px(getContext(), 75), CommonUtils.dip2px(getContext(), 10), 0, 0);
            tipImage.setLayoutParams(lp2);
        }
        wordKeyboardImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no listener registered, a tap does nothing.
                if (listener != null) listener.onClicked();
            }
        });
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public interface ControlWordKeyboardZswkListener {
        void onClicked();
    }

}
