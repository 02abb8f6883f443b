package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.ticket.mvp.model.api.SatisfactionApi;

import java.util.Map;

/**
 * Reads a ticket's satisfaction survey and passes the raw answer or the error on.
 */
public class SatisfactionUseCase extends BaseUseCase<SatisfactionUseCase.RequestCase, SatisfactionUseCase.ResponseValue> {
    private final SatisfactionApi api;

    public SatisfactionUseCase(SatisfactionApi api) {
        this.api = api;
    }

    @Override
    public void run(RequestCase params) {
        // The map goes to the API unchanged. The answer is passed on unparsed, so checking it is
        // left to whoever receives it.
        api.getSatisfaction(params.map, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                getUseCaseCallback().onSuccess(new ResponseValue(result));
            }

            @Override
            public void onFailure(String error) {
                // Transport failures arrive as onError with the error text only.
                getUseCaseCallback().onError(error);
            }
        });
    }

    public static class RequestCase implements BaseUseCase.RequestValues {
        private final Map<String, String> map;

        public RequestCase(Map<String, String> map) {
            this.map = map;
        }
    }

    public static final class ResponseValue implements BaseUseCase.ResponseValue {
        /**
         * The raw response text, not parsed.
         */
        public final String result;

        public ResponseValue(String result) {
            this.result = result;
        }
    }
}
