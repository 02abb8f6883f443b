/*
 * Runs a rewards page with a seven-day sign-in panel, a usage-duration figure and a task list, all
 * filled from one server response. initView binds the views, styles the status bar, sets up a
 * non-scrolling task list and hooks the scroll view so the title bar fades in as the page moves.
 * initData gathers the seven day slots into index-aligned lists and then loads task data, which
 * handleTaskData writes into the panel and a new TaskAdapter. Sign requests come from the sign
 * button or a task's reward click, and they reload task data whether they succeed or fail.
 * taskData stays null until the first accepted response, and the sign button does nothing until
 * then.
 */
package com.alrodex.cloudgaming.ui.activity.fuli;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.TaskData;
import com.alrodex.cloudgaming.network.ApiClient;
import com.alrodex.cloudgaming.ui.adapter.TaskAdapter;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.widget.scroll.TanXingScrollVIew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuliActivity extends BaseActivity {
    /**
     * ButterKnife.bind in initView assigns these fields, so they are null before that call.
     */
    @BindView(R.id.titlebar) RelativeLayout titlebar;
    @BindView(R.id.scroll_fuli) TanXingScrollVIew scrollView;

    @BindView(R.id.iv_back) ImageView mIvBack;
    @BindView(R.id.tv_fuli_time) TextView mTvTimeUse;
    @BindView(R.id.tv_fuli_sign_day) TextView mTvDayUSing;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.title_line) View mViewTitleLine;
    @BindView(R.id.iv_start_sign) ImageView mIvStartSign;
    @BindView(R.id.iv_help) ImageView mIvHelp;
    @BindView(R.id.iv_bg_title) ImageView mIvBgTitle;
    @BindView(R.id.ty_task_list) RecyclerView mRyTaskRecycleView;
    @BindView(R.id.ly_tips) LinearLayout mLyTips;

    private LinearLayoutManager layoutManager;

    private TaskAdapter adapter;

    /**
     * Holds the last accepted response; handleTaskData replaces it each time and reads from it,
     * and the adapter's reward clicks read from it too.
     */
    private TaskData taskData;

    private int maxScroll;
    private ViewGroup contentView;


    private int signInCount;
    /**
     * Index i in dayLayoutIds, dayIconIds and dayTimeIds is the same day. handleTaskData walks
     * dayLayouts and dayIcons with one index, so the arrays must stay the same length.
     */
    private int[] dayLayoutIds = new int[]{
            R.id.ly_sign_state1,
            R.id.ly_sign_state2,
            R.id.ly_sign_state3,
            R.id.ly_sign_state4,
            R.id.ly_sign_state5,
            R.id.ly_sign_state6,
            R.id.ly_sign_state7
    };

    private int[] dayIconIds = new int[]{
            R.id.iv_sing_state1,
            R.id.iv_sing_state2,
            R.id.iv_sing_state3,
            R.id.iv_sing_state4,
            R.id.iv_sing_state5,
            R.id.iv_sing_state6,
            R.id.iv_sing_state7
    };

    private int[] dayTimeIds = new int[]{
            R.id.tv_get_time1,
            R.id.tv_get_time2,
            R.id.tv_get_time3,
            R.id.tv_get_time4,
            R.id.tv_get_time5,
            R.id.tv_get_time6,
            R.id.tv_get_time7
    };
    /**
     * initData fills these lists in array order, before the first task request, so handleTaskData
     * can reach a day by its position.
     */
    private List<RelativeLayout> dayLayouts = new ArrayList<>();
    private List<ImageView> dayIcons = new ArrayList<>();
    private List<TextView> dayTimeViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_fuli;
    }

    @Override
    public void initView() {
        // Binding must come first because each step below uses bound fields.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBarLightText(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        setImmersiveEnabled(true);
        setShowAdOnCreate(true);

        initScrollListener();

        // mutate() gives this view its own drawable state, so setting alpha to 0 leaves other
        // users of the same background drawable alone.
        titlebar.getBackground().mutate().setAlpha(0);

        // The list cannot scroll by itself; the outer TanXingScrollVIew moves it along with the
        // rest of the page.
        layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRyTaskRecycleView.setLayoutManager(layoutManager);
        mRyTaskRecycleView.setNestedScrollingEnabled(false);

        contentView = findViewById(android.R.id.content);
    }


    @Override
    public void initData() {
        // The activity is the listener for all three views, and onClickEvent switches on their
        // ids.
        mIvStartSign.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);

        for (int i=0; i< dayLayoutIds.length; i++) {
            RelativeLayout layout = findViewById(dayLayoutIds[i]);
            dayLayouts.add(layout);
        }

        for (int i=0; i<dayIconIds.length; i++) {
            ImageView icon = findViewById(dayIconIds[i]);
            // Every check icon starts hidden; handleTaskData shows only those for days already
            // signed.
            icon.setVisibility(View.GONE);
            dayIcons.add(icon);
        }

        for (int i=0; i<dayTimeIds.length; i++) {
            TextView tv = findViewById(dayTimeIds[i]);
            dayTimeViews.add(tv);
        }

        // This runs after the three lists are filled because the response handler indexes into
        // them.
        requestTaskData();
    }

    /**
     * Sends a sign request of the given type, or "wel_sign" when type is null or empty. The auth
     * value is the MD5 of DeviceSignUtils.buildSignedParams over the token and type, and it is
     * added last so it is not part of its own input.
     */
    private void requestSign(String type) {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        // Uses an empty token when none is stored.
        params.put("access_user_token",(String) PreferenceUtils.getPreferenceValue(this, "user_token", ""));
        params.put("type",(TextUtils.isEmpty(type) ? "wel_sign" : type));
        String auth = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", auth);

        ApiClient.create(this).sign(params, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                dismissLoading();

                // Task data is reloaded after every reply so the day slots and tasks match the
                // server, and that reload shows its own loading state.
                requestTaskData();
                showLoadingMessage(response.getMessage());
                // Only status 200 greys out and disables the button here; the reload then sets the
                // button again from isSignIn.
                if (response.getStatus() == 200) {
                    mIvStartSign.setBackgroundResource(R.mipmap.ic_fuli_sign_selected);
                    mIvStartSign.setEnabled(false);
                }
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                dismissLoading();
                // Failures show the message and still reload, which puts the button back to the
                // server's state.
                showLoadingMessage(errMsg);
                requestTaskData();
            }
        });
    }

    /**
     * Requests the page data with only the token and its auth digest. The reply is cast to
     * TaskData, so getTaskData must deliver that subtype.
     */
    private void requestTaskData() {
        showLoading();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_user_token",(String) PreferenceUtils.getPreferenceValue(this, "user_token", ""));
        String auth = Md5Util.md5(DeviceSignUtils.buildSignedParams(params));
        params.put("auth", auth);
        ApiClient.create(this).getTaskData(params, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                handleTaskData((TaskData) response);
            }

            @Override
            public void onError2(String errMsg, int errCode) {
                // On error the views and taskData keep whatever the last accepted response set.
                dismissLoading();
            }

            // Writes one response into the header, the button, the day slots and a new adapter, in
            // that order.
            private void handleTaskData(TaskData response) {
                dismissLoading();
                // A null response or null data is dropped, so the earlier taskData and views stay
                // as they were.
                if (response == null || response.getData() == null) {
                    return;
                }

                taskData = response;
                // Concatenation turns the number into text, because setText with a plain int would
                // treat it as a string resource id.
                mTvTimeUse.setText("" + response.getData().getDuration());
                int signDay = response.getData().getSignIn().getSignInDay();
                mTvDayUSing.setText("" + signDay);

                //判断是否已经签到
                if (taskData.getData().getSignIn().getIsSignIn() == 0) {
                    // An isSignIn of 0 shows the selected image and disables the button; any other
                    // value enables it with the normal image.
                    mIvStartSign.setEnabled(false);
                    mIvStartSign.setBackgroundResource(R.mipmap.ic_fuli_sign_selected);
                } else {
                    mIvStartSign.setEnabled(true);
                    mIvStartSign.setBackgroundResource(R.mipmap.ic_fuli_sign_normal);
                }

                // The list may hold at most seven entries, one per day label; a shorter list
                // leaves the remaining labels unchanged.
                List<String> sginDurations = taskData.getData().getSignIn().getSginDuration();
                for (int i=0; i<sginDurations.size(); i++) {
                    dayTimeViews.get(i).setText(sginDurations.get(i));
                }

                // When signDay is 0, all seven slots get the unsigned look. Otherwise only the
                // first signDay slots are marked: for example, 3 shows icons on slots 0 to 2 and
                // disables them, and slots 3 to 6 are left unchanged. signDay must not exceed
                // seven.
                if (signDay == 0) {
                    for (int i=0; i< dayLayouts.size(); i++) {
                        dayLayouts.get(i).setEnabled(true);
                        dayIcons.get(i).setVisibility(View.GONE);
                        dayLayouts.get(i).setBackground(getResources().getDrawable(R.drawable.shape_fuli_not_sign_border));
                    }
                } else {
                    for (int i=0; i<signDay; i++) {
                        dayIcons.get(i).setVisibility(View.VISIBLE);
                        dayLayouts.get(i).setEnabled(false);
                        dayLayouts.get(i).setBackground(getResources().getDrawable(R.drawable.shape_fuli_border));
                    }
                }


                // Each response builds a new adapter, which replaces the one from any earlier
                // load.
                adapter = new TaskAdapter(FuliActivity.this, taskData);
                mRyTaskRecycleView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                adapter.setListener(new TaskAdapter.TaskActionListener() {
                    @Override
                    public void onAdvertClick() {
                        showAd2();
                    }

                    @Override
                    public void onOtherAction() {
                        AppFlags.setDebugLog(true);
                        finish();
                    }
                    @Override
                    public void onRewardClick(int position) {
                        // The task's type is looked up in the current taskData by adapter
                        // position, and requestSign falls back to "wel_sign" if it is empty.
                        requestSign(taskData.getData().getTaskList().get(position).getType());
                    }
                });
            }
        });

    }

    private void initScrollListener() {
        scrollView.setHeaderView(mIvBgTitle);
        scrollView.setOnScrollListener(new TanXingScrollVIew.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // Any scroll hides a visible help tip.
                if (mLyTips != null && mLyTips.getVisibility() == View.VISIBLE) {
                    mLyTips.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(mLyTips);
                }

                // For t from 0 to 414, the bar alpha is t/2, so t=200 gives 100 and the highest is
                // 207. In that range the status text is light and the title is hidden. From 500
                // upward the bar is opaque white with the title, the line and dark status text.
                // Offsets from 415 to 499, and negative ones, change nothing, so the bar keeps its
                // last look.
                if (t >= 0 && t < 415) {
                    titlebar.getBackground().mutate().setAlpha(t / 2);
                    mIvBack.setBackgroundResource(R.mipmap.ic_back_white);
                    StatusBarUtils.setStatusBarLightText(FuliActivity.this);
                    mViewTitleLine.setVisibility(View.INVISIBLE);
                    mTvTitle.setVisibility(View.INVISIBLE);
                } else if (t >= 500) {
                    titlebar.getBackground().mutate().setAlpha(255);
                    // This replaces the bar's background with a solid color; later fades near the
                    // top then change the alpha of that color.
                    titlebar.setBackgroundColor(getResources().getColor(R.color.white_F7));
                    mIvBack.setBackgroundResource(R.mipmap.ic_back_black);
                    mTvTitle.setVisibility(View.VISIBLE);
                    StatusBarUtils.setStatusBarDarkText(FuliActivity.this);
                    mViewTitleLine.setVisibility(View.VISIBLE);
                }

            }

            // The listener has a second callback; this page acts on onScroll only.
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_help: {
                showHelpTips();
                break;
            }
            case R.id.iv_start_sign: {
                // Before the first load there is no sign type to send, so the click is ignored.
                if (taskData == null) {
                    return;
                }
                requestSign(taskData.getData().getSignIn().getType());

                break;
            }
        }
    }

    /**
     * Shows the tip box above the help icon. Because the box has just become visible, its size is
     * read in a posted task, after layout. For example, with the icon at (600, 120) and a 200x80
     * box, the translation comes out as (515, 25).
     */
    private void showHelpTips() {
        mLyTips.setVisibility(View.VISIBLE);

        final int[] location = new int[2];
        mIvHelp.getLocationInWindow(location);
        final int x = location[0];
        final int y = location[1];

        mLyTips.post(new Runnable() {
            @Override
            public void run() {
                int leftMargin = x - mLyTips.getWidth() / 2;
                int tipHeight = y - (mLyTips.getHeight() + 15);
                mLyTips.setTranslationX(leftMargin + 15);
                mLyTips.setTranslationY(tipHeight);
            }
        });

        // Runs on the thread's looper and hides the tip after 3000 ms if a scroll has not hidden
        // it already.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLyTips != null && mLyTips.getVisibility() == View.VISIBLE) {
                    mLyTips.setVisibility(View.GONE);
                    TransitionManager.beginDelayedTransition(mLyTips);
                }
            }
        }, 3000);

    }

    /**
     * Opens this page with a plain Intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FuliActivity.class);
        context.startActivity(intent);
    }
}
