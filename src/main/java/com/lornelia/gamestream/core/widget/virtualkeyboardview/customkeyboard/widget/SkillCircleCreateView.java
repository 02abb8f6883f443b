package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;

import java.util.List;

/**
 * Edit panel for creating or changing a skill circle, with two mutually exclusive areas: the
 * create buttons and an add-key title bar. Choosing to add a key asks the callback to show the
 * word keyboard and swaps to the title bar; the return button or afterHideWordKeyboard swaps back.
 * setEditParam marks edit mode and the skill id. The save buttons report through
 * SkillCircleCallback.onSave and reset edit mode only when it returns true.
 */
public class SkillCircleCreateView extends FrameLayout implements
        View.OnClickListener {
    private View createLayout;
    private View addKeyLayout;
    private SkillCircleCreateView.SkillCircleCallback callback;
    /**
     * Chooses which title string goes with statistics calls. It is reset to false after exit and
     * after a successful save.
     */
    private boolean isEditMode;
    /**
     * Sent with every onSave call; nothing here resets it, so it keeps the last value given to
     * setEditParam.
     */
    private int skillId;

    public SkillCircleCreateView(@NonNull Context context) {
        this(context, null);
    }

    public SkillCircleCreateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillCircleCreateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void afterHideWordKeyboard() {
        // Does nothing while the panel is not visible; otherwise it restores the create buttons.
        if (getVisibility() != VISIBLE) {
            return;
        }
        addKeyLayout.setVisibility(GONE);
        createLayout.setVisibility(VISIBLE);
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context).inflate(R.layout.dl_skillcircle_create_view, this);
        createLayout = root.findViewById(R.id.ll_create_skillcircle);
        addKeyLayout = root.findViewById(R.id.fl_addkey_title);
        View exitTextView = root.findViewById(R.id.tv_skillcircle_exit);
        exitTextView.setOnClickListener(this);
        View addKeyTextView = root.findViewById(R.id.tv_add_key);
        addKeyTextView.setOnClickListener(this);
        View saveCreateTextView = root.findViewById(R.id.tv_skill_save_create);
        saveCreateTextView.setOnClickListener(this);
        View saveTextView = root.findViewById(R.id.tv_skill_save);
        saveTextView.setOnClickListener(this);
        View returnTextView = root.findViewById(R.id.tv_skillcircle_return);
        returnTextView.setOnClickListener(this);
    }

    public void setOnSkillCircleCallback(SkillCircleCreateView.SkillCircleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Statistics codes sent here: 1 save, 2 save and create, 3 exit, 5 add key. Each call uses
        // the skill-edit title in edit mode and the general edit title otherwise. The ids differ,
        // so only one branch acts even though the first checks are separate ifs.
        int i = v.getId();
        if (i == R.id.tv_skillcircle_exit) {
            if (callback != null) {
                callback.onExit(isEditMode);
                callback.statistics(3, isEditMode ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry) : getResources().getString(R.string.dl_keyboard_edit_page_entry));
            }
            // Edit mode is reset even when no callback is set, and only after statistics has read
            // it.
            resetEditState();
        }
        if (i == R.id.tv_add_key) {
            if (callback != null) {
                callback.onWordkeyboardShow(true);
                callback.statistics(5, isEditMode ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry) : getResources().getString(R.string.dl_keyboard_edit_page_entry));
            }
            createLayout.setVisibility(View.GONE);
            addKeyLayout.setVisibility(View.VISIBLE);
        }
        if (i == R.id.tv_skill_save_create) {
            if (callback != null) {
                // The first argument is true for save-and-create and false for a plain save.
                boolean result = callback.onSave(true, isEditMode, skillId);
                // If onSave returns false, edit mode is kept, so a retry still reports the same
                // mode and title.
                if (result) {
                    callback.statistics(2, isEditMode ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry) : getResources().getString(R.string.dl_keyboard_edit_page_entry));
                    resetEditState();
                }
            }
        }
        if (i == R.id.tv_skill_save) {
            if (callback != null) {
                boolean result = callback.onSave(false, isEditMode, skillId);
                if (result) {
                    callback.statistics(1, isEditMode ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry) : getResources().getString(R.string.dl_keyboard_edit_page_entry));
                    resetEditState();
                }
            }
        } else if (i == R.id.tv_skillcircle_return) {
            if (callback != null) {
                callback.onWordkeyboardShow(false);
            }
            addKeyLayout.setVisibility(View.GONE);
            createLayout.setVisibility(View.VISIBLE);
        }
    }

    private void resetEditState() {
        isEditMode = false;
    }

    /**
     * Must be called after setOnSkillCircleCallback: in edit mode the existing sub-keys are passed
     * to onSkillKeysSplit only if a callback is already set.
     */
    public void setEditParam(boolean editMode, int skillKeyId, List<SubKeyConfig> skillKeyConfigList) {
        this.isEditMode = editMode;
        this.skillId = skillKeyId;
        if (editMode) {
            if (callback != null) {
                callback.onSkillKeysSplit(skillKeyConfigList);
            }
        }
    }

    public interface SkillCircleCallback {
        void onWordkeyboardShow(boolean show);

        void onSkillKeysSplit(List<SubKeyConfig> skillKeyConfigList);

        boolean onSave(boolean create, boolean isEditMode, int skillKeyId);

        void onExit(boolean isEditMode);

        void statistics(int type, String title);
    }

}
