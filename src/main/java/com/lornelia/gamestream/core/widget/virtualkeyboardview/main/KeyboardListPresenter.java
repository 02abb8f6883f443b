/*
 * Connects a KeyboardListView to KeyboardRequestManager. Each get* method can show the loading
 * view and then sends one request with StreamConfig.intLabel and a callback field; the callback
 * hides loading and passes the result or error to the view. The presenter also subscribes on the
 * EventBus to KeyboardSelection, TypedKeyboardSelection and KeyboardInfo events and forwards them
 * to the view on the main thread. onCreate must run before any request, since it registers the
 * subscriber and builds the callbacks. onDestroy unregisters, cancels requests under each
 * callback's toString() tag and clears the callback fields.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.input.event.KeyboardSelection;
import com.lornelia.gamestream.core.widget.input.event.TypedKeyboardSelection;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.KeyboardListView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.Lifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.CollectKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardNumCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OfficalKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnSearchKeyboardListener;

import java.util.List;

/**
 * 键鼠方案配置presenter
 */
public class KeyboardListPresenter implements Lifecycle {
    /**
     * Held for the presenter's whole life; every callback calls it directly.
     */
    private KeyboardListView view;
    private CollectKeyboardListListener keyboardListCallback;//我的收藏
    private OnMyKeyboardListListener myKeyboardCallback;//我的键鼠方案
    private OfficalKeyboardListListener officialCallback;//官方方案
    private OnSearchKeyboardListener searchCallback;//分类搜索方案
    private ClassifyCallback classifyCallback;//键鼠分类
    /**
     * Receives the total count used by the type 6 list.
     */
    private KeyboardNumCallback keyboardNumCallback;

    /**
     * Only stores the view. Until onCreate runs, the callback fields are null, so requests made
     * earlier would pass null callbacks.
     */
    public KeyboardListPresenter(KeyboardListView view) {
        this.view = view;
    }

    /**
     * 获取官方键鼠总数
     */
    public void doGetKeyboardNum() {
        // Shows no loading view. Success only updates the tip through setTotalKeyboardNum; a
        // failure is ignored.
        KeyboardRequestManager.getInstance().getKeyboardNum(StreamConfig.intLabel,keyboardNumCallback);
    }

    /**
     * 获取键鼠分类列表
     */
    public void getClassifyData(boolean loading) {
        if (loading) view.showLoading();
        KeyboardRequestManager.getInstance().getClassifyList(StreamConfig.intLabel,classifyCallback);
    }

    /**
    * 获取收藏方案
    * @Param int pageIndex 当前页数
     * @Param boolean loading 是否显示loading
    */
    public void getCollectKeyboards(int pageIndex, boolean loading) {
        if (loading) view.showLoading();
        KeyboardRequestManager.getInstance().getCollectKeyboards(StreamConfig.intLabel,pageIndex, keyboardListCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyKeyboardChanged(KeyboardSelection event) {
        view.refreshMy(event);
    }

    /**
    * 获取我的键鼠列表
    * @Param pageIndex 当前页数
     * @Param loading 是否显示loading
    */
    public void getMyKeyboards(int pageIndex, boolean loading) {
        if (loading) view.showLoading();
        // The page is sent as a string here and in search, but as an int for the collected and
        // official lists.
        KeyboardRequestManager.getInstance().getMyKeyboardList(StreamConfig.intLabel,pageIndex + "", myKeyboardCallback);
    }

    /**
    * 获取官方键鼠方案列表
     * @Param pageIndex当前的页数，从 1 开始
    */
    public void getOfficalKeyboard(int pageIndex, boolean loading) {
        if (loading) view.showLoading();
        KeyboardRequestManager.getInstance().getOfficalKeyboards(StreamConfig.intLabel,pageIndex, officialCallback);
    }

    /**
     * 获取搜索结果列表
     * @Param searchKeyword
     * @Param searchOrder
     * @Param pageIndex
     * @Param loading
     */
    public void getSearchData(String searchKeyword, String searchOrder, int pageIndex, boolean loading) {
        if (loading) view.showLoading();
        // The keyword and order are passed through unchanged; the fragment decides whether they
        // are new or stored values.
        KeyboardRequestManager.getInstance().getSearchKeyboards(StreamConfig.intLabel,
                searchKeyword, searchOrder, pageIndex + "", searchCallback);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
        initCallbacks();

    }

    @Override
    public void onDestroy() {
        // Unregistering first stops events from reaching the view during teardown. Each callback
        // is nulled after its cancel, so a second call cancels nothing more.
        EventBus.getDefault().unregister(this);
        if (myKeyboardCallback != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(myKeyboardCallback.toString());
            myKeyboardCallback = null;
        }
        if (keyboardListCallback != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(keyboardListCallback.toString());
            keyboardListCallback = null;
        }
        if (searchCallback != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(searchCallback.toString());
            searchCallback = null;
        }
        if (classifyCallback != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(classifyCallback.toString());
            classifyCallback = null;
        }
        if (keyboardNumCallback != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(keyboardNumCallback.toString());
            keyboardNumCallback = null;
        }
        if (officialCallback != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(officialCallback.toString());
            officialCallback = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRecent(TypedKeyboardSelection event) {
        view.refreshRecent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshSelected(KeyboardInfo keyboardInfo) {
        view.refreshSelected(keyboardInfo);
    }

    private void initCallbacks() {
        // The paged list callbacks share one shape. Success hides loading and gives the list to
        // setData, which replaces or appends by page. Failure hides loading and reports a failed
        // load-more to the adapter.
        myKeyboardCallback = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListFaile(String error) {
                view.hideLoading();
                view.loadMoreFail();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> list) {
                view.hideLoading();
                view.setData(list);
            }
        };
        keyboardListCallback = new CollectKeyboardListListener() {
            @Override
            public void onKeyboardListFaile(String error) {
                view.hideLoading();
                view.loadMoreFail();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> list) {
                view.hideLoading();
                view.setData(list);
            }
        };
        searchCallback = new OnSearchKeyboardListener() {
            @Override
            public void onSearchFail(String s) {
                view.hideLoading();
                view.loadMoreFail();
            }

            @Override
            public void onSearchSuccess(List<KeyboardInfo> list) {
                view.hideLoading();
                view.setData(list);
            }
        };
        classifyCallback = new ClassifyCallback() {
            @Override
            public void onKeyboardClassifySuccess(List<ClassifyData> list) {
                view.hideLoading();
                // The classification is cached in GSCache before it is shown.
                GSCache.putClassifyData(list);
                view.setData(list);
            }

            @Override
            public void onKeyboardClassifyFailed(String error) {
                view.hideLoading();
                // A failed classification shows the error text as a toast instead of calling
                // loadMoreFail.
                view.showToast(error);
            }
        };

        keyboardNumCallback = new KeyboardNumCallback() {
            @Override
            public void onSuccess(ApiResponse<KeyboardNum> apiResponse) {
                // A null response or null data is dropped, so the tip keeps its old text.
                if (apiResponse != null && apiResponse.getData() != null) {
                    view.setTotalKeyboardNum(apiResponse.getData().getKey_num());
                }
            }

            @Override
            public void onFail(String message) {

            }
        };

        officialCallback = new OfficalKeyboardListListener() {

            @Override
            public void onKeyboardListFaile(String error) {
                // A failure in the official list only hides loading; loadMoreFail is not called.
                view.hideLoading();
            }

            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> list) {
                view.hideLoading();
                view.setData(list);
            }
        };

    }

}
