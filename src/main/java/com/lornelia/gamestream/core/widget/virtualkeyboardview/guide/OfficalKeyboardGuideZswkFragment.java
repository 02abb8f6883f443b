/*
 * Shows the second guide overlay for the official keyboard. The width given to getInstance is read
 * back from the arguments in initViews and applied to the selected-keyboard row. A click on the
 * finish image is forwarded to OfficalKeyboardZswkListener through an OnNoDoubleClickListener. The
 * root consumes all other touches so nothing behind the overlay reacts. onCreateView inflates once
 * and reuses the cached root afterwards, detaching it from its previous parent.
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
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

public class OfficalKeyboardGuideZswkFragment extends Fragment {

    private View rootView;
    private OfficalKeyboardZswkListener listener;
    private LinearLayout selectedKeyboardLayout;
    private int keyWidth;
    private ImageView finishImage;

    /**
     * initViews reads key_width unchecked, so the fragment must be built here for its arguments to
     * exist.
     */
    public static OfficalKeyboardGuideZswkFragment getInstance(int width) {
        OfficalKeyboardGuideZswkFragment guideFragment = new OfficalKeyboardGuideZswkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_width", width);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_guide_offical_keyboard_zswk, container, false);
            initViews(rootView);
        } else {
            // A View cannot be added to a second parent while it still has one, so the cached root
            // is removed from its old container first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    public void setOnOfficalKeyboardGuideZswkListener(OfficalKeyboardZswkListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        keyWidth = getArguments().getInt("key_width");
        finishImage = (ImageView) view.findViewById(R.id.iv_offical_keyboard_finish);
        selectedKeyboardLayout = (LinearLayout) view.findViewById(R.id.ll_selected_keyboard);

        finishImage.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (listener != null) listener.onClicked();
            }
        });

        // getInt yields 0 for an absent key; only a positive width overrides the XML width.
        if (keyWidth > 0) {
            // This cast requires the row's direct parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) selectedKeyboardLayout.getLayoutParams();
            lp.width = keyWidth;
            selectedKeyboardLayout.setLayoutParams(lp);
        }
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public interface OfficalKeyboardZswkListener {
        void onClicked();
    }

}
