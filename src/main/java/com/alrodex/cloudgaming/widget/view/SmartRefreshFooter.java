/*
 * Load-more footer for SmartRefreshLayout, built from an inflated layout that holds a GIF image
 * and a status text. The layout calls onInitialized to show the image and onStartAnimator to start
 * the GIF while loading. onFinish then hides the image, shows a success or failure message and
 * holds for 500 ms before springing back. The view itself is handed to the layout as the footer,
 * and most other callbacks are left empty.
 */
package com.alrodex.cloudgaming.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.utils.ImageLoader;

public class SmartRefreshFooter extends LinearLayout implements RefreshFooter {

  /**
   * The inflated child layout; loadingView and loadMoreText are looked up inside it during init.
   */
  View footerView;
  private TextView loadMoreText;
  private ImageView loadingView;
  private Context context;

  public SmartRefreshFooter(Context context) {
    super(context);
    init(context);
  }

  public SmartRefreshFooter(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public SmartRefreshFooter(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    this.setGravity(Gravity.CENTER);
    // Inflated against this view so the layout keeps its own size, then added as the only child.
    footerView = LayoutInflater.from(context).inflate(R.layout.layout_load_more_view,this,false);
    addView(footerView);
    loadingView = footerView.findViewById(R.id.pb_loading_view);
    loadMoreText = footerView.findViewById(R.id.tv_load_more_loading_text);
  }

  @NonNull
  @Override
  public View getView() {
    return this;//真实的视图就是自己，不能返回null
  }

  @NonNull
  @Override
  public SpinnerStyle getSpinnerStyle() {
    // Reports the FixedFront spinner style, which the layout uses to decide how it places and
    // moves this footer.
    return SpinnerStyle.FixedFront;
  }

  @Override
  public void setPrimaryColors(int... colors) {
  }

  @Override
  public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendedHeight) {
    // Shows the image when the layout sets up the footer; within this class only onFinish hides
    // it.
    loadingView.setVisibility(VISIBLE);
  }

  @Override
  public int onFinish(RefreshLayout refreshLayout, boolean success) {
    loadingView.setVisibility(GONE);
    // success selects the message; e.g. a failed load leaves the image hidden and shows the
    // load_fail string.
    if (success){
      loadMoreText.setText(context.getString(R.string.load_more_well));
    }else {
      loadMoreText.setText(getContext().getString(R.string.load_fail));
    }
    return 500;//延迟500毫秒之后再弹回
  }

  @Override
  public boolean setNoMoreData( boolean noMoreData) {
    // Ignores the flag and returns false, so the text is not changed for a no-more-data state.
    return false;
  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onHorizontalDrag(float percent, int offset, int extendedHeight) {
  }

  @Override
  public void onMoving(boolean isDragging, float percent, int offset, int headHeight,
      int extendedHeight) {
  }

  @Override
  public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height,
      int extendedHeight) {
    // The GIF is loaded again into the same image view each time the loading animation starts.
    ImageLoader.loadGifResource(context,R.mipmap.gif_load_more,loadingView);
  }

  @Override
  public void onReleased(@NonNull RefreshLayout refreshLayout, int height,
      int extendedHeight) {
  }

  @Override
  public void onStateChanged(@NonNull RefreshLayout refreshLayout,
      @NonNull RefreshState oldState, @NonNull RefreshState newState) {
  }
}
