/*
 * Gives support-library fragments a fixed lifecycle. onCreateView inflates getLayoutId,
 * onViewCreated binds ButterKnife views and calls initView, and onActivityCreated registers with
 * the default EventBus when the class carries ActivityMarker, then calls initData. So initView
 * runs on a bound view before initData, and onDestroyView unregisters from EventBus. Subclasses
 * also act as the click listener for views passed to setOnClickListeners, and they get loading,
 * view lookup and permission helpers.
 */
package com.alrodex.cloudgaming.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.kf5.sdk.system.permission.EasyPermissions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;
import com.alrodex.cloudgaming.widget.LoadingView.LoadingViewManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment
        implements View.OnClickListener {
    private Context context;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to the inflated layout in onCreateView; null before that.
     */
    View rootView = null;

    public BaseFragment() {
        // Required empty public constructor
    }

    public void setOnClickListeners(View... v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 165, new Class[]{View[].class}, Void.TYPE).isSupported) {
            return;
        }
        // A null array is ignored, but a null element inside it throws a NullPointerException.
        if (v == null) {
            return;
        }
        for (View view : v) {
            view.setOnClickListener(this);
        }
    }


    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Uses the LoadingViewManager for getContext(), which is null once the fragment is
        // detached.
        LoadingViewManager.getInstance(getContext())
                .show();
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LoadingViewManager.getInstance(getContext())
                .hide();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 164, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // EventBus.register throws when the class has no @Subscribe method, so annotated
        // subclasses must declare one.
        if (getClass().isAnnotationPresent(ActivityMarker.class)) {
            EventBus.getDefault().register(this);
        }
        // initData runs after registration, so matching events posted from it can already reach
        // this fragment.
        initData();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 161, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 162, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
        // Unregistering when the view is destroyed stops event delivery to a fragment whose views
        // are gone, while the fragment object itself may live on.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 163, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
    }


    public abstract void initView();

    public abstract void initData();

    /**
     * getView() is null before onCreateView returns and after onDestroyView, so calling this then
     * throws a NullPointerException; the cast to T is unchecked.
     */
    public <T extends View> T getViewById(int viewId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(viewId)}, this, changeQuickRedirect, false, 166, new Class[]{Integer.TYPE}, View.class);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return getView().findViewById(viewId);
    }

    /**
     * 权限的检测
     */
    public boolean hasPermissions(String... perms) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{perms}, this, changeQuickRedirect, false, 168, new Class[]{String[].class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Delegates to EasyPermissions with the fragment's current context and all the given
        // permission strings.
        return EasyPermissions.hasPermissions(getContext(), perms);
    }

}
