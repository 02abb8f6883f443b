/*
 * Shows server regions as tabs above a ViewPager and runs a latency test over them through the
 * TestNetDelayManager singleton. The presenter delivers data through setServerList, which stores
 * the delay thresholds and help text, sorts the regions, and feeds the same list to both the tab
 * adapter and the page adapter. The test button starts or cancels the test, and one callback built
 * in initCallback reports progress and the end state back to the button, the progress bar and the
 * pages. The singleton can outlive this screen, so initView reattaches to a test already running
 * and onDestroy cancels one that still looks active.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.activity.BActivity;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.BaseTestNetManager;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.TestNetDelayManager;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget.TestServerIndicatorAdapter;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.widget.TestServerVPAdapter;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.cloudpc.wiget.bamUI.BamButton;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.OneButtonDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.magicindicator.MagicIndicator;
import com.lornelia.cloudpcsdk.magicindicator.ViewPagerHelper;
import com.lornelia.cloudpcsdk.magicindicator.buildins.commonnavigator.CommonNavigator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view and as the tab click listener, so both data delivery and tab taps
 * land in this class.
 */
public class TestServerActivity extends BActivity<PageContracts.TestServerView,TestServerPresenter> implements View.OnClickListener, PageContracts.TestServerView,TestServerIndicatorAdapter.OnTabClickedListener{

    private TestServerVPAdapter mViewPagerAdapter;
    private ViewPager mViewPager;
    private MagicIndicator magicIndicator;
    private TestServerIndicatorAdapter mIndicatorAdapter;
    private ProgressBar mProgressBar;
    private BamButton mTestServerBtn;
    private ImageView mIvLoading;
    private Animation mImgViewAnim;//延迟检测动画效果
    private DLTitleBar mTitleBar;
    private View mTestProgressLayout, mViewTestBottom;  //服务器下拉布局   服务器底部布局
    private OneButtonDialog oneBtnDialog;
    //是否刷新列表
    private boolean isNeedRefreshList = false;
    /**
     * Both thresholds stay 0 until setServerList receives data with an extra, and they are passed
     * to sortServerData on every list update.
     */
    private int mDelayGoodValue; //延时值：良好 ---低于此值颜色为良好色
    private int mDelayNormalValue;       //延时值：中等 ---长于此值颜色为警告色
    /**
     * Set by each non-null setServerList call; it is what a test run measures and what gets cached
     * as the last tested data.
     */
    private TestServerDelayData mCurTestServerDelayData;
    private TestNetDelayManager mTestDelayManager;
    /**
     * Built once, then handed to every manager instance this screen starts or finds, so a new
     * singleton still reports here.
     */
    private BaseTestNetManager.TestServerCallBack mCallback;
    //用以记第一次更新测速地区列表
    private boolean isFristSetServiceList = true;
    private List<TestServerInfoNew> testServerInfos;//当前地区列表

    private int mProduct_code_resid;
    private String mResId;
    //启动页面时传参用的键
    private static final String Product_Code_Resid = "product_code_resid";
    private static final String RESID = "resid";
    //帮助内容
    private String mHelpInfo;

    public static void startActivity(Context context, int product_code_resid) {
        Intent intent = new Intent(context, TestServerActivity.class);
        intent.putExtra(Product_Code_Resid, product_code_resid);
        context.startActivity(intent);
    }

    /**
     * onCreate reads this extra into mResId, which picks the starting tab on the first list load.
     */
    public static void startActivity(Context context, String resId) {
        Intent intent = new Intent(context, TestServerActivity.class);
        intent.putExtra(RESID, resId);
        context.startActivity(intent);
    }


    /**
     * A test counts as running when the manager reports status 2 or the button label holds "%",
     * which only the running labels contain. Only then is it cancelled and the singleton cleared,
     * so a finished or idle manager is left alone.
     */
    private void cancelOnDestory() {
        if (mTestDelayManager != null && (mTestDelayManager.getTestStatus() == 2 || mTestServerBtn.getText().toString().contains("%"))) {
            mTestDelayManager.cancel();
            TestNetDelayManager.destroyInstance();
        }
    }

    private void initView(){
        mTitleBar = findViewById(R.id.title_bar);
        mViewPager = findViewById(R.id.tesetServer_viewpager);
        mProgressBar = findViewById(R.id.testServer_progressbar);
        mTestServerBtn = findViewById(R.id.testServer_testbtn);
        magicIndicator = findViewById(R.id.testServer_MagicIndicator);
        mTestProgressLayout = findViewById(R.id.testServer_progress_layout);
        mViewTestBottom = findViewById(R.id.view_test_bottom);
        mIvLoading = findViewById(R.id.iv_content_loading);
        // The loading spinner runs and the list areas stay hidden until setServerList gets
        // non-null data.
        mImgViewAnim = AnimationUtils.loadAnimation(getContext(), R.anim.dl_loading_animation);
        mIvLoading.startAnimation(mImgViewAnim);
        mTestProgressLayout.setVisibility(View.GONE);
        mViewTestBottom.setVisibility(View.GONE);
        mTestServerBtn.setOnClickListener(this);
        mTitleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int what, String name) {
                // Values 1 and 2 close the screen and 3 opens the help dialog; any other value
                // does nothing.
                switch (what) {
                    case 1:
                    case 2:
                        TestServerActivity.this.finish();
                        break;
                    case 3:
                        // The dialog is created once and reused, but its message is set on every
                        // open, so it shows the latest help text from setServerList or the
                        // resource hint when that text is empty.
                        if (oneBtnDialog == null) {
                            oneBtnDialog = new OneButtonDialog(TestServerActivity.this, 0);
                        }
                        oneBtnDialog.setTitle(getString(R.string.dl_test_server_help_title));
                        oneBtnDialog.setMessage(!TextUtils.isEmpty(mHelpInfo) ? mHelpInfo : getString(R.string.dl_test_server_help_hint));
                        oneBtnDialog.setContentGravity(Gravity.LEFT);
                        oneBtnDialog.setDialogSize(OneButtonDialog.defaultWidth, 610);
                        oneBtnDialog.setButtonTextColor(getcolor(R.color.red_net_bar));
                        oneBtnDialog.setButtonText(getString(R.string.dl_i_know));
                        oneBtnDialog.show();
                        Map<String, Object> map = new HashMap<>();
                        map.put("setting_speedtest_button_action", "2");
                        DLCloudSdkAnalys.getInstance().ObtarenTrack(TestServerActivity.this, "setting_speedtest_button", map);
                        break;
                }
            }
        });

        //初始化indicator
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Starts with no data; setServerList fills it later with the same sorted list the pager
        // gets.
        mIndicatorAdapter = new TestServerIndicatorAdapter(this, null, this);
        commonNavigator.setAdapter(mIndicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        //初始化viewpager
        mViewPagerAdapter = new TestServerVPAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);

        //绑定viewpager
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        //设置测速回调
        initCallback();

        //若测速未停止则赋值
        if (TestNetDelayManager.isInstanceNull()) {//未开始过
            // No instance exists, so the screen opens idle.
            mTestServerBtn.setSelected(false);
            mTestServerBtn.setText(getString(R.string.dl_test_server_start));
        } else {//还在测试当中
            // An instance left over from an earlier visit is still active: progress is restored
            // into the bar and label, and mCallback is attached. This relies on initCallback
            // having already run.
            mTestServerBtn.setSelected(true);
            mTestDelayManager = TestNetDelayManager.getInstance();
            mProgressBar.setProgress(mTestDelayManager.getProgress());
            mTestServerBtn.setText(getString(R.string.dl_test_server_cancel) + "  " + mTestDelayManager.getProgress() + "%");
            mTestDelayManager.setCallback(mCallback);
        }
    }

    private void initCallback(){
        mCallback = new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onResult(int status, int progress, TestServerInfoNew.IdcListBean idcListBean, List<UseableIdc> useableIdcList) {
                // A progress report: one region result (when present) refreshes its page, and the
                // label becomes the cancel text plus the percent, e.g. progress 40 gives "…  40%".
                if (status == 2) {
                    if (idcListBean != null) {
                        mViewPagerAdapter.notifyItem(idcListBean);
                    }
                    mTestServerBtn.setSelected(true);
                    mTestServerBtn.setText(getString(R.string.dl_test_server_cancel) + "  " + progress + "%");
                    mProgressBar.setProgress(progress);

                } else if (status == 3) {
                    // Starting a test sets this flag to false, so the first end state after a
                    // start flips it to true before the upload call; another end state without a
                    // restart would flip it back.
                    isNeedRefreshList = !isNeedRefreshList;
                    mPresenter.uploadUseableIdcList(false, isNeedRefreshList);
                    mTestServerBtn.setText(getString(R.string.dl_test_server_start));
                    mTestServerBtn.setSelected(false);
                    TestNetDelayManager.destroyInstance();
                } else if (status == 1) {
                    mTestServerBtn.setText(getString(R.string.dl_test_server_start));
                    mTestServerBtn.setSelected(false);
                    TestNetDelayManager.destroyInstance();
                } else if (status == 4) {
                    mTestServerBtn.setText(getString(R.string.dl_test_server_start));
                    showToast(getString(R.string.dl_netQuestion_needTestNet));
                    mTestServerBtn.setSelected(false);
                    TestNetDelayManager.destroyInstance();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_test_server);
        // If the extra is missing, mResId stays null and the first list load keeps tab 0.
        if (getIntent()!=null){
            mResId = getIntent().getStringExtra(RESID);
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs cancelOnDestory so a test still going does not keep calling back into a destroyed
        // screen.
        cancelOnDestory();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void setServerList(TestServerDelayData data) {
        // Null data hides the progress area and leaves the loading spinner running.
        if (data == null) {
            mTestProgressLayout.setVisibility(View.GONE);
            return;
        }
        // Without an extra, the help text and thresholds keep their earlier values (0 for the
        // thresholds at first).
        if (data.getExtra() != null) {
            mHelpInfo = data.getExtra().getExplainCon();
            mDelayGoodValue = data.getExtra().getExcellent();
            mDelayNormalValue = data.getExtra().getMedium();
        }
        mTestProgressLayout.setVisibility(View.VISIBLE);
        mCurTestServerDelayData = data;
        mIvLoading.clearAnimation();
        mIvLoading.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        mTestProgressLayout.setVisibility(View.VISIBLE);
        mViewTestBottom.setVisibility(View.VISIBLE);

        // The sorted list replaces testServerInfos, which getCurTestServerInfos hands back to the
        // presenter.
        testServerInfos = mPresenter.sortServerData(data.getData(), mDelayGoodValue, mDelayNormalValue);
        //第一次设置列表时，若传入了resid则默认选中对应的地区
        if (isFristSetServiceList){
            isFristSetServiceList = false;
            if (!TextUtils.isEmpty(mResId)){
                // The position counts the entries before the first region whose resid matches.
                // With no match it ends equal to the list size, e.g. 3 for three regions.
                int position = 0;
                for (TestServerInfoNew info : testServerInfos) {
                    if (info.getResid().equals(mResId)) {
                        break;
                    }
                    position = position + 1;
                }
                if (mViewPager!=null){
                    final int finalPosition = position;
                    // Posted to the view's message queue so the page switch runs after
                    // setViewPageData below has given the pager its data in this same call.
                    mViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewPager.setCurrentItem(finalPosition,false);
                        }
                    });
                }
            }
        }
        // With one region or none the tab strip is hidden and a fixed title is shown; nothing here
        // shows the strip again.
        if (testServerInfos != null && testServerInfos.size() <= 1) {
            magicIndicator.setVisibility(View.GONE);
            mTitleBar.setTitle("测速选区");
        }
        mIndicatorAdapter.setDatas(testServerInfos);

        setViewPageData(testServerInfos);
    }

    @Override
    public void setViewPageData(List<TestServerInfoNew> data) {
        mViewPagerAdapter.setData(data);
    }

    @Override
    public List<TestServerInfoNew> getCurTestServerInfos() {
        return testServerInfos;
    }

    @Override
    public void onTabClicked(int index) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    private void testServerBtnClicked() {
        // Uses the same running check as cancelOnDestory: if running, cancel and clear the
        // singleton; otherwise start a new run.
        if (mTestDelayManager != null){
            if (mTestDelayManager.getTestStatus() == 2 || mTestServerBtn.getText().toString().contains("%")) {
                mTestDelayManager.cancel();
                TestNetDelayManager.destroyInstance();
                mTestServerBtn.setSelected(false);
                mTestServerBtn.setText(getString(R.string.dl_test_server_start));
            } else {
                // Starts a run: reset the refresh flag, get or create the singleton, attach the
                // callback, prepare the test with the current data, cache that data, and switch
                // the button to its running label.
                isNeedRefreshList = false;
                mTestDelayManager = TestNetDelayManager.getInstance();
                mTestDelayManager.setCallback(mCallback);
                mTestDelayManager.prepareTestNet(false, mCurTestServerDelayData,false);
                Cache.putLastTestServerDelayData(mCurTestServerDelayData);
                mTestServerBtn.setSelected(true);
                mProgressBar.setProgress(0);
                // The "0%" label makes the next press take the cancel branch even before the
                // manager reports status 2.
                mTestServerBtn.setText(getString(R.string.dl_test_server_cancel) + " " + " " + 0 + "%");
            }
        }else {
            // First press in this screen with no manager yet: same start steps as above.
            isNeedRefreshList = false;
            mTestDelayManager = TestNetDelayManager.getInstance();
            mTestDelayManager.setCallback(mCallback);
            mTestDelayManager.prepareTestNet(false, mCurTestServerDelayData,false);
            Cache.putLastTestServerDelayData(mCurTestServerDelayData);
            mTestServerBtn.setSelected(true);
            mTestServerBtn.setText(getString(R.string.dl_test_server_cancel) + " " + " " + 0 + "%");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the test button registers this listener; every press is tracked with action "1",
        // and the help dialog uses "2".
        if (v.getId() == R.id.testServer_testbtn) {
            testServerBtnClicked();
            Map<String, Object> map = new HashMap<>();
            map.put("setting_speedtest_button_action", "1");
            DLCloudSdkAnalys.getInstance().ObtarenTrack(TestServerActivity.this, "setting_speedtest_button", map);
        }
    }
}
