/*
 * Runs the full-screen page a user sees while waiting in a queue for a cloud machine. It shows the
 * VIP level, the queue position and whether queue assist is on. start() closes any earlier copy of
 * this page and passes the product, service code, plan number and assist flag as string extras.
 * onCreate sizes the window to the display, fills the views from those extras and starts a
 * QueueInfoPoller, which reports back through onResult; onResume also asks for one query right
 * away. The static currentActivity and DLBaseCallBack.ifWaitAlive let other code reach this page,
 * and ifWaitAlive is cleared again in onDestroy.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.Products;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.module.connect.ConnectService;
import com.lornelia.cloudpcsdk.cloudpc.presenter.HintPresenter;
import com.lornelia.cloudpcsdk.cloudpc.presenter.QueueInfoPoller;
import com.lornelia.cloudpcsdk.cloudpc.provider.mannger.DLProviderIntefaceManager;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.websocket.WebSocketUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.ActivityStack;

import java.util.List;

public class NewWaitActivity extends BActivity<PageContracts.ProductsView, HintPresenter> implements View.OnClickListener, PageContracts.ProductsView, DLBaseCallBack.onQueueInfoListener {
    /**
     * Set to each new instance in onCreate and read through getCurrentActivity().
     */
    public static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private TextView vipLevelView, waitNumView;
    private Button vipChangeButton;
    private Button cancelQueueButton;
    private LinearLayout queueLayout;
    private CheckBox queueCheckBox;
    private ImageView closeQueueDialogIcon;
    //true:开启队列辅助
    private boolean queueAssistOpen;
    private QueueInfoPoller queuePresenter;

    /**
     * The extra keys must match what initViews reads, and mPlanNum travels under "UserNum".
     * isOpenQueueAssist must not be null, because initViews calls equals on it; "1" means assist
     * is on.
     */
    public static void start(Context activity, String mProductName, String mServiceCode, String mPlanNum, String isOpenQueueAssist) {
        //确保只存在一个排队Activity
        ActivityStack.getInstance().finishActivitiesByName("NewWaitActivity");
        Intent intent = new Intent(activity, NewWaitActivity.class);
        intent.putExtra("ProductName", mProductName);
        intent.putExtra("ServiceCode", mServiceCode);
        intent.putExtra("UserNum", mPlanNum);
        intent.putExtra("IsOpenQueueAssist", isOpenQueueAssist);
        activity.startActivity(intent);
    }

    private void initViews() {
        vipLevelView = (TextView) findViewById(R.id.vip_level);
        waitNumView = (TextView) findViewById(R.id.wait_num);
        vipChangeButton = (Button) findViewById(R.id.vip_change);
        cancelQueueButton = (Button) findViewById(R.id.cancelQueue);
        queueLayout = (LinearLayout) findViewById(R.id.layout_queue);
        queueCheckBox = (CheckBox) findViewById(R.id.check_box_queue);
        closeQueueDialogIcon = (ImageView) findViewById(R.id.iv_close_queue_dialog);
        vipChangeButton.setOnClickListener(this);
        cancelQueueButton.setOnClickListener(this);
        queueLayout.setOnClickListener(this);
        queueCheckBox.setOnClickListener(this);
        closeQueueDialogIcon.setOnClickListener(this);
        // Only when the content frame has two or more children are FrameLayout children shown and
        // every other child hidden. A single child is left as it is.
        FrameLayout view = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        if (view.getChildCount() >= 2) {
            for (int i = 0; i < view.getChildCount(); i++) {
                if (view.getChildAt(i) instanceof FrameLayout) {
                    view.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    view.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }

        // The count shows a blank until a plan number is known, then "..." until the first
        // onResult puts in a real number.
        waitNumView.setText(" ");
        String mProductName = getIntent().getStringExtra("ProductName");
        String mServiceCode = getIntent().getStringExtra("ServiceCode");
        String assistOpen = getIntent().getStringExtra("IsOpenQueueAssist");
        // Any value other than "1", such as "0" or "", gives false. The checkbox below is still
        // reset to unchecked whatever this flag holds.
        queueAssistOpen = assistOpen.equals("1");
        String userNum = getIntent().getStringExtra("UserNum");
        // Product name and service code are written to preferences, so they are kept beyond this
        // page's intent.
        PreferenceUtil.put(this, "Wait_ProductName", mProductName);
        PreferenceUtil.put(this, "Wait_ServiceCode", mServiceCode);
        if (!TextUtils.isEmpty(userNum)) {
            waitNumView.setText("...");
        }
        vipLevelView.setText("VIP" + UserInfoCache.getUserVIP());
        WebSocketUtil.checkIsConnect();
        mPresenter.showHint(mServiceCode);
        // The box starts unchecked and gets its real state only from onResult. setOnClickListener
        // had made it clickable, and turning that off keeps a tap from toggling it directly.
        setQueueAssistChecked(false);
        queueCheckBox.setClickable(false);
    }

    /**
     * Any exception from the query is ignored, so onResume always completes.
     */
    private void resumeQueue() {
        try {
            if (queuePresenter != null) {
                queuePresenter.queryQueueInfo();
            }
        } catch (Exception e) {
        }
    }

    public void setQueueNum(int num) {
        String queNum = String.valueOf(num);
        waitNumView.setText(queNum);
    }

    @Override
    public void showProducts(List<Products> data) {

    }


    /**
     * Updates only the visible box, not queueAssistOpen.
     */
    public void setQueueAssistChecked(boolean checked) {
        queueCheckBox.setChecked(checked);
    }

    /**
     * 缩小窗口
     */
    public void shrinkWindow() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = 1;
        params.height = 1;
        this.getWindow().setAttributes(params);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation, so the page vanishes at once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close_queue_dialog) {
            DLProviderIntefaceManager.getInstance().setCloseWaitPage();
        } else if (v.getId() == R.id.vip_change) {
            // With no common callback registered, the tap does nothing and the page stays open.
            // Otherwise the callback gets code 100 and then the page finishes.
            if (DLConfig.Helper.getInstance().getCommonCallBack() == null) return;
            DLConfig.Helper.getInstance().getCommonCallBack().onResult(100, "排队页面充值");
        } else if (v.getId() == R.id.cancelQueue) {
            if (DLConfig.Helper.getInstance().getCommonCallBack() == null) return;
            // Cancel also needs the common callback. It cancels the queue through ConnectService,
            // stops polling so no more results arrive, and then falls through to finish.
            ConnectService.getInstance(getContext()).cancenQue(false);
            queuePresenter.stopPolling();//关闭轮询
        } else if (v.getId() == R.id.layout_queue || v.getId() == R.id.check_box_queue) {
            //跳转到排队设置页面
            QueueAssistActivity.start(getContext(),queueCheckBox.isChecked());
            return;
        } else {
            return;
        }

        // Reached only from close, and from recharge or cancel when a common callback exists.
        this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_new);
        currentActivity = this;
        Display display = this.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From API 17, getRealMetrics gives the full size including system bars; older versions
        // fall back to getMetrics.
        if (Build.VERSION.SDK_INT > 16) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = displayMetrics.widthPixels;
        params.height = displayMetrics.heightPixels;
        this.getWindow().setAttributes(params);

        // From KitKat on, the status bar is made translucent, and older versions go fully
        // fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initViews();
        // The poller is created after initViews because onResult writes into those views.
        queuePresenter = new QueueInfoPoller(this, this);//开始轮询排队信息
        queuePresenter.startPolling();
        DLBaseCallBack.ifWaitAlive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DLBaseCallBack.ifWaitAlive = false;
    }

    @Override
    public void onResult(QueueInfoData result) {
        if (result == null) return;
        if (!TextUtils.isEmpty("" + result.getData().getQueue_num())) {
            int num = result.getData().getQueue_num();
            // A queue number of 0 is shown as 1, and other numbers as they are: 0 shows "1", 5
            // shows "5".
            if (result.getData().getQueue_num() == 0) num = 1;
            setQueueNum(num);
        }

        // Only a queue_assist of 1 checks the box, and any other value unchecks it.
        if (result.getData().getQueue_assist() == 1) {
            setQueueAssistChecked(true);
        } else {
            setQueueAssistChecked(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeQueue();//立马查询一次排队信息
    }
}
