package com.lornelia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.lornelia.base.appupdate.AppUtils;
import com.lornelia.base.db.SPController;
import com.lornelia.base.io.appupdate.UpdateAppBean;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.base.service.DownloadService;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseEventBusTest {

    public static class Listener {
        final List<Object> got = new ArrayList<>();
        Thread thread;

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onText(CharSequence text) {
            got.add(text);
            thread = Thread.currentThread();
        }
    }

    public static class StickyListener {
        List<VirtualLineView> lines;

        @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
        public void setLineViewList(List<VirtualLineView> lineViews) {
            lines = lineViews;
        }
    }

    public static class NoSubscriber {
        public void onText(String s) {
        }
    }

    @Test
    public void mainSubscriberGetsEventsOfSubtypesOnTheMainThreadUntilUnregistered() throws Exception {
        EventBus bus = EventBus.getDefault();
        Listener l = new Listener();
        bus.register(l);
        assertTrue(bus.isRegistered(l));
        try {
            Thread poster = new Thread(() -> bus.post("from worker"));
            poster.start();
            poster.join();
            assertTrue(l.got.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("from worker", l.got.get(0));
            assertEquals(Looper.getMainLooper().getThread(), l.thread);

            bus.post(Integer.valueOf(3));
            assertEquals(1, l.got.size());
        } finally {
            bus.unregister(l);
        }
        assertFalse(bus.isRegistered(l));
        bus.post("after");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, l.got.size());
    }

    @Test
    public void stickyEventReachesALaterStickySubscriber() {
        EventBus bus = EventBus.getDefault();
        List<VirtualLineView> lines = new ArrayList<>();
        bus.postSticky(lines);
        StickyListener s = new StickyListener();
        bus.register(s);
        try {
            assertTrue(lines == s.lines);
        } finally {
            bus.unregister(s);
        }
    }

    @Test
    public void registeringTwiceOrWithoutSubscriberMethodsFails() {
        EventBus bus = EventBus.getDefault();
        Listener l = new Listener();
        bus.register(l);
        try {
            bus.register(l);
            fail();
        } catch (IllegalStateException expected) {
        } finally {
            bus.unregister(l);
        }
        try {
            bus.register(new NoSubscriber());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    public static class Numbers {
        long id;
        double rate;
        Float ratio;
    }

    @Test
    public void sharedGsonReadsEmptyNumbersAsMinusOne() {
        Numbers n = GsonHelper.getGson().fromJson("{\"id\":\"\",\"rate\":\"\",\"ratio\":\"2.5\"}", Numbers.class);
        assertEquals(-1L, n.id);
        assertEquals(-1.0, n.rate, 0);
        assertEquals(2.5f, n.ratio, 0);
    }

    @Test
    public void anUpdateDownloadAnsweredWithAnErrorIsReportedAndNotKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.StandIns.start(app);
        SPController.getInstance().init(app);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        UpdateAppBean bean = new UpdateAppBean();
        bean.setApkFileUrl(server.backend.BackendServer.current().staticUrl() + "apk/missing-9.9.9.apk");
        Object answer = download(service, bean);
        assertTrue(String.valueOf(answer), answer instanceof String);
        assertEquals("", SPController.getInstance().getString(AppUtils.getApkName(bean), ""));
    }

    @Test
    public void anUpdateDownloadThatCannotBeWrittenIsReportedThroughOnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.StandIns.start(app);
        SPController.getInstance().init(app);
        DownloadService service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1).get();
        UpdateAppBean bean = new UpdateAppBean();
        // the stand-in answers any picture with 200 and a body, which is all this download needs
        bean.setApkFileUrl(server.backend.BackendServer.current().staticUrl() + "apk/cloudgaming-1.2.5.png");
        bean.setFileName("unwritable-" + System.nanoTime());
        File target = AppUtils.getAppFile(bean);
        File inTheWay = new File(target, "in-the-way");
        assertTrue(inTheWay.mkdirs()); // a folder where the apk would be written
        Object answer = download(service, bean);
        inTheWay.delete();
        target.delete();
        assertTrue(String.valueOf(answer), answer instanceof String);
    }

    @Test
    public void theInstallIntentForADownloadedUpdateCarriesAContentUriTheFileProviderServes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.init(app);
        UpdateAppBean bean = new UpdateAppBean();
        bean.setFileName("install-" + System.nanoTime());
        File apk = AppUtils.getAppFile(bean);
        java.nio.file.Files.write(apk.toPath(), new byte[]{1, 2, 3});
        Uri uri = AppUtils.getInstallAppIntent(app, apk).getData();
        assertEquals("content", uri.getScheme());
        android.database.Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        apk.delete();
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getLong(c.getColumnIndex(android.provider.OpenableColumns.SIZE)));
        c.close();
    }

    @Test
    public void exceptionKindsSplitNetworkFromOtherFailures() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(1, DLException.getException(app, new SocketTimeoutException()).getExceptionType());
        assertEquals(2, DLException.getException(app, new UnknownHostException()).getExceptionType());
        assertEquals(3, DLException.getException(app, new IllegalStateException()).getExceptionType());
        assertEquals(4, DLException.getException(app, new RuntimeException()).getExceptionType());
        assertEquals("网络超时", DLException.getException(app, new SocketTimeoutException()).getExceptionMsg());
    }

    /** Starts the update download and waits for its answer: the file on completion, else the error text. */
    private static Object download(DownloadService service, UpdateAppBean bean) throws InterruptedException {
        final Object[] answer = new Object[1];
        service.downloadApk(bean, new DownloadService.AppUpdateDownloadCallback() {
            @Override
            public void setMax(long max) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public boolean onCompleted(File file) {
                answer[0] = file;
                return true;
            }

            @Override
            public void onError(String error) {
                answer[0] = error;
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }
}
