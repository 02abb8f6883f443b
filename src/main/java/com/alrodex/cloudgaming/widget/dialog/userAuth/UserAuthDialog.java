/*
 * Shows a dialog that cannot be cancelled and asks the user to complete real-name verification.
 * AppFlags.setLoggedIn is set to true whenever the dialog is shown and back to false whenever it
 * is dismissed, so the flag follows whether it is on screen. Each step logs a certification_action
 * event: "1" on show, "2" on cancel and "3" on verify. Verify opens the verification page, while
 * the explanation link opens the explanatory page and leaves the dialog open.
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
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.ui.activity.agreement.PrivacyDialog;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;

import java.util.Objects;

public class UserAuthDialog extends Dialog {

    private TextView cancelButton;
    private TextView authButton;
    private TextView whyAuthButton;
    private PrivacyDialog agreementDialog;
    private Context context;

    public UserAuthDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The cancel and verify buttons both close through this override, so the flag is reset on
        // either path.
        AppFlags.setLoggedIn(false);
    }

    @Override
    public void show() {
        super.show();
        AppFlags.setLoggedIn(true);
        ObtarenTracker.trackEvent(context, "certification", "certification_action", "1");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Objects.requireNonNull(getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_user_auth);
        setCancelable(false); //朝外点击不消失

        cancelButton = findViewById(R.id.tv_auth_cancel);
        authButton = findViewById(R.id.tv_auth_now);
        whyAuthButton = findViewById(R.id.tv_why_auth);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ObtarenTracker.trackEvent(context, "certification", "certification_action", "2");
                dismiss();
            }
        });

        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the page opens, so the flag is already false when
                // WebViewActivity starts.
                dismiss();
                ObtarenTracker.trackEvent(context, "certification", "certification_action", "3");
                WebViewActivity.startPage(context, "实名认证", ((AppConstants.UrlConfig) null).truenameSupportUrl, false);
            }
        });

        // The dialog stays open, so the user comes back to it after reading the explanation.
        whyAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.startPage(context, "实名认证", ((AppConstants.UrlConfig) null).truenameSupportTextUrl, false);
            }
        });
    }
}
