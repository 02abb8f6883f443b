/*
 * View contract that receives the outcome of a rating as an int status and content text.
 */
package com.kf5.sdk.ticket.mvp.view;

import com.kf5.sdk.system.mvp.view.BaseView;

public interface RatingView extends BaseView {
    void showRatingResult(int status, String content);
}
