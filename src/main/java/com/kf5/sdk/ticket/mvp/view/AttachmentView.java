/*
 * View contract for the ticket-creation screen. The presenter reads form fields and attachment
 * files from it and reports back through setDraftParams and onTicketCreated.
 */
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.system.mvp.view.BaseView;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface AttachmentView extends BaseView {
    Map<String, String> getTicketParams();

    void setDraftParams(Map<String, String> draftParams);

    void onTicketCreated();

    List<File> getAttachments();
}
