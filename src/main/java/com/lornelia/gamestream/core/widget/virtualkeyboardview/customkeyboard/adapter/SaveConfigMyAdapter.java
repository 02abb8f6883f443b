/*
 * Lists saved keyboard configurations with a name and a delete button, alternating row
 * backgrounds, and a single selection that a second tap on the same row turns off.
 * setSelectedPosition raises a change flag and requests rebinds; convert then derives the selected
 * state from selectedPosition, lastSelectedPosition and that flag. getIsSelected reports whether
 * the chosen row is currently shown selected.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;

public class SaveConfigMyAdapter extends BaseQuickAdapter<KeyboardInfo, BaseViewHolder> {
    private int lastSelectedPosition = -1;
    private int selectedPosition = -1;
    /**
     * True from a setSelectedPosition call until the selected row is next bound; it tells convert
     * that a tap, not a scroll, caused the rebind.
     */
    private boolean lastSelectedChanged = false;

    public SaveConfigMyAdapter() {
        super(R.layout.dl_gkeyboard_saveconfig_classify_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, KeyboardInfo item) {
        helper.setText(R.id.dl_gkeyboard_savenconfig_clissify_name, item.getKey_name())
              .addOnClickListener(R.id.dl_gkeyboard_saveconfig_delete);
        int layoutPosition = helper.getLayoutPosition();
        if (layoutPosition == selectedPosition) {
            if (layoutPosition == lastSelectedPosition) {
                // Second tap on the row already shown selected turns it off; on a plain rebind
                // without the flag it stays on.
                if (lastSelectedChanged) {
                    helper.itemView.setSelected(false);
                    lastSelectedPosition = -1;
                } else {
                    helper.itemView.setSelected(true);
                    lastSelectedPosition = selectedPosition;

                }
            } else {
                // A row toggled off (last is -1) and merely rebound stays off; a tap that moves to
                // a new row takes the other branch and selects it.
                if (!lastSelectedChanged && lastSelectedPosition == -1) {
                    helper.itemView.setSelected(false);
                    lastSelectedPosition = -1;
                } else {
                    helper.itemView.setSelected(true);
                    lastSelectedPosition = selectedPosition;
                }
            }
            lastSelectedChanged = false;
        } else {
            helper.itemView.setSelected(false);
        }
        // Even and odd positions alternate between the two backgrounds.
        if (layoutPosition % 2 == 0) {
            helper.itemView.setBackgroundResource(R.drawable.dl_keyboard_saveconfig_odd_bg);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.dl_keyboard_saveconfig_even_bg);
        }

    }

    public boolean getIsSelected() {
        if (lastSelectedPosition == selectedPosition && lastSelectedPosition != -1) {
            return true;
        } else {
            return false;
        }
    }

    public void setLastSelectedChanged(boolean isChanged) {
        lastSelectedChanged = isChanged;
    }

    public void setSelectedPosition(final int newPosition) {
        setLastSelectedChanged(true);
        if (newPosition == selectedPosition) {
            if (newPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
        } else {
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
            selectedPosition = newPosition;
            if (selectedPosition != -1) {
                notifyItemChanged(selectedPosition);
            }
        }
    }
}
