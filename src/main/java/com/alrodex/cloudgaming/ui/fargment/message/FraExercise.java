/*
 * Shows a paged, pull-to-refresh list of type "1" messages in a RecyclerView, with the data
 * fetched through MessagePresenter. initView starts the first fetch and a loading spinner. The
 * presenter answers through onMessagesLoaded, which hides the spinner, then either shows the empty
 * panel or builds or extends the adapter, and updates page and hasMore for the next load-more
 * gesture. Item clicks, items coming on screen and the confirm action all call presenter.markRead.
 * The shared AppFlags.errorCode is checked on resume and on becoming visible, and when it is set
 * onCancel resets the list's top padding.
 */
package com.alrodex.cloudgaming.ui.fargment.message;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.MessageData;
import com.alrodex.cloudgaming.network.MainRequest;
import com.alrodex.cloudgaming.ui.activity.message.MessagePresenter;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.MessageAdapter;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;

import java.util.List;

public class FraExercise extends BaseFragment implements Callbacks.MessageCallback, MessageAdapter.MessageActionListener, Callbacks.ConfirmCallback {

    @BindView(R.id.ry_fra_exercise)
    RecyclerView mRy_fra_exercise;
    private MessageAdapter adapter;
    @BindView(R.id.message_exercise_RefreshLayout)
    TwinklingRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ly_no_message_exercise)
    LinearLayout mLyNoMessage;
    @BindView(R.id.message_load_exercise)
    ImageView mIvloading;
    /**
     * Stays null until the first non-empty reply arrives. From then on it is the list the adapter
     * shows, and later pages are appended to it.
     */
    private List<MessageData.DataBean> messages = null;
    private MessagePresenter presenter;
    /**
     * Message category sent with every fetch and passed to the adapter.
     */
    private final String type = "1";
    /**
     * Page number asked for by the next fetch. It starts at 1 and is recomputed from the number of
     * items loaded.
     */
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Cleared once a reply holds fewer than pageSize items. After that, load-more closes the
     * footer without fetching.
     */
    private boolean hasMore = true;
    /**
     * Extra top inset for the list, set by the constructor. initView adds 25 to it when it pads
     * the list.
     */
    private int topPadding ;

    @Override
    public void onClick(View v) {

    }

    /**
     * Takes the top inset for the list; the no-argument constructor leaves it at 0.
     */
    @SuppressLint("ValidFragment")
    public FraExercise(int topPadding) {
        super();
        this.topPadding =topPadding ;
    }

    public FraExercise() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fra_exercise;
    }


    @Override
    public void initView() {
        presenter = new MessagePresenter(this, getContext());
        // The fetch starts before the layout manager and adapter exist. The adapter is only
        // created once onMessagesLoaded receives data.
        presenter.fetchMessageList(page + "", pageSize + "", type);
        // Padding is set in a posted runnable so it runs after the view is attached. With a
        // topPadding of 100, the list gets a top padding of 125.
        mRy_fra_exercise.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_exercise.setPadding(0, topPadding + 25, 0 , 0);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRy_fra_exercise.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // The spinner keeps turning until onMessagesLoaded clears it.
        mIvloading.startAnimation(loadingAnimation);
        swipeRefreshLayout.setEnableLoadmore(true);
        swipeRefreshLayout.setHeaderView(new ProgressLayout(getContext()));
        swipeRefreshLayout.setHeaderHeight(120);
        final RefreshListenerAdapter refreshListener = new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh only closes the header and warns when offline; it does not fetch
                // again.
                swipeRefreshLayout.finishRefreshing();
                if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // When offline the load-more gesture is left running, since neither a fetch nor
                // finishLoadmore() is called.
                if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                    return;
                }
                // With more pages, the current page number is requested and onMessagesLoaded later
                // ends the gesture. Otherwise the footer is closed at once.
                if (hasMore == true) {
                    presenter.fetchMessageList(page + "", pageSize + "", type);
                } else {
                    swipeRefreshLayout.finishLoadmore();
                }
            }
        };
        swipeRefreshLayout.setBottomView(new IBottomView() {

            @Override
            public View getView() {
                // Footer views are kept in fields so onMessagesLoaded can hide the spinner and
                // change the text once the last page is reached.
                View loadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_view, null);
                loadMoreImage = (ImageView) loadMoreView.findViewById(R.id.pb_loading_view);
                loadMoreText = (TextView) loadMoreView.findViewById(R.id.tv_load_more_loading_text);
                return loadMoreView;
            }

            @Override
            public void startAnim(float offsetY, float offsetPercent) {

            }

            @Override
            public void onPullingUp(float offsetY, float offsetPercent, float dragOrientation) {

            }

            @Override
            public void onPullReleasing(float offsetY, float offsetPercent, float dragOrientation) {

            }

            @Override
            public void reset() {

            }

            @Override
            public void onFinish() {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
    }

    private ImageView loadMoreImage;
    private TextView loadMoreText;

    private Animation loadingAnimation;

    @Override
    public void initData() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again while AppFlags.errorCode is non-zero resets the padding through
        // onCancel.
        if (!hidden && AppFlags.errorCode != 0) {
            this.onCancel();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadingAnimation!=null){
            loadingAnimation.cancel();
        }
        MainRequest.createClient();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (AppFlags.errorCode != 0) {
            this.onCancel();
        }
    }

    @Override
    public void onCancel() {
        // Sets the shared flag to 1, so later onResume and onHiddenChanged calls apply this
        // padding again. The list's top inset drops to a fixed 25, without topPadding.
        AppFlags.errorCode = 1;
        mRy_fra_exercise.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_exercise.setPadding(0, 25, 0 , 0);
            }
        });
    }

    @Override
    public void onMessagesLoaded(List<MessageData.DataBean> messages, int page, String type) {
        // Both gestures are closed whatever started the fetch, so this one callback serves the
        // first load, refresh and load-more.
        swipeRefreshLayout.finishRefreshing();
        swipeRefreshLayout.finishLoadmore();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mIvloading.clearAnimation();
        mIvloading.setVisibility(View.GONE);
        // The empty panel appears when the reply is null, or when it is empty and nothing was
        // loaded before. An empty page after earlier data goes to the else branch and only marks
        // the end of the list.
        if (messages == null || (messages.isEmpty() && this.messages == null)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            mLyNoMessage.setVisibility(View.VISIBLE);
        } else {
            // A short page of a successful reply means there is nothing more to load
            if (page == 0 && messages.size() < pageSize) {
                hasMore = false;
                loadMoreImage.setVisibility(View.GONE);
                loadMoreText.setText(getString(R.string.load_more_well));
            }
            // Only replies with page 0 change the list, the page number, hasMore or the footer.
            // Other page values just close the gestures and show the list.
            if (page == 0) {
                if (this.messages != null) {
                    this.messages.addAll(messages);
                    adapter.setData(this.messages);
                } else {
                    this.messages = messages;
                    // The first data creates the adapter over this same list and registers this
                    // fragment for item actions.
                    adapter = new MessageAdapter(getContext(), this.messages, type);
                    mRy_fra_exercise.setAdapter(adapter);
                    adapter.setActionListener(FraExercise.this);
                }
                // Next page number follows from the number of items loaded so far
                if (this.messages.size() >= pageSize) {
                    // For example, 10 items give page 2 and 25 items give page 3. Below 10 items
                    // the page number stays as it was.
                    this.page = this.messages.size() / pageSize + 1;
                }
            }

        }

    }

    /**
     * Type 0 marks an unread item read only if its content type is 1 or 2. Type 1 marks any unread
     * item read and, when the item has a click event, passes that string to
     * WebViewActivity.startPage.
     */
    @Override
    public void onItemClick(View view, int type, MessageData.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }

        if (type == 0) {
            if ((dataBean.getContent_type() == 1 || dataBean.getContent_type() == 2) && dataBean.getIs_read() != 1) {
                presenter.markRead(dataBean.getMsgid() + "");
            }
        }
        if (type == 1) {
            if (dataBean.getIs_read() != 1) {
                presenter.markRead(dataBean.getMsgid() + "");
            }
            if (!TextUtils.isEmpty(dataBean.getClick_event())) {
                WebViewActivity.startPage(getContext(), "", dataBean.getClick_event(), false);
            }
        }


    }

    @Override
    public void onMessageStateChanged(boolean isUnread) {

    }

    @Override
    public void onMessageShown(MessageData.DataBean dataBean) {
        if (dataBean.getIs_read() != 1) {
            presenter.markRead(dataBean.getMsgid() + "");
        }
    }

    @Override
    public void onConfirm() {
        // Sends message id "0" to markRead, then marks every adapter row read locally. The adapter
        // is still null if no data has arrived yet.
        presenter.markRead("0");
        if (adapter != null) {
            adapter.markAllRead();
        }
        ToastHelper.getInstance(getContext()).show(getString(R.string.read_all));
    }


}
