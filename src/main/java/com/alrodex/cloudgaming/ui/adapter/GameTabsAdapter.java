/*
 * Lists the games of a tag as rows with a rounded icon, a name and a description, and each row
 * opens the game's connection screen on tap. The TagsGame data comes from the constructor or from
 * setTagsGame. setTagsGame also scrolls the host RecyclerView back to the top and redraws all
 * rows, so setRecyclerView has to be called first. On tap, bindTab reports the game's product
 * codes, its name and the page source string to AccountRemoteConfig, then starts ConnectActivity
 * with the game id.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountRemoteConfig;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.ui.activity.connect.v3.ConnectActivity;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class GameTabsAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Held only so setTagsGame can reset the scroll position; it stays null until setRecyclerView
     * is called.
     */
    private RecyclerView recyclerView;
    private TagsGame tagsGame;
    private String pageSource;

    public GameTabsAdapter(TagsGame tagsGame, Context context) {
        this.tagsGame = tagsGame;
        this.context = context;
    }

    public GameTabsAdapter(Context context) {
        this.context = context;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView contentText;
        private RelativeLayout mainLayout;


        public TabViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_game_tabs_icons);
            nameText = itemView.findViewById(R.id.tv_game_tabs_name);
            contentText = itemView.findViewById(R.id.tv_game_tabs_content);
            mainLayout = itemView.findViewById(R.id.ly_game_tabs_main);
        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows until a TagsGame is present; after that its data list is read
        // without a null check.
        return tagsGame != null ? tagsGame.getData().size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTab((TabViewHolder) holder, position);

    }

    @Override
    @NonNull
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_games_tabs_right, parent, false);
        return new TabViewHolder(view);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setTagsGame(TagsGame tagsGame) {
        this.tagsGame = tagsGame;
        // Scrolling to the first row before the redraw makes a newly chosen tag start at its top
        // rather than at the old list's scroll offset.
        recyclerView.scrollToPosition(0);
        notifyDataSetChanged();
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void bindTab(@NonNull TabViewHolder holder, int position) {
        if (tagsGame == null) {
            return;
        }
        TagsGame.DataBean dataBean = tagsGame.getData().get(position);
        if (dataBean != null) {
            // The corner value is 16 dp converted to pixels for the current screen.
            ImageLoader.loadRoundedImageWithError(context, dataBean.getImage_list(), holder.icon, CommonUtils2.dpToPx(context, 16.0F), R.drawable.shape_games_default_placeholder);
            holder.nameText.setText(dataBean.getName());
            holder.contentText.setText(dataBean.getDesc());
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the free, paid and spare product codes with commas, so codes A, B and
                    // C give "A,B,C". A null code becomes the text null through string
                    // concatenation.
                    String productCodes=dataBean.getProduct_code_free()+","+dataBean.getProduct_code_pay()+","+dataBean.getProduct_code_spare();
                    AccountRemoteConfig.getInstance(context).reportGameCategory(productCodes,  dataBean.getName(),pageSource);

                    // Appending an empty string turns the game id into the String that
                    // ConnectActivity.startActivity takes.
                    ConnectActivity.startActivity(context, dataBean.getGame_id() + "");
                }
            });
        }
    }
}
