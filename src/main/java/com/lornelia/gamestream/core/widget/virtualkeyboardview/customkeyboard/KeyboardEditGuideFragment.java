/*
 * Walks the user through a chain of edit-guide screens, each a child layout of one inflated view.
 * Each step button hides the current screen, shows the next one and passes that screen's tips to
 * ColorTextUtils. The "key_is_rocker_keyboard" argument picks the start: rocker keyboards begin at
 * introduce3Layout with relabelled keys and renumbered tip text, and others begin at
 * introduce1Layout. Screens then run introduce3, introduce4, introduce6 and introduce5. The last
 * button stores false under "key_is_first_edit_gkeyboard" only for the "editGuide" tag, then
 * notifies the OnGuideExitListener. The inflated view is cached so progress survives recreation of
 * the fragment's view.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapDecoder;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.OnGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.ColorTextUtils;

public class KeyboardEditGuideFragment extends Fragment implements View.OnClickListener {

	private View rootView;

	//第1张引导图
	private TextView step1Tips;
	//第2张引导图
	private TextView step2Tips;
	private ViewGroup introduce1Layout;
	//第3张引导图
	private TextView course3Tips;
	private TextView course3KeyName;
	private ViewGroup introduce2Layout;
	//第4张引导图
	private ViewGroup introduce3Layout;
	private TextView course4Tips;
	private TextView course4TipOne;
	private TextView course4TipTwo;
	//第6张引导图
	private ViewGroup introduce4Layout;
	private TextView course5TipOne;
	private TextView course5TipTwo;
	private TextView course5TipThree;
	//第5张引导图
	private ViewGroup introduce6Layout;
	private TextView guide10TipOne;
	private TextView guide10TipTwo;

	private TextView course8KeyName;
	private TextView course8LeftLabel;

    //跳过按钮和保存按钮
	private ImageView exitImage;
	private ImageView saveImage;
	private ImageView leftHandImage;
	private ImageView rightHandImage;

	private OnGuideExitListener guideExitListener;
	private ViewGroup introduce5Layout;
	/**
	 * Set once in initViews from the arguments, and read again on the step-4 click to decide
	 * whether extra margins are applied.
	 */
	private boolean rockerKeyboard;

	private void initViews(View rootView) {
		//判断是否是摇杆键盘,默认不是
		Bundle bundle = getArguments();
		// Missing arguments or a missing key both give false, so a fragment built without
		// newInstance runs the non-rocker chain.
		rockerKeyboard = bundle != null && bundle.getBoolean("key_is_rocker_keyboard");
		BitmapDecoder.getInstence().getOptions( StreamConfig.tryMode, StreamConfig.byteFormat);
		//初始化视图
		introduce1Layout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_edit_introduce_1);
		introduce2Layout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_edit_introduce_2);
		introduce3Layout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_edit_introduce_3);
		introduce4Layout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_edit_introduce_4);
		introduce5Layout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_edit_introduce_5);
		introduce6Layout = (ViewGroup) rootView.findViewById(R.id.dl_gkeyboard_edit_introduce_6);
		step1Tips = (TextView) rootView.findViewById(R.id.dl_gkeyboard_edit_step_1_tips);
		step2Tips = (TextView) rootView.findViewById(R.id.dl_gkeyboard_edit_step_2_tips);
		course3Tips = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_3_tips);
		course4Tips = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_4_tips);
		course4TipOne = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_4_tips1);
		course4TipTwo = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_4_tips2);
		course5TipOne = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_5_tips1);
		course5TipTwo = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_5_tips2);
		course5TipThree = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_5_tips3);
		guide10TipOne = (TextView) rootView.findViewById(R.id.tv_guide10_tip1);
		guide10TipTwo = (TextView) rootView.findViewById(R.id.tv_guide10_tip2);
		course8LeftLabel = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_8_left);
		course3KeyName = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_3_keyname);
		course8KeyName = (TextView) rootView.findViewById(R.id.dl_gkeyboard_course_8_keyname);

		//绑定页面关闭和保存按钮
		exitImage = (ImageView) rootView.findViewById(R.id.dl_gkeyboard_course_9_exit);
		saveImage = (ImageView) rootView.findViewById(R.id.dl_gkeyboard_course_9_save);

		//绑定手型布局
		leftHandImage = (ImageView) rootView.findViewById(R.id.dl_gkeyboard_course_9_hand_left);
		rightHandImage = (ImageView) rootView.findViewById(R.id.dl_gkeyboard_course_9_hand_riht);

		rootView.findViewById(R.id.dl_gkeyboard_edit_step_1).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_edit_step_2).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_edit_step_3).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_edit_step_4).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_guide10_next_step).setOnClickListener(this);
		rootView.findViewById(R.id.dl_gkeyboard_edit_step_5).setOnClickListener(this);


		// Touches that no child consumes are consumed here, so they do not reach whatever lies
		// behind the guide overlay.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Rocker keyboards skip the first two screens. The step-2 click never happens in this
		// mode, so course3Tips is styled here with the same arguments that click would pass.
		if (rockerKeyboard){
			//如果是摇杆键盘，从第3张引导图开始并修改提示文字
			introduce3Layout.setVisibility(View.VISIBLE);
			course3KeyName.setText(getString(R.string.dl_keylabel_ls));
			String tips = course3Tips.getText().toString().trim();
			// String.replace swaps every '3' in the trimmed text, not just the first one. Being a
			// one-character swap, it leaves the length unchanged for the showColorText call that
			// follows.
			tips = tips.replace("3","1");
			course3Tips.setText(tips);
			ColorTextUtils.showColorText(course3Tips, "#ff6161", "#ff6161", 2, 4, 6, 12);

			String tips1 = course4Tips.getText().toString().trim();
			// Every '4' in course4Tips becomes '2', and the length stays the same for the
			// showColorText call made on this view by the step-3 click.
			tips1 = tips1.replace("4","2");
			course4Tips.setText(tips1);

			// course8LeftLabel and course8KeyName get the same string as course3KeyName. On the
			// non-rocker path they keep their layout text.
			course8LeftLabel.setText(getString(R.string.dl_keylabel_ls));
			course8KeyName.setText(getString(R.string.dl_keylabel_ls));
		}else{
			//非摇杆键盘从第1张引导图开始
			introduce1Layout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(step1Tips, "#ff6161", "", 9, 13, 0, 0);
		}


	}

	/**
	 * The tag is read back only by the final step click, where just "editGuide" writes the
	 * first-edit flag. isRockerKeyboard chooses the starting screen.
	 */
	public static KeyboardEditGuideFragment newInstance(String tag,boolean isRockerKeyboard) {
		Bundle args = new Bundle();
		args.putString("editArgTag", tag);
		args.putBoolean("key_is_rocker_keyboard", isRockerKeyboard);
		KeyboardEditGuideFragment fragment = new KeyboardEditGuideFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dl_gkeyboard_edit_step_1) {
			//第1张引导图切换到第2张引导图
			introduce1Layout.setVisibility(View.GONE);
			introduce2Layout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(step2Tips, "#ff6161", "", 9, 13, 0, 0);
		} else if (id == R.id.dl_gkeyboard_edit_step_2) {
			//第2张引导图切换到第3张引导图
			introduce2Layout.setVisibility(View.GONE);
			introduce3Layout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(course3Tips, "#ff6161", "#ff6161", 2, 4, 6, 12);
		} else if (id == R.id.dl_gkeyboard_edit_step_3) {
			//第3张引导图切换到第4张引导图
			introduce3Layout.setVisibility(View.GONE);
			introduce4Layout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(course4Tips, "#ff6161", "#ff6161", 2, 4, 7, 13);
			ColorTextUtils.showColorText(course4TipOne, "#00ffc7", "", 0, 4, 0, 0);
			ColorTextUtils.showColorText(course4TipTwo, "#00ffc7", "", 0, 4, 0, 0);
		} else if (id == R.id.dl_gkeyboard_edit_step_4) {
			//第4张引导图切换到第5张引导图
			introduce4Layout.setVisibility(View.GONE);
			// The fourth screen leads to introduce6Layout, not introduce5Layout, which is shown by
			// the following click.
			introduce6Layout.setVisibility(View.VISIBLE);

			ColorTextUtils.showColorText(guide10TipOne, "#ff6161", "", 4, 8, 0, 0);
			ColorTextUtils.showColorText(guide10TipTwo, "#ff6161", "", 2, 6, 0, 0);

			// In rocker mode, dp values are turned into px and applied as mirrored pairs. The left
			// view of each pair gets a left margin and the right view gets the same value as a
			// right margin: 70 dp for the course5 tips, and 42 dp for the exit/save images and the
			// hands. Each pair has a shared top margin of 3, 10 or 55 dp. This runs on each step-4
			// click, before introduce5Layout is shown.
			if (rockerKeyboard) {
				//如果显示的是摇杆键盘，重新调整位置
				setViewMargins(course5TipOne, CommonUtils.dip2px(getContext(), 70.0F), CommonUtils.dip2px(getContext(), 3.0F), 0, 0);
				setViewMargins(course5TipThree, 0, CommonUtils.dip2px(getContext(), 3.0F), CommonUtils.dip2px(getContext(), 70.0F), 0);
				setViewMargins(exitImage, CommonUtils.dip2px(getContext(), 42.0F), CommonUtils.dip2px(getContext(), 10.0F), 0, 0);
				setViewMargins(saveImage, 0, CommonUtils.dip2px(getContext(), 10.0F), CommonUtils.dip2px(getContext(), 42.0F), 0);
				setViewMargins(leftHandImage, CommonUtils.dip2px(getContext(), 42.0F), CommonUtils.dip2px(getContext(), 55.0F), 0, 0);
				setViewMargins(rightHandImage, 0, CommonUtils.dip2px(getContext(), 55.0F), CommonUtils.dip2px(getContext(), 42.0F), 0);
			}
		} else if (id == R.id.dl_gkeyboard_guide10_next_step) {
			//第5张引导图切换到第6张引导图
			introduce6Layout.setVisibility(View.GONE);
			introduce5Layout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(course5TipOne, "#ff6161", "#ff6161", 2, 4, 5, 7);
			ColorTextUtils.showColorText(course5TipTwo, "#ff6161", "#ff6161", 2, 4, 7, 9);
			ColorTextUtils.showColorText(course5TipThree, "#ff6161", "#ff6161", 2, 4, 5, 7);
		} else if (id == R.id.dl_gkeyboard_edit_step_5) {
			//由第6张切换到实际页面
			String function = getArguments().getString("editArgTag");

			if ("editGuide".equals(function)) {
				//并置反，下次不用显示
				boolean status = false;
				SPController.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", status);
			}
			// In this fragment the flag is written before the screen is hidden and the listener
			// runs.
			introduce5Layout.setVisibility(View.GONE);
			if (guideExitListener != null) {
				guideExitListener.onGuideExit();
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The first call inflates and initialises the views. Later calls reuse the cached view,
		// removing it from its old parent, since Android rejects adding a view that already has
		// one.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.dl_gkeyboard_edit_introduce, container, false);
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
		// Only one listener is held, so a later call replaces the earlier one. Null is tolerated
		// because the exit path checks for it.
		this.guideExitListener = guideExitListener;
	}

	/**
	 * Reuses the view's existing params, so the view must be a direct child of a RelativeLayout or
	 * the cast throws ClassCastException. Setting the params back triggers a layout pass with the
	 * new margins.
	 */
	private void setViewMargins(View view, int left, int top, int right, int bottom) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		view.setLayoutParams(params);
	}

}
