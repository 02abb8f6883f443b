/*
 * A fragment that shows a selection layout with a page row and an item row. A tap on the page row
 * is passed on as onFragmentClickPage to a FragmentClickEvent. That receiver comes from the
 * one-argument constructor or, failing that, from the host activity at click time.
 */
package com.obtaren.easdk.view.tag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obtaren.easdk.R;
import com.obtaren.easdk.util.LogUtils;

public class TagFragmentSelect extends Fragment {
    private FragmentClickEvent mEvent;
    /**
     * Public no-argument constructor that Android uses when it recreates the fragment; it leaves
     * mEvent null.
     */
    public TagFragmentSelect() {}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ea_fragment_select_tag,container,false);
        RelativeLayout pageLayout = (RelativeLayout) view.findViewById(R.id.layout_page);
        pageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("TagFragmentSelect", "onclick");
                // mEvent is set only by the one-argument constructor; if the system recreates this
                // fragment through the empty constructor, the host activity is used when it implements the callback.
                if (mEvent == null && getActivity() instanceof FragmentClickEvent) {
                    mEvent = (FragmentClickEvent) getActivity();
                }
                if (mEvent != null) {
                    mEvent.onFragmentClickPage();
                }
            }
        });

        RelativeLayout itemLayout = (RelativeLayout) view.findViewById(R.id.layout_item);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The ValidFragment lint check is suppressed because the system never calls this constructor
     * itself, so the event passed here lasts only as long as this instance.
     */
    @SuppressLint("ValidFragment")
    public TagFragmentSelect(FragmentClickEvent event) {
        mEvent = event;
    }

    /**
     * Implemented by whoever hosts or creates the fragment. Only onFragmentClickPage is called
     * from this class.
     */
    public interface FragmentClickEvent {
        void onFragmentClickPage();
        void onFragmentClickItem();
    };
}
