/*
 * Shows saved game accounts as icons, highlights the one whose game id equals
 * GlobalState.lastMessage, and passes icon taps to an OnAccountClickListener together with the
 * view, the position and the account. onCreateViewHolder_2 inflates the single row layout and
 * bindViewHolder fills it. The two framework overrides only delegate to these methods.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.GlobalState;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;

import java.util.List;

public class GameAccountAdapter extends RecyclerView.Adapter{
    private List<AccountDB> accounts;

    private Context context;
    /**
     * Public, so it can be assigned directly as well as through setListener; while it is null,
     * taps are ignored.
     */
    public OnAccountClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only builds GameAccountViewHolder instances.
        bindViewHolder((GameAccountViewHolder)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return onCreateViewHolder_2(viewGroup,i);
    }

    public void setListener(OnAccountClickListener listener) {
        this.listener = listener;
    }

    public interface OnAccountClickListener{
        public void onAccountClick(View view,int position, AccountDB account);
    }

    public class GameAccountViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView nameView;
        /**
         * bgView and selectView are alternatives, and each bind shows exactly one of them.
         */
        public View bgView;

        public View selectView;

        public GameAccountViewHolder(View v){
            super(v);

            icon = (ImageView)v.findViewById(R.id.iv_account_bg);
            nameView = (TextView)v.findViewById(R.id.tv_account_name);
            bgView = v.findViewById(R.id.view_account_bg);
            selectView = v.findViewById(R.id.view_account_bg_select);

        }
    }

    @Override
    public int getItemCount() {
        return accounts!=null?accounts.size():0;
    }

    public GameAccountAdapter(List<AccountDB> list, Context context){
        this.accounts = list;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public void bindViewHolder(GameAccountViewHolder holder,int position){
        // The list is read here without a null check; with a null list getItemCount returns 0, so
        // no positions are bound.
        AccountDB account= this.accounts.get(position);
        if(account==null||holder==null){
            return;
        }
        holder.nameView.setText(account.getGamgName());

        // For a null or empty URL, a fallback background is set instead of loading an image.
        if(!TextUtils.isEmpty(account.getGameImgUrl())){
            // The value 36 is passed through pxToDp before it reaches the loader.
            ImageLoader.loadRoundedImage(context,account.getGameImgUrl(),holder.icon,CommonUtils2.pxToDp(context,36.0F));
        }else {
            holder.icon.setBackgroundResource(R.drawable.shape_btn_account);
        }

        // highlight the account of the game currently in use
        if(GlobalState.lastMessage.equals(account.getGameId())){
            // Both branches set both views because a recycled row keeps the visibility it had at
            // its last bind.
            holder.bgView.setVisibility(View.GONE);
            holder.selectView.setVisibility(View.VISIBLE);
        }else {
            holder.selectView.setVisibility(View.GONE);
            holder.bgView.setVisibility(View.VISIBLE);
        }

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener==null||accounts==null){
                    return;
                }
                // The account is fetched again from the current list at tap time, using the
                // position captured when the row was bound.
                listener.onAccountClick(view,position,accounts.get(position));
            }
        });
    }

    public GameAccountViewHolder onCreateViewHolder_2(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_game_account_list, viewGroup, false);

        return new GameAccountViewHolder(view);
    }

}
