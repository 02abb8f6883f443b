/*
 * Inflates the compounditem layout and looks up its child views once by id, keeping them for a
 * caller to read through getters. With a parent given, the layout is attached to it and rootView
 * is that parent; with none, rootView is the layout's own top view. CompoundItem passes itself as
 * the parent.
 */
package com.alrodex.cloudgaming.widget.CompoundView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.R;

public class CompoundItemHolder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private View rootView;
    private ImageView leftImage;
    private ImageView redPoint;
    private TextView rightText;
    private ImageView rightImage;
    private ImageView rightLoadingImage;
    private View divider;
    private TextView title;

    public CompoundItemHolder(Context context) {
        this(context, null);
    }

    public CompoundItemHolder(Context context, ViewGroup viewGroup)  {
        // With a parent and attachToRoot true, inflate adds the views to viewGroup and returns
        // viewGroup itself, so the lookups below search the parent's whole tree; with a null
        // viewGroup the flag has no effect.
        rootView = LayoutInflater.from(context).inflate(R.layout.compounditem, viewGroup, true);
        leftImage = rootView.findViewById(R.id.left_image);
        title= rootView.findViewById(R.id.title);
        redPoint= rootView.findViewById(R.id.red_point);
        rightText= rootView.findViewById(R.id.right_text);
        rightImage= rootView.findViewById(R.id.right_image);
        rightLoadingImage= rootView.findViewById(R.id.right_loading_image);
        divider = rootView.findViewById(R.id.divider);
    }

    public View getDivider() {
        return divider;
    }

    public ImageView getLeftImage() {
        return leftImage;
    }

    public ImageView getRightLoadingImage() {
        return rightLoadingImage;
    }

    public View getRootView() {
        return rootView;
    }

    public ImageView getRedPoint() {
        return redPoint;
    }

    public TextView getRightText() {
        return rightText;
    }

    public ImageView getRightImage() {
        return rightImage;
    }

    public TextView getTitle() {
        return title;
    }
}
