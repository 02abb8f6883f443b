/*
 * Presenter for a products view: showHint ignores its argument and passes null to the view's
 * showProducts, while onCreate builds a HintDialog from the view's context.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;

/** 提示
 */
public class HintPresenter  extends BasePresenter<PageContracts.ProductsView> {
    private HintDialog hintDialog;

    public void showHint(String notoast){
        mView.showProducts(null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        hintDialog = new HintDialog(mView.getContext());
    }


}
