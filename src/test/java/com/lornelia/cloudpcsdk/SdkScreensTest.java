package com.lornelia.cloudpcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrodex.cloudgaming.ui.UiTestSupport;
import com.lornelia.cloudpcsdk.cloudpc.activity.NewSettingActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnSetQueueAssistListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import server.sdk.SdkServer;

/** The SDK's screens: the latency test and the settings list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RealSleepClock.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SdkScreensTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectFlowTest.startSdk(app);
        PreferenceUtil.put(app, "UserPhoneNum", "u3001");
        UserInfoCache.setUserType(app, "member");
    }

    @org.junit.After
    public void tearDown() {
        com.alrodex.cloudgaming.ui.activity.AccountJobs.stopSocket(); // the socket a sign-in starts
    }

    /** The latency test screen's lines of a region (0 华东 r1, 1 华南 r2), once listed and laid out. */
    private static RecyclerView lines(TestServerActivity activity, int region) throws Exception {
        ViewPager pager = activity.findViewById(R.id.tesetServer_viewpager);
        long end = System.currentTimeMillis() + 15000;
        while ((pager.getAdapter() == null || pager.getAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            ConnectFlowTest.step();
        }
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("华东", pager.getAdapter().getPageTitle(0));
        pager.setCurrentItem(region, false);
        RecyclerView list = null;
        end = System.currentTimeMillis() + 5000;
        while (list == null && System.currentTimeMillis() < end) {
            ConnectFlowTest.step();
            list = findRecycler(pager, "r" + (region + 1));
        }
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /** Taps the line at that position, answers the question yes, and waits for 已切换到<title>. */
    private static void choose(RecyclerView list, int position, String title) throws Exception {
        // a tap within 500 ms of the last counts as a repeat; the clock restarts with each test, so a last tap is put now
        com.lornelia.cloudpcsdk.cloudpc.utils.ClickUtils.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        list.getChildAt(position).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.dialog_hint_rightBtn).performClick();
        assertTrue(SdkServer.requests().toString(), UiTestSupport.waitFor(
                () -> org.robolectric.shadows.ShadowToast.showedToast(" 已切换到" + title + " "), 10000));
    }

    /** Whether the line at that position of a region shows chosen on a newly opened line screen. */
    private static boolean chosen(int region, int position) throws Exception {
        RecyclerView list = lines(Robolectric.buildActivity(TestServerActivity.class).setup().get(), region);
        return ((TestServerInfoNew.IdcListBean) ((BaseQuickAdapter) list.getAdapter()).getItem(position)).isIs_default();
    }

    @Test
    public void latencyTestScreenListsTheServersTestsThemAndKeepsTheLineChosen() throws Exception {
        TestServerActivity activity = Robolectric.buildActivity(TestServerActivity.class).setup().get();
        RecyclerView list = lines(activity, 0);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("上海一区", ((TestServerInfoNew.IdcListBean) adapter.getItem(0)).getTitle());

        // Choosing 上海二区 (after the question) tells it; the screen opened again shows it chosen (at the end).
        choose(list, 1, "上海二区");

        // Start the test: each IDC of the stand-in answers the pings, so each gets a delay.
        activity.findViewById(R.id.testServer_testbtn).performClick();
        long end = System.currentTimeMillis() + 30000;
        boolean measured = false;
        while (!measured && System.currentTimeMillis() < end) {
            ConnectFlowTest.step();
            measured = !TextUtils.isEmpty(((TestServerInfoNew.IdcListBean) adapter.getItem(0)).getDelay());
        }
        assertTrue("the first IDC is measured", measured);
        assertTrue(SdkServer.received("list_detail_idc_submit") || SdkServer.received("listDetailIdc"));

        assertTrue(chosen(0, 1));
        assertFalse(chosen(0, 0));
    }

    @Test
    public void twoMembersSigningInOnTheDeviceEachSeeTheLinesTheyChose() throws Exception {
        android.app.Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ConnectFlowTest.login(host, "p301");
        choose(lines(Robolectric.buildActivity(TestServerActivity.class).setup().get(), 0), 1, "上海二区");
        // The second member sees none of the first one's lines, and chooses 深圳一区 in 华南.
        ConnectFlowTest.login(host, "p302");
        assertTrue(chosen(0, 0));
        choose(lines(Robolectric.buildActivity(TestServerActivity.class).setup().get(), 1), 1, "深圳一区");
        // Each signing in again finds their own lines, not the other's.
        ConnectFlowTest.login(host, "p301");
        assertTrue(chosen(0, 1));
        assertFalse(chosen(1, 1));
        ConnectFlowTest.login(host, "p302");
        assertTrue(chosen(0, 0));
        assertTrue(chosen(1, 1));
    }

    /** The list of that region's lines among the pages. */
    private static RecyclerView findRecycler(View v, String resid) {
        if (v instanceof RecyclerView) {
            BaseQuickAdapter a = (BaseQuickAdapter) ((RecyclerView) v).getAdapter();
            return a != null && a.getItemCount() > 0 && resid.equals(((TestServerInfoNew.IdcListBean) a.getItem(0)).getResid()) ? (RecyclerView) v : null;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                RecyclerView r = findRecycler(g.getChildAt(i), resid);
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void settingsListOffersTheLatencyTestWhenLinesAreChosenByHand() throws Exception {
        UserInfoCache.setAutoSelectIdc(false);
        NewSettingActivity activity = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.settingAct_listView);
        assertTrue(list.getAdapter().getCount() >= 2);
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dl_unAuto),
                ((TextView) row1.findViewById(R.id.settingAct_item_rightDescription)).getText().toString());
        list.performItemClick(row1, 1, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TestServerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void settingsListKeepsTheLatencyTestClosedWhileLinesAreAutomatic() throws Exception {
        UserInfoCache.setAutoSelectIdc(true);
        NewSettingActivity activity = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.settingAct_listView);
        View row1 = list.getAdapter().getView(1, null, list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dl_auto),
                ((TextView) row1.findViewById(R.id.settingAct_item_rightDescription)).getText().toString());
        list.performItemClick(row1, 1, 1);
        assertFalse(shadowOf(activity).getNextStartedActivity() != null);
    }

    /** The queue assist page, opened with the assist off. */
    private static com.lornelia.cloudpcsdk.cloudpc.activity.QueueAssistActivity queueAssistOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.lornelia.cloudpcsdk.cloudpc.activity.QueueAssistActivity.class);
        intent.putExtra("QueueAssist", false);
        return Robolectric.buildActivity(com.lornelia.cloudpcsdk.cloudpc.activity.QueueAssistActivity.class, intent).setup().get();
    }

    @Test
    public void queueAssistTurnsOnThroughTheServer() throws Exception {
        com.lornelia.cloudpcsdk.cloudpc.activity.QueueAssistActivity activity = queueAssistOff();
        View icon = activity.findViewById(R.id.iv_auxiliary_queue);
        assertFalse(icon.isSelected());
        activity.findViewById(R.id.ll_auxiliary_queue).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!icon.isSelected() && System.currentTimeMillis() < end) {
            ConnectFlowTest.step();
        }
        assertTrue(icon.isSelected());
        assertTrue(SdkServer.received("queue/set_queue_assist"));
        assertEquals(Boolean.TRUE, PreferenceUtil.get(activity, "QueueAssist", false));
    }

    @Test
    public void queueAssistTappedTwiceBeforeTheAnswerShowsOnAsTheServerSet() throws Exception {
        com.lornelia.cloudpcsdk.cloudpc.activity.QueueAssistActivity activity = queueAssistOff();
        View icon = activity.findViewById(R.id.iv_auxiliary_queue);
        // counts the answers the page is given
        final int[] answers = {0};
        final OnSetQueueAssistListener page = ReflectionHelpers.getField(activity.mPresenter, "queueAssistListener");
        ReflectionHelpers.setField(activity.mPresenter, "queueAssistListener", new OnSetQueueAssistListener() {
            @Override
            public void onSetQueueAssist(boolean isSuccess, SetQueueAssistRes res, String msg) {
                page.onSetQueueAssist(isSuccess, res, msg);
                answers[0]++;
            }
        });
        // Both taps ask to turn it on, as the icon still shows off until an answer comes.
        activity.findViewById(R.id.ll_auxiliary_queue).performClick();
        activity.findViewById(R.id.ll_auxiliary_queue).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (answers[0] < 2 && System.currentTimeMillis() < end) {
            ConnectFlowTest.step();
        }
        assertEquals(2, answers[0]);
        assertTrue(icon.isSelected());
        assertEquals(Boolean.TRUE, PreferenceUtil.get(activity, "QueueAssist", false));
    }

    @Test
    public void bindPhoneChecksTheNumberRefusesACodeNeverSentThenBindsWithTheSentOne() throws Exception {
        com.lornelia.cloudpcsdk.cloudpc.activity.BindPhoneActivity activity =
                Robolectric.buildActivity(com.lornelia.cloudpcsdk.cloudpc.activity.BindPhoneActivity.class).setup().get();
        android.widget.EditText phone = activity.findViewById(R.id.bindPhoneAct_phoneNum);
        android.widget.EditText code = activity.findViewById(R.id.bindPhoneAct_verifyCode);
        phone.setText("1380000");
        activity.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        ConnectFlowTest.step();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dl_input_phoneNum),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(SdkServer.received("PartnerMobileBindApi.php"));
        phone.setText("13800000000");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Asking for the SMS code first opens the slide check (its image code from the server).
        activity.findViewById(R.id.bindPhoneAct_getVerifyCode).performClick();
        long end = System.currentTimeMillis() + 10000;
        android.app.Dialog captcha = null;
        while (captcha == null && System.currentTimeMillis() < end) {
            ConnectFlowTest.step();
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && d.findViewById(R.id.dialog_sliding_lock_view) != null) captcha = d;
        }
        assertNotNull("the slide check shows", captcha);
        assertTrue(SdkServer.received("api/yzm/getCode.php"));
        // a code the server never sent is refused
        code.setText("1234");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        end = System.currentTimeMillis() + 10000;
        while (!"验证码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) ConnectFlowTest.step();
        assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // sliding the check open sends the SMS code; the code sent binds
        View lock = captcha.findViewById(R.id.dialog_sliding_lock_view);
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        lock.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, lock.getWidth(), 10, 0));
        end = System.currentTimeMillis() + 10000;
        while (SdkServer.lastCode("13800000000") == null && System.currentTimeMillis() < end) ConnectFlowTest.step();
        code.setText(SdkServer.lastCode("13800000000"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.findViewById(R.id.bindPhoneAct_OkBtn).performClick();
        end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) ConnectFlowTest.step();
        assertTrue(SdkServer.received("PartnerMobileBindApi.php"));
        assertTrue(activity.isFinishing());
    }
}
