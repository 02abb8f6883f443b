package com.lornelia.gamestream.core.widget.loading;

import android.graphics.drawable.Animatable;

/**
 * 描述: 加载动画
 */
public interface LoadingAnimatable extends Animatable {
}
