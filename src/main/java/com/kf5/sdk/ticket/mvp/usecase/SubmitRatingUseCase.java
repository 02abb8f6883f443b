/*
 * Submits a rating's field map through SubmitRatingApi and reports back to the use-case callback.
 * An anonymous HttpRequestCallback turns a success reply into a SubmitRatingResult carrying the
 * raw JSON string, and it forwards a failure message to onError untouched. The map is passed
 * through without checks, so the caller decides which rating fields are sent.
 */
package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.ticket.mvp.model.api.SubmitRatingApi;

import java.util.Map;

public class SubmitRatingUseCase extends BaseUseCase<SubmitRatingUseCase.SubmitRatingParams, SubmitRatingUseCase.SubmitRatingResult> {

    private final SubmitRatingApi api;

    public SubmitRatingUseCase(SubmitRatingApi api) {
        this.api = api;
    }

    @Override
    public void run(SubmitRatingParams params) {
        // The callback is created for each run call. Overlapping runs each report to whatever
        // getUseCaseCallback() returns when their own reply arrives.
        this.api.submitRating(params.map, new HttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                getUseCaseCallback().onSuccess(new SubmitRatingResult(json));
            }

            @Override
            public void onFailure(String error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    public static class SubmitRatingParams implements BaseUseCase.RequestValues {
        private final Map<String, String> map;

        public SubmitRatingParams(Map<String, String> map) {
            this.map = map;
        }
    }

    public static final class SubmitRatingResult implements BaseUseCase.ResponseValue {
        public final String value;

        public SubmitRatingResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

}
