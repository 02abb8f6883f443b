package com.kf5.sdk.ticket.mvp.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.util.ArrayMap;

import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.system.utils.SPUtils;
import com.kf5.sdk.ticket.ui.FeedBackActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.StandIns;
import server.chat.Kf5StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketUseCasesTest {

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandIns.start(app);
        server.chat.Kf5Settings.start(app);
        KF5SDKInitializer.init(app);
    }

    private static <P extends BaseUseCase.RequestValues, R extends BaseUseCase.ResponseValue> String run(
            BaseUseCase<P, R> useCase, P params) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final String[] out = new String[1];
        useCase.setUseCaseCallback(new BaseUseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(R response) {
                try {
                    out[0] = (String) response.getClass().getField(response.getClass().getSimpleName().equals("ResponseValue") ? "result" : "value").get(response);
                } catch (Exception e) {
                    out[0] = "?";
                }
                done.countDown();
            }

            @Override
            public void onError(String error) {
                out[0] = "error:" + error;
                done.countDown();
            }
        });
        useCase.run(params);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return out[0];
    }

    private static Map<String, String> map(String... kv) {
        Map<String, String> m = new ArrayMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void ticketIsCreatedCommentedRatedAndSurveyed() throws Exception {
        FeedBackActivityTest.login("usecase");
        JSONObject created = new JSONObject(run(TicketUseCaseFactory.createTicketUseCase(),
                new CreateTicketUseCase.CreateTicketParams(map("title", "设备", "content", "无法登录"), null,
                        CreateTicketUseCase.TicketSubmitType.CREATE_TICKET)));
        assertEquals(0, created.getInt("error"));
        String id = String.valueOf(created.getJSONObject("data").getJSONObject("request").getInt("id"));

        JSONObject comment = new JSONObject(run(TicketUseCaseFactory.createCommentUseCase(),
                new SubmitCommentUseCase.SubmitCommentParams(map("ticket_id", id, "content", "补充：换了网络也不行"))));
        assertEquals(0, comment.getInt("error"));

        JSONObject badRating = new JSONObject(run(TicketUseCaseFactory.createRatingUseCase(),
                new SubmitRatingUseCase.SubmitRatingParams(map("ticket_id", id, "rating", "9"))));
        assertEquals(10008, badRating.getInt("error"));
        JSONObject rating = new JSONObject(run(TicketUseCaseFactory.createRatingUseCase(),
                new SubmitRatingUseCase.SubmitRatingParams(map("ticket_id", id, "rating", "5", "content", "很快"))));
        assertEquals(0, rating.getInt("error"));

        JSONObject survey = new JSONObject(run(TicketUseCaseFactory.createSatisfactionUseCase(),
                new SatisfactionUseCase.RequestCase(map("ticket_id", id))));
        assertEquals(5, survey.getJSONObject("data").getInt("rating"));
        assertEquals(3, survey.getJSONObject("data").getJSONArray("options").length());

        JSONObject answer = new JSONObject(run(TicketUseCaseFactory.createFieldsUseCase(),
                new SubmitSatisfactionUseCase.SubmitSatisfactionParams(map("ticket_id", id, "rating", "4"))));
        assertEquals(0, answer.getInt("error"));

        JSONObject ticket = Kf5StandIn.get().tickets().get(Integer.parseInt(id) - 1);
        assertEquals(1, ticket.getJSONArray("comments").length());
        assertEquals(4, ticket.getInt("rating"));
    }

    @Test
    public void requestsWithoutLoginAreRefused() throws Exception {
        SPUtils.setUserToken("");
        JSONObject created = new JSONObject(run(TicketUseCaseFactory.createTicketUseCase(),
                new CreateTicketUseCase.CreateTicketParams(map("title", "设备", "content", "x"), null,
                        CreateTicketUseCase.TicketSubmitType.CREATE_TICKET)));
        assertEquals(10003, created.getInt("error"));
    }
}
