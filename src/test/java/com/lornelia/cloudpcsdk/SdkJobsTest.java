package com.lornelia.cloudpcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lornelia.base.components.AppInfo;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLFindApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.OnGameInfoListListener;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerInfoNew;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.BaseTestNetManager;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.TestNetDelay;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.util.TestNetDelayManager;
import com.lornelia.cloudpcsdk.cloudpc.bean.FindGameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.PartnerData;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.Cache;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.AppKeyChecker;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.ILoading;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import server.StandIns;
import server.sdk.SdkServer;

/** The SDK jobs that run against the SDK's server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkJobsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        AppInfo.obtainAppInfo(app);
        PartnerDataStore.setPartnerData(new PartnerData("appkey-test", "partner-test", "channel-test", "enc-key", "1", true));
        PreferenceUtil.put(app, "UserPhoneNum", "u1001");
    }

    /** Waits for a background answer, running the main looper meanwhile. */
    static void waitFor(Object[] box, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void latencyTestListsTheServersAndMeasuresEachIdc() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uname", "u1001");
        Response<TestServerDelayData> list = RetrofitUtil.createApi(true).getTestServerList(params).execute();
        TestServerDelayData data = list.body();
        assertNotNull(data);
        assertTrue(data.isSuccess());
        assertEquals(2, data.getData().size());
        assertEquals("华东", data.getData().get(0).getZswk_name());

        List<TestServerInfoNew.IdcListBean> idcs = new ArrayList<>();
        for (TestServerInfoNew group : data.getData()) idcs.addAll(group.getIdc_list());
        final List<TestServerInfoNew.IdcListBean> results = new ArrayList<>();
        final Object[] done = new Object[1];
        final int total = idcs.size();
        TestNetDelay tester = new TestNetDelay();
        tester.setOnTestNetDelayListener(new TestNetDelay.OnTestNetDelayListener() {
            @Override
            public void onResult(TestServerInfoNew.IdcListBean info) {
                results.add(info);
                if (results.size() == total) done[0] = true;
            }
        });
        tester.setDataAndStart(idcs);
        waitFor(done, 30000);
        assertEquals(total, results.size());
        for (TestServerInfoNew.IdcListBean r : results) {
            assertFalse("no delay for " + r.getTitle(), TextUtils.isEmpty(r.getDelay()));
            assertTrue(Integer.parseInt(r.getDelay()) >= 0);
        }
    }

    @Test
    public void gameLookupAnswersTheGamesOfAService() throws Exception {
        final Object[] answer = new Object[1];
        new DLFindApi().doGetGameInfoList(Arrays.asList("g7", "g9"), new OnGameInfoListListener() {
            @Override
            public void onGameInfoList(boolean success, FindGameInfo info, String msg) {
                answer[0] = success ? info : msg;
            }
        });
        waitFor(answer, 10000);
        assertTrue(answer[0] instanceof FindGameInfo);
        FindGameInfo info = (FindGameInfo) answer[0];
        assertEquals(2, info.getData().size());
        assertEquals("g7", info.getData().get(0).getG_mark());
        assertTrue(SdkServer.received("gw.service.example/api/apk/get_allList.php"));
    }

    @Test
    public void partnerCheckPassesForTheConfiguredPartner() throws Exception {
        final Object[] code = new Object[1];
        AppKeyChecker.check(RuntimeEnvironment.getApplication(), new AppKeyChecker.AppKeyCallback() {
            @Override
            public void onResult(int c, String msg) {
                code[0] = c;
            }
        });
        waitFor(code, 10000);
        assertEquals(1, code[0]);
        assertTrue(SdkServer.received("open.service.example/api/v1/checkPartners"));
    }

    @Test
    public void latencyTestCompletesWhenOneServerGroupHasNoIdcs() throws Exception {
        Cache.init(RuntimeEnvironment.getApplication());
        Map<String, String> params = new HashMap<>();
        params.put("uname", "u1001");
        TestServerDelayData data = RetrofitUtil.createApi(true).getTestServerList(params).execute().body();
        assertNotNull(data);
        TestServerInfoNew empty = new TestServerInfoNew();
        empty.setResid("no-idc");
        empty.setIdc_list(new ArrayList<TestServerInfoNew.IdcListBean>());
        data.getData().add(0, empty);

        final Object[] usable = new Object[1];
        TestNetDelayManager manager = TestNetDelayManager.getInstance();
        manager.setCallback(new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onResult(int status, int progress, TestServerInfoNew.IdcListBean bean, List<UseableIdc> cache) {
                if (status == BaseTestNetManager.STATUS_COMPLETE) usable[0] = cache;
            }
        });
        manager.prepareTestNet(false, data, false);
        waitFor(usable, 30000);
        assertEquals(BaseTestNetManager.STATUS_COMPLETE, manager.getTestStatus());
        assertEquals(2, ((List<?>) usable[0]).size());
        TestNetDelayManager.destroyInstance();
    }

    @Test
    public void anInstalledLoadingStaysInUseAfterItIsDismissed() {
        final List<String> calls = new ArrayList<>();
        DLConfig.getInstance().setLoadingStyle(new ILoading() {
            boolean showing;

            @Override
            public void show(android.content.Context context) {
                showing = true;
                calls.add("show");
            }

            @Override
            public void dismiss() {
                showing = false;
            }

            @Override
            public boolean isShowing() {
                return showing;
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            DlLoadingUtil.generate(app).show();
            DlLoadingUtil.generate(app).dismiss();
            DlLoadingUtil.generate(app).show();
            assertEquals(Arrays.asList("show", "show"), calls);
        } finally {
            DlLoadingUtil.init(null);
        }
    }
}
