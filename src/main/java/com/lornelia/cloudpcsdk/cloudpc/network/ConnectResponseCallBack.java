/*
 * Retrofit callback base that shows an optional loading dialog and turns each outcome into a
 * single onSuccess or onFail call. Callers set both flags with isShowLoading, then call onBefore
 * with a context. Every completion path dismisses the dialog before reporting, and subclasses
 * supply the two result methods.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit 2.0 的回调，对返回结果进行处理
 */
public abstract class ConnectResponseCallBack<T extends ConnectBaseResponse> implements Callback<T> {

    private boolean mShowLoading;
    private boolean mThisShowLoading;
    private DlLoadingUtil mGenerate;

    public void isShowLoading(boolean showLoading, boolean thisShowLoading) {
        mShowLoading = showLoading;
        mThisShowLoading = thisShowLoading;
    }

    /**
     * 之前
     */
    public void onBefore(Context context) {
        // The dialog appears only when both flags are true, and only if onBefore is called after
        // isShowLoading.
        if (mThisShowLoading && mShowLoading) {

            mGenerate = DlLoadingUtil.generate(context);
            mGenerate.show();
        }


    }


    public abstract void onSuccess(T response);

    public abstract void onFail(String msg, int code);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The dialog is dismissed first, so it is gone before the subclass reacts.
        if (null != mGenerate) {
            mGenerate.dismiss();
        }
        // The throwable is converted into a message and code so that subclasses see the same shape
        // as an HTTP error.
        CloudpcException exception = CustomException.getInstance().nativeException(t);
        onFail(exception.getmMessage(), exception.getCode());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Success needs a 2xx status and a non-null body. A 2xx reply with no body falls through
        // to the else branch.
        if (response.isSuccessful() && response.body() != null) {
            if (null != mGenerate) {
                mGenerate.dismiss();
            }
            onSuccess(response.body());
        } else {
            if (null != mGenerate) {
                mGenerate.dismiss();
            }

            // For a non-2xx status such as 404, responseException builds the message and code from
            // the HTTP message and status.
            if (!response.isSuccessful()) {
                CloudpcException exception = CustomException.getInstance().responseException(response.message(), response.code());

                onFail(exception.getmMessage(), exception.getCode());

                if (DLConfig.getInstance().isDebugLog()) {
                    Log.d(DLConfig.Helper.getInstance().getTAG(), "errorMsg:---" + exception.getmMessage() + "---\n errorCode:" + exception.getCode());
                }

            } else {
                // A successful status without a body is reported as code 0 with an empty message.
                onFail("", 0);


                if (DLConfig.getInstance().isDebugLog()) {
                    Log.d(DLConfig.Helper.getInstance().getTAG(), "errorMsg:---服务器异常---\n errorCode:" + 0);
                }
            }
        }
    }


}
