/*
 * Retrofit callback base that can show a loading dialog, dismisses it when the call ends, and
 * reduces every outcome to onSuccess with the body or onFail with a message and code. Callers set
 * both flags with isShowLoading, then call onBefore with a context before enqueueing, since the
 * dialog is only created there.
 */
package com.lornelia.cloudpcsdk.cloudpc.network;

import android.content.Context;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T extends BaseResponse> implements Callback<T> {
    private DlLoadingUtil mGenerate;
    private boolean mShowLoading;
    private boolean mThisShowLoading;

    public abstract void onFail(String errorMsg, int code);

    public abstract void onSuccess(T response);

    /**
     * 设置是否显示dialog
     *
     * @param showLoading 全局是否显示dialog
     */
    public void isShowLoading(boolean showLoading, boolean thisShowLoading) {
        mShowLoading = showLoading;
        mThisShowLoading = thisShowLoading;
    }

    public void onBefore(Context context) {
        // Both the global and the per-call flag must be true; otherwise mGenerate stays null and
        // the later dismiss calls are skipped.
        if (mThisShowLoading && mShowLoading) {
            mGenerate = DlLoadingUtil.generate(context);
            mGenerate.show();
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mGenerate != null) {
            mGenerate.dismiss();
        }
        //可以进行异常处理，并且将数据返给用户
        CloudpcException exception = CustomException.getInstance().nativeException(t);
        onFail(exception.getmMessage(), exception.getCode());
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful() && response.body() != null) {
            if (mGenerate != null) {
                mGenerate.dismiss();
            }
            onSuccess(response.body());

        } else {
            if (mGenerate != null)
                mGenerate.dismiss();

            // Non-2xx replies map the status message and code through CustomException. A 2xx reply
            // with a null body falls to the else branch and fails with a fixed message and code 0.
            if (!response.isSuccessful()) {
                //可以进行异常处理，并且将数据返给用户
                CloudpcException exception = CustomException.getInstance().responseException(response.message(), response.code());
                onFail(exception.getmMessage(), exception.getCode());

                if (DLConfig.getInstance().isDebugLog()) {
                    Log.d(DLConfig.Helper.getInstance().getTAG(), "errorMsg:---" + exception.getmMessage() + "---\n errorCode:" + exception.getCode());
                }

            } else {
                onFail("服务器异常，请稍后再试", 0);

                if (DLConfig.getInstance().isDebugLog()) {
                    Log.d(DLConfig.Helper.getInstance().getTAG(), "errorMsg:---服务器异常---\n errorCode:" + 0);
                }
            }
        }
    }
}
