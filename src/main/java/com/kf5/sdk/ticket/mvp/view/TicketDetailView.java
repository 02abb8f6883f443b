/*
 * View contract for a ticket detail screen. It shows the requester and comments per load type,
 * reports how many comments it holds, and supplies a field map and file list.
 */
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.system.mvp.view.BaseView;
import com.kf5.sdk.ticket.entity.Comment;
import com.kf5.sdk.ticket.entity.Requester;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface TicketDetailView extends BaseView {

    void showRequester(Requester requester);

    void showComments(int load_type, Requester requester, List<Comment> comments);

    int getCommentCount();

    void showMessage(String message);

    List<File> getFileList();

    Map<String, String> getFields();
}
