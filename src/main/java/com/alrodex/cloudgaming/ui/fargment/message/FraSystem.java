/*
 * Shows a paged list of system messages inside a pull-to-refresh layout and marks them read
 * through a MessagePresenter. initView creates the presenter and asks for page 1. Each reply
 * arrives in onMessagesLoaded, which hides the spinning loader and then either shows the empty
 * view or appends the items, building the adapter on the first kept page and moving pageNumber
 * forward. Pulling up fetches pageNumber again while hasMore is true. The adapter reports clicks
 * and shown rows back through MessageActionListener, and onConfirm marks every row read.
 */
package com.alrodex.cloudgaming.ui.fargment.message;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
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

public class FraSystem extends BaseFragment implements Callbacks.MessageCallback, MessageAdapter.MessageActionListener, Callbacks.ConfirmCallback {

    @BindView(R.id.ry_fra_system)
    RecyclerView mRy_fra_system;

    @BindView(R.id.message_ssystem_RefreshLayout)
    TwinklingRefreshLayout swipeRefreshLayout;
    @BindView(R.id.ly_no_message)
    LinearLayout mLyNoMessage;

    @BindView(R.id.message_load)
    ImageView mIvloading;

    private MessageAdapter adapter;
    /**
     * Stays null until a reply with errorCode 0 and non-empty data arrives; onMessagesLoaded uses
     * null to tell the first page, which creates the adapter, from later pages, which are
     * appended.
     */
    private List<MessageData.DataBean> messageList = null;

    private MessagePresenter presenter;

    /**
     * Page number sent with the next fetch; it starts at 1 and only changes once at least pageSize
     * items are held.
     */
    private int pageNumber = 1;

    private final String sourceType = "0";
    /**
     * Matches the literal "10" passed to fetchMessageList; a successful reply shorter than this
     * ends paging.
     */
    private final int pageSize = 10;

    private Animation loadingAnimation;

    /**
     * Cleared once a successful reply holds fewer than pageSize items; after that a pull-up only
     * closes the footer.
     */
    private boolean hasMore = true;

    /**
     * Set when the bottom view's getView inflates the footer; onMessagesLoaded changes them when a
     * short page arrives.
     */
    private ImageView loadMoreIcon;
    private TextView loadMoreText;

    private int paddingTop;

    /**
     * paddingTop is added to a fixed 25 px top padding on the list; the no-arg constructor leaves
     * it at 0.
     */
    @SuppressLint("ValidFragment")
    public FraSystem(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public FraSystem() {
    }

    @Override
    public void initData() {
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        presenter = new MessagePresenter(FraSystem.this, getContext());
        // The request is sent before the adapter exists; the adapter is created when the first
        // good reply reaches onMessagesLoaded.
        presenter.fetchMessageList(pageNumber + "", "10", "0");

        // Posted to the view's queue, so the padding is applied after initView returns; onCancel
        // later posts 25 without paddingTop.
        mRy_fra_system.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_system.setPadding(0, paddingTop + 25, 0, 0);
            }
        });

        // 创建布局管理
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 设置RecyclerView 布局
        mRy_fra_system.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_from_bottom);
        mRy_fra_system.setLayoutAnimation(lac);

        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
        loadingAnimation.setInterpolator(lin);
        // Spins until the first reply, where onMessagesLoaded clears the animation and hides the
        // image.
        mIvloading.startAnimation(loadingAnimation);

        //设置下拉刷新参数
        swipeRefreshLayout.setEnableLoadmore(true);
        //设置头部旋转
        swipeRefreshLayout.setHeaderView(new ProgressLayout(getContext()));
        swipeRefreshLayout.setHeaderHeight(120);

        swipeRefreshLayout.setBottomView(new IBottomView() {
            @Override
            public void reset() { }

            @Override
            public void startAnim(float pullDistance, float pullRate) { }

            @Override
            public void onPullingUp(float pullDistance, float pullRate, float overScrollHeight) { }

            @Override
            public void onPullReleasing(float pullDistance, float pullRate, float overScrollHeight) { }

            @Override
            public void onFinish() { }

            @Override
            public View getView() {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_load_more_view, null);
                loadMoreIcon = (ImageView) view.findViewById(R.id.pb_loading_view);
                loadMoreText = (TextView) view.findViewById(R.id.tv_load_more_loading_text);
                return view;
            }

        });

        // onRefresh is the pull-down, onLoadMore the pull-up.
        // Pull-down only closes the header and shows an offline toast; it never reloads.
        swipeRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                swipeRefreshLayout.finishRefreshing();
                if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    ToastHelper.getInstance(getContext()).show(getContext().getString(R.string.no_net));
                    return;
                }

                if (hasMore) {
                    // Uses the pageNumber worked out from the last successful reply.
                    presenter.fetchMessageList(pageNumber + "", "10", "0");
                } else {
                    swipeRefreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fra_system;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
        MainRequest.createClient();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment becomes visible while the shared AppFlags.errorCode is nonzero,
            // onCancel drops the extra top padding.
            if (AppFlags.errorCode != 0) {
                onCancel();
            }
        }
    }

    @Override
    public void onCancel() {
        // Sets the shared flag to 1, so every later onHiddenChanged that shows the fragment posts
        // the 25 px padding again.
        AppFlags.errorCode = 1;
        mRy_fra_system.post(new Runnable() {
            @Override
            public void run() {
                mRy_fra_system.setPadding(0, 25, 0, 0);
            }
        });
    }

    @Override
    public void onMessagesLoaded(List<MessageData.DataBean> data, int errorCode, String msg) {
        swipeRefreshLayout.finishRefreshing();
        swipeRefreshLayout.finishLoadmore();
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        mIvloading.clearAnimation();
        mIvloading.setVisibility(View.GONE);
        // The empty view shows when data is null, or when an empty list arrives before any page
        // was kept; an empty later page keeps the rows already shown.
        if (data == null || (data.isEmpty() && messageList == null)) {
            swipeRefreshLayout.setVisibility(View.GONE);
            mLyNoMessage.setVisibility(View.VISIBLE);
            return;
        }

        if (errorCode == 0 && data.size() < pageSize) {
            hasMore = false;
            loadMoreIcon.setVisibility(View.GONE);
            loadMoreText.setText(getString(R.string.load_more_well));
        }

        // Items are kept only when errorCode is 0, and the short-page check above also applies
        // only then, so a failed reply does not stop further loading.
        if (errorCode == 0) {
            if (messageList != null) {
                messageList.addAll(data);
                adapter.setData(messageList);
            } else {
                messageList = data;
                adapter = new MessageAdapter(getContext(), messageList, sourceType);
                mRy_fra_system.setAdapter(adapter);
                adapter.setActionListener(this);
            }

            if (messageList.size() >= pageSize) {
                // For example, with 20 items held, 20 / 10 = 2, then the increment gives 3 for the
                // next pull-up; fewer than 10 held leaves it at 1.
                pageNumber = messageList.size() / pageSize;
                pageNumber = ++pageNumber;
            }
        }
    }


    @Override
    public void onMessageStateChanged(boolean success) {
    }

    @Override
    public void onItemClick(View view, int position, MessageData.DataBean data) {
        if (data == null) {
            return;
        }

        // Two position values are handled: 0 marks the message read only for content type 1 or 2,
        // and 1 marks it read and opens click_event in WebViewActivity when that is non-empty; any
        // other value does nothing.
        if (position == 0) {
            if (data.getContent_type() == 1 || data.getContent_type() == 2) {
                if (data.getIs_read() != 1) {
                    presenter.markRead("" + data.getMsgid());
                }
            }
        } else if (position == 1) {
            if (data.getIs_read() != 1) {
                presenter.markRead("" + data.getMsgid());
            }
            if (!TextUtils.isEmpty(data.getClick_event())) {
                WebViewActivity.startPage(getContext(), data.getMsg_title(), data.getClick_event(), false);
            }
        }
    }

    @Override
    public void onMessageShown(MessageData.DataBean data) {
        // Runs for each message the adapter reports as shown; only rows whose is_read is not 1
        // send a request.
        if (data.getIs_read() != 1) {
            presenter.markRead("" + data.getMsgid());
        }
    }

    @Override
    public void onConfirm() {
        // Sends "0" instead of a message id, then updates the adapter locally so the rows show as
        // read without a reload.
        presenter.markRead("0");
        if (adapter != null){
            adapter.markAllRead();
        }
        ToastHelper.getInstance(getContext()).show(getString(R.string.read_all));
    }

    /**
     * Needs an adapter already set on recyclerView, because getAdapter() is dereferenced; it
     * reloads the bottom-up layout animation and schedules it for the next layout pass.
     */
    private void playLayoutAnimation(RecyclerView recyclerView) {
        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(recyclerView.getContext(), R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(lac);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }
}
