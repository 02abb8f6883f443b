/*
 * Shows a single guide view. A click on llt_rootview notifies the OnGuideExitListener and then
 * stores false under "key_skill_circle_guide". The inflated view is cached in a field, so
 * recreating the fragment's view reuses it after detaching it from any old parent.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.OnGuideExitListener;

/**
 * 技能栏首次进入显示的顶层界面
 */
public class KeyboardSkillGuideFragment extends Fragment {

    private View rootView;
    private OnGuideExitListener guideExitListener;

    public static KeyboardSkillGuideFragment newInstance() {
        return new KeyboardSkillGuideFragment();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_gkeyboard_skill_guide, container, false);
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
        // Only one listener is held, so a later call replaces the earlier one. Null is tolerated
        // because the click handler checks for it.
        this.guideExitListener = guideExitListener;
    }

    private void initViews() {
        // Nothing stops repeated taps: each click calls the listener again and rewrites the same
        // flag.
        rootView.findViewById(R.id.llt_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guideExitListener != null) {
                    guideExitListener.onGuideExit();
                }
                //指示已经显示过了
                boolean status = false;
                SPController.getInstance().setBooleanValue("key_skill_circle_guide", status);
            }
        });
    }
}
