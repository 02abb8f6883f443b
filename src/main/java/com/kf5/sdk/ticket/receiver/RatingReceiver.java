/*
 * Turns a rating-success broadcast into a call on the registered listener, passing the rating
 * value and its text. The listener can be swapped or cleared with setListener at any time, and
 * onReceive reads whichever one is set when the broadcast arrives.
 */
package com.kf5.sdk.ticket.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class RatingReceiver extends BroadcastReceiver{

    private RatingListener listener;
    public static final String ACTION_RATING_SUCCESS="com.kf5sdk.ticket.RATING_SUCCESS";

    public interface RatingListener{
        void onRatingSubmitted(int rating,String content);
    }

    public void setListener(RatingListener listener){
        this.listener=listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and the broadcast is dropped when no listener is set.
        if(TextUtils.equals(intent.getAction(),ACTION_RATING_SUCCESS)){
            if(listener!=null){
                // A missing rating extra reads as 0, and a missing content extra arrives as null.
                int rating=intent.getIntExtra("rating",0);
                String content=intent.getStringExtra("rating_content");
                listener.onRatingSubmitted(rating,content);
            }
        }
    }
}
