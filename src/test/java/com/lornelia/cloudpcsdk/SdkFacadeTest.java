package com.lornelia.cloudpcsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lornelia.cloudpcsdk.cloudpc.activity.WebViewActivity;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLPcCallBack;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.reveiver.AppBroadCastReceiver;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.sdk.SdkServer;

/** The SDK facade calls the app makes, and the stream screen's broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RealSleepClock.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SdkFacadeTest {
    private final List<Integer> commonCodes = new ArrayList<>();
    private FragmentActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectFlowTest.startSdk(app);
        DLConfig.getInstance().setCommonCallBack(new DLPcCallBack.CommonCallBack() {
            @Override
            public void onResult(int code, String msg) {
                commonCodes.add(code);
            }
        });
        PreferenceUtil.put(app, "UserPhoneNum", "u4001");
        UserInfoCache.setUserType(app, "member");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void serviceStatusOfProductsWithoutAServiceIsEmpty() throws Exception {
        final Object[] box = new Object[1];
        DLPcApi.getInstance().setShowLoading(false).getMultipleServiceStatus(activity, new ArrayList<>(Arrays.asList("pc-a", "pc-b")),
                new DLPcCallBack.MultipleServiceStatusCallBack() {
                    @Override
                    public void onResult(boolean success, List<MultipleServiceStatus.DataBean> data) {
                        box[0] = success ? String.valueOf(data) : "failed";
                    }
                });
        ConnectFlowTest.idleUntil(box, 10000);
        assertEquals("null", box[0]);
    }

    @Test
    public void aRequestWithoutNetworkFromAWorkerThreadReturns() throws Exception {
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Thread worker = new Thread(() -> new com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils.Builder(activity, 0).build()
                .getPrice(new java.util.HashMap<>(), new com.lornelia.cloudpcsdk.cloudpc.network.ResponseCallback<ServicePrice>() {
                    @Override
                    public void onFail(String errorMsg, int code) {
                    }

                    @Override
                    public void onSuccess(ServicePrice response) {
                    }
                }));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
    }

    @Test
    public void priceLookupAnswersThePrices() throws Exception {
        final Object[] box = new Object[1];
        DLPcApi.getInstance().setShowLoading(false).getPrice(activity, Arrays.asList("pc-a"), new DLPcCallBack.PriceCallBack() {
            @Override
            public void onResult(boolean success, ServicePrice price) {
                box[0] = success ? price : "failed";
            }
        });
        ConnectFlowTest.idleUntil(box, 10000);
        ServicePrice price = (ServicePrice) box[0];
        assertEquals("3", price.getData().get(0).getPrice());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void streamScreenBroadcastsReachTheApp() {
        AppBroadCastReceiver receiver = new AppBroadCastReceiver();
        receiver.onReceive(activity, new Intent("AppReceiver_Action_ReCharge"));
        assertTrue(commonCodes.contains(100));
        Intent open = new Intent("com.lornelia.gamestream.KEY_ACTION_OPEN_URL");
        open.putExtra("com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS", "http://gw.service.example/alipay.php?mod=shop");
        receiver.onReceive(activity, open);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // A page with no title of its own shows its address; a finger at ‹ 返回 still closes it.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        DLTitleBar bar = (DLTitleBar) page.findViewById(R.id.title_bar);
        bar.setTitle("http://gw.service.example/keyboard/buy.html?uid=13800000000&from=stream&key=1");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        View back = bar.getChildAt(0);
        float x = back.getRight() - 4, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void chargeFromAWebPageOrdersThroughTheHostsStore() throws Exception {
        final List<com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo.VivoDataBean> orders = new ArrayList<>();
        com.lornelia.cloudpcsdk.cloudpc.module.webview.H5ToNative.getInstance().init(new com.lornelia.cloudpcsdk.cloudpc.module.webview.WebApi() {
            @Override
            public List<String> getRuleList() {
                return new ArrayList<>();
            }

            @Override
            public void notification(int type) {
            }

            @Override
            public String getPayChannel() {
                return "vivo";
            }

            @Override
            public void vivoCharge(android.app.Activity a, com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo.VivoDataBean data) {
                orders.add(data);
            }

            @Override
            public void oppoCharge(android.app.Activity a, com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo.OppoDataBean data) {
            }

            @Override
            public void meizuCharge(android.app.Activity a, com.lornelia.cloudpcsdk.cloudpc.bean.OrderInfo.MeizuDataBean data) {
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webViewAct_url", "http://gw.service.example/alipay.php?mod=addmoneychannel");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The page's script calls dalong.channelCharge(packageId, payType, mobile, type, payMoney).
        page.channelCharge("pkg-30", "34", "13800000000", "vivo", "30");
        long end = System.currentTimeMillis() + 10000;
        while (orders.isEmpty() && System.currentTimeMillis() < end) ConnectFlowTest.step();
        assertEquals(1, orders.size());
        assertEquals("30", orders.get(0).getOrderAmount());
        assertEquals("vo-pkg-30", orders.get(0).getVivoOrder());
        assertTrue(SdkServer.received("api/dealControl.php"));
    }

    @Test
    public void aPageLinkedFromTheSdksPageOpensNoNativePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("webViewAct_url", "http://gw.service.example/member.php?mod=exchange");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webViewAct_webView);
        page.newPage("share", "http://gw.service.example/member.php?mod=share_rec");
        assertNotNull(shadowOf(page).getNextStartedActivity());
        // The user follows a link to another site; its script calls dalong.newPage too.
        shadowOf(web).getWebViewClient().onPageStarted(web, "http://news.example/a.html", null);
        page.newPage("share", "http://gw.service.example/member.php?mod=share_rec");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void nativeCustomerServiceOpensTheChatScreen() {
        DLConfig.getInstance().init(RuntimeEnvironment.getApplication(), new com.lornelia.cloudpcsdk.cloudpc.api.utils.DLPartnerInfo.Builder()
                .setAppKey("appkey-test").setPartnerId("partner-test").setChannelId("channel-test").setEncryptioKey("enc-key")
                .setAppVersion("24").setDlPay(false).setHaveAccountSystem(true).setUseNativeCustomerService(true).build(), null);
        DLPcApi.getInstance().toCustomerService(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(com.kf5.sdk.im.ui.KF5ChatActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aConnectRequestWithoutNetworkFromAWorkerThreadDoesNotThrow() throws Exception {
        shadowOf((android.net.ConnectivityManager) activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        final Throwable[] thrown = new Throwable[1];
        Thread worker = new Thread(() -> new com.lornelia.cloudpcsdk.cloudpc.network.DLHttpUtils.Builder(activity, 0).build()
                .NewEnsureConnect2(new java.util.HashMap<>(), new com.lornelia.cloudpcsdk.cloudpc.network.ConnectResponseCallBack<
                        com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse<com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect.Meal>>() {
                    @Override
                    public void onFail(String msg, int code) {
                    }

                    @Override
                    public void onSuccess(com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse<com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect.Meal> response) {
                    }
                }));
        worker.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        worker.start();
        worker.join(5000);
        assertNull(thrown[0]);
    }

    /** Until closed, the SDK's hosts are answered by a server that gives every request this JSON. */
    private static AutoCloseable sdkHostsAnswer(final String json) throws Exception {
        final java.net.ServerSocket answering = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    final java.net.Socket s = answering.accept();
                    new Thread(() -> {
                        try (java.net.Socket c = s) {
                            java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(c.getInputStream(), "UTF-8"));
                            int length = 0;
                            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                                if (line.toLowerCase().startsWith("content-length:")) length = Integer.parseInt(line.substring(15).trim());
                            }
                            in.read(new char[length]);
                            byte[] body = json.getBytes("UTF-8");
                            c.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                                    + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
                            c.getOutputStream().write(body);
                        } catch (Exception dropped) {
                        }
                    }).start();
                }
            } catch (Exception closed) {
            }
        });
        t.setDaemon(true);
        t.start();
        final java.net.ProxySelector previous = java.net.ProxySelector.getDefault();
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                return uri.getHost() != null && uri.getHost().endsWith(".service.example")
                        ? Arrays.asList(new java.net.Proxy(java.net.Proxy.Type.HTTP, answering.getLocalSocketAddress()))
                        : previous.select(uri);
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress sa, java.io.IOException e) {
            }
        });
        return () -> {
            java.net.ProxySelector.setDefault(previous);
            answering.close();
        };
    }

    @Test
    public void aReleaseHintWithoutTextStillAsksBeforeReleasing() throws Exception {
        try (AutoCloseable server = sdkHostsAnswer("{\"success\":true,\"status\":100,\"msg\":\"\",\"txt\":\"\"}")) {
            com.lornelia.cloudpcsdk.cloudpc.provider.dlpay.DLFunctionsProvider.getInstance(activity).exitService("cid-u4001", false, "1",
                    new DLPcCallBack.ExitServiceCallBack() {
                        @Override
                        public void onResult(boolean success, String msg) {
                        }
                    });
            final Object[] shown = new Object[1];
            long end = System.currentTimeMillis() + 10000;
            while (shown[0] == null && System.currentTimeMillis() < end) {
                ConnectFlowTest.step();
                shown[0] = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            }
            assertNotNull("the release question shows", shown[0]);
        }
    }

    @Test
    public void aUserInfoLookupTheServerRefusesAnswersTheCaller() throws Exception {
        PreferenceUtil.put(activity, "SDK_PartnerUserName", "p-4001");
        try (AutoCloseable server = sdkHostsAnswer("{\"success\":false,\"status\":201,\"msg\":\"账号不存在\"}")) {
            final Object[] box = new Object[1];
            com.lornelia.cloudpcsdk.cloudpc.provider.dlpay.DLFunctionsProvider.getInstance(activity).getUserInfo(false,
                    new DLPcCallBack.PartnerUserInfoCallBack() {
                        @Override
                        public void onResult(boolean success, String msg, com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail detail) {
                            box[0] = success + " " + msg;
                        }
                    });
            ConnectFlowTest.idleUntil(box, 10000);
            assertEquals("false 账号不存在", box[0]);
        }
    }

    @Test
    public void aUserInfoLookupThatCannotReachTheServerAnswersTheCaller() throws Exception {
        PreferenceUtil.put(activity, "SDK_PartnerUserName", "p-4001");
        SdkServer.setDown(true);
        try {
            final Object[] box = new Object[1];
            com.lornelia.cloudpcsdk.cloudpc.provider.dlpay.DLFunctionsProvider.getInstance(activity).getUserInfo(false,
                    new DLPcCallBack.PartnerUserInfoCallBack() {
                        @Override
                        public void onResult(boolean success, String msg, com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail detail) {
                            box[0] = success;
                        }
                    });
            ConnectFlowTest.idleUntil(box, 15000);
            assertEquals(Boolean.FALSE, box[0]);
        } finally {
            SdkServer.setDown(false);
        }
    }
}
