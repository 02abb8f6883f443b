/*
 * Runs a four-screen usage guide inside one inflated view, with click handlers moving from screen
 * to screen and styling tips as each screen appears. The stored "key_is_first_use_gkeyboard"
 * value, read with a default of true, decides whether the first screen's button continues into the
 * chain or exits straight away. Only the fourth screen's button writes false to that key. If the
 * guide is left partway, the key stays true and the full chain runs next time. The inflated view
 * is cached, so the current screen survives recreation of the fragment's view.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapDecoder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.OnGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.ColorTextUtils;

public class KeyboardUseGuideFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	//第1张引导图
	private ViewGroup useStepOneLayout;

	//第2张引导图
	private ViewGroup useStepTwoLayout;

	//第3张引导图
	private ViewGroup useStepThreeLayout;
	//第4张引导图
	private ViewGroup useStepFourLayout;

	private TextView course4Tips;
	private TextView course3TipOne;
	private TextView course3TipTwo;

	private OnGuideExitListener guideExitListener;

	private void initViews(View rootView) {
		BitmapDecoder.getInstence().getOptions( StreamConfig.tryMode, StreamConfig.byteFormat);
		//初始化视图
		useStepOneLayout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_course_use_1);
		useStepTwoLayout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_course_use_2);
		useStepThreeLayout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_course_use_3);
		useStepFourLayout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_course_use_4);

		course3TipOne = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_3_tips1);
		course3TipTwo = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_3_tips2);
		course4Tips = (TextView) rootView.findViewById(R.id.dl_gkeybaord_course_4_tips);

		// Only step one is made visible here, and the later screens are shown by the click handler
		// in turn.
		useStepOneLayout.setVisibility(View.VISIBLE);

		rootView.findViewById(R.id.dl_gkeyboard_course_1_iknow).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_course_2_next).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_course_3_next).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_course_4_iknow).setOnClickListener(this);

	}

	public static KeyboardUseGuideFragment newInstance() {
		return new KeyboardUseGuideFragment();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dl_gkeyboard_course_1_iknow) {
			// Read on every click of this button. When the key has never been written it reads
			// true and step two follows. Once step four has saved false, the same click ends the
			// guide at once.
			boolean isFirst = SPController.getInstance().getBooleanValue("key_is_first_use_gkeyboard", true);
			if (isFirst) {
				//第1张引导图切换到第2张引导图
				useStepOneLayout.setVisibility(View.GONE);
				useStepTwoLayout.setVisibility(View.VISIBLE);
			} else {
				//不是第一次显示(被迫显示)，点击这张引导图(直接消失)
				useStepOneLayout.setVisibility(View.GONE);
				if (guideExitListener != null) {
					guideExitListener.onGuideExit();
				}
			}
		} else if (id == R.id.dl_gkeyboard_course_2_next) {
			//第2张引导图切换到第3张引导图
			useStepTwoLayout.setVisibility(View.GONE);
			useStepThreeLayout.setVisibility(View.VISIBLE);
			// The third screen's tips are passed to showColorText only when that screen is
			// reached.
			ColorTextUtils.showColorText(course3TipOne, "#00ffc7", "#ff6161", 2, 4, 9, 11);
			ColorTextUtils.showColorText(course3TipTwo, "#00ffc7", "#ff6161", 2, 4, 7, 9);
		} else if (id == R.id.dl_gkeyboard_course_3_next) {
			//第3张引导图切换到第4张引导图
			useStepThreeLayout.setVisibility(View.GONE);
			useStepFourLayout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(course4Tips, "#00ffc7", "#ff6161", 2, 6, 11, 13);
		} else if (id == R.id.dl_gkeyboard_course_4_iknow) {
			//保存，不再首次使用
			boolean isFirst = false;
			// The flag is saved before the screen is hidden and the listener is notified, so later
			// runs take the early-exit branch.
			SPController.getInstance().setBooleanValue("key_is_first_use_gkeyboard", isFirst);
			useStepFourLayout.setVisibility(View.GONE);
			if (guideExitListener != null) {
				guideExitListener.onGuideExit();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The first call inflates and wires the views. Later calls reuse the cached view after
		// removing it from its previous parent, which Android requires before the view can be
		// added again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.dl_gkeyboard_use_introduce, container, false);
			initViews(rootView);
		} else {
			if (rootView.getParent() != null) {
				ViewGroup parent = (ViewGroup) rootView.getParent();
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	/**
	 * 设置引导退出监听
	 */
	public void setGuideExitListener(OnGuideExitListener guideExitListener) {
		// Only one listener is held, so a later call replaces the earlier one. Null is allowed
		// because both exit paths check for it.
		this.guideExitListener = guideExitListener;
	}
}
