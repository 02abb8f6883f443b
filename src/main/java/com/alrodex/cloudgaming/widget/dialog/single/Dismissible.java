/*
 * Defines a dialog that can be dismissed, plus callback shapes that hand such a dialog back to
 * listeners for dismissal, item clicks and view actions.
 */
package com.alrodex.cloudgaming.widget.dialog.single;

import android.view.View;

public interface Dismissible {
    void dismiss();

    interface DismissCallback {
        void onDismiss(Dismissible dialog);
    }

    interface VoidCallback {
        void onAction();
    }

    interface ItemClickListener {
        void onItemClick(Dismissible dialog, View itemView, int position);
    }

    interface ViewActionListener {
        void onViewAction(Dismissible dialog, View view, VoidCallback voidCallback);
    }
}
