package com.alrodex.cloudgaming.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.utils.exception.ErrorDetailException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** How a backend answer reaches the screens' callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseCallback2Test {

    /**
     * errorCode starts at -1, so a test can tell that onError2 was never called.
     */
    static class Recorder extends ResponseCallback2<UserInfo> {
        UserInfo success;
        String errorMessage;
        int errorCode = -1;

        @Override
        public void onSuccess(UserInfo response) {
            success = response;
        }

        @Override
        public void onError2(String msg, int code) {
            errorMessage = msg;
            errorCode = code;
        }
    }

    @Test
    public void acceptedAnswerGoesToOnSuccess() {
        Recorder callback = new Recorder();
        UserInfo body = new UserInfo();
        // These paths are driven directly, with no Retrofit call object.
        callback.onResponse(null, Response.success(body));
        assertSame(body, callback.success);
        assertNull(callback.errorMessage);
    }

    @Test
    public void refusedStatusGoesToOnError2WithTheServerMessageAndCode() {
        Recorder callback = new Recorder();
        // The exception's code and message reach onError2 unchanged.
        callback.onFailure(null, new ErrorDetailException(406, "验证码错误"));
        assertEquals("验证码错误", callback.errorMessage);
        assertEquals(406, callback.errorCode);
        assertNull(callback.success);
    }

    @Test
    public void httpErrorGoesToOnError2WithTheHttpCode() {
        Recorder callback = new Recorder();
        // A non-2xx HTTP answer reports the HTTP status itself as the code.
        callback.onResponse(null, Response.<UserInfo>error(502,
                ResponseBody.create(MediaType.parse("text/plain"), "bad gateway")));
        assertEquals(502, callback.errorCode);
    }

    @Test
    public void defaultsHandOnToOnResultAndOnError() {
        final String[] seen = new String[2];
        // Only onResult and onError are overridden, so this shows that the default onSuccess and
        // onError2 forward to them.
        ResponseCallback2<BaseResponse2> callback = new ResponseCallback2<BaseResponse2>() {
            @Override
            public void onResult(BaseResponse2 response) {
                seen[0] = response.getMessage();
            }

            @Override
            public void onError(String msg, int code) {
                seen[1] = msg + code;
            }
        };
        BaseResponse2 body = new BaseResponse2();
        body.setMessage("ok");
        callback.onResponse(null, Response.success(body));
        callback.onFailure(null, new ErrorDetailException(500, "busy"));
        assertEquals("ok", seen[0]);
        // onError concatenates message and code: "busy" and 500 give "busy500".
        assertEquals("busy500", seen[1]);
    }
}
