/*
 * View contract that displays user fields and reports how many it currently shows.
 */
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.system.mvp.view.BaseView;
import com.kf5.sdk.ticket.entity.UserField;

import java.util.List;

public interface TicketFieldsView extends BaseView {
    void showUserFields(List<UserField> userFields);

    int getFieldCount();
}
