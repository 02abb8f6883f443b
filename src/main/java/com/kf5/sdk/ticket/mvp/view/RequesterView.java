/*
 * View contract that shows requesters for a given load type and supplies a field map to the
 * presenter.
 */
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.system.mvp.view.BaseView;
import com.kf5.sdk.ticket.entity.Requester;

import java.util.List;
import java.util.Map;

public interface RequesterView extends BaseView {
    void showRequesters(int load_type, List<Requester> requesters);

    Map<String, String> getRequesterFields();
}
