/*
 * Shows a message center screen with a blurred navigation bar, two switchable fragment tabs inside
 * message_frame, and a banner asking the user to enable notifications when they are off. initView
 * binds the views, settles the banner's visibility, and waits for the first global layout before
 * showing the first tab, so the banner's measured height can be passed to each fragment's
 * constructor. The tab currently shown is stored as the ConfirmCallback, so banner dismissals and
 * the bar's confirm action reach whichever tab is visible. A Handler task hides the banner after
 * ten seconds and is removed in onDestroy.
 */
package com.alrodex.cloudgaming.ui.activity.message;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppFlags;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.ui.fargment.message.FraExercise;
import com.alrodex.cloudgaming.ui.fargment.message.FraSystem;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.widget.actionbar.bluractionbar.BlurActionBar;

/**
 * 消息中心
 */

public class MessageActivity extends BaseActivity implements BlurActionBar.OnNavigationListener {

    /**
     * Passed to PatchProxy.proxy at the top of each guarded method; when the returned result
     * reports isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.message_frame)
    FrameLayout contentLayout;
    /**
     * Points to the tab last chosen by showTab and stays null until a tab has been added, which is
     * why each use checks it for null.
     */
    private Callbacks.ConfirmCallback callback;
    private FragmentManager fragmentManager;
    /**
     * Each tab fragment is created on its first selection and reused afterwards; hideFragments
     * hides whichever of the two is non-null.
     */
    private FraSystem systemFragment;
    private FraExercise exerciseFragment;
    private MessagePresenter presenter;
    private com.alrodex.cloudgaming.widget.actionbar.bluractionbar.blur.BlurHelper blurHelper;
    @BindView(R.id.ry_notific)
    RelativeLayout mRyNotific;

    @BindView(R.id.iv_close_notific)
    ImageView mIvCloseNotific;
    @BindView(R.id.tv_open_notific)
    TextView mTv_open_notific;

    @BindView(R.id.navigation_bar)
    BlurActionBar mNavigationBar;
    /**
     * Read once after the first layout; it is 0 when notifications were already enabled, because
     * the banner was set GONE before layout.
     */
    private int notificationHeight;

    private boolean ready = true;

    /**
     * Created only in the notifications-disabled branch, so onDestroy must null-check the handler
     * before removing the task.
     */
    private Runnable hideNotificationTask;
    private Handler handler;


    //检查是否有通知权限
    private void checkNotificationStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1002, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Enabled: hide the banner and report a cancel to the current tab. Disabled: show the
        // banner and schedule it to hide itself.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            mRyNotific.setVisibility(View.GONE);
            AppFlags.errorCode = 1;
            //允许使用通知
            if (callback != null) {
                callback.onCancel();
            }
        } else {
            mRyNotific.setVisibility(View.VISIBLE);
            handler = new Handler();
            hideNotificationTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1006, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The delayed task can run after the screen is closing, so it skips touching
                    // views once the activity is finishing.
                    if (isFinishing()) {
                        return;
                    }
                    mRyNotific.setVisibility(View.GONE);
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            };
            // 设置10秒后执行任务
            handler.postDelayed(hideNotificationTask, 10 * 1000); // 10000毫秒 = 10秒
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ButterKnife.bind(this);
        setClickListeners(mIvCloseNotific, mTv_open_notific);
        // Built without a message callback, so this instance is only used for requestPermission.
        presenter = new MessagePresenter(this);

        com.alrodex.cloudgaming.widget.actionbar.bluractionbar.statusUtil.StatusBarUtil.with(this).setTranslucent(true)
                .setLightMode(false).setTransparent(true).setTitleBar(mNavigationBar).apply();
        // Runs before the layout listener below, so the banner is already visible or GONE when its
        // height is measured.
        checkNotificationStatus();

        mNavigationBar.setTitle(getString(R.string.message_title));
        mNavigationBar.setTitleSize(18);
        mNavigationBar.setOnNavationListener(this);
        fragmentManager = getSupportFragmentManager();
        // Tabs are created only after the first layout, when the banner's real height is known.
        mNavigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1005, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Removed at once so it runs a single time; otherwise each later layout would call
                // showTab(0) again and switch the user back to the first tab.
                mNavigationBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                notificationHeight = mRyNotific.getHeight();
                showTab(0);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickEvent(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 996, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_open_notific:
                // Empty arguments make MessageRequester take its settings branch, which opens this
                // app's details page where notifications can be turned on.
                presenter.requestPermission("", "");
                break;
            case R.id.iv_close_notific:
                mRyNotific.setVisibility(View.GONE);
                //隐藏
                if (callback != null) {
                    callback.onCancel();
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (handler!=null){
            handler.removeCallbacks(hideNotificationTask);
        }
    }


    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    @Override
    public void onNavigationClick(int clickType) {
        if (PatchProxy.proxy(new Object[]{clickType}, this, changeQuickRedirect, false, 1000, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Type 1 closes the screen, 2 forwards a confirm to the visible tab unless TapGuard
        // reports a rapid repeat, and 5 and 6 select tabs 0 and 1; other values do nothing.
        switch (clickType) {
            case 1:
                finish();
                break;
            case 2:
                if (TapGuard.isRapidTap()) return;
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            case 5:
                showTab(0);
                break;
            case 6:
                showTab(1);
                break;
        }
    }

    public void setCallback(Callbacks.ConfirmCallback callback) {
        this.callback = callback;
    }

    /**
     * Hides both tabs, then adds the chosen one on first use or shows it again, and makes it the
     * callback target, so it is the only visible tab after commit. For example, selecting 0, then
     * 1, then 0 adds FraSystem, then hides it and adds FraExercise, then hides FraExercise and
     * shows the existing FraSystem.
     */
    private void showTab(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 997, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (index) {
            case 0:
                if (systemFragment == null) {
                    //增加数据
                    systemFragment = new FraSystem(notificationHeight);
                    ft.add(R.id.message_frame, systemFragment);
                } else {
                    ft.show(systemFragment);
                }
                setCallback(systemFragment);
                break;
            case 1:
                if (exerciseFragment == null) {
                    exerciseFragment = new FraExercise(notificationHeight);
                    ft.add(R.id.message_frame, exerciseFragment);
                } else {
                    ft.show(exerciseFragment);
                }
                setCallback(exerciseFragment);
                break;
            default:
                ft.commit();
                break;
        }
        ft.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (PatchProxy.proxy(new Object[]{transaction}, this, changeQuickRedirect, false, 998, new Class[]{FragmentTransaction.class}, Void.TYPE).isSupported) {
            return;
        }
        if (systemFragment != null) {
            transaction.hide(systemFragment);
        }
        if (exerciseFragment != null) {
            transaction.hide(exerciseFragment);
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 to round: 300 at density 2.0 gives 600.
     */
    public static int dpToPx(Context context, float dpValue) {
        // The method is static, so the patch lookup gets a null target; if PatchProxy reports it
        // as handled, its result is returned in place of the computed one.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Float(dpValue)}, null, changeQuickRedirect, true, 999, new Class[]{Context.class, Float.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
