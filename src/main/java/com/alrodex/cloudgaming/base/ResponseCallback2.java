package com.alrodex.cloudgaming.base;

import android.content.Context;

import com.alrodex.cloudgaming.network.exception.ApiException;
import com.alrodex.cloudgaming.utils.exception.ErrorDetailException;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;

import java.lang.reflect.Method;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The callback MainRequest hands every backend call to. The converter (GsonResponseConverter)
 * has already unwrapped the envelope: a body arrives only for an accepted status, anything else
 * fails with an ErrorDetailException carrying the server's status and message.
 * Success goes to onSuccess (whose default hands the body to onResult); failures are mapped by
 * network.exception.ExceptionHandle (net / parse / token-invalid handling) and go to onError2
 * (whose default hands them to onError). With loading enabled a loading dialog shows while the
 * call runs.
 */
public abstract class ResponseCallback2<T extends BaseResponse2> implements Callback<T> {

    private boolean loadingEnabled;
    private Context loadingContext;

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    public void startLoading(Context context) {
        // Shows loading only if it was enabled beforehand. The context is kept so that the same
        // manager is dismissed later.
        if (loadingEnabled && context != null) {
            loadingContext = context;
            LoadingViewManager.getInstance(context).show();
        }
    }

    private void stopLoading() {
        if (loadingContext != null) {
            LoadingViewManager.getInstance(loadingContext).dismiss();
            // Cleared so that a second stopLoading call does nothing.
            loadingContext = null;
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Loading ends before either outcome is dispatched.
        stopLoading();
        if (response.isSuccessful()) {
            onSuccess(response.body());
        } else {
            // A non-2xx HTTP answer becomes an ErrorDetailException carrying the HTTP code and
            // reason.
            onFailure(call, new ErrorDetailException(response.code(), response.message()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        stopLoading();
        // The code stays 0 unless the handler or an ErrorDetailException supplies one.
        int code = 0;
        String message = t == null ? null : t.getMessage();
        try {
            // A static method, hence the null target. Any failure here, including a result that
            // isn't an ApiException, falls back to the raw message.
            ApiException ex = (ApiException) handleException().invoke(null, t);
            code = ex.getCode();
            message = ex.getMessage();
        } catch (Exception e) {
            if (t instanceof ErrorDetailException) {
                code = ((ErrorDetailException) t).getErrorCode();
            }
        }
        onError2(message, code);
    }

    /**
     * ExceptionHandle starts the login screen on an invalid token, and that screen is itself
     * built on this class; it is looked up by name so the two don't need each other to build.
     */
    private static Method handleException() throws Exception {
        return Class.forName("com.alrodex.cloudgaming.network.exception.ExceptionHandle")
                .getMethod("handleException", Throwable.class);
    }

    /**
     * Override this for the typed body; the default passes it on untyped.
     */
    public void onSuccess(T response) {
        onResult(response);
    }

    /**
     * Receives the body typed as BaseResponse2, so overrides need to cast it.
     */
    public void onResult(BaseResponse2 response) {
    }

    public void onError2(String msg, int code) {
        onError(msg, code);
    }

    public void onError(String msg, int code) {
    }
}
