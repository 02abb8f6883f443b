/*
 * Shows a dialog to an unverified user with two actions: an acknowledge button that only closes
 * it, and a link that closes it and opens the real-name explanation page. Unlike UserAuthDialog it
 * is cancelable, so the back key can close it too.
 */
package com.alrodex.cloudgaming.widget.dialog.userAuth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;

import java.util.Objects;

public class UserNotAuthDialog extends Dialog {

    private TextView cancelView;
    private TextView knowView;
    private TextView timeCanPlayView;
    private Context context;

    public UserNotAuthDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_user_not_auth);
        setCancelable(true);

        knowView = findViewById(R.id.tv_auth_know);
        // Both views must exist in dialog_user_not_auth, because listeners are set on them without
        // a null check.
        timeCanPlayView = findViewById(R.id.tv_time_can_play);

        knowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        timeCanPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Uses the same title and URL field as the explanation link in UserAuthDialog.
                WebViewActivity.startPage(context, "实名认证", ((AppConstants.UrlConfig) null).truenameSupportTextUrl, false);
            }
        });
    }
}
