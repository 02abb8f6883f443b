/*
 * Static helpers used across the provider. They include null checks that throw
 * NullPointerException with an optional formatted message, and price-text builders. The builders
 * multiply an amount by the conversion ratio stored under "key_sdk_payment_conversion_ratio" and
 * fill a string resource with it and the stored currency. If no ratio is stored the default is 0,
 * so every amount formats as 0; the currency defaults to empty. There are also a null-tolerant
 * toast wrapper, a text substitution, and a login prompt that reports code 203 to the common
 * callback.
 */
package com.lornelia.cloudpcsdk.cloudpc.provider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.utils.DLText;
import com.lornelia.cloudpcsdk.cloudpc.wiget.toast.LoadingToastHelper;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;

public class DLUtils {


    /**
     * Returns the reference unchanged, so the check can wrap an expression inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }

    public static <T> T checkNotNull(T reference, @Nullable Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        } else {
            return reference;
        }
    }

    /**
     * The message is built by format only when the reference is null, so a passing check does no
     * string work.
     */
    public static <T> T checkNotNull(T reference, @Nullable String errorMessageTemplate, @Nullable Object... errorMessageArgs) {
        if (reference == null) {
            throw new NullPointerException(format(errorMessageTemplate, errorMessageArgs));
        } else {
            return reference;
        }
    }

    /**
     * Replaces each literal "%s" in turn with the next argument; no other format specifier is
     * recognized. A null template becomes "null". Arguments left over are appended in brackets,
     * and placeholders left over stay as "%s". For example, format("a %s b", 1, 2): the first "%s"
     * at index 2 takes 1, the next search finds none, " b" is appended, then " [2]", giving "a 1 b
     * [2]".
     */
    static String format(String template, @Nullable Object... args) {
        template = String.valueOf(template);
        // The capacity is only an estimate of 16 characters per argument; the builder grows if
        // needed.
        StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;

        int i;
        int placeholderStart;
        // The update step moves past the two-character placeholder just filled.
        for(i = 0; i < args.length; templateStart = placeholderStart + 2) {
            placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }

            builder.append(template.substring(templateStart, placeholderStart));
            builder.append(args[i++]);
        }

        builder.append(template.substring(templateStart));
        if (i < args.length) {
            builder.append(" [");
            builder.append(args[i++]);

            while(i < args.length) {
                builder.append(", ");
                builder.append(args[i++]);
            }

            builder.append(']');
        }

        return builder.toString();
    }


    /**
     * Example: assists_usetime 3 with a stored ratio of 10 formats the amount 30 followed by the
     * currency.
     */
    public static String getAssistTemplate(Context context, int assists_usetime) {
        String currency = SPController.getInstance().getString("key_sdk_payment_currency", "");
        int intValue = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 0);
        return String.format(context.getString(R.string.dl_hind_msgTemplate_normal), (assists_usetime * intValue), currency);
    }

    public static String getAssistTemplate(Context context, int assists_usetime, int machine_type_price) {
        String currency = SPController.getInstance().getString("key_sdk_payment_currency", "");
        int intValue = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 0);
        // The machine price is added before multiplying: (3 + 2) * 10 gives 50.
        return String.format(context.getString(R.string.dl_hind_msgTemplate_normal),
                ((assists_usetime + machine_type_price) * intValue), currency);
    }

    public static String getOtherAssistTemplate(Context context, int assists_usetime, int machine_type_price) {
        SPController.getInstance().getString("key_sdk_payment_currency", "");
        int intValue = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 0);
        // This template receives only the amount; no currency argument is passed.
        return String.format(context.getString(R.string.dl_hind_anothermsgTemplate),
                ((assists_usetime + machine_type_price) * intValue));
    }
    public static String getRentTemplate(Context context, String type, int normalPrice, int vipPrice, int machine_type_price) {
        String currency = SPController.getInstance().getString("key_sdk_payment_currency", "");
        int intValue = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 0);
        int normal = normalPrice + machine_type_price;
        int vip = vipPrice + machine_type_price;
        // Only "vip_mould" selects the VIP price; any other type uses the normal price, and a null
        // type throws NullPointerException from equals. Example: vip 3, machine 2, ratio 10 gives
        // 50.
        if (type.equals("vip_mould")) {
            return String.format(context.getString(R.string.dl_hind_msgTemplate_normal), (vip * intValue), currency);
        } else {
            return String.format(context.getString(R.string.dl_hind_msgTemplate_normal), (normal * intValue), currency);
        }

    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getTemplate(Context context, String type, int normalPrice, int vipPrice) {
        String currency = SPController.getInstance().getString("key_sdk_payment_currency", "");
        int intValue = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 0);
        if (type.equals("vip_mould")) {
            return String.format(context.getString(R.string.dl_hind_msgTemplate_normal), (vipPrice * intValue), currency);
        } else {
            return String.format(context.getString(R.string.dl_hind_msgTemplate_normal), (normalPrice * intValue), currency);
        }

    }

    /**
     * Suppresses the lint check that compares these format arguments with the resource's
     * placeholders.
     */
    @SuppressLint("StringFormatMatches")
    public static String getTimeSlotDataTemplate(Context context, String start_time, String end_time, int price) {
        String currency = SPController.getInstance().getString("key_sdk_payment_currency", "");
        int intValue = SPController.getInstance().getIntValue("key_sdk_payment_conversion_ratio", 0);
        // The two times are joined with a hyphen, e.g. "10:00-12:00", and passed as the first
        // format argument.
        String time_slot = start_time + "-" + end_time;
        return String.format(context.getString(R.string.dl_hint_time_slot_data), time_slot, (price * intValue), currency);
    }


    /**
     * Does nothing unless a common callback is registered; the log line is also gated on debug
     * logging.
     */
    public static void hintLogin() {
        if (null != DLConfig.Helper.getInstance().getCommonCallBack()) {
            if (DLConfig.getInstance().isDebugLog()) {
                Log.e(DLConfig.Helper.getInstance().getTAG(), DLText.HINT.HINT_LOGIN);
            }
            DLConfig.Helper.getInstance().getCommonCallBack().onResult(203,
                    DLText.HINT.HINT_LOGIN);
        }
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, String msg) {
        // A null context is ignored silently, without a toast.
        if (context != null) {
            LoadingToastHelper.getInstance(context).show(msg);
        }
    }

    public static String toFormatText(String s) {
        // Null or empty input is returned as is; String.replace substitutes every occurrence.
        if (TextUtils.isEmpty(s)) return s;
        if (s.contains("云豆")) {
            return s.replace("云豆", "00网币");
        }
        return s;
    }

    public static void toLogin(Context context) {
        // With a null context no dialog is shown and nothing is reported.
        if (null != context) {
            HintDialog hintDialog = new HintDialog(context);
            hintDialog.setHint(context.getString(R.string.dl_no_login));
            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                @Override
                public void onHintBtnClicked(int btnType) {
                    // Only button type 2 leads to the log and the 203 report; any other button
                    // does nothing here.
                    if (btnType == 2) {
                        if (DLConfig.getInstance().isDebugLog()) {
                            Log.e(DLConfig.Helper.getInstance().getTAG(), "您还未登录，请登录");
                        }
                        // Like hintLogin, this reports only when the common callback is set.
                        if (null != DLConfig.Helper.getInstance().getCommonCallBack()) {
                            DLConfig.Helper.getInstance().getCommonCallBack().onResult(203, "您还未登录,请登录");
                        }
                    }

                }
            });
            hintDialog.show();
        }
    }


}
