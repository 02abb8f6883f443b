package com.alrodex.cloudgaming.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.CommonLogin;
import com.alrodex.cloudgaming.bean.EnsureData;
import com.alrodex.cloudgaming.bean.GameType;
import com.alrodex.cloudgaming.bean.HomeData;
import com.alrodex.cloudgaming.bean.HomeModule;
import com.alrodex.cloudgaming.bean.LoginRegister;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.MessageCount;
import com.alrodex.cloudgaming.bean.UpLoad;
import com.alrodex.cloudgaming.bean.Update;
import com.alrodex.cloudgaming.bean.SearchBean;
import com.alrodex.cloudgaming.bean.SearchRecent;
import com.alrodex.cloudgaming.bean.TagsGame;
import com.alrodex.cloudgaming.bean.UserInfo;

import com.alrodex.cloudgaming.utils.other.userstate.RetrofitProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.backend.BackendServer;

/**
 * The app's own requests (ServiceFactory's MainRequest over ApiService, GsonResponseConverter, ResponseCallback2
 * and the beans) against the backend stand-in that StandIns starts and points "request_url" at.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendContractTest {

    /** A request as the app's screens make one: ServiceFactory's MainRequest, based on the stored "request_url". */
    private MainRequest request() {
        return ServiceFactory.create(context);
    }


    private Context context;

    /** What a ResponseCallback2 was told: the body, or the error message and code. */
    static final class Outcome<T extends BaseResponse2> extends ResponseCallback2<T> {
        final CountDownLatch done = new CountDownLatch(1);
        T body;
        String error;
        int code;

        @Override
        public void onSuccess(T response) {
            body = response;
            done.countDown();
        }

        @Override
        public void onError2(String msg, int code) {
            error = msg;
            this.code = code;
            done.countDown();
        }

        /** Waits for the answer, running the main looper meanwhile: where Retrofit took the
         *  device platform (another test in this sandbox may have), answers arrive there. */
        Outcome<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!done.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertTrue("no answer from the backend", done.getCount() == 0);
            return this;
        }

        T ok() throws InterruptedException {
            await();
            assertEquals("error " + code + " " + error, null, error);
            return body;
        }
    }

    @Before
    public void setUp() {
        context = com.alrodex.cloudgaming.ui.UiTestSupport.start();
        BackendServer.resetPaid();
    }

    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private static String newPhone() {
        return "139" + String.format("%08d", (int) (Math.random() * 100000000));
    }

    /** Asks for a code and logs in with the code the stand-in "sent". */
    private CommonLogin codeLogin(String phone) throws Exception {
        Outcome<BaseResponse2> sent = new Outcome<>();
        request().requestVerifyCode(params("mobile", phone, "type", "login", "channel", "plamtop"), sent);
        assertEquals(200, sent.ok().getStatus());
        String code = BackendServer.lastCode(phone);
        assertNotNull(code);
        Outcome<BaseResponse2> login = new Outcome<>();
        request().codeLogin(params("mobile", phone, "code", code, "mark", "1"), login);
        return (CommonLogin) login.ok();
    }

    @Test
    public void codeLoginRegistersANewUserAndItsTokenReadsTheUserInfo() throws Exception {
        String phone = newPhone();
        CommonLogin login = codeLogin(phone);
        assertEquals(1, login.getData().getIs_register());
        assertEquals(phone, login.getData().getMobile());
        assertFalse(login.getData().getToken().isEmpty());

        Outcome<UserInfo> info = new Outcome<>();
        request().getUserInfo(params("access_user_token", login.getData().getToken()), info);
        UserInfo user = info.ok();
        assertEquals(phone, user.getData().getMobile());
        assertEquals(login.getData().getUsername(), user.getData().getUsername());
        assertEquals(0, user.getData().getUser_vip());

        // a second login of the same phone is no registration
        assertEquals(0, codeLogin(phone).getData().getIs_register());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServerMessage() throws Exception {
        String phone = newPhone();
        Outcome<BaseResponse2> sent = new Outcome<>();
        request().requestVerifyCode(params("mobile", phone, "type", "login"), sent);
        sent.ok();
        String wrong = BackendServer.lastCode(phone).equals("000000") ? "111111" : "000000";
        Outcome<BaseResponse2> login = new Outcome<>();
        request().codeLogin(params("mobile", phone, "code", wrong), login);
        login.await();
        assertEquals(400, login.code);
        assertEquals("验证码错误", login.error);
    }

    @Test
    public void theServiceStatusAnswerReachesTheStateCallback() throws Exception {
        String token = codeLogin(newPhone()).getData().getToken();
        CountDownLatch done = new CountDownLatch(1);
        String[] failed = new String[1];
        request().fetchUserServiceStatus(params("access_user_token", token), new com.alrodex.cloudgaming.base.Callbacks.ServiceStateCallback() {
            @Override
            public void onUserServiceState(com.alrodex.cloudgaming.bean.UserServiceState state) {
                done.countDown();
            }

            @Override
            public void onFail(String msg) {
                failed[0] = msg;
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (!done.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(0, done.getCount());
        assertEquals(null, failed[0]);
    }

    @Test
    public void homeListsReachTheBeans() throws Exception {
        Outcome<HomeModule> tabs = new Outcome<>();
        request().getHomeModule(params(), tabs);
        HomeModule module = tabs.ok();
        assertEquals("推荐", module.getData().get(0).getName());

        Outcome<HomeData> home = new Outcome<>();
        request().getHomeData(params("cateId", "1", "page", "1", "page_size", "10"), home);
        HomeData data = home.ok();
        assertFalse(data.getData().getModule().isEmpty());
        HomeData.DataBean.ModuleBean banners = data.getData().getModule().get(0);
        assertEquals(0, banners.getModule_type());
        assertFalse(banners.getResource().isEmpty());

        Outcome<GameType> games = new Outcome<>();
        request().getCategoryGames(params("cateId", "2", "page", "1", "page_size", "2"), games);
        GameType type = games.ok();
        assertEquals(2, type.getData().getGame().size());
        assertEquals("5", type.getData().getCount());
    }

    @Test
    public void searchFindsGamesAndRemembersThemAsRecent() throws Exception {
        String phone = newPhone();
        String user = codeLogin(phone).getData().getUsername();

        Outcome<SearchBean> search = new Outcome<>();
        request().searchGames(params("keywords", "车神", "uname", user), search);
        SearchBean found = search.ok();
        assertEquals(1, found.getData().size());
        assertEquals("疾风车神", found.getData().get(0).getName());

        Outcome<SearchRecent> recent = new Outcome<>();
        request().getSearchRecent(params("uname", user), recent);
        assertEquals("疾风车神", recent.ok().getData().get(0).getName());
    }

    @Test
    public void favoritesAreKeptPerUser() throws Exception {
        String token = codeLogin(newPhone()).getData().getToken();
        Outcome<BaseResponse2> add = new Outcome<>();
        request().deleteGameRecord(params("access_user_token", token, "game_id", "103", "is_del", "0"), add);
        add.ok();
        Outcome<TagsGame> list = new Outcome<>();
        request().getFavoriteGames(params("access_user_token", token), list);
        assertEquals(103, list.ok().getData().get(0).getGame_id());
    }

    @Test
    public void playTimeAnswersUnpaidUntilATestGrantsVip() throws Exception {
        String phone = newPhone();
        String token = codeLogin(phone).getData().getToken();
        Outcome<EnsureData> unpaid = new Outcome<>();
        request().checkGameUse(params("access_user_token", token, "game_id", "101"), unpaid);
        unpaid.await();
        assertEquals(203, unpaid.code);

        BackendServer.setVip(phone, 1);
        Outcome<EnsureData> vip = new Outcome<>();
        request().checkGameUse(params("access_user_token", token, "game_id", "101"), vip);
        assertEquals(1, vip.ok().getData().getIs_vip());
    }

    @Test
    public void aPasswordSetWithTheCodeLogsInAndAWrongOneDoesNot() throws Exception {
        String phone = newPhone();
        codeLogin(phone);
        Outcome<BaseResponse2> sent = new Outcome<>();
        request().requestVerifyCode(params("mobile", phone, "type", "forget"), sent);
        sent.ok();
        Outcome<BaseResponse2> reset = new Outcome<>();
        request().resetPassword(params("mobile", phone, "code", BackendServer.lastCode(phone),
                "pwd", "5f4dcc3b", "pwd2", "5f4dcc3b"), reset);
        reset.ok();

        Outcome<BaseResponse2> good = new Outcome<>();
        request().passwordLogin(params("mobile", phone, "pwd", "5f4dcc3b"), good);
        assertEquals(phone, ((LoginRegister) good.ok()).getData().getMobile());

        Outcome<BaseResponse2> bad = new Outcome<>();
        request().passwordLogin(params("mobile", phone, "pwd", "other"), bad);
        bad.await();
        assertEquals(400, bad.code);
    }

    @Test
    public void readMessagesLeaveTheUnreadCount() throws Exception {
        String user = codeLogin(newPhone()).getData().getUsername();
        Outcome<MessageCount> before = new Outcome<>();
        request().queryMessageCount(params("username", user), before);
        int activities = before.ok().getData().getActivity_count();
        assertTrue(activities > 0);

        Outcome<BaseResponse2> read = new Outcome<>();
        request().readMessage(params("username", user, "msgid", "1"), read);
        read.ok();
        Outcome<MessageCount> after = new Outcome<>();
        request().queryMessageCount(params("username", user), after);
        assertEquals(activities - 1, after.ok().getData().getActivity_count());
    }

    @Test
    public void anOlderVersionIsOfferedTheUpdate() throws Exception {
        Outcome<Update> old = new Outcome<>();
        request().checkUpdate(params("version", "1.2.4", "channel_code", "default"), old);
        assertEquals(1, old.ok().getData().getIs_update());
        Outcome<Update> current = new Outcome<>();
        request().checkUpdate(params("version", "1.2.5", "channel_code", "default"), current);
        assertEquals(0, current.ok().getData().getIs_update());
    }

    @Test
    public void anUploadedAvatarBecomesTheUsersAvatar() throws Exception {
        String token = codeLogin(newPhone()).getData().getToken();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_user_token", token)
                .addFormDataPart("avatar", "head.png", RequestBody.create(MediaType.parse("image/*"), picture))
                .build();
        Outcome<UpLoad> upload = new Outcome<>();
        request().uploadAvatar(body, upload);
        String url = upload.ok().getData().getUseravatar();

        Outcome<UserInfo> info = new Outcome<>();
        request().getUserInfo(params("access_user_token", token), info);
        assertEquals(url, info.ok().getData().getUseravatar());
        okhttp3.Response got = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertTrue(java.util.Arrays.equals(picture, got.body().bytes()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theAppsConverterWritesARequestObjectAsJson() throws Exception {
        retrofit2.Converter<Object, RequestBody> converter = (retrofit2.Converter<Object, RequestBody>)
                com.alrodex.cloudgaming.utils.GsonConverterFactory2.create().requestBodyConverter(
                        HashMap.class, new java.lang.annotation.Annotation[0], new java.lang.annotation.Annotation[0], null);
        okio.Buffer sent = new okio.Buffer();
        converter.convert(params("mobile", "139")).writeTo(sent);
        assertEquals("{\"mobile\":\"139\"}", sent.readUtf8());
    }

    /** The second contract (utils/other/userstate), as UserStateApi builds it. */
    private com.alrodex.cloudgaming.utils.other.userstate.ApiService stateApi(String key) {
        String base = (String) com.alrodex.cloudgaming.utils.PreferenceUtils.getPreferenceValue(context, key, "");
        return new RetrofitProvider(base).getRetrofit().create(com.alrodex.cloudgaming.utils.other.userstate.ApiService.class);
    }

    @Test
    public void theDomainSettingKeepsTheAppOnTheStandIn() throws Exception {
        QQStateBean domains = stateApi("key_main_request_url").getGlobalSetting(params("type", "domain_104")).execute().body();
        JSONObject value = new JSONObject(domains.getData().getValue());
        assertEquals(com.alrodex.cloudgaming.utils.PreferenceUtils.getPreferenceValue(context, "request_url", ""), value.getString("api"));
        assertEquals(com.alrodex.cloudgaming.utils.PreferenceUtils.getPreferenceValue(context, "request_static_url_h5", ""), value.getString("h5"));
    }

    @Test
    public void theVipCheckAnswersNoVipUntilATestSetsIt() throws Exception {
        String phone = newPhone();
        String user = codeLogin(phone).getData().getUsername();
        UserInfo plain = stateApi("request_url").checkYunVip(params("username", user)).execute().body();
        assertEquals(202, plain.getStatus());
        assertEquals(0, plain.getData().getUser_vip());

        BackendServer.setVip(phone, 2);
        UserInfo vip = stateApi("request_url").checkYunVip(params("username", user)).execute().body();
        assertEquals(200, vip.getStatus());
        assertEquals(2, vip.getData().getUser_vip());
    }

    @Test
    public void aCancelledAccountsTokenIsRefusedAndThePhoneRegistersAnew() throws Exception {
        String phone = newPhone();
        String token = codeLogin(phone).getData().getToken();
        assertTrue(BackendServer.current().cancelAccount(phone));

        Outcome<UserInfo> info = new Outcome<>();
        request().getUserInfo(params("access_user_token", token), info);
        info.await();
        assertEquals(101, info.code);
        assertEquals(1, codeLogin(phone).getData().getIs_register());
    }
}
