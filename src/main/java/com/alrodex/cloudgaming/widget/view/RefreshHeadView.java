/*
 * Supplies a pull-to-refresh header for the tkrefreshlayout library that shows an animated GIF
 * while a refresh runs. The layout first calls getView, which inflates the header and finds the
 * image. Releasing the pull makes the image visible and starts the GIF, reset hides it again, and
 * onFinish ends at once by calling the callback straight away.
 */
package com.alrodex.cloudgaming.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class RefreshHeadView implements IHeaderView {

  View headView;
  private ImageView loadingView;
  private Context context;

  public RefreshHeadView(Context context) {
    this.context = context;
  }

  @Override
  public void startAnim(float fraction, float maxHeadHeight) {

  }

  @Override
  public void onPullingDown(float pullDistance, float headHeight, float maxHeight) {

  }

  @Override
  public void onPullReleasing(float pullDistance, float headHeight, float maxHeight) {
    // Depends on getView having run first, since loadingView is only assigned there.
    loadingView.setVisibility(View.VISIBLE);
    ImageLoader.loadGifResource(context,R.mipmap.gif_refresh,loadingView);
  }

  @Override
  public View getView() {
    headView = LayoutInflater.from(context).inflate(R.layout.item_refresh_head,null);
    loadingView = headView.findViewById(R.id.iv_refresh_loading);
    return headView;
  }

  @Override
  public void reset() {

    loadingView.setVisibility(View.GONE);
  }

  @Override
  public void onFinish(OnAnimEndListener callback) {
  callback.onAnimEnd();
  }

}
