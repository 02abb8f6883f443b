/*
 * Pull-to-refresh header for SmartRefreshLayout that is just a centered 32dp square image playing
 * a refresh GIF. The image is created and the GIF loaded once during construction, and no callback
 * restarts or stops it. onInitialized makes the image visible and onFinish asks the layout to wait
 * 500 ms before springing back. The remaining callbacks do nothing.
 */
package com.alrodex.cloudgaming.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class SmartRefreshHead extends LinearLayout implements RefreshHeader {

  View headView;
  private ImageView loadingView;
  private Context context;

  public SmartRefreshHead(Context context) {
    super(context);
    init(context);
  }

  public SmartRefreshHead(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SmartRefreshHead(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    this.setGravity(Gravity.CENTER);
    // Built in code rather than inflated, so this image is the header's only child.
    loadingView = new ImageView(context);
    ImageLoader.loadGifResource(context,R.mipmap.gif_refresh,loadingView);
    // The size is converted from dp by the library helper; e.g. 32dp is 64px on a screen with
    // density 2.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SmartUtil.dp2px(32),SmartUtil.dp2px(32));
    addView(loadingView,params);
  }

  @NonNull
  @Override
  public View getView() {
    return this;//真实的视图就是自己，不能返回null
  }

  @Override
  @NonNull
  public SpinnerStyle getSpinnerStyle() {
    // Reports the FixedFront spinner style, which the layout uses to decide how it places and
    // moves this header.
    return SpinnerStyle.FixedFront;
  }

  @Override
  public void setPrimaryColors(int... colors) {
  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    loadingView.setVisibility(VISIBLE);
  }

  @Override
  public int onFinish(@NonNull RefreshLayout layout, boolean success) {
    // success is ignored, so a failed refresh looks the same as a successful one.
    return 500;//延迟500毫秒之后再弹回
  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onHorizontalDrag(float percent, int offset, int offsetMax) {
  }

  @Override
  public void onMoving(boolean isDragging, float percent, int offset, int height,
      int maxDragHeight) {
  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height,
      int maxDragHeight) {
  }

  @Override
  public void onReleased(@NonNull RefreshLayout refreshLayout, int height,
      int maxDragHeight) {
  }

  @Override
  public void onStateChanged(@NonNull RefreshLayout refreshLayout,
      @NonNull RefreshState oldState, @NonNull RefreshState newState) {
  }
}
