/*
 * Base activity for the MVP layer. On creation it joins the shared ActivityStack, builds its
 * presenter by reflection from the second generic type argument, and attaches itself as that
 * presenter's view. On destruction it leaves the stack again. It is also the MvpView, showing
 * toasts and serving as its own context, and it offers resource shortcuts.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.basemvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lornelia.cloudpcsdk.cloudpc.wiget.toast.LoadingToastHelper;
import com.lornelia.cloudpcsdk.sunmoonlib.util.ActivityStack;
import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseActivity<V extends MvpView, P extends BasePresenter<V>> extends FragmentActivity implements MvpView {
    public P mPresenter;
    /**
     * Simple class name of the concrete subclass; ActivityStack.finishActivitiesByName matches
     * against it.
     */
    public final String ActName = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //添加到activity管理栈
        ActivityStack.getInstance().addActivity(this);
        mPresenter = getPresenter();
        if (mPresenter != null) {
            mPresenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 获取Presenter的实例
     */
    @SuppressWarnings("unchecked")
    private P getPresenter() {
        P mPresenter = null;
        try {
            Type type = getClass().getGenericSuperclass();

            // Works only when the concrete class directly extends BaseActivity with real type
            // arguments: extends BaseActivity<FooView, FooPresenter> yields FooPresenter at index
            // 1. P also needs a no-argument constructor, otherwise the exception is logged and
            // null is returned.
            Class<P> presenterClass = (Class<P>) ((ParameterizedType) type).getActualTypeArguments()[1];
            mPresenter = presenterClass.newInstance();

        } catch (Exception e) {
            Log.e("ming", "BaseActivity获取presenter的实例失败！！！");
        }
        return mPresenter;
    }


    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated with no parent, so the layout root's own layout attributes are not applied
        // before it is passed to setContentView(View).
        View v = getLayoutInflater().inflate(layoutResID, null);
        setContentView(v);
    }



    @Override
    public void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LoadingToastHelper.make(this).show(msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * id is an index into PixelDimenIds.pxDimenIds, not a resource id; dimen below takes a
     * resource id directly.
     */
    public int dp(int id){
        return getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[id]);
    }

    public int dimen(int id){
        return getResources().getDimensionPixelSize(id);
    }
    public int getcolor(int id){
        return getResources().getColor(id);
    }
    public String getstring(int id){
        return getResources().getString(id);
    }
}
