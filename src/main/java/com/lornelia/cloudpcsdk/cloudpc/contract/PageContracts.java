/*
 * Gathers the view interfaces that pages implement so their presenters can push results back, each
 * extending MvpView with the callbacks that page needs.
 */
package com.lornelia.cloudpcsdk.cloudpc.contract;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.bean.Products;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.MvpView;

import java.util.List;

/**
 * describe: 所有页面的接口类都写在此文件
 */
public class PageContracts {
    public interface BindPhoneView extends MvpView {
        /**
         * Lets the presenter change the text of the get-code button.
         */
        void setVerifyButtonText(String text);
    }

    public interface IdcChangeView extends MvpView {
        void changeSelectIdc(int position);
    }

    public interface TestServerView extends MvpView {
        //服务器
        List<TestServerInfoNew> getCurTestServerInfos();

        void setServerList(TestServerDelayData serverList);

        void setViewPageData(List<TestServerInfoNew> testServerInfos);
    }

    public interface QueueAssistView extends MvpView {
        /**
         * Gives the requested queue-assist state together with the server result and a message.
         */
        void onQueueAssistResult(boolean queueAssist, SetQueueAssistRes result, String msg);
    }

    public interface ProductsView extends  MvpView {
        void showProducts(List<Products> products);

    }
}
