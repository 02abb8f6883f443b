/*
 * Posts a comment's field map through SubmitCommentApi and relays the outcome to the use-case
 * callback. run gives the api an anonymous HttpRequestCallback. A success reply becomes a
 * SubmitCommentResult that holds the unparsed JSON text, and a failure string goes to onError as
 * is. Nothing here validates or reshapes the map, so its keys are whatever the caller builds.
 */
package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.ticket.mvp.model.api.SubmitCommentApi;

import java.util.Map;

public class SubmitCommentUseCase extends BaseUseCase<SubmitCommentUseCase.SubmitCommentParams, SubmitCommentUseCase.SubmitCommentResult> {

    private final SubmitCommentApi api;

    public SubmitCommentUseCase(SubmitCommentApi api) {
        this.api = api;
    }

    @Override
    public void run(SubmitCommentParams params) {
        // The anonymous callback calls getUseCaseCallback() only when the reply comes in. It
        // therefore reaches the callback set at that moment, not one captured when run started.
        this.api.submitComment(params.map, new HttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                getUseCaseCallback().onSuccess(new SubmitCommentResult(json));
            }

            @Override
            public void onFailure(String error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    public static class SubmitCommentParams implements BaseUseCase.RequestValues {
        private final Map<String, String> map;

        public SubmitCommentParams(Map<String, String> map) {
            this.map = map;
        }
    }

    public static final class SubmitCommentResult implements BaseUseCase.ResponseValue {
        public final String value;

        public SubmitCommentResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

}
