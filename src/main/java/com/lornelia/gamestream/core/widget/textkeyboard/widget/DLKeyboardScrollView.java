/*
 * Extends the keyboard view with a layout in which some key rows sit inside scroll views. It also
 * looks up the sv_symbol and sv_win scroll views. Its binding walk accepts either plain rows or
 * ObservableScrollView wrappers. On codes -1010 and -1011, it scrolls the current page's scroll
 * view instead of switching pages as the base class does.
 */
package com.lornelia.gamestream.core.widget.textkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;

/**
 * 带有 Scroll 的键盘
 */
public class DLKeyboardScrollView extends DLKeyboardView {

    /**
     * Assigned in findViews, which the superclass constructor calls before this class's field
     * initializers run. These fields have no initializer, so the assignment survives; adding one
     * such as = null would wipe the value after super returns.
     */
    private ObservableScrollView winScrollView;
    private ObservableScrollView symbolScrollView;

    public DLKeyboardScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DLKeyboardScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DLKeyboardScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void findViews() {
        // The base lookups must still run, because initEvent, called next in the base constructor,
        // uses the seek bar and containers they set.
        super.findViews();
        symbolScrollView = findViewById(R.id.sv_symbol);
        winScrollView = findViewById(R.id.sv_win);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dl_view_keyboard_scroll;
    }

    @Override
    protected void bindKeyboardListeners() {
        // Walks root container → page LinearLayouts → children. A child is either a row of keys or
        // an ObservableScrollView whose first child is a LinearLayout of rows. A page, or scroll
        // content, that is not a LinearLayout throws ClassCastException; any other child type is
        // skipped.
        FrameLayout keyRootContainer = findViewById(R.id.fl_key_root_container);
        for (int i = 0; i < keyRootContainer.getChildCount(); i++) {
            LinearLayout keyBaseContainer = (LinearLayout) keyRootContainer.getChildAt(i);
            for (int j = 0; j < keyBaseContainer.getChildCount(); j++) {
                if (keyBaseContainer.getChildAt(j) instanceof LinearLayout) {
                    registerKeyRow((LinearLayout) keyBaseContainer.getChildAt(j));
                } else if (keyBaseContainer.getChildAt(j) instanceof ObservableScrollView) {
                    ObservableScrollView scrollView = (ObservableScrollView) keyBaseContainer.getChildAt(j);
                    LinearLayout keyBaseContainer2 = (LinearLayout) scrollView.getChildAt(0);
                    for (int k = 0; k < keyBaseContainer2.getChildCount(); k++) {
                        // Rows inside a scroll view carry that scroll view along so that their
                        // KeyboardDelay keys can be given it.
                        registerKeyRowInScroll((LinearLayout) keyBaseContainer2.getChildAt(k), scrollView);
                    }
                }
            }
        }
    }

    private void registerKeyRow(LinearLayout row) {
        registerKeyRowInScroll(row, null);
    }

    /**
     * Sets this view as listener on each Keyboard child and hands a non-null container to
     * KeyboardDelay keys. It records keys coded 'a'..'z' in keyList so shift can flip them. A null
     * container means a plain row.
     */
    private void registerKeyRowInScroll(LinearLayout row, ObservableScrollView container) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof Keyboard) {
                Keyboard key = (Keyboard) child;
                key.setListener(this);
                if (container != null) {
                    if (key instanceof KeyboardDelay) {
                        ((KeyboardDelay) key).setScrollView(container);
                    }
                }
                if (key.getCode() >= 'a' && key.getCode() <= 'z') {
                    keyList.add(key);
                }
            }
        }
    }

    @Override
    protected void handleSwitchKey(int keyId) {
        // Replaces the base page switching. On the 1002 or 1003 page, -1010 smooth-scrolls that
        // page's scroll view to the top, and -1011 scrolls it to 50dp (100px at density 2). Other
        // input types and codes do nothing.
        switch (keyId) {
            case -1010:
                if (inputType == 1002) {
                    symbolScrollView.smoothScrollTo(0, 0);
                } else if (inputType == 1003) {
                    winScrollView.smoothScrollTo(0, 0);
                }
                break;
            case -1011:
                if (inputType == 1002) {
                    symbolScrollView.smoothScrollTo(0, (dpToPx(50)));
                } else if (inputType == 1003) {
                    winScrollView.smoothScrollTo(0, (dpToPx(50)));
                }
                break;
        }
    }
}
