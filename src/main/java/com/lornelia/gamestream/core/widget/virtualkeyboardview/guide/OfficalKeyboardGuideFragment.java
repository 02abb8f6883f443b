package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;

public class OfficalKeyboardGuideFragment extends Fragment {

    private View rootView;
    private OfficalKeyboardListener listener;
    private TextView knowButton;
    private LinearLayout selectedKeyboardLayout;
    private int keyWidth;

    /**
     * The only path that supplies key_width; initViews dereferences getArguments() without a null
     * check.
     */
    public static OfficalKeyboardGuideFragment getInstance(int width) {
        OfficalKeyboardGuideFragment guideFragment = new OfficalKeyboardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_offical_keyboard, container, false);
            initViews(rootView);
        } else {
            // The cached root may still be inside an old container; removing it first avoids the
            // one-parent error when it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    public void setOnOfficalKeyboardGuideListener(OfficalKeyboardListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        keyWidth = getArguments().getInt("key_width");
        selectedKeyboardLayout = (LinearLayout) view.findViewById(R.id.ll_selected_keyboard);
        knowButton = (TextView) view.findViewById(R.id.tv_i_know);
        // Zero comes back when key_width is missing, and a width of zero or less keeps the
        // layout's own width.
        if (keyWidth > 0) {
            // Here the row's parent must be a LinearLayout, unlike the RelativeLayout casts in the
            // sibling guides.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) selectedKeyboardLayout.getLayoutParams();
            lp.width = keyWidth;
            selectedKeyboardLayout.setLayoutParams(lp);
        }
        // A plain click listener is used, so every tap reaches the listener if one is set.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    public interface OfficalKeyboardListener {
        void onClicked();
    }

}
