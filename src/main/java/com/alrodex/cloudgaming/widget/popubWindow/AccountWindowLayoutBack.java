/*
 * Offers the same game-account list and add button as AccountPopupWindow, but as a RelativeLayout
 * that is shown and hidden through visibility instead of in a popup window. Each of the three
 * constructors runs init, which inflates the account layout into a separate view and wires the
 * list and the add button. setAccountListAdapter routes the adapter's item taps to onAccountClick,
 * which hides the layout and passes the choice to the optional listener.
 */
package com.alrodex.cloudgaming.widget.popubWindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.ui.activity.accounthelp.AccountHelpActivity;
import com.alrodex.cloudgaming.ui.adapter.GameAccountAdapter;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;

public class AccountWindowLayoutBack extends RelativeLayout implements GameAccountAdapter.OnAccountClickListener {
    private Context context;
    /**
     * Root of the inflated account layout; init builds it with no parent and does not add it as a
     * child of this layout, and getView hands it out.
     */
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GameAccountAdapter adapter;
    private BamButton addButton;
    private OnAccountItemSelectedListener listener;
    public AccountWindowLayoutBack(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // If a hot patch handles init, the body below is skipped and none of the views are wired.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3540, new Class[]{Context.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, null);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.ry_account_list);
        addButton = (BamButton) view.findViewById(R.id.btn_account_add);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3545, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike the popup version, the layout stays visible after opening the help
                // screen.
                AccountHelpActivity.start(context);
            }
        });
    }

    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3542, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Without an adapter, show does nothing and visibility is left as it was. With an adapter,
        // the layout becomes VISIBLE and the list is rebound so it shows the current data.
        if (adapter != null) {
            setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

   public View getView(){
        return view;
   }

    public void setAccountListAdapter(GameAccountAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 3541, new Class[]{GameAccountAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.adapter = adapter;
        // The adapter must not be null; after this call its item taps arrive in onAccountClick.
        adapter.setListener(this);
    }

    public void setOnAccountItemSelectedListener(OnAccountItemSelectedListener listener) {
        this.listener = listener;
    }

    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // GONE also removes the layout from layout passes, and show restores it only when an
        // adapter is set.
        setVisibility(View.GONE);
    }

    @Override
    public void onAccountClick(View view, int position, AccountDB account) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), account}, this, changeQuickRedirect, false, 3543, new Class[]{View.class, Integer.TYPE, AccountDB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Hides first, then reports the selection; if no listener is set, the tap only hides the
        // layout.
        hide();
        OnAccountItemSelectedListener onAccountItemSelectedListener = this.listener;
        if (onAccountItemSelectedListener != null) {
            onAccountItemSelectedListener.onAccountItemSelected(account, position);
        }
    }

    public interface OnAccountItemSelectedListener {
        void onAccountItemSelected(AccountDB account, int position);
    }


    /**
     * Robust patch hook shared by all instances; while it holds no patch, each guarded method runs
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The XML constructors also run init, so a layout declared in XML gets the same inflated
     * content and add-button wiring.
     */
    public AccountWindowLayoutBack(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccountWindowLayoutBack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
