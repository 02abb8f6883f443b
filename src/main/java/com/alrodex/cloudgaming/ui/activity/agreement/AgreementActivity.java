package com.alrodex.cloudgaming.ui.activity.agreement;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.account.AccountManager;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.widget.dialog.permision.DLPermissionDialog;

/**
 * The first-run agreement shown over the splash guide: the user agreement and privacy policy
 * (each opens in the web screen). Agreeing stores that the privacy terms are accepted and goes
 * on to the permission prompt, which clears the first-run flags; disagreeing closes the app.
 */
public class AgreementActivity extends Dialog {

    private final Activity activity;

    public AgreementActivity(@NonNull Activity activity) {
        super(activity, R.style.dl_loading_dialog);
        this.activity = activity;
        setContentView(R.layout.dialog_agreement);
        // Neither back nor a tap outside closes it, so the user must press one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView content = findViewById(R.id.tv_agreement_content);
        content.setText(buildContent());
        // Without LinkMovementMethod, the ClickableSpans are drawn but don't respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_agreement_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agree();
            }
        });
        findViewById(R.id.tv_agreement_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first, then finish the host activity the dialog is attached to.
                dismiss();
                activity.finish();
            }
        });
    }

    private void agree() {
        // The preference is written before the SDK starts, so the accepted terms are already saved
        // even if initSdk throws.
        PreferenceUtils.putPreferenceValue(activity, AppConstants.firstPrivacyKey, false);
        // the cloud PC SDK, which DLApplication sets up only once the privacy terms are agreed
        AccountManager.SdkManager.initSdk(activity.getApplication());
        dismiss();
        // The permission dialog needs a live host. If the activity is already finishing, the
        // dialog is skipped.
        if (!activity.isFinishing()) {
            new DLPermissionDialog(activity, R.style.dl_loading_dialog).show();
        }
    }

    /** The agreement text with the two documents as links. */
    private CharSequence buildContent() {
        String service = activity.getString(R.string.start_service_agreement);
        String privacy = activity.getString(R.string.start_privacy_agreement);
        // Both names are formatted into the text, which is why indexOf can find them in it
        // afterwards.
        String text = activity.getString(R.string.start_agreement_content, service, privacy);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        link(builder, text, service, AppConstants.serviceAgreementUrl);
        link(builder, text, privacy, AppConstants.privacyAgreementUrl);
        return builder;
    }

    private void link(SpannableStringBuilder builder, String text, final String name, final String url) {
        // Only the first occurrence of the name gets the link. If the text doesn't contain the
        // name at all, it stays plain and nothing is linked.
        int start = text.indexOf(name);
        if (start < 0) {
            return;
        }
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebViewActivity.startPage(activity, name, url, false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(activity.getResources().getColor(R.color.start_primary));
                // The link is drawn in the primary colour with no underline, instead of the
                // default link style.
                ds.setUnderlineText(false);
            }
        }, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
