/*
 * Asks the user to confirm a discounted play period and, on confirm, submits it to the server by
 * one of two request paths. In SDK or partner mode it first calls partnerConsumeConfirm and, when
 * that succeeds with partner data, chains into discountPeriod with that data. Otherwise it calls
 * discountPeriod directly with an empty partner string. Both network listeners are rebuilt by each
 * showDiscountPeriodTipDialog call and share the cid, period type and rent-number flag that call
 * stores. Each result either closes the dialog or turns it into a message state through
 * showFailure, and an optional OperateListener hears tips, recharge requests and every dismiss.
 */
package com.lornelia.gamestream.core.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnDiscountPeriodListener;
import com.lornelia.gamestream.core.api.listener.OnPartnerConsumeConfirmListener;
import com.lornelia.gamestream.core.config.SessionConfig;
import com.lornelia.gamestream.core.io.sessionapp.DiscountPeriodRes;
import com.lornelia.gamestream.core.io.sessionapp.PartnerConsumeConfirmRes;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.utils.ToastUtil;

public class DiscountPeriodDialog extends PromptDialog {
    /**
     * The toString of each listener is also the tag that cancelRequests uses to cancel its
     * in-flight call.
     */
    private OnDiscountPeriodListener discountPeriodListener;
    private OnPartnerConsumeConfirmListener partnerConsumeListener;
    /**
     * "1" when the stream app is a rented number and "0" otherwise; it is sent with every
     * discountPeriod call.
     */
    private String rentNumberFlag;
    private OperateListener operateListener;
    private String cid;
    /**
     * The partner path may rewrite 0 to 2 here before the requests are sent.
     */
    private int periodType;

    /**
     * onTip receives a successful response's message, onRecharge fires from the status-101 confirm
     * button, and onDismiss follows every call to dismiss.
     */
    public interface OperateListener {
        void onTip(String msg);
        void onRecharge();
        void onDismiss();
    }

    public void setOnOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    @Override
    public void dismiss() {
        // Both tagged requests are cancelled and the listeners dropped before the window closes;
        // only then is the operate listener told.
        cancelRequests();
        super.dismiss();
        if(this.operateListener != null) this.operateListener.onDismiss();
    }

    public DiscountPeriodDialog(@NonNull Context context) {
        super(context);
    }

    public void showDiscountPeriodTipDialog(String tip, GStreamApp streamApp, final int periodType) {
        // The listeners must be rebuilt here because cancelRequests nulls them on each dismiss,
        // and a reused dialog would otherwise send requests with null listeners.
        createListeners();
        this.cid = streamApp.getCid();
        this.periodType = periodType;
        this.rentNumberFlag = streamApp.isRentNumber() ? "1" : "0";
        setContentText(tip);
        setCancelClickListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // This reads the final parameter, not the field, so the toast depends on the type
                // the caller passed in.
                if(periodType == 0) ToastUtil.getInstance().show(getContext().getString(R.string.dl_time_interval_end_tips));
                promptDialog.dismiss();
            }
        });
        setConfirmListener(new OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog promptDialog) {
                // Prompt type 5 with the loading text; the dialog cannot be cancelled while a
                // request is pending.
                changePromptType(5);
                setCancelable(false);
                setContentText(getContext().getResources().getString(R.string.dl_loading));
                // A true key_is_sdk preference or partner mode selects the partner path.
                if(SPController.getInstance().getBooleanValue("key_is_sdk", false) || SessionConfig.isPartnerMode){
                    // Without a product code no request is sent: the dialog becomes cancellable
                    // again but keeps the loading text and has no cancel button.
                    if(TextUtils.isEmpty(streamApp.getProductCode())){
                        setCancelable(true);
                        showCancelButton(false);
                        return;
                    }

                    // This rewrite changes the field, so the chained discountPeriod call in the
                    // partner listener sends it too; period 0 goes out as 2 in both requests.
                    if(DiscountPeriodDialog.this.periodType == 0){
                        DiscountPeriodDialog.this.periodType = 2;
                    }

                    SiteApi.getInstance().partnerConsumeConfirm(streamApp.getAccount(),streamApp.getChannelCode(),streamApp.getToken(),streamApp.getHandShake(),streamApp.getSignToken(),streamApp.getProductCode(),DiscountPeriodDialog.this.periodType,partnerConsumeListener);
                }else{
                    // The direct path sends the caller's original period type and an empty
                    // partner-data string.
                    SiteApi.getInstance().discountPeriod(streamApp.getCid(), periodType,"",rentNumberFlag,discountPeriodListener);
                }

            }
        });
        // The initial state is set after show(): no title, cancel button visible and prompt type
        // 0.
        show();
        setNoTitle();
        showCancelButton(true);
        changePromptType(0);
    }

    private void createListeners() {
        discountPeriodListener = new OnDiscountPeriodListener(){
            @Override
            public void onDiscountPeriodFailed(DLFailLog e) {
                setCancelable(true);
                showCancelButton(false);
                // The failure's throwable is turned into a readable message by DLException.
                String msg = DLException.getException(getContext(),e.getThrowable()).getExceptionMsg();
                showFailure(msg, -1);
            }

            @Override
            public void onDiscountPeriodSuccess(DiscountPeriodRes response) {
                setCancelable(true);
                // Success needs a non-null response that reports success; its message goes to
                // onTip before the dialog closes.
                if(response!=null&&response.isSuccess()){
                    if(operateListener != null) operateListener.onTip(response.getMsg());
                    dismissWithAnimation();
                }else{
                    // A null response yields an empty message, which showFailure replaces with the
                    // server-busy text, along with status -1.
                    String msg = response==null ? "" : response.getMsg();
                    showFailure(msg, response == null ? -1 : response.getStatus());
                }
            }
        };

        partnerConsumeListener = new OnPartnerConsumeConfirmListener() {
            @Override
            public void onPartnerConsumeConfirmSuccess(PartnerConsumeConfirmRes consumeConfirmRes) {
                // Only a successful confirm that carries non-empty partner data continues to
                // discountPeriod; every other outcome shows the response message as a failure.
                if(consumeConfirmRes.isSuccess()){
                    PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse consumeConfirmResponse = consumeConfirmRes.getData();
                    if(consumeConfirmResponse!=null&&!TextUtils.isEmpty(consumeConfirmResponse.getPartner_data())){
                        // The second request uses the stored cid and period-type fields rather
                        // than the GStreamApp.
                        SiteApi.getInstance().discountPeriod(cid, periodType,consumeConfirmResponse.getPartner_data(),rentNumberFlag,discountPeriodListener);
                    }else{
                        setCancelable(true);
                        showCancelButton(false);
                        showFailure(consumeConfirmRes.getMsg(), -1);
                    }
                }else{
                    setCancelable(true);
                    showCancelButton(false);
                    showFailure(consumeConfirmRes.getMsg(), -1);
                }
            }

            @Override
            public void onPartnerConsumeConfirmFialed(DLFailLog e) {
                setCancelable(true);
                showCancelButton(false);
                String msg = DLException.getException(getContext(),e.getThrowable()).getExceptionMsg();
                showFailure(msg, -1);
            }
        };
    }

    private void showFailure(String msg, int status) {
        // An empty message is replaced with the server-busy text.
        msg = TextUtils.isEmpty(msg) ? getContext().getResources().getString(R.string.dl_the_server_is_busy) : msg;
        setContentText(msg);
        changePromptType(0);
        // Status 101 gives two buttons: cancel closes, and confirm asks for a recharge and then
        // closes. Any other status, including the -1 used for network and partner failures, gets a
        // single confirm button that just closes.
        if(status == 101){
            showCancelButton(true);
            setCancelClickListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    dismissWithAnimation();
                }
            });
            setConfirmListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    if(DiscountPeriodDialog.this.operateListener != null) operateListener.onRecharge();
                    dismissWithAnimation();
                }
            });
        }else{
            showCancelButton(false);
            setConfirmListener(new OnPromptClickListener() {
                @Override
                public void onClick(PromptDialog promptDialog) {
                    dismissWithAnimation();
                }
            });
        }
    }


    /**
     * Each listener is nulled after its tag is cancelled, so repeated calls do nothing until
     * createListeners runs again.
     */
    private void cancelRequests() {
        if (discountPeriodListener != null) {
            SiteApi.getInstance().cancelRequestByTag(discountPeriodListener.toString());
            discountPeriodListener = null;
        }
        if (partnerConsumeListener != null) {
            SiteApi.getInstance().cancelRequestByTag(partnerConsumeListener.toString());
            partnerConsumeListener = null;
        }
    }
}
