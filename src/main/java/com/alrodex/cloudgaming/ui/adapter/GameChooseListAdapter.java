/*
 * Supplies game-name rows to an AdapterView such as a ListView and reports taps through
 * OnGameItemClickListener. getView inflates a row only when no recycled view is offered, and keeps
 * the looked-up children in a GameListViewHolder stored as the view's tag. On every call it
 * rewrites the name and replaces the click handler for the current position. getItem returns the
 * same name text that getItemText reads from the list.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;

import java.util.List;

public class GameChooseListAdapter extends BaseAdapter {

    private OnGameItemClickListener listener;
    /**
     * 游戏列表
     */
    public List<String> games;
    /**
     * 上下文
     */
    public Context context;

    public GameChooseListAdapter(Context context, List<String> games) {
        this.games = games;
        this.context = context;
    }

    @Override
    public int getCount() {
        // One row per name; the list must not be null.
        return games.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change if the list is reordered.
        return position;
    }


    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GameListViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder attached as the tag; otherwise the holder comes back from the tag without new
        // lookups.
        if (convertView == null) {
            holder = new GameListViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_games, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_game_name);
            holder.container = (LinearLayout)convertView.findViewById(R.id.ry_choose_game);
            convertView.setTag(holder);
        } else {
            holder = (GameListViewHolder) convertView.getTag();
        }

        final String name = games.get(position);
        holder.titleView.setText(name);
        // A new handler is set on each call so that a reused row reports its current name and
        // position, not those of the row it showed before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onItemClick(name, position);
                }
            }
        });

       return convertView;
    }

    public void setOnItemClickListener(OnGameItemClickListener listener){
        this.listener = listener;
    }

    public CharSequence getItemText(int position) {
        return games.get(position);
    }

    public void noOp(int position) {

    }

    /**
     * 游戏列表的view holder
     */
    public class GameListViewHolder {
        /**
         * 游戏名称
         */
        TextView titleView;
        RadioButton radioButton;
        LinearLayout container;
    }

    public interface OnGameItemClickListener{
        void onItemClick(String name,int pos);
    }
}
