/*
 * Fills each row of a category list with a category name, hides the row's delete icon, and reports
 * taps on the name to an optional listener. The clicked TextView carries its ClassifyData as a
 * tag, because the listener receives only the view and must read the item back from it.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;

public class ClassifyAdapter extends BaseListAdapter<ClassifyData> {
    private OnClassifyClickListener listener;

    public ClassifyAdapter(Context context,OnClassifyClickListener l) {
        super(context, R.layout.dl_gkeyboard_saveconfig_classify_item);
        listener=l;
    }

    @Override
    public void convert(ViewHolder holder, ClassifyData item, int position) {
        final TextView nameView= holder.getTextView(R.id.dl_gkeyboard_savenconfig_clissify_name);
        ImageView delView=holder.getImageView(R.id.dl_gkeyboard_saveconfig_delete);
        delView.setVisibility(View.GONE);
        nameView.setText(item.getCate_name());
        nameView.setTag(item);
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the name do nothing.
                if (listener!=null)listener.onClassifyClicked(nameView);
            }
        });
    }

    public interface  OnClassifyClickListener{
        void onClassifyClicked(View view);
    }
}
