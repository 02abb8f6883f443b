/*
 * Fragment counterpart of BaseActivity: it keeps the context from onAttach, builds its presenter
 * by reflection in onCreate, attaches itself as the view, and offers toast and resource helpers.
 * Unlike the activity it does not register in ActivityStack.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.basemvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.lornelia.cloudpcsdk.cloudpc.wiget.toast.LoadingToastHelper;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<V extends MvpView, P extends BasePresenter<V>> extends Fragment implements MvpView{
    private Context mContext;

    public P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for getContext; the field is never cleared, so it still returns this context after
        // detach.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
        if (mPresenter != null){
            mPresenter.attachView((V) this);
        }
    }

    /**
     * 获取Presenter的实例
     */
    @SuppressWarnings("unchecked")
    private P getPresenter() {
        P mPresenter = null;
        try {
            Type type = getClass().getGenericSuperclass();

            // Index 1 is P from the direct superclass BaseFragment<V, P>. An indirect subclass, or
            // a presenter without a no-argument constructor, makes this fail, log and return null.
            Class<P> presenterClass = (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[1];
            mPresenter = presenterClass.newInstance();

        } catch (Exception e) {
            Log.e("ming", "BaseFragment获取presenter的实例失败！！！");
        }
        return mPresenter;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showToast(String msg) {
        LoadingToastHelper.make(getContext()).show(msg);
    }

    /**
     * id is an index into PixelDimenIds.pxDimenIds; getContext must be non-null, which holds from
     * onAttach on.
     */
    public int px(int id){
        return getContext().getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[id]);
    }
    public int getColor(int id){
        return getContext().getResources().getColor(id);
    }
}
