/*
 * Dialog that shows a single image loaded from the URL given to the constructor, over a window
 * background taken from a shape drawable. Layout and image are set up in onCreate, which runs when
 * the dialog is first shown, so the URL is only read at that point.
 */
package com.alrodex.cloudgaming.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class HeadDialog extends Dialog implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private String imageUrl;
    public HeadDialog(@NonNull Context context,String imageUrl) {
        super(context);
        this.context = context;
        this.imageUrl = imageUrl;
    }

    private ImageView headImage;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3075, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_head);
        headImage = findViewById(R.id.iv_head_review);
        // Replaces the window's default background, so the dialog's outline comes from
        // shape_hintdialog_bg.
        getWindow().setBackgroundDrawableResource(R.drawable.shape_hintdialog_bg);

        // A null or empty URL skips loading, leaving the image view as the layout defines it.
        if(!TextUtils.isEmpty(imageUrl)){
            ImageLoader.loadWithDefaultPlaceholder(context, imageUrl, headImage);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
