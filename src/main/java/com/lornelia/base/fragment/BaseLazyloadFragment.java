/*
 * Base fragment that inflates the layout id a subclass returns, then runs findViews and initViews
 * in that order once the view exists. It turns a failure into a short toast, picking a localized
 * message by exception type. A visibility hint that arrives before the fragment has an activity is
 * held back until onActivityCreated, where it is passed to setUserVisibleCompat.
 */
package com.lornelia.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class BaseLazyloadFragment extends Fragment {
    private boolean mNeedPendingUserVisibleHint;
    private boolean mLastUserVisibleHint;

    /**
     * Checked in order, and the first match wins: an unknown host and a connect failure share the
     * network-error text, Gson syntax or parse errors give the parsing text, and a socket timeout
     * gives the timeout text. Anything else, null included, gets the unknown-error text. In
     * develop mode the exception's message is appended, e.g. an IllegalStateException with message
     * "bad state" shows the unknown text directly followed by "bad state".
     */
    public void checkException(Throwable e) {
        String error;
        if (e instanceof UnknownHostException) {//网络错误
            error = getString(R.string.dl_exception_msg_net_error);
        } else if (e instanceof JsonSyntaxException || e instanceof JsonParseException) {//数据解析错误
            error = getString(R.string.dl_exception_msg_data_parsing_error);
        } else if (e instanceof SocketTimeoutException) {//网络超时
            error = getString(R.string.dl_exception_msg_time_out);
        } else if (e instanceof ConnectException) {//网络连接异常
            error = getString(R.string.dl_exception_msg_net_error);
        } else {//未知错误
            error = getString(R.string.dl_exception_msg_unknow_error);
            if (AppInfo.isDevelopMode() && e != null && e.getMessage() != null) {
                error += e.getMessage();
            }
        }
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    void setUserVisibleCompat(boolean isVisibleToUser) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getContentView(), container, false);
    }

    protected abstract int getContentView();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(view);
    }

    protected abstract void findViews(View view);

    protected abstract void initViews(View view);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mNeedPendingUserVisibleHint) {
            setUserVisibleCompat(mLastUserVisibleHint);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // With no activity yet, only the latest value is stored and replayed in onActivityCreated.
        if (getActivity() == null) {
            mNeedPendingUserVisibleHint = true;
            mLastUserVisibleHint = isVisibleToUser;
        } else {
            setUserVisibleCompat(isVisibleToUser);
        }
    }
}
