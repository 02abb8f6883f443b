/*
 * Holds the view an MVP presenter drives and runs an onCreate hook once the view is attached, plus
 * resource lookups through that view's context.
 */
package com.lornelia.cloudpcsdk.sunmoonlib.basemvp;

import com.lornelia.cloudpcsdk.sunmoonlib.util.PixelDimenIds;

public class BasePresenter<V extends MvpView> {
    public V mView;

    public void attachView(V view){
        this.mView = view;
        // Runs after mView is set, so an overriding onCreate can already use the view.
        onCreate();
    }

    public void onCreate(){

    }

    public int px(int id){
        return mView.getContext().getResources().getDimensionPixelSize(PixelDimenIds.pxDimenIds[id]);
    }
    public int getColor(int id){
        return mView.getContext().getResources().getColor(id);
    }

    public String getString(int id){
        String s = "";
        if(mView!=null && mView.getContext()!=null)
            s = mView.getContext().getResources().getString(id);
        return  s;
    }

}
