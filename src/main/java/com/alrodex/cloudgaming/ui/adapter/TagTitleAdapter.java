package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.TagBean;

/**
 * The tag titles on the left of the home "types" page. The selected title is bold, orange and
 * marked; tapping a title, or selectItem, tells the listener which tag was chosen.
 */
public class TagTitleAdapter extends RecyclerView.Adapter<TagTitleAdapter.TitleViewHolder> {

    /** Called with the chosen tag's position; child is the position inside it, always 0 here. */
    public interface OnTagSelectListener {
        void onTagSelected(int group, int child);
    }

    private final Context context;
    private TagBean tagBean;
    private RecyclerView recyclerView;
    private OnTagSelectListener listener;
    /**
     * -1 means no title is highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Only stored and read here; nothing in this adapter sets it.
     */
    private boolean userClicked;

    public TagTitleAdapter(Context context) {
        this.context = context;
    }

    public void setTagBean(TagBean tagBean) {
        this.tagBean = tagBean;
        notifyDataSetChanged();
    }

    /** The list this adapter fills, scrolled so that a selected title stays in view. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setOnTagSelectListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Whether the selection so far came from the user rather than from the first automatic one. */
    public void setUserClicked(boolean userClicked) {
        this.userClicked = userClicked;
    }

    public boolean isUserClicked() {
        return userClicked;
    }

    /** Selects the title at position as a tap would. A position outside the list is ignored. */
    public void selectItem(int position) {
        // Also catches RecyclerView.NO_POSITION (-1), which getAdapterPosition gives for a holder
        // no longer bound.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
        // With a listener set, the adapter leaves selectedPosition alone. The highlight moves only
        // if the listener calls setSelectedPosition and refreshes the list.
        if (listener != null) {
            listener.onTagSelected(position, 0);
        } else {
            // Without a listener the adapter moves the highlight itself.
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A missing bean or list gives no rows, so onBindViewHolder never runs with tagBean null.
        return tagBean == null || tagBean.getData() == null ? 0 : tagBean.getData().size();
    }

    @NonNull
    @Override
    public TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_title, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TitleViewHolder holder, int position) {
        boolean selected = position == selectedPosition;
        holder.title.setText(tagBean.getData().get(position).getName());
        holder.title.setSelected(selected);
        holder.title.setTextColor(context.getResources().getColor(selected ? R.color.orange_play_now : R.color.gray_login));
        holder.title.getPaint().setFakeBoldText(selected);
        // INVISIBLE rather than GONE keeps the mark's space, so titles don't shift when the
        // selection moves.
        holder.mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setBackgroundColor(context.getResources().getColor(selected ? R.color.white : R.color.white_F7));
        // The position is read at tap time, because rows can move after they were bound.
        holder.itemView.setOnClickListener(v -> selectItem(holder.getAdapterPosition()));
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final View mark;

        TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_tag_title);
            mark = itemView.findViewById(R.id.view_tag_selected);
        }
    }
}
