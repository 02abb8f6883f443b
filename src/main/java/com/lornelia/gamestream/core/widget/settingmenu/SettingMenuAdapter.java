/*
 * Binds a draggable list of in-game setting rows. convert picks one of eight bind methods by each
 * item's itemType string, and each binder fills in the row's title, its help tip and its controls
 * from the item and from values read through SPController. A tap on a row title goes through
 * selectItem, which keeps at most one row expanded: it toggles isShowMenu on the tapped item,
 * clears it on the previously selected one, then rebinds the whole list. The helpMode flag, read
 * by every binder, shows the tip texts and forces sub-menus closed. User choices go to
 * SettingMenuListener, and requests to insert or remove rows or to show overlays go to
 * SettingItemListener; both are optional, and each call on them is null-checked.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.RulerSeekBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each item carries an itemType string, used to choose its binder, and a menuItemDetail whose
 * isShowMenu flag is that row's expanded state. The adapter writes this flag on the item objects
 * themselves, so the state survives rebinds and recycled holders.
 */
public class SettingMenuAdapter extends BaseMultiItemDragQuickAdapter<SettingMenuItem, BaseViewHolder> {
    /**
     * Receives the user's choices: quality, input mode, mouse speed, sensor mode and sensitivity,
     * switch toggles and plain menu actions. It may stay null, and every use checks for that.
     */
    private SettingMenuListener menuListener;
    /**
     * Receives requests that change the list shape (adding or removing the sensitivity and touch
     * rows) and requests to show or hide the timed-shutdown popup and the live chat view. It may
     * stay null.
     */
    private SettingItemListener itemListener;

    /**
     * Adapter position of the last row passed to selectItem, or -1 for none. clickedHelpMode
     * resets it to -1; selectItem uses it to collapse the previous row.
     */
    private int selectedPosition = -1;
    /**
     * When true, every binder shows its tip text, and the expandable binders force isShowMenu to
     * false. Any call to selectItem turns it off again.
     */
    private boolean helpMode = false;
    /**
     * Set to true after a clickType 1 row has reported to menuListener. It is cleared, and
     * reported as closed, by cancelProgressSwitchSelected.
     */
    private boolean processSwitchOn = false;

    /**
     * Starts with no data and registers a layout for each of eight view-type codes, two of which
     * share the normal layout. convert does not read these codes; it branches on itemType strings,
     * so each row's inflated layout must contain the ids its binder looks up.
     */
    public SettingMenuAdapter() {
        super(null);
        addItemType(65281, R.layout.dl_item_setting_normal);
        addItemType(65282, R.layout.dl_item_setting_switch);
        addItemType(65283, R.layout.dl_item_setting_menu_mous_speed);
        addItemType(65284, R.layout.dl_item_setting_menu_picture_quality);
        addItemType(65285, R.layout.dl_item_setting_menu_operate_mode);
        addItemType(65286, R.layout.dl_item_setting_normal);
        addItemType(65287, R.layout.dl_item_setting_menu_sensor_assistant);
        addItemType(65288, R.layout.dl_item_setting_menu_sensitivity);
    }

    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.menuListener = listener;
    }

    public void setOnClickedSettingItemListener(SettingItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Acts only while a process switch is open: it reports the switch closed, with the second
     * argument true, and does nothing on a repeat call. The expandable rows call it before
     * selectItem, so opening one of their sub-menus closes the process switch.
     */
    public void cancelProgressSwitchSelected() {
        if (null != menuListener && processSwitchOn) {
            // The flag is cleared before the callback, so the listener receives false and any call
            // back into this method does nothing.
            processSwitchOn = false;
            menuListener.onClickedProcessSwitchNew(processSwitchOn, true);
        }
    }

    /**
     * Toggles help mode, collapses every row and forgets the selection, so no sub-menu stays open
     * while the tips are showing.
     */
    public void clickedHelpMode() {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).menuItemDetail.isShowMenu = false;
        }
        helpMode = !helpMode;
        selectedPosition = -1;
        if (null != itemListener) {
            // A y of 0 with isShow false asks the listener to close the timed-shutdown popup.
            itemListener.onClickedTimedShutdown(0, false);
            // The live chat view is hidden while help mode is on and shown when it is turned off.
            itemListener.showLiveChatView(!helpMode);
        }
        GSLog.info("menu menu clickedHelpMode : " + helpMode);
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemSwipeEnable() {
        return super.isItemSwipeEnable();
    }

    /**
     * Replaces the list without touching selectedPosition, helpMode or processSwitchOn.
     */
    @Override
    public void setNewData(@Nullable List<SettingMenuItem> data) {
        super.setNewData(data);
    }


    @Override
    public void setNotDoAnimationCount(int count) {
        super.setNotDoAnimationCount(count);
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // Unlike clickedHelpMode, this forces help mode off instead of toggling it, and it leaves
        // selectedPosition as it is. Because showLiveChatView receives !helpMode, the live chat
        // view is always asked to show here.
        helpMode = false;
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).menuItemDetail.isShowMenu = false;
        }
        if (null != itemListener) {
            itemListener.onClickedTimedShutdown(0, false);
            itemListener.showLiveChatView(!helpMode);
        }
        GSLog.info("menu menu resetData : " + helpMode);
        notifyDataSetChanged();
    }

    /**
     * Binds a plain action row. A tap first runs selectItem, which toggles this item's isShowMenu,
     * closes the shutdown popup and updates the live chat view, then fires the one menu callback
     * chosen by clickType. Click types other than 1, 2, 3, 21 and 22 get only the selection step.
     */
    private void bindNormal(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                // The position is read when the tap happens, not when the row is bound, so rows
                // that have moved still resolve to the right item. While the holder is detached
                // this gives -1, which selectItem treats as no selection.
                selectItem(holder.getAdapterPosition());
                switch (item.menuItemDetail.getClickType()) {
                    // Reports the earlier processSwitchOn value and then sets it. The first tap
                    // therefore passes false, and later taps pass true until
                    // cancelProgressSwitchSelected clears the flag.
                    case 1:
                        if (null != menuListener) {
                            menuListener.onClickedProcessSwitchNew(processSwitchOn, false);
                            // The flag is set only when a listener exists, so with no listener the
                            // switch never counts as open.
                            processSwitchOn = true;
                        }
                        break;
                    case 2:
                        if (null != menuListener) {
                            menuListener.onClickedTaskManager();
                        }
                        break;
                    case 3:
                        if (null != menuListener) {
                            menuListener.onClickedGaccountAssistant();
                        }
                        break;
                    case 21:
                        if (null != menuListener) {
                            menuListener.onClickedLeaveDesktop();
                        }
                        break;
                    case 22:
                        if (null != menuListener) {
                            menuListener.onClickedGameRepair();
                        }
                        break;
                }
            }
        });
        TextView tipTextView = holder.getView(R.id.tv_setting_item_tip);
        tipTextView.setText(item.menuItemDetail.getItemTip());
        // Tips are laid out only in help mode; GONE keeps them from taking space otherwise.
        tipTextView.setVisibility(helpMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the timed-shutdown row, whose popup is drawn by the listener next to the row, not
     * inside the list.
     */
    private void bindTimedShutdown(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                // When this row's clickType is not 4, selectItem sends (0, false) right before the
                // call below. selectItem has also toggled isShowMenu already, so the listener
                // receives the new open state.
                selectItem(holder.getAdapterPosition());
                if (null != itemListener) {
                    int[] pos = new int[2];
                    // getLocationInWindow fills the array as x then y; only the row's top y is
                    // passed on. For example, a closed row whose top is at window y 420 gives
                    // (420, true).
                    holder.itemView.getLocationInWindow(pos);
                    itemListener.onClickedTimedShutdown(pos[1], item.menuItemDetail.isShowMenu);
                }
            }
        });
        // The title's selected state mirrors the expanded flag, so it shows as highlighted while
        // the popup is open.
        textView.setSelected(item.menuItemDetail.isShowMenu);
        TextView tipTextView = holder.getView(R.id.tv_setting_item_tip);
        tipTextView.setText(item.menuItemDetail.getItemTip());
        tipTextView.setVisibility(helpMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds the picture-quality row: an expandable radio group whose checked button shows the
     * stored bitrate grade 0 to 4. A change writes the new grade back and sends the resulting
     * bitrate to menuListener.
     */
    private void bindPictureQuality(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setSelected(holder.getAdapterPosition() == selectedPosition);
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                // Closes any open process switch before this row expands.
                cancelProgressSwitchSelected();
                selectItem(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("11");
            }
        });
        TextView tipTextView = holder.getView(R.id.tv_setting_item_tip);
        tipTextView.setText(item.menuItemDetail.getItemTip());
        tipTextView.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        RadioGroup radioMode = holder.getView(R.id.rg_setting_menu_picture_quality);
        radioMode.setVisibility(item.menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        textView.setSelected(item.menuItemDetail.isShowMenu);
        // Eight dp converted to pixels. The negative left margin pulls the radio buttons closer
        // together.
        int space = CommonUtils.dip2px(mContext, 8);
        RadioButton radioClose = holder.getView(R.id.rbtn_low_quality);
        RadioButton radioMode1 = holder.getView(R.id.rbtn_normal_quality);
        RadioButton radioMode2 = holder.getView(R.id.rbtn_high_quality);
        RadioButton radioMode3 = holder.getView(R.id.rbtn_ultra_clear_quality);
        RadioButton radioAutoMode = holder.getView(R.id.rbtn_auto_quality);
        // The low-quality button's own LayoutParams object gets the negative margin and is then
        // set on three more buttons, so four buttons share one params instance and one margin. The
        // auto button keeps its own.
        RadioGroup.LayoutParams markParams = (RadioGroup.LayoutParams) radioClose.getLayoutParams();
        markParams.leftMargin = -space;
        radioMode1.setLayoutParams(markParams);
        radioMode2.setLayoutParams(markParams);
        radioMode3.setLayoutParams(markParams);
        // The grade is read before the listeners are attached, so restoring the checked state
        // writes nothing back.
        int quality = SPController.getInstance().getBitrateGrade();
        // The listeners are detached first. Otherwise setChecked on a recycled holder would fire
        // the old listener, save the grade again and notify menuListener during binding.
        radioClose.setOnCheckedChangeListener(null);
        radioMode1.setOnCheckedChangeListener(null);
        radioMode2.setOnCheckedChangeListener(null);
        radioMode3.setOnCheckedChangeListener(null);
        radioAutoMode.setOnCheckedChangeListener(null);
        // A grade outside 0 to 4 checks no button, leaving whatever the group already had.
        if (quality == 0) {
            radioClose.setChecked(true);
        } else if (quality == 1) {
            radioMode1.setChecked(true);
        } else if (quality == 2) {
            radioMode2.setChecked(true);
        } else if (quality == 3) {
            radioMode3.setChecked(true);
        } else if (quality == 4) {
            radioAutoMode.setChecked(true);
        }
        // A RadioGroup also reports the button being unchecked, so only the newly checked one is
        // handled. Unknown ids fall back to grade 1.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int tempMode;
                    if (buttonView.getId() == R.id.rbtn_low_quality) {
                        tempMode = 0;
                    } else if (buttonView.getId() == R.id.rbtn_normal_quality) {
                        tempMode = 1;
                    } else if (buttonView.getId() == R.id.rbtn_high_quality) {
                        tempMode = 2;
                    } else if (buttonView.getId() == R.id.rbtn_ultra_clear_quality) {
                        tempMode = 3;
                    } else if (buttonView.getId() == R.id.rbtn_auto_quality) {
                        tempMode = 4;
                    } else {
                        tempMode = 1;
                    }
                    // The auto flag is stored apart from the grade: the auto button saves true
                    // together with grade 4, and any other button saves false.
                    boolean isAuto = tempMode == 4;
                    SPController.getInstance().setBooleanValue("key_is_auto_quality", isAuto);
                    SPController.getInstance().setQuality(tempMode);
                    if (null != menuListener) {
                        // The bitrate is read back after setQuality, so the listener gets whatever
                        // SPController derives from the new grade, not the grade itself.
                        menuListener.onClickedPictureQuality(SPController.getInstance().getBitrate());
                    }
                }
            }
        };
        radioClose.setOnCheckedChangeListener(listener);
        radioMode1.setOnCheckedChangeListener(listener);
        radioMode2.setOnCheckedChangeListener(listener);
        radioMode3.setOnCheckedChangeListener(listener);
        radioAutoMode.setOnCheckedChangeListener(listener);
    }


    /**
     * Binds the input-mode row with touch, mouse and gesture-instruction buttons. Touch and mouse
     * mirror key_mouse_mode, which defaults to mouse. The gesture button is never left checked at
     * bind time, so it acts as a one-shot action.
     */
    private void bindOperateMode(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.getView(R.id.tv_setting_item_normal);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setSelected(holder.getAdapterPosition() == selectedPosition);
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                cancelProgressSwitchSelected();
                selectItem(holder.getAdapterPosition());
                TrackUtil.trackControlPannel("13");
            }
        });
        TextView tipTextView = holder.getView(R.id.tv_setting_item_tip);
        tipTextView.setText(item.menuItemDetail.getItemTip());
        tipTextView.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        RadioGroup radioMode = holder.getView(R.id.rg_setting_menu_operate_mode);
        // In help mode the item's own flag is cleared, so the sub-menu stays closed after help
        // mode ends until it is tapped again.
        if (helpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        radioMode.setVisibility(item.menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        textView.setSelected(item.menuItemDetail.isShowMenu);
        int space = CommonUtils.dip2px(mContext, 8);
        RadioButton radioMode1 = holder.getView(R.id.rbtn_touch_mode);
        RadioButton radioMode2 = holder.getView(R.id.rbtn_mouse_mode);
        RadioButton radioMode3 = holder.getView(R.id.rbtn_gesture_instruction);
        // Uses the same shared, negative-margin LayoutParams approach as the quality row, with the
        // touch button as the source.
        RadioGroup.LayoutParams markParams = (RadioGroup.LayoutParams) radioMode1.getLayoutParams();
        markParams.leftMargin = -space;
        radioMode2.setLayoutParams(markParams);
        radioMode3.setLayoutParams(markParams);
        // The listeners are detached so that restoring the stored mode does not report a mode
        // change.
        radioMode2.setOnCheckedChangeListener(null);
        radioMode1.setOnCheckedChangeListener(null);
        radioMode3.setOnCheckedChangeListener(null);
        boolean isMouse = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        radioMode2.setChecked(isMouse);
        radioMode1.setChecked(!isMouse);
        // Clearing the gesture button on every bind lets a later tap check it again, and so report
        // again. A radio button that is already checked does not report a second check.
        radioMode3.setChecked(false);
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The buttons are compared as instances. A new listener is built on each bind,
                    // so it always refers to this holder's current buttons.
                    if (buttonView.equals(radioMode2)) {
                        if (null != menuListener) {
                            menuListener.onClickedMouseMode(true);
                        }
                        if (null != itemListener) {
                            // Mouse mode drops the touch row, which is only needed in touch mode.
                            itemListener.removeTouchLr();
                        }
                    } else if (buttonView.equals(radioMode1)) {
                        if (null != menuListener) {
                            menuListener.onClickedMouseMode(false);
                        }
                        if (null != itemListener) {
                            // Touch mode asks for the touch row directly below this one. For
                            // example, with this row at position 3 the new row goes to 4.
                            itemListener.addTouchLr(holder.getAdapterPosition() + 1);
                        }
                    } else if (buttonView.equals(radioMode3)) {
                        if (null != menuListener) {
                            menuListener.onClickedGestureInstruction();
                        }
                    }
                }
            }
        };
        radioMode2.setOnCheckedChangeListener(listener);
        radioMode1.setOnCheckedChangeListener(listener);
        radioMode3.setOnCheckedChangeListener(listener);
    }

    /**
     * Binds the mouse-speed row: a seek bar restored from key_mouse_speed_index, default 5. Each
     * step is saved and reported, and one analytics event is sent when a drag ends.
     */
    private void bindMouseSpeed(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setSelected(holder.getAdapterPosition() == selectedPosition);
        SeekBar seekBar = holder.getView(R.id.seek_bar_mouse_speed);
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                cancelProgressSwitchSelected();
                selectItem(holder.getAdapterPosition());
                //点击鼠标指针移动速度
                TrackUtil.trackControlPannel("10");
            }
        });
        TextView tipTextView = holder.getView(R.id.tv_setting_item_tip);
        tipTextView.setText(item.menuItemDetail.getItemTip());
        tipTextView.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        LinearLayout linearLayout = holder.getView(R.id.ll_setting_item_mouse_speed);
        // Help mode collapses the slider by writing the item's flag.
        if (helpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        // The expanded flag is read from the list entry at the holder's current adapter position.
        linearLayout.setVisibility(getData().get(holder.getAdapterPosition()).menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        textView.setSelected(getData().get(holder.getAdapterPosition()).menuItemDetail.isShowMenu);
        seekBar.setThumb(holder.itemView.getContext().getResources().getDrawable(R.drawable.dl_setting_menu_progress_thumb));
        seekBar.setThumbOffset(0);
        // The listener is detached so that setProgress during binding does not save the speed or
        // notify menuListener.
        seekBar.setOnSeekBarChangeListener(null);
        int speed = SPController.getInstance().getIntValue("key_mouse_speed_index", 5);
        seekBar.setProgress(speed);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Saves and reports on every step, including steps in the middle of a drag,
                // because fromUser is not checked.
                SPController.getInstance().setMouseSpeed(progress);
                if (null != menuListener) {
                    menuListener.onClickedMouseSpeed();
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Analytics fire once per drag, on release, not on every step.
                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_mouse_speed");
            }
        });
    }

    /**
     * Binds the gyroscope-sensitivity row. The stored value is 1-based and the bar is 0-based: the
     * default 6 shows as progress 5, and moving the bar to 9 reports 10. Live values go to
     * menuListener during the drag, and the value is saved only when the drag ends.
     */
    private void bindSensitivity(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.itemView.findViewById(R.id.tv_setting_item_normal);
        ViewGroup layout = holder.getView(R.id.ll_setting_item_sentivity);
        RulerSeekBar seekBar = holder.getView(R.id.seek_bar_sensitivity);
        TextView tip = holder.getView(R.id.tv_setting_item_sentivity_tip);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setSelected(holder.getAdapterPosition() == selectedPosition);
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                cancelProgressSwitchSelected();
                selectItem(holder.getAdapterPosition());
                //点击陀螺仪灵敏度
                TrackUtil.trackControlPannel("23");
            }
        });
        tip.setText(item.menuItemDetail.getItemTip());
        tip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        // Help mode collapses this row's slider through the item's flag.
        if (helpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        layout.setVisibility(mData.get(holder.getAdapterPosition()).menuItemDetail.isShowMenu
                ? View.VISIBLE : View.GONE);
        textView.setSelected(mData.get(holder.getAdapterPosition()).menuItemDetail.isShowMenu);
        seekBar.setThumb(holder.itemView.getContext().getResources().getDrawable(R.drawable.dl_setting_menu_progress_thumb));
        seekBar.setThumbOffset(0);
        int defaultProgress = 6;
        int progress = SPController.getInstance().getIntValue("key_gyroscope_sensitivity",
                defaultProgress);
        // Subtracting one maps the stored 1-based sensitivity onto the bar's 0-based progress.
        seekBar.setProgress(progress - 1);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (null != menuListener) {
                    // The value reported during a drag is not saved here; the save happens in
                    // onStopTrackingTouch.
                    menuListener.onClickedSensorSensitivity(progress + 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The same +1 conversion as the live callback, so the saved value matches what was
                // last reported.
                SPController.getInstance().setIntValue("key_gyroscope_sensitivity", seekBar.getProgress() + 1);
                DLAnalysisAgent.getInstance().ObtarenTrack(seekBar.getContext(), "control_panel_gyro_sensitivity");
            }
        });
    }

    /**
     * Binds an on/off row whose stored key depends on clickType (8, 9, 18, 19, 20 or 23). The
     * icon's selected state shows the value, and the whole row layout takes the tap.
     */
    private void bindSwitch(final BaseViewHolder holder, final SettingMenuItem item) {
        LinearLayout layout = holder.getView(R.id.ll_setting_item_switch);
        layout.setSelected(selectedPosition == holder.getAdapterPosition());
        TextView textView = holder.getView(R.id.tv_setting_item_normal);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setSelected(holder.getAdapterPosition() == selectedPosition);
        ImageView switchView = holder.getView(R.id.iv_setting_item_switch);
        layout.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                selectItem(holder.getAdapterPosition());
                // For click types 8 and 9, the adapter flips and saves the preference itself, then
                // updates the icon and tells the listener.
                if (item.menuItemDetail.getClickType() == 8) {
                    boolean isEnable = SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false);
                    SPController.getInstance().setBooleanValue("key_enabel_reel_time_monitoring", !isEnable);
                    switchView.setSelected(!isEnable);
                    if (null != menuListener) {
                        menuListener.onClickedRealTimeMonitor(!isEnable);
                    }
                } else if (item.menuItemDetail.getClickType() == 9) {
                    boolean isEnable = SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false);
                    SPController.getInstance().setBooleanValue("key_enabel_stretch_video", !isEnable);
                    switchView.setSelected(!isEnable);
                    if (null != menuListener) {
                        menuListener.onClickedStretchVideo(!isEnable);
                    }
                } else if (item.menuItemDetail.getClickType() == 18) {
                    // This branch writes no preference; it only flips the icon and reports the
                    // inverse of the stored value. A later bind reads the key again and shows
                    // whatever is stored at that point.
                    boolean isEnable = SPController.getInstance().getBooleanValue("key_enable_vibrate", false);
                    switchView.setSelected(!isEnable);
                    if (null != menuListener) {
                        menuListener.onClickedViberate(!isEnable);
                    }
                } else if (item.menuItemDetail.getClickType() == 19) {
                    // The icon is not changed here. The view is handed to the listener together
                    // with the requested state.
                    boolean isEnable = SPController.getInstance().getBooleanValue("key_enable_audio_record", false);
                    if (null != menuListener) {
                        menuListener.onClickedAudioSwitch(!isEnable, switchView);
                    }
                } else if (item.menuItemDetail.getClickType() == 20) {
                    // This key and the touch key below default to true, unlike the others. The
                    // bind-time read further down uses the same defaults, so a first tap inverts
                    // exactly what is shown.
                    boolean isEnable = SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true);
                    switchView.setSelected(!isEnable);
                    if (null != menuListener) {
                        menuListener.onClickedWordkeyboardSwitch(!isEnable);
                    }
                } else if (item.menuItemDetail.getClickType() == 23) {
                    boolean isEnable = SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true);
                    switchView.setSelected(!isEnable);
                    if (null != menuListener) {
                        menuListener.onClickedTouchLr(!isEnable);
                    }
                }
            }
        });
        TextView tipTextView = holder.getView(R.id.tv_setting_item_tip);
        tipTextView.setText(item.menuItemDetail.getItemTip());
        tipTextView.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        // Restores the icon from storage on every bind, so a recycled holder shows this row's
        // value. Other click types leave the icon's previous state.
        if (item.menuItemDetail.getClickType() == 8) {
            switchView.setSelected(SPController.getInstance().getBooleanValue("key_enabel_reel_time_monitoring", false));
        } else if (item.menuItemDetail.getClickType() == 9) {
            switchView.setSelected(SPController.getInstance().getBooleanValue("key_enabel_stretch_video", false));
        } else if (item.menuItemDetail.getClickType() == 18) {
            switchView.setSelected(SPController.getInstance().getBooleanValue("key_enable_vibrate", false));
        } else if (item.menuItemDetail.getClickType() == 19) {
            switchView.setSelected(SPController.getInstance().getBooleanValue("key_enable_audio_record", false));
        } else if (item.menuItemDetail.getClickType() == 20) {
            switchView.setSelected(SPController.getInstance().getBooleanValue("key_enable_auto_wrodkeyboard", true));
        } else if (item.menuItemDetail.getClickType() == 23) {
            switchView.setSelected(SPController.getInstance().getBooleanValue("key_touch_lr_is_open", true));
        }
    }

    /**
     * Binds the gyroscope-mode row with three modes stored in key_gyroscope_mode, default 1. Mode
     * 1 removes the sensitivity row, and modes 2 and 3 ask for it below this row. Each change is
     * also sent to analytics and to menuListener.
     */
    private void bindSensorAssistant(final BaseViewHolder holder, final SettingMenuItem item) {
        TextView textView = holder.getView(R.id.tv_setting_item_normal);
        TextView tip = holder.getView(R.id.tv_setting_item_tip);
        RadioButton radioClose = holder.getView(R.id.rbtn_close);
        RadioButton radioMode1 = holder.getView(R.id.rbtn_mode1);
        RadioButton radioMode2 = holder.getView(R.id.rbtn_mode2);
        RadioGroup radioGroup = holder.getView(R.id.rg_setting_menu_sensor_assistant);
        textView.setText(item.menuItemDetail.getItemName());
        textView.setSelected(holder.getAdapterPosition() == selectedPosition);
        textView.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(final View v) {
                cancelProgressSwitchSelected();
                selectItem(holder.getAdapterPosition());
                //点击陀螺仪
                TrackUtil.trackControlPannel("22");
            }
        });
        tip.setText(item.menuItemDetail.getItemTip());
        tip.setVisibility(helpMode ? View.VISIBLE : View.GONE);
        // Help mode collapses the radio group through the item's flag.
        if (helpMode) {
            item.menuItemDetail.isShowMenu = false;
        }
        radioGroup.setVisibility(item.menuItemDetail.isShowMenu ? View.VISIBLE : View.GONE);
        textView.setSelected(item.menuItemDetail.isShowMenu);
        int space = CommonUtils.dip2px(mContext, 8);
        // Same shared, negative-margin LayoutParams approach as the other radio rows, with the
        // close button as the source.
        RadioGroup.LayoutParams markParams = (RadioGroup.LayoutParams) radioClose.getLayoutParams();
        markParams.leftMargin = -space;
        radioMode1.setLayoutParams(markParams);
        radioMode2.setLayoutParams(markParams);
        int mode = SPController.getInstance().getIntValue("key_gyroscope_mode",
                1);
        // A stored mode outside 1 to 3 checks no button.
        if (mode == 1) {
            radioClose.setChecked(true);
        } else if (mode == 2) {
            radioMode1.setChecked(true);
        } else if (mode == 3) {
            radioMode2.setChecked(true);
        }
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    int tempMode;
                    if (buttonView.getId() == R.id.rbtn_close) {
                        tempMode = 1;
                        if (null != itemListener) {
                            itemListener.removeSensitivity();
                        }
                    } else if (buttonView.getId() == R.id.rbtn_mode1) {
                        tempMode = 2;
                        if (null != itemListener) {
                            // The sensitivity row is requested one position below this one. For
                            // example, with this row at position 6 it goes to 7.
                            itemListener.addSensitivity(holder.getAdapterPosition() + 1);
                        }
                    } else if (buttonView.getId() == R.id.rbtn_mode2) {
                        tempMode = 3;
                        if (null != itemListener) {
                            itemListener.addSensitivity(holder.getAdapterPosition() + 1);
                        }
                    } else {
                        // Unknown ids fall back to mode 1 without removing the sensitivity row.
                        tempMode = 1;
                    }

                    // Capacity 1 because the map holds one entry. The analytics value is the mode
                    // minus one as text: mode 1 gives "0" and mode 3 gives "2".
                    Map<String, Object> data = new HashMap<>(1);
                    String value = "0";
                    if (tempMode == 1) {
                        value = "0";
                    } else if (tempMode == 2) {
                        value = "1";
                    } else if (tempMode == 3) {
                        value = "2";
                    }
                    data.put("control_panel_gyro", value);
                    DLAnalysisAgent.getInstance().ObtarenTrack(mContext, "control_panel_gyro", data);

                    if (null != menuListener) {
                        // menuListener gets the 1-based mode after the analytics event has been
                        // sent.
                        menuListener.onClickedSensor(tempMode);
                    }
                }
            }
        };
        radioClose.setOnCheckedChangeListener(listener);
        radioMode1.setOnCheckedChangeListener(listener);
        radioMode2.setOnCheckedChangeListener(listener);
    }

    /**
     * Dispatches on the itemType string. An unknown string binds nothing, so the holder keeps
     * whatever it showed before.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final SettingMenuItem item) {
        if ("setting_menu_type_operate_type".equals(item.itemType)) {
            bindOperateMode(holder, item);
        } else if ("setting_menu_type_mouse_speed".equals(item.itemType)) {
            bindMouseSpeed(holder, item);
        } else if ("setting_menu_type_normal".equals(item.itemType)) {
            bindNormal(holder, item);
        } else if ("setting_menu_type_timed_shutdown".equals(item.itemType)) {
            bindTimedShutdown(holder, item);
        } else if ("setting_menu_type_switch".equals(item.itemType)) {
            bindSwitch(holder, item);
        } else if ("setting_menu_type_picture_quality".equals(item.itemType)) {
            bindPictureQuality(holder, item);
        } else if ("setting_menu_type_sensor_assistant".equals(item.itemType)) {
            bindSensorAssistant(holder, item);
        } else if ("setting_menu_type_sensitivity".equals(item.itemType)) {
            bindSensitivity(holder, item);
        }
    }

    /**
     * Shared tap handler. It leaves help mode, asks to close the timed-shutdown popup unless the
     * row is clickType 4, collapses the previously selected row if it differs, toggles the tapped
     * row, and passes the old flag to showLiveChatView. Example: tapping closed row 2 while row 5
     * is open sets row 5 to false and row 2 to true, and calls showLiveChatView(false); tapping
     * row 2 again closes it and calls showLiveChatView(true). A position of -1 skips the list
     * lookups for the tapped row, collapses any previous row and clears the selection.
     */
    private void selectItem(final int position) {
        if (helpMode) {
            helpMode = false;
            // Help tips are hidden at once; the rebind at the end then repeats with the new
            // expanded state.
            notifyDataSetChanged();
        }
        // Any tap on another row closes the shutdown popup, so it never stays open beside a
        // different row's sub-menu.
        if (position != -1 && getData().get(position).menuItemDetail.getClickType() != 4) {
            if (null != itemListener) {
                itemListener.onClickedTimedShutdown(0, false);
            }
        }
        if (selectedPosition != -1 && selectedPosition != position) {
            getData().get(selectedPosition).menuItemDetail.isShowMenu = false;
        }
        selectedPosition = position;
        if (selectedPosition != -1) {
            boolean isShowMenu = getData().get(selectedPosition).menuItemDetail.isShowMenu;
            getData().get(selectedPosition).menuItemDetail.isShowMenu = !isShowMenu;
            if (null != itemListener) {
                itemListener.showLiveChatView(isShowMenu);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Requests that the adapter cannot carry out alone, because they change the list or draw
     * outside it.
     */
    public interface SettingItemListener {
        /**
         * y is the row's top in window coordinates. The adapter passes (0, false) to ask for the
         * popup to close.
         */
        void onClickedTimedShutdown(float y, boolean isShow);

        /**
         * position is the index where the sensitivity row should go, one past the sensor row.
         */
        void addSensitivity(int position);

        void removeSensitivity();

        void removeTouchLr();

        /**
         * position is the index where the touch row should go, one past the input-mode row.
         */
        void addTouchLr(int position);

        /**
         * Called with true when the selected row closes or help mode ends, and with false when a
         * row opens or help mode starts.
         */
        void showLiveChatView(boolean isShow);
    }
}
