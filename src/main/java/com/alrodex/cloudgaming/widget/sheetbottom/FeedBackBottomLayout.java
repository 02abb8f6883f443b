/*
 * Bottom-sheet dialog that collects a rating, optional issue tags and free text for a game, and
 * posts them to the feedback service. On creation it binds the views, fills the grid with nine
 * blank issue placeholders, starts a loading spinner and requests the issue list and the account
 * balance. 600 ms after a non-empty reply, the balance, currency label, low-balance warning and
 * real issues replace the placeholders. Rating changes and issue taps update the rating and
 * selectedIssues fields, which submitFeedback later reads along with gameId, productCode and
 * consumeTypeName. Each request is signed by adding an auth entry computed from the other
 * parameters.
 */
package com.alrodex.cloudgaming.widget.sheetbottom;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.Issue;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.ui.adapter.IssueAdapter;
import com.alrodex.cloudgaming.utils.JsonUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.bamUI.BamLinearLayout;
import com.alrodex.cloudgaming.widget.start.AndRatingBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The dialog is its own click, rating and issue-selection listener, so every view event lands in a
 * method of this one object.
 */
public class FeedBackBottomLayout extends BottomSheetDialog implements View.OnClickListener, AndRatingBar.OnRatingChangeListener, IssueAdapter.OnIssueSelectListener {

    /**
     * Created in onCreate, so it is null before the dialog is first shown.
     */
    private IssueAdapter adapter;
    @BindView(R.id.ry_fd)
    RecyclerView mRecycleView;
    @BindView(R.id.ly_content)
    LinearLayout mLyContent;
    @BindView(R.id.fd_load)
    ImageView mIvloading;
   @BindView(R.id.fd_load_commit)
   ImageView mIvCommitLoading;
    @BindView(R.id.iv_fd_close)
    ImageView mIvClose;
    @BindView(R.id.bly_fd_recharge)
    BamLinearLayout mRecharge;
    @BindView(R.id.bly_fd_use_log)
    BamLinearLayout mBly_fd_use_log;
    @BindView(R.id.tv_feedback_yue)
    TextView mTvYue;
    @BindView(R.id.tv_fd_type)
    TextView mTvType;
    @BindView(R.id.tv_yue_not_enough)
    TextView mTvNotEnough;
    //提交反馈按钮
    @BindView(R.id.btn_fd_commit)
    Button mBtnCommit;
    //反馈内容
    @BindView(R.id.ed_fd_feedback)
    EditText mEdContent;

    @BindView(R.id.start_fd)
    AndRatingBar mStart;

    private Context context;
    /**
     * Measured height of the content view, cached the first time show() runs; 0 means it has not
     * been measured yet.
     */
    private int contentHeight=0;
    private List<Issue.DataBean.IssueBean> issues = new ArrayList<>();
    /**
     * Issue strings the user has toggled on, kept in the order they were first picked, each at
     * most once (see onIssueSelected).
     */
    private List<String> selectedIssues = new ArrayList<>();
    /**
     * Last star value from the rating bar, truncated to an int; 0 counts as no rating in
     * submitFeedback.
     */
    private int rating = 0;
    private  String gameId = "";
    /**
     * Set by the caller through setProductCode and sent only as a tracking value on submit; stays
     * empty if it is never set.
     */
    private String productCode="";
    /**
     * Stays null until the issue data has been shown, and is passed as is to the tracker on
     * submit.
     */
    private String consumeTypeName;

    public FeedBackBottomLayout(@NonNull Context context, String gameId) {
        super(context);
        init(context,gameId);
    }

    public FeedBackBottomLayout(@NonNull Context context, String gameId, int theme) {
        super(context, theme);
        init(context,gameId);
    }
    /**
     * Shared by both constructors. setCancelable(false) stops the back key from closing the
     * dialog, so the close icon and the submit callbacks are what dismiss it.
     */
    private void init(Context context, String gameId) {
        this.gameId=gameId;
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_view_feedback, null);
        setContentView(contentView);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come after super.onCreate and the content view set in init; every
        // @BindView field is null before this line.
        ButterKnife.bind(this);
        startLoading(mIvloading);
        // Nine empty placeholders fill the three-column grid as three rows, so the sheet already
        // has its size while the real list loads.
        for (int i = 0; i < 9; i++) {
            issues.add(new Issue.DataBean.IssueBean());
        }
        mRecycleView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
        adapter = new IssueAdapter(issues, context);
        adapter.setOnIssueSelectListener(this);
        mRecycleView.setAdapter(adapter);
        // With nested scrolling off, the grid moves with the surrounding sheet instead of taking
        // drag gestures for itself.
        mRecycleView.setNestedScrollingEnabled(false);
        mStart.setOnRatingChangeListener(this);
        setClickListeners(mBly_fd_use_log, mRecharge, mIvClose, mBtnCommit);

        loadFeedbackData();
    }

    /**
     * Hides the content, sends a signed request with the stored user token and, on success, passes
     * the reply cast to Issue into showIssues.
     */
    private void loadFeedbackData() {
        mLyContent.setVisibility(View.INVISIBLE);
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        // The signature is computed after the token is added so that it covers it; an entry added
        // after this line would not be signed.
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).getIssue(map, new ResponseCallback2() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                Issue result = (Issue) response;
                showIssues(result);
            }
            @Override
            public void onError2(String msg, int code) {

            }
            public void showIssues(Issue result) {
                // The views update 600 ms after the reply. new Handler() uses the looper of the
                // thread running this callback, so the callback has to arrive on the main thread
                // for these view calls to run there.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                    // With a missing or empty issue list nothing is updated: the content stays
                    // invisible and the spinner keeps turning.
                    if (result != null && result.getData() != null && !result.getData().getIssue().isEmpty()) {
                        int intValue = result.getData().getAsset();
                            mTvYue.setText(intValue + "");
                            int consume_type = result.getData().getConsume_type();
                            // consume_type 1 picks the first currency label with a low-balance
                            // threshold of 300; any other value picks the second label with a
                            // threshold of 1000. Example: type 1 with asset 300 shows the warning
                            // and red text, while asset 301 hides it and sets the text to black.
                            if (consume_type == 1) {
                                mTvType.setText(R.string.minnes);
                                consumeTypeName = StringUtils.getString(R.string.minnes);
                                if (result.getData().getAsset() <= 300) {//300mine 是余额不足的标准
                                    mTvNotEnough.setVisibility(View.VISIBLE);
                                    mTvYue.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                                } else {
                                    mTvNotEnough.setVisibility(View.INVISIBLE);
                                    mTvYue.setTextColor(context.getResources().getColor(R.color.black));
                                }
                            } else {
                                mTvType.setText(R.string.wangbi);
                                consumeTypeName = StringUtils.getString(R.string.wangbi);
                                if (result.getData().getAsset() <= 1000) {
                                    mTvNotEnough.setVisibility(View.VISIBLE);
                                    mTvYue.setTextColor(context.getResources().getColor(R.color.red_FF6646));
                                } else {
                                    mTvNotEnough.setVisibility(View.INVISIBLE);
                                    mTvYue.setTextColor(context.getResources().getColor(R.color.black));
                                }
                            }

                            // Clearing empties the placeholder list the adapter was built with;
                            // the field is then pointed at the server list, and the adapter
                            // receives that list.
                            issues.clear();
                            issues = result.getData().getIssue();
                            adapter.setIssues(issues);
                            stopLoading(mIvloading);
                            mLyContent.setVisibility(View.VISIBLE);
                        }
                    }
                }, 600);
            }
        });
    }

    private Animation loadingAnimation;

    /**
     * The bottom sheet container exists only after super.show(). The content is measured with
     * unspecified specs, and its full height becomes the peek height, so the sheet opens to show
     * all of its content. Later calls reuse the cached height.
     */
    @Override
    public void show() {
        super.show();
        if (contentHeight == 0) {
            View content = findViewById(R.id.fd_content_layout);
            content.measure(0, 0);
            contentHeight = content.getMeasuredHeight();
            FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(contentHeight);
        }
    }

    // Shows the image and starts the loading animation on it
    private void startLoading(ImageView loadingImg) {
        // Each call loads a new animation and overwrites the field, so only the most recent one
        // can be cancelled through loadingAnimation.
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        LinearInterpolator interpolator = new LinearInterpolator();//设置匀速旋转，
        loadingAnimation.setInterpolator(interpolator);
        loadingImg.setVisibility(View.VISIBLE);
        loadingImg.startAnimation(loadingAnimation);
    }

    /**
     * Removes the image from the layout with GONE, not just hiding it, so its space closes up.
     */
    private void stopLoading(ImageView loadingImg) {
        loadingImg.clearAnimation();
        loadingImg.setVisibility(View.GONE);
        if (null != loadingAnimation) {
            loadingAnimation.cancel();
        }
    }
    /**
     * Must be called before the user submits, because the value is read only when submitFeedback
     * runs.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
    @Override
    public void onClick(View v) {
        // Works by view id; a view that was not passed to setClickListeners never reaches this
        // method.
        switch (v.getId()) {
            //跳转充值界面
            case R.id.bly_fd_recharge:
                // Each of these branches also sends a tracking event tagged with the button's own
                // code.
                WebViewActivity.startPageWithAnalyse(getContext(), StringUtils.getString(R.string.member_charge), ((AppConstants.WebUrl) null).rechargeUrl,"服务详情页结账单充值页",false);
                ObtarenTracker.track(context,"tab_bill","trigger_number","90");
                break;
            //跳转消费记录
            case R.id.bly_fd_use_log:
                WebViewActivity.startPage(getContext(), context.getString(R.string.minePage_ConsumerLists), ((AppConstants.WebUrl) null).tradeRecordsUrl,false);
                ObtarenTracker.track(context,"tab_bill","trigger_number","89");
                break;
              //关闭反馈弹框
            case R.id.iv_fd_close:
                // Cancelling here stops the spinner animation if the dialog is closed before the
                // data has arrived.
                if (null != loadingAnimation) {
                    loadingAnimation.cancel();
                }
                dismiss();
                ObtarenTracker.track(context,"tab_bill","trigger_number","44");
                break;
            //提交反馈
            case R.id.btn_fd_commit:
                submitFeedback();
                break;
        }
    }


    /**
     * Validates the input, then hides the submit button and shows the commit spinner, so the
     * button cannot be pressed again while the request runs. The dialog closes at once on error
     * and 600 ms after success.
     */
    private void submitFeedback() {
        String content = mEdContent.getText().toString().trim();
        // At least one of a rating, some text or a selected issue is needed. Text of 251 or more
        // characters after trimming is refused, so 250 is the longest accepted.
        if (this.rating == 0 && TextUtils.isEmpty(content) && selectedIssues.size() <= 0) {
            ToastHelper.getInstance(context).show(context.getString(R.string.east_one_pro));
            return;
        } else if (content.length() >= 251) {
            ToastHelper.getInstance(context).show(context.getString(R.string.text_len_over));
            return;
        }
        startLoading(mIvCommitLoading);
        mBtnCommit.setVisibility(View.GONE);
        ObtarenTracker.track(context,"tab_bill","trigger_number","91");
        ObtarenTracker.track(context,"tab_bill","productcode",productCode);
        ObtarenTracker.track(context,"tab_bill","typeof_product",consumeTypeName);
        HashMap<String, String> map = new HashMap<>();
        map.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(context, "user_token", ""));
        map.put("content_text", content);//用户评论
        map.put("star", this.rating + "");//用户评分
        map.put("mark", "1");
        // A network type of 1 is reported as WIFI; any other value is reported with the
        // mobile-data label.
        map.put("nstatus", (NetworkUtils.getNetworkType(DLApplication.getAppContext())==1) ? "WIFI" : "移动数据");
        map.put("version", Build.VERSION.RELEASE);
        map.put("operator", NetworkUtils.getOperatorName(context));
        // The selected issue strings are sent as one JSON-serialized field.
        String issue = JsonUtils.toJson(selectedIssues);
        map.put("issue", issue);//问题反馈单
        map.put("game_id", gameId);
        // The signature is added last so that it covers every field above it.
        map.put("auth", Md5Util.md5(DeviceSignUtils.buildSignedParams(map)));
        ServiceFactory.create(context).commitFeedback(map, new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onError2(String msg, int code) {
                dismiss();
            }

            @Override
            public void onSuccess(BaseResponse2 result) {
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        dismiss();
                    }}, 600);
            }
        });
    }

    /**
     * A null array is skipped, but a null element inside it would throw when its listener is set.
     */
    public void setClickListeners(View... views) {
        if (views == null) return;
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onRatingChanged(AndRatingBar ratingBar, float rating, boolean fromUser) {
        // Fractions are cut toward zero: 3.5 becomes 3, and 0.5 becomes 0, which submitFeedback
        // treats as unrated.
        this.rating = (int) rating;
    }

    @Override
    public void onIssueSelected(String issue) {
        // Tapping the same issue twice turns it off again; strings are matched with equals.
        if (!selectedIssues.contains(issue)) {
            selectedIssues.add(issue);
        } else {
            selectedIssues.remove(issue);
        }
    }
}
