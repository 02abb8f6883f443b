/*
 * Shows a focusable popup listing game accounts from a GameAccountAdapter, with an add button that
 * opens the account-help screen. The caller builds it with a width and then calls
 * setAccountListAdapter, which makes the popup the adapter's click listener. show binds the
 * adapter, sizes the list and places the popup up from the bottom of the screen. A tap on an
 * account dismisses the popup and passes the account and position to the optional
 * OnAccountItemSelectedListener.
 */
package com.alrodex.cloudgaming.widget.popubWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.AccountDB;
import com.alrodex.cloudgaming.ui.activity.accounthelp.AccountHelpActivity;
import com.alrodex.cloudgaming.ui.adapter.GameAccountAdapter;
import com.alrodex.cloudgaming.utils.CommonUtils2;
import com.alrodex.cloudgaming.utils.DisplayUtils;
import com.alrodex.cloudgaming.widget.bamUI.BamButton;

public class AccountPopupWindow extends PopupWindow implements GameAccountAdapter.OnAccountClickListener {
    private Context context;
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private GameAccountAdapter adapter;
    private BamButton addButton;
    /**
     * Optional; onAccountClick checks it for null before calling it.
     */
    private OnAccountItemSelectedListener listener;
    private int contentWidth;
    private int contentHeight;
    public static ChangeQuickRedirect changeQuickRedirect;

    public View getView() {
        return view;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Only adds a hot-patch hook; otherwise the platform placement runs unchanged.
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(xoff), new Integer(yoff)}, this, changeQuickRedirect, false, 3537, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (PatchProxy.proxy(new Object[]{parent, new Integer(gravity), new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 3536, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * width becomes the popup width, while the height follows the content.
     */
    public AccountPopupWindow(Context context, int width) {
        super(context);
        init(context, width);
    }


    private void init(Context context, int width) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(width)}, this, changeQuickRedirect, false, 3533, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        this.context = context;
        // Inflated with no parent, so the root's layout params are dropped and the popup's own
        // width and height set below decide its size.
        this.view = LayoutInflater.from(context).inflate(R.layout.layout_account_item, null);
        setContentView(view);
        setWidth(width);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A fully transparent background (color 0) is set because, on older platform versions,
        // PopupWindow needs a background for outside taps to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        // With focus the back key closes the popup, and with outside touch enabled a tap outside
        // it closes it too.
        setFocusable(true);
        setOutsideTouchable(true);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.ry_account_list);
        addButton = (BamButton) view.findViewById(R.id.btn_account_add);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // measure(0, 0) passes UNSPECIFIED specs, so the content is measured at its natural size
        // with no bounds.
        view.measure(0, 0);
        this.contentWidth = view.getMeasuredWidth();
        this.contentHeight = view.getMeasuredHeight();
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3539, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens the help screen with the context given at construction, then closes the
                // popup.
                AccountHelpActivity.start(context);
                AccountPopupWindow.this.dismiss();
            }
        });
    }

    public void setAccountListAdapter(GameAccountAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{adapter}, this, changeQuickRedirect, false, 3534, new Class[]{GameAccountAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        this.adapter = adapter;
        // The adapter must not be null; after this call its item taps arrive in onAccountClick.
        adapter.setListener(this);
    }

    public void setOnAccountItemSelectedListener(OnAccountItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAccountItemSelectedListener {
        void onAccountItemSelected(AccountDB account, int position);
    }

    public void show(View parentView, View anchorView) {
        if (PatchProxy.proxy(new Object[]{parentView, anchorView}, this, changeQuickRedirect, false, 3535, new Class[]{View.class, View.class}, Void.TYPE).isSupported) {
            return;
        }
        int[] location = new int[2];
        // Only the x coordinate of parentView on screen is used, so the popup's left edge lines up
        // with parentView.
        parentView.getLocationOnScreen(location);
        // Without an adapter the list is left unbound and the popup still opens.
        if (this.adapter != null) {
            // Setting the adapter and notifying on each show picks up changes to the account data
            // made since the last show.
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Up to four accounts, the list wraps its content. From five on, its height is capped
            // at 200 dp through CommonUtils2.dpToPx and it scrolls, so six accounts get a 200 dp
            // list.
            if (adapter.getItemCount() <= 4) {
                RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                recyclerView.setLayoutParams(listLp);
            } else {
                RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils2.dpToPx(context, 200.0F));
                recyclerView.setLayoutParams(listLp);
            }
        }

        // With BOTTOM gravity, y is measured up from the bottom edge. For example, a 120 px anchor
        // and a 60 px status bar put the popup's bottom 180 px above that edge.
        showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, location[0],
                anchorView.getHeight() + DisplayUtils.getStatusBarHeight(context));

    }

    @Override
    public void onAccountClick(View view, int position, AccountDB account) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(position), account}, this, changeQuickRedirect, false, 3538, new Class[]{View.class, Integer.TYPE, AccountDB.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dismisses first, then reports the selection; if no listener is set, the tap only closes
        // the popup.
        dismiss();
        OnAccountItemSelectedListener onAccountItemSelectedListener = this.listener;
        if (onAccountItemSelectedListener != null) {
            onAccountItemSelectedListener.onAccountItemSelected(account, position);
        }
    }
}
