package com.obtaren.easdk;

import static com.alrodex.cloudgaming.ui.UiTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obtaren.ObserverListener;
import com.obtaren.easdk.db.TableDialogBean;
import com.obtaren.easdk.dialog.CustomTextDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import server.StandIns;
import server.ea.EaStandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ObtarenEaManagerTest {

    private static String event(String name) {
        JSONObject e = new JSONObject();
        e.put("xwhat", name);
        e.put("xwhen", System.currentTimeMillis());
        e.put("xcontext", new JSONObject());
        return e.toJSONString();
    }

    /** Starts the stand-ins and the SDK, and waits until it has logged in. */
    private static EaStandIn initLoggedIn(Application app) throws Exception {
        StandIns.start(app);
        server.ea.EaSettings.start(app);
        final EaStandIn server = EaStandIn.get();
        final int loginsBefore = server.logins.size();

        ObtarenEaConfig config = new ObtarenEaConfig();
        config.setAppKey("");
        config.setLogLevelType(ObtarenEaConfig.LogLevel.NONE);
        ObtarenEaManager.init(app, config);

        assertTrue("logged in", waitFor(() -> server.logins.size() > loginsBefore));
        return server;
    }

    @Test
    public void initLogsInStoresRulesAndShowsDialogOncePerDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final EaStandIn server = initLoggedIn(app);
        assertTrue("dialog rules stored", waitFor(() -> {
            List<TableDialogBean> rows = SQLite.select().from(TableDialogBean.class).queryList();
            return rows.size() == 1 && "dialog-1".equals(rows.get(0).getId());
        }));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObserverListener listener = ObtarenEaManager.getObserverListener();
        listener.onEventMessage(event("tab_home"));
        listener.onEventMessage(event("tab_mine"));
        assertTrue("dialog shown for tab_mine", waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomTextDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.ad_title);
        assertEquals("新人福利", title.getText().toString());
        assertTrue("show reported", waitFor(() -> {
            synchronized (server.eaEvents) {
                for (JSONObject e : server.eaEvents) {
                    if ("$impDialog".equals(e.getString("xwhat"))) {
                        return true;
                    }
                }
            }
            return false;
        }));

        dialog.findViewById(R.id.left_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());

        // the dialog allows one show a day
        listener.onEventMessage(event("tab_mine"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
        assertNotNull(activity);

        // the WeChat ids go out under their own names
        ObtarenEaManager.setWeChatId("wx-app", "open-1", "union-1");
        assertTrue(waitFor(() -> {
            synchronized (server.pushTokens) {
                for (JSONObject o : server.pushTokens) {
                    if ("open-1".equals(o.getString("openId"))) {
                        return "wx-app".equals(o.getString("appId")) && "union-1".equals(o.getString("unionId"));
                    }
                }
            }
            return false;
        }));
        ObtarenEaManager.release();
    }

    @Test
    public void bannerSlotShowsItsPictureCarousel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.ea.EaSettings.start(app);
        EaStandIn server = EaStandIn.get();
        JSONObject banner = new JSONObject();
        banner.put("id", "banner-1");
        banner.put("style", 1);
        banner.put("locationId", "home_top");
        banner.put("startTime", "2020-01-01 00:00:00");
        banner.put("endTime", "2099-01-01 00:00:00");
        banner.put("resource", "{\"picture\":[{\"url\":\"http://127.0.0.1:1/a.png\",\"clickEvent\":\"\"},"
                + "{\"url\":\"http://127.0.0.1:1/b.png\",\"clickEvent\":\"\"}]}");
        server.banners = new com.alibaba.fastjson.JSONArray();
        server.banners.add(banner);
        server.activityUpdateTime = "2026-02-02 00:00:00";

        ObtarenEaConfig config = new ObtarenEaConfig();
        config.setLogLevelType(ObtarenEaConfig.LogLevel.NONE);
        ObtarenEaManager.init(app, config);
        assertTrue(waitFor(() -> SQLite.select().from(com.obtaren.easdk.db.TableBannerBean.class).queryList().size() == 1));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final java.util.List<String> available = new java.util.ArrayList<>();
        ObtarenEaManager.getBanner(java.util.Arrays.asList("home_top", "mine_top"), available::addAll);
        assertTrue(waitFor(() -> available.equals(java.util.Collections.singletonList("home_top"))));

        final android.widget.FrameLayout slot = new android.widget.FrameLayout(activity);
        activity.setContentView(slot);
        // Picasso takes its context from its provider, which a device starts from the manifest
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.alrodex.cloudgaming.com.squareup.picasso");
        ObtarenEaManager.loadBanner(new ObtarenBannerConfig.Builder().setLocationID("home_top").build(), slot);
        assertTrue(waitFor(() -> slot.getChildCount() == 1));
        com.youth.banner.Banner carousel = slot.findViewById(R.id.banner);
        assertNotNull(carousel);
        ObtarenEaManager.release();
        server.banners = new com.alibaba.fastjson.JSONArray();
    }

    @Test
    public void imageDialogFollowsANumberRuleAndOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.ea.EaSettings.start(app);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.alrodex.cloudgaming.com.squareup.picasso");
        final EaStandIn server = EaStandIn.get();
        String url = app.getSharedPreferences("obtaren_ea", 0).getString("ea_server_url", "");
        JSONObject d = EaStandIn.sampleDialog();
        d.put("id", "dialog-img");
        d.put("style", 1);
        d.put("count", 2);
        d.put("picture", url + "/img/gift.png");
        d.put("clickEvent", "https://activity.example/gift");
        d.put("preEvents", "[{\"xwhat\":\"connect\",\"rule\":[{\"field\":\"duration\",\"function\":\"GTE\",\"dataType\":\"number\",\"value\":[\"60\"]}]}]");
        server.dialogs = new com.alibaba.fastjson.JSONArray();
        server.dialogs.add(d);
        server.activityUpdateTime = "2026-03-03 00:00:00";

        ObtarenEaConfig config = new ObtarenEaConfig();
        config.setLogLevelType(ObtarenEaConfig.LogLevel.NONE);
        ObtarenEaManager.init(app, config);
        assertTrue(waitFor(() -> {
            List<TableDialogBean> rows = SQLite.select().from(TableDialogBean.class).queryList();
            return rows.size() == 1 && "dialog-img".equals(rows.get(0).getId());
        }));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ObserverListener listener = ObtarenEaManager.getObserverListener();
        final Dialog before = ShadowDialog.getLatestDialog();

        JSONObject shortPlay = JSONObject.parseObject(event("connect"));
        shortPlay.getJSONObject("xcontext").put("duration", 30);
        listener.onEventMessage(shortPlay.toJSONString());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no dialog under 60", ShadowDialog.getLatestDialog() == before);

        JSONObject longPlay = JSONObject.parseObject(event("connect"));
        longPlay.getJSONObject("xcontext").put("duration", 90);
        listener.onEventMessage(longPlay.toJSONString());
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.obtaren.easdk.dialog.ImageDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ImageView picture = dialog.findViewById(R.id.iv_ad);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap());
        picture.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.content.Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://activity.example/gift", opened.getDataString());
        assertTrue(!dialog.isShowing());
        assertNotNull(activity);
        ObtarenEaManager.release();
        server.dialogs = new com.alibaba.fastjson.JSONArray();
        server.dialogs.add(EaStandIn.sampleDialog());
    }

    @Test
    public void dialogEventIsSentOnTheWorkerNotTheCallingThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final EaStandIn server = initLoggedIn(app);
        final CountDownLatch worker = new CountDownLatch(1);
        com.obtaren.easdk.util.ThreadUtils.getInstance().post(() -> {
            try {
                worker.await();
            } catch (InterruptedException ignored) {
            }
        });
        Callable<Boolean> sent = () -> {
            synchronized (server.eaEvents) {
                for (JSONObject e : server.eaEvents) {
                    if ("dialog-thread".equals(e.getJSONObject("xcontext").getString("activityId"))) {
                        return true;
                    }
                }
            }
            return false;
        };
        com.obtaren.easdk.util.CommonUtils.uploadEvent("$clickDialog", 4, "dialog-thread", "ok");
        boolean sentBeforeTheWorkerRan = sent.call();
        worker.countDown();
        boolean sentAfter = waitFor(sent);
        ObtarenEaManager.release();
        assertFalse("the upload waits for the worker", sentBeforeTheWorkerRan);
        assertTrue(sentAfter);
    }

    @Test
    public void tagScreenPageChoiceStillAsksForATagAfterRecreation() {
        org.robolectric.android.controller.ActivityController<com.obtaren.easdk.view.tag.TagSettingActivity> c =
                Robolectric.buildActivity(com.obtaren.easdk.view.tag.TagSettingActivity.class).setup();
        c.recreate();
        c.get().findViewById(R.id.layout_page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
    }

    @Test
    public void textDialogWithOnlyARightButtonShowsItAndOpensItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomTextDialog dialog = new CustomTextDialog(activity, "dialog-r",
                JSONObject.parseObject("{\"text\":\"t\"}"), JSONObject.parseObject("{\"text\":\"c\",\"alignmentType\":\"center\"}"),
                null, null, JSONObject.parseObject("{\"text\":\"去看看\",\"clickEvent\":\"https://activity.example/r\"}"), null);
        dialog.show();
        TextView right = dialog.findViewById(R.id.right_button);
        assertEquals("去看看", right.getText().toString());
        right.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        assertEquals("https://activity.example/r", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
