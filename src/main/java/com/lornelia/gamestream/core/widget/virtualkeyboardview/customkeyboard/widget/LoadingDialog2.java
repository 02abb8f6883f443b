/*
 * Dialog that shows the network-loading layout, using one style resource both as its theme and as
 * its window animations.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.lornelia.gamestream.core.R;

public class LoadingDialog2 extends Dialog {
    public LoadingDialog2(@NonNull Context context) {
        super(context, R.style.dl_style_base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set in onCreate, so it is inflated when the dialog is first created for
        // showing, not at construction.
        setContentView(R.layout.dl_dialog_net_loading);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
    }
}
