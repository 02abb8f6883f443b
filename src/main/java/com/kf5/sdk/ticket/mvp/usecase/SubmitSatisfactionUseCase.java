/*
 * Sends satisfaction-survey fields through SubmitSatisfactionApi and reports the result through
 * the use-case callback. run wraps the reply handling in an anonymous HttpRequestCallback. Success
 * yields a SubmitSatisfactionResult holding the JSON text as received, and failure passes the
 * error string straight to onError. No parsing happens here, so consumers read the reply through
 * getValue or value.
 */
package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.ticket.mvp.model.api.SubmitSatisfactionApi;

import java.util.Map;

public class SubmitSatisfactionUseCase extends BaseUseCase<SubmitSatisfactionUseCase.SubmitSatisfactionParams, SubmitSatisfactionUseCase.SubmitSatisfactionResult> {

    private SubmitSatisfactionApi api;

    public SubmitSatisfactionUseCase(SubmitSatisfactionApi api) {
        this.api = api;
    }

    @Override
    public void run(SubmitSatisfactionParams params) {
        // A null params throws NullPointerException here, before the api is reached.
        api.submitSatisfaction(params.map, new HttpRequestCallback() {
            @Override
            public void onSuccess(String json) {
                getUseCaseCallback().onSuccess(new SubmitSatisfactionResult(json));
            }

            @Override
            public void onFailure(String error) {
                getUseCaseCallback().onError(error);
            }
        });
    }

    /**
     * The map reaches the api as given, so the caller owns its contents and key names.
     */
    public static class SubmitSatisfactionParams implements BaseUseCase.RequestValues {
        private final Map<String, String> map;

        public SubmitSatisfactionParams(Map<String, String> map) {
            this.map = map;
        }
    }

    public static final class SubmitSatisfactionResult implements BaseUseCase.ResponseValue {
        public final String value;

        public SubmitSatisfactionResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
}
