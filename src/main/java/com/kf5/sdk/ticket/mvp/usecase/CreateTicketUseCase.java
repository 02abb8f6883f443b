/*
 * Sends either a ticket-creation request or an attachment upload through a CreateTicketApi and
 * hands the raw reply to the use-case callback. run chooses the request from the submit type in
 * the params. The use case passes itself to the api as the HttpRequestCallback. onSuccess wraps
 * the JSON text in a CreateTicketResult without parsing it, and onFailure forwards the error
 * string unchanged. getUseCaseCallback() is dereferenced without a null check when a reply
 * arrives.
 */
package com.kf5.sdk.ticket.mvp.usecase;

import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.ticket.mvp.model.api.CreateTicketApi;

import java.io.File;
import java.util.List;
import java.util.Map;

public class CreateTicketUseCase extends BaseUseCase<CreateTicketUseCase.CreateTicketParams, CreateTicketUseCase.CreateTicketResult> implements HttpRequestCallback {

    private final CreateTicketApi api;

    public CreateTicketUseCase(CreateTicketApi api) {
        this.api = api;
    }

    @Override
    public void run(CreateTicketParams params) {
        // CREATE_TICKET sends only the field map, while UPLOAD_ATTACHMENT sends the map together
        // with the file list. A null type makes this switch throw NullPointerException before any
        // request is made.
        switch (params.type) {
            case CREATE_TICKET:
                this.api.createTicket(params.map, this);
                break;
            case UPLOAD_ATTACHMENT:
                this.api.uploadAttachment(params.map, params.files, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(String json) {
        getUseCaseCallback().onSuccess(new CreateTicketResult(json));
    }

    @Override
    public void onFailure(String error) {
        getUseCaseCallback().onError(error);
    }

    /**
     * files is read only for UPLOAD_ATTACHMENT, so it may be null for CREATE_TICKET.
     */
    public static class CreateTicketParams implements BaseUseCase.RequestValues {
        private final Map<String, String> map;
        private final List<File> files;
        private final TicketSubmitType type;

        public CreateTicketParams(Map<String, String> map, List<File> files, TicketSubmitType type) {
            this.map = map;
            this.files = files;
            this.type = type;
        }
    }

    public static final class CreateTicketResult implements BaseUseCase.ResponseValue {
        public final String value;

        public CreateTicketResult(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }

    public static enum TicketSubmitType {
        CREATE_TICKET,
        UPLOAD_ATTACHMENT
    }
}
