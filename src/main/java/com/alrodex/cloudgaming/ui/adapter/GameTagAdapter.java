/*
 * Renders a game's tags as clickable chips, each opening GameTabsActivity for that tag's id and
 * name. The Game from the constructor or from setGame supplies both the row count and bindTag.
 * setGame does not redraw, so callers must refresh the list themselves.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.Game;
import com.alrodex.cloudgaming.ui.activity.tabs.GameTabsActivity;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

public class GameTagAdapter extends RecyclerView.Adapter {
    private Context context;
    private Game game;

    public GameTagAdapter(Game game, Context context) {
        this.game = game;
        this.context = context;
    }

    public GameTagAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null game gives zero rows; once a game is set, its data and tags must be non-null,
        // because they are read directly.
        return game != null ? game.getData().getTags().size() : 0;
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView tagText;
        private BamLinearLayout tagView;

        public TagViewHolder(@NonNull View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.tv_tab);
            tagView = itemView.findViewById(R.id.bly_tab_view);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_tab, parent, false);
        return new TagViewHolder(view);
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void bindTag(@NonNull TagViewHolder holder, int position) {
        // The isEmpty check is a second guard: an empty tag list already makes getItemCount return
        // 0, so the RecyclerView does not bind any row for it.
        if (game != null && !game.getData().getTags().isEmpty()) {
            String tagName = game.getData().getTags().get(position).getName();
            holder.tagText.setText(tagName);
            holder.tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag id is looked up from the current game at tap time, whereas tagName
                    // was captured at bind time. Appending an empty string turns the id into a
                    // string.
                    GameTabsActivity.start(context,game.getData().getTags().get(position).getId()+"",tagName);
                }
            });
        }
    }
}
