package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.OnGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.ColorTextUtils;

public class KeyboardCombinationGuideFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	//第一个引导框
	private ViewGroup firstGuideLayout;
	private TextView guide11TipOne;
	private TextView guide11TipTwo;

	//第二个引导框
	private ViewGroup secondGuideLayout;
	private ViewGroup middleGuideLayout;
	private TextView guide12TipOne;
	private TextView guide12TipTwo;
	private TextView guide12TipThree;
	private TextView guide12TipFour;

	private OnGuideExitListener guideExitListener;

	private void initViews() {
		firstGuideLayout = (ViewGroup) rootView.findViewById(R.id.layout_guide1);
		secondGuideLayout = (ViewGroup) rootView.findViewById(R.id.layout_guide2);
		// middleGuideLayout is looked up only so it can be repositioned below, and its parent must
		// be a FrameLayout for the later LayoutParams cast to succeed.
		middleGuideLayout = (ViewGroup)rootView.findViewById(R.id.layout_guide11_middle);
		guide11TipOne = (TextView) rootView.findViewById(R.id.tv_guide11_tip1);
		guide11TipTwo = (TextView) rootView.findViewById(R.id.tv_guide11_tip2);

		guide12TipOne = (TextView) rootView.findViewById(R.id.tv_guide12_tip1);
		guide12TipTwo = (TextView) rootView.findViewById(R.id.tv_guide12_tip2);
		guide12TipThree = (TextView) rootView.findViewById(R.id.tv_guide12_tip3);
		guide12TipFour = (TextView) rootView.findViewById(R.id.tv_guide12_tip4);

		rootView.findViewById(R.id.tv_guide11_next_step).setOnClickListener(this);
		rootView.findViewById(R.id.tv_i_know).setOnClickListener(this);

		firstGuideLayout.setVisibility(View.VISIBLE);

		// The first screen's tips are handed to showColorText here, once. The second screen's tips
		// are handed over only when the next-step click shows that screen.
		ColorTextUtils.showColorText(guide11TipOne, "#ff6161", "", 5, 12, 0, 0);
		ColorTextUtils.showColorText(guide11TipTwo, "#ff6161", "", 4, 8, 0, 0);

		//根据分辨率调整第一张引导图的位置
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) middleGuideLayout.getLayoutParams();
		// Both products are truncated by the int cast, e.g. a byteFormat of 1000 gives a bottom
		// margin of 280 and a tryMode of 1000 gives a left margin of 160. Setting the params back
		// makes the view lay out again with the changed margins.
		lp.bottomMargin = (int) (StreamConfig.byteFormat*0.28);
		lp.leftMargin = (int) (StreamConfig.tryMode *0.16);
		middleGuideLayout.setLayoutParams(lp);
	}

	public static KeyboardCombinationGuideFragment newInstance() {
		return new KeyboardCombinationGuideFragment();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Each click is dispatched on the clicked view's id, and only these two ids are wired up
		// in initViews.
		if (id == R.id.tv_guide11_next_step) {
			firstGuideLayout.setVisibility(View.GONE);
			secondGuideLayout.setVisibility(View.VISIBLE);
			ColorTextUtils.showColorText(guide12TipOne, "#ff6161", "", 0, 2, 0, 0);
			ColorTextUtils.showColorText(guide12TipTwo, "#ff6161", "", 0, 2, 0, 0);
			ColorTextUtils.showColorText(guide12TipThree, "#ff6161", "#ff6161", 0, 3, 5, 7);
			ColorTextUtils.showColorText(guide12TipFour, "#ff6161", "#ff6161", 0, 2, 3, 5);
		} else if (id == R.id.tv_i_know) {
			secondGuideLayout.setVisibility(View.GONE);
			if (guideExitListener != null) {
				guideExitListener.onGuideExit();
			}
			//用户手动点击，保存标识
			boolean showStatus = false;
			SPController.getInstance().setBooleanValue("key_combination_guide", showStatus);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The first call inflates and wires the views. Later calls reuse the same view, detaching
		// it from its previous parent first, because Android refuses to add a view that already
		// has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.dl_gkeyboard_combination_guide, container, false);
			initViews();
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
		// Only one listener is held, so a later call replaces an earlier one. Null is allowed
		// because both exit paths check for it.
		this.guideExitListener = guideExitListener;
	}
}
