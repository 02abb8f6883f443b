/*
 * Shows saved game accounts in a RecyclerView, one row per AccountDB entry, and forwards taps on
 * each row's play, edit, delete and body areas to a single AccountActionListener. Every row
 * inflates the same layout through onCreateViewHolder_2, and onBindViewHolder casts the holder
 * back to AccountViewHolder before filling it. The list and the listener are held by reference and
 * can be replaced through setAccounts and setListener. Delete is refused with a toast while the
 * account's game id equals GlobalState.lastMessage.
 */
package com.alrodex.cloudgaming.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.GlobalState;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;

import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter{

    /**
     * Action codes passed as the type argument to the listener: 1 play, 2 edit, 3 delete, 4 row
     * body.
     */
    public static int TYPE_PLAY = 1;
    public static int TYPE_EDIT = 2;
    public static int TYPE_DELETE = 3;
    public static int TYPE_MAIN = 4;

    /**
     * May be null, in which case getItemCount reports 0 and binding returns early.
     */
    private List<AccountDB> accounts;
    private Context context;

    private AccountActionListener listener;

    /**
     * The list is stored as given, so later changes the caller makes to that same list show up on
     * the next bind.
     */
    public AccountListAdapter(Context context, List<AccountDB> accounts) {
        this.accounts = accounts;
        this.context = context;
    }

    /**
     * Item ids equal adapter positions, so an id follows the slot rather than the account in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * onAccountAction receives an action code and the bound position, while onPlayGame receives
     * TYPE_PLAY and the account's game id.
     */
    public interface AccountActionListener {
        void onAccountAction(int type, int position);

        void onPlayGame( int type,String gameId);
    }

    @Override
    public int getItemCount() {
        return accounts != null ? accounts.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindAccountViewHolder((AccountViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateViewHolder_2(parent,viewType);
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference; no notify method is called here.
     */
    public void setAccounts(List<AccountDB> accounts) {
        this.accounts = accounts;
    }

    @NonNull
    public AccountViewHolder onCreateViewHolder_2(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_account_list,parent,false);
        return new AccountViewHolder(v);
    }

    /**
     * Looks up the row's child views once per inflated row, so rebinding avoids repeated
     * findViewById calls.
     */
    public class AccountViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView contentView;
        private BamLinearLayout playLayout;
        private BamLinearLayout editLayout;
        private BamLinearLayout deleteLayout;
        private LinearLayout mainLayout;

        public AccountViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_account_name);
            contentView = itemView.findViewById(R.id.tv_account_content);
            playLayout = itemView.findViewById(R.id.ly_play_now);
            editLayout = itemView.findViewById(R.id.ly_play_edit);
            deleteLayout = itemView.findViewById(R.id.ly_delete);
            mainLayout = itemView.findViewById(R.id.ly_account_main);
            icon = itemView.findViewById(R.id.iv_account_bg);
        }
    }

    /**
     * Returns early when the list or the entry at position is null, which leaves a recycled row
     * showing its previous content. Each click listener captures account and position from this
     * bind, so a tap reports them as they were when the row was last bound.
     */
    public void bindAccountViewHolder(@NonNull final AccountViewHolder holder, final int position) {
        if (accounts == null) {
            return;
        }
        final AccountDB account = accounts.get(position);
        if (account == null) {
            return;
        }
        holder.nameView.setText(account.getGamgName());
        // A fixed label prefix followed by the account name.
        holder.contentView.setText("账号： " + account.getAccountName());

        // 18 dp is converted to pixels before reaching the loader, and the placeholder drawable is
        // also passed as the error image.
        ImageLoader.loadRoundedImageWithError(context,account.getGameImgUrl(),holder.icon,CommonUtils2.dpToPx(context,18.0F),R.drawable.shape_card_default_placeholder);

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The account whose game id equals GlobalState.lastMessage cannot be deleted:
                    // a toast is shown and the listener is not called. This check runs only when a
                    // listener is set.
                    if(GlobalState.lastMessage.equals(account.getGameId())){
                        ToastHelper.getInstance(context).show("当前账号正在使用，不能删除");
                    }else {
                        listener.onAccountAction(TYPE_DELETE, position);
                    }
                }
            }
        });

        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Play reports the game id rather than the position.
                    listener.onPlayGame(TYPE_PLAY,account.getGameId());
                }
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountAction(TYPE_EDIT, position);
                }
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAccountAction(TYPE_MAIN, position);
                }
            }
        });
    }
}
