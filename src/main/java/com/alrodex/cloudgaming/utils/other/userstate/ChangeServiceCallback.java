/*
 * Handles the Retrofit result of a service-change request. A network failure goes to the caller's
 * onFail, and an empty or unsuccessful body is shown as a toast. A successful body's message is
 * shown in a two-button confirmation dialog. That dialog's HintDialogListener reads this object's
 * api, cid and callback to make the follow-up request.
 */
package com.alrodex.cloudgaming.utils.other.userstate;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.bean.ServiceState;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.dialog.HintDialog2;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeServiceCallback implements Callback<ServiceState> {
    public static ChangeQuickRedirect changeQuickRedirect;
    final UserStateApi api;
    final Context context;
    final String cid;
    final DLCallBack.GetChangeServiceCallBack callback;

    ChangeServiceCallback(UserStateApi api, Context context, String cid, DLCallBack.GetChangeServiceCallBack callback) {
        this.api = api;
        this.context = context;
        this.cid = cid;
        this.callback = callback;
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<ServiceState> call, Throwable t) {
        // Robust hot-patch hook: if a loaded patch handles this call, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{call, t}, this, changeQuickRedirect, false, 2634, new Class[]{Call.class, Throwable.class}, void.class).isSupported) {
            return;
        }
        // Only the throwable's message reaches the caller, and it can be null.
        this.callback.onFail(t.getMessage());
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<ServiceState> call, Response<ServiceState> response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2633, new Class[]{Call.class, Response.class}, void.class).isSupported) {
            return;
        } else if (response.body() == null || !response.body().isSuccess()) {
            // The toast prefers the body's own message and falls back to the HTTP status message
            // when there is no body; the caller's callback is not told on this path.
            ToastHelper.getInstance(this.context).show("错误:" + (response.body() != null ? response.body().getMsg() : response.message()));
        } else {
            HintDialog2 dialog2 = new HintDialog2(this.context);
            dialog2.setTitle(R.string.hint);
            dialog2.setContentText(response.body().getMsg());
            dialog2.setButtonTexts(this.context.getString(R.string.cancel), this.context.getString(R.string.request_granted));
            // The listener keeps a reference to this object so that it can reuse api, cid and
            // callback after a click.
            dialog2.setListener(new HintDialogListener(this));
            dialog2.show();
        }
    }
}
