/*
 * Shows a list of game names as rows in a RecyclerView and reports which one was tapped.
 * onCreateViewHolder inflates a row per holder, and onBindViewHolder fills in its name and
 * attaches a click handler. That handler calls the listener set through setOnGameClickListener,
 * then closes the bottom sheet given to setDialog. Both can be set after construction, because the
 * handler reads them when the tap happens rather than when the row is bound.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

import java.util.List;

public class GameChooseAdapter extends RecyclerView.Adapter {
    /**
     * 游戏名列表
     */
    public List<String> games;
    public Context context;
    private OnGameClickListener listener;
    /**
     * Bottom sheet that hosts the list; it is dismissed after a game is picked.
     */
    private BottomSheetDialog dialog;

    public GameChooseAdapter(List<String> games, Context context) {
        this.games = games;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the name list, and zero when the list is empty.
        return !games.isEmpty() ? games.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Defers to the base class, which gives no stable ids unless they are turned on.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createGameViewHolder.
        bindGameViewHolder(((GameViewHolder) holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGameViewHolder(parent, viewType);
    }

    /**
     * 设置选择游戏回调
     */
    public void setOnGameClickListener(OnGameClickListener listener) {
        this.listener = listener;
    }

    public GameViewHolder createGameViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_games, null, false);
        return new GameViewHolder(view);
    }

    public void setDialog(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 绑定游戏列表 View Holder
     */
    public void bindGameViewHolder(GameViewHolder holder, final int position) {
        // Name and position are captured on each bind, so a reused holder reports the row it was
        // last bound to.
        final String name = games.get(position);
        holder.nameView.setText(name);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onGameClick(name, position);
                    // The sheet closes only after a listener has handled the tap; with no listener
                    // the tap does nothing and the sheet stays open.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 游戏列表的view holder
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {
        /**
         * 游戏名称
         */
        TextView nameView;

        RelativeLayout rootLayout;

        public GameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_game_name);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.ry_choose_game);
        }
    }

    /**
     * 选择游戏回调
     */
    public interface OnGameClickListener {
        /**
         * Receives the tapped name and its index in the list.
         */
        void onGameClick(String title, int position);
    }
}
