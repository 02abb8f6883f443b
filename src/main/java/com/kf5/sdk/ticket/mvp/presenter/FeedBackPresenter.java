package com.kf5.sdk.ticket.mvp.presenter;

import android.support.v4.util.ArrayMap;

import com.kf5.sdk.system.mvp.presenter.BasePresenter;
import com.kf5.sdk.system.mvp.usecase.BaseUseCase;
import com.kf5.sdk.system.utils.JsonUtils;
import com.kf5.sdk.ticket.mvp.usecase.CreateTicketUseCase;
import com.kf5.sdk.ticket.mvp.view.AttachmentView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Creates a ticket from the feedback screen: uploads its attachments first, when there are any,
 * then sends the ticket with the upload tokens ("uploads", a JSON array).
 */
public class FeedBackPresenter extends BasePresenter<AttachmentView> {
    private final CreateTicketUseCase useCase;

    public FeedBackPresenter(CreateTicketUseCase useCase) {
        this.useCase = useCase;
    }

    /**
     * Step one of a ticket with files. The tokens are only handed to the view through
     * setDraftParams; createTicket is what sends them.
     */
    public void uploadAttachment() {
        final AttachmentView view = getMvpView();
        if (view == null) {
            return;
        }
        view.showLoading("");
        // An empty map: this request carries only the files, with no ticket fields.
        useCase.setRequestValues(new CreateTicketUseCase.CreateTicketParams(new ArrayMap<String, String>(), view.getAttachments(),
                CreateTicketUseCase.TicketSubmitType.UPLOAD_ATTACHMENT));
        useCase.setUseCaseCallback(new BaseUseCase.UseCaseCallback<CreateTicketUseCase.CreateTicketResult>() {
            @Override
            public void onSuccess(CreateTicketUseCase.CreateTicketResult response) {
                // The view may be gone by the time the request ends. The result is then dropped.
                if (!isViewAttached()) {
                    return;
                }
                try {
                    JSONObject json = JsonUtils.parseJson(response.getValue());
                    // Any nonzero "error" is a refusal from the server, and its code and message
                    // go to the view.
                    if (JsonUtils.getInt(json, "error") != 0) {
                        getMvpView().showError(JsonUtils.getInt(json, "error"), JsonUtils.getString(json, "message"));
                        return;
                    }
                    JSONArray attachments = JsonUtils.getJsonObject(json, "data").optJSONArray("attachments");
                    JSONArray tokens = new JSONArray();
                    // No "attachments" array gives an empty list, so "uploads" is "[]". Two files
                    // with tokens t1 and t2 give ["t1","t2"].
                    for (int i = 0; attachments != null && i < attachments.length(); i++) {
                        // optString gives "" for an attachment with no token, so there is still
                        // one entry per attachment.
                        tokens.put(attachments.getJSONObject(i).optString("token"));
                    }
                    Map<String, String> draft = new ArrayMap<>();
                    draft.put("uploads", tokens.toString());
                    getMvpView().setDraftParams(draft);
                } catch (Exception e) {
                    getMvpView().showError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    getMvpView().showError(-1, error);
                }
            }
        });
        useCase.run();
    }

    /** Sends the ticket made of the screen's fields plus draftParams (may be null). */
    public void createTicket(Map<String, String> draftParams) {
        AttachmentView view = getMvpView();
        if (view == null) {
            return;
        }
        view.showLoading("");
        Map<String, String> map = new ArrayMap<>();
        // draftParams are added after the screen's fields, so the draft wins when a key appears in
        // both.
        map.putAll(view.getTicketParams());
        if (draftParams != null) {
            map.putAll(draftParams);
        }
        // No files: the attachments have already been sent by uploadAttachment.
        useCase.setRequestValues(new CreateTicketUseCase.CreateTicketParams(map, null, CreateTicketUseCase.TicketSubmitType.CREATE_TICKET));
        useCase.setUseCaseCallback(new BaseUseCase.UseCaseCallback<CreateTicketUseCase.CreateTicketResult>() {
            @Override
            public void onSuccess(CreateTicketUseCase.CreateTicketResult response) {
                if (!isViewAttached()) {
                    return;
                }
                try {
                    JSONObject json = JsonUtils.parseJson(response.getValue());
                    int code = JsonUtils.getInt(json, "error");
                    if (code == 0) {
                        // Loading is hidden here only on success.
                        getMvpView().hideLoading();
                        getMvpView().onTicketCreated();
                    } else {
                        getMvpView().showError(code, JsonUtils.getString(json, "message"));
                    }
                } catch (Exception e) {
                    getMvpView().showError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                if (isViewAttached()) {
                    getMvpView().showError(-1, error);
                }
            }
        });
        useCase.run();
    }
}
