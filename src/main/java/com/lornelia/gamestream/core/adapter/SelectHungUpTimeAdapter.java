/*
 * Lists hang-up time choices in a RecyclerView, with one check icon per row and a single
 * selection. setData supplies the list and records which item is selected in selectedPosition,
 * alongside each bean's own selected flag. A row click clears the old selection both on screen and
 * in its bean, marks the clicked row, then reports the new position to the optional listener.
 * notifyItem swaps one bean in place and redraws only that row.
 */
package com.lornelia.gamestream.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.io.selecthunguptime.SelectHungUpTimeBean;

import java.util.List;

public class SelectHungUpTimeAdapter extends RecyclerView.Adapter<SelectHungUpTimeAdapter.TimeViewHolder> {

    private OnItemClickListener itemClickListener;

    private RecyclerView recyclerView;

    private List<SelectHungUpTimeBean> items;

    /**
     * Index of the selected item. It starts at 0, and setData and the click handler keep it in
     * step with the beans' flags.
     */
    private int selectedPosition = 0;

    private LayoutInflater inflater;

    public SelectHungUpTimeAdapter(Context context, RecyclerView recyclerView, OnItemClickListener itemClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.recyclerView = recyclerView;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dl_item_select_hung_up_time, parent, false);
        return new TimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TimeViewHolder holder, int position) {
        // The icon state comes from the bean's flag, so rebinding any row reflects the current
        // selection.
        holder.selectIcon.setSelected(items.get(position).isSelected());
        holder.contentView.setText(items.get(position).getContent());
        holder.tipView.setText(items.get(position).getTip());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselect the previous item directly if visible, otherwise let it rebind
                TimeViewHolder viewHolder = (TimeViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition);
                if (viewHolder != null) {
                    viewHolder.selectIcon.setSelected(false);
                } else {
                    notifyItemChanged(selectedPosition);
                }
                // The old bean's flag is cleared before the index moves, so a later rebind of that
                // row shows it unselected. For example, with row 2 selected, clicking row 5 clears
                // bean 2, sets selectedPosition to 5 and marks bean 5.
                items.get(selectedPosition).setSelected(false);
                selectedPosition = holder.getAdapterPosition();
                // The new bean's selected flag is set too, so a rebind of this row shows it
                // selected.
                items.get(selectedPosition).setSelected(true);
                holder.selectIcon.setSelected(true);
                if (itemClickListener != null) {
                    // The listener receives the adapter position of the clicked row, which now
                    // equals selectedPosition.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Until setData is called the list is null, so the adapter reports no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the bean at index with a new one and rebinds only that row. selectedPosition is not
     * updated here, so the new bean's selected flag decides only how that row is drawn.
     */
    public synchronized void notifyItem(int index, SelectHungUpTimeBean item) {
        items.remove(index);
        items.add(index, item);
        notifyItemChanged(index);
    }

    public void setData(List<SelectHungUpTimeBean> items) {
        this.items = items;
        // If several beans are marked selected, the last one wins; if none is, selectedPosition
        // keeps its previous value.
        for (int i = 0, len = items.size(); i < len; i++) {
            if (this.items.get(i).isSelected()) {
                selectedPosition = i;
            }
        }
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the row's three child views, looked up once when the holder is created, so binding
     * does not search for them again.
     */
    static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView tipView;
        private ImageView selectIcon;

        TimeViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_select_content);
            tipView = (TextView) itemView.findViewById(R.id.tv_select_tip);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
        }
    }
}
