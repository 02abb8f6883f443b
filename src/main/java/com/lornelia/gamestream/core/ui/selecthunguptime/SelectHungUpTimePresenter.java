/*
 * Loads the user's saved shutdown-time choice from SiteApi, shows it as a selectable list and
 * submits new choices back. onCreate wires the adapter, creates both request listeners and then
 * calls loadTimeOff. The get listener fills the list or shows a retryable error. Clicking a preset
 * submits it straight away. Clicking the last row opens a custom-time dialog whose result either
 * only updates the list or submits it. The items list, selectedIndex, customTime and pendingTime
 * are shared between the click handler, the listeners and buildItems.
 */
package com.lornelia.gamestream.core.ui.selecthunguptime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lornelia.base.IActivityPresenter;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.base.io.exception.DLException;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.adapter.SelectHungUpTimeAdapter;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.io.selecthunguptime.SelectHungUpTimeBean;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.ui.dialog.SelectCustomHungUpTimeDialog;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.CustomRecyclerViewDivider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择挂机时长的Presenter
 */
public class SelectHungUpTimePresenter implements IActivityPresenter {
    /**
     * Used both as a Context for resources and dialogs and for the base activity's loading and
     * error helpers; view is the same object seen through the interface.
     */
    private final SelectHungUpTimeActivity activity;
    private final SelectHungUpTimeView view;
    private String userName;
    private SelectHungUpTimeAdapter adapter;
    /**
     * Reused list object that buildItems clears and refills; the click handler reads its size to
     * find the custom row.
     */
    private List<SelectHungUpTimeBean> items;
    /**
     * 最近一次提交的时长
     */
    private int pendingTime;
    /**
     * 选中的position
     */
    private int selectedIndex = 0;
    private OnGetTimeOffListener getTimeOffListener;
    private OnSetTimeOffListener setTimeOffListener;
    private SelectCustomHungUpTimeDialog customTimeDialog;
    /**
     * Last custom value in the same units the dialog and server use; 0 means no custom time is
     * set.
     */
    private int customTime = 0;
    protected static final String KEY_USER_NAME = "com.lornelia.gamestream.core.ui.selecthunguptim" +
            ".KEY_USER_NAME";

    SelectHungUpTimePresenter(SelectHungUpTimeActivity activity, SelectHungUpTimeView view) {
        this.activity = activity;
        this.view = view;
        items = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        view.initToobar();
        adapter = new SelectHungUpTimeAdapter(activity, view.getRV(), new SelectHungUpTimeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // items is empty until the first buildItems call, so items.size() - 1 is -1 and
                // every click falls through both branches. After loading, the last index is the
                // custom row.
                if (pos == items.size() - 1) {
                    if (customTimeDialog == null) {
                        customTimeDialog = new SelectCustomHungUpTimeDialog();
                    }
                    customTimeDialog.showSelectCHUTDialog(activity.getSupportFragmentManager(), customTime, new SelectCustomHungUpTimeDialog.OnSelectTimeListener() {
                        @Override
                        public void onValue(boolean click, int value) {
                            // customTime is updated after applySelection, so applySelection sees
                            // the new value only through its argument.
                            applySelection(click, value);
                            customTime = value;
                        }
                    });
                    Map<String, Object> map = new HashMap<>(1);
                    // Custom clicks are tracked as result "5"; presets are tracked as their
                    // 1-based position.
                    map.put("timed_shutdown_result", "5");
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_timed_shutdown", map);
                } else if (pos < items.size() - 1) {
                    // Choosing a preset clears any remembered custom time and submits the preset
                    // with time 0.
                    customTime = 0;
                    selectedIndex = pos;
                    applySelection(false, 0);
                    Map<String, Object> map = new HashMap<>(1);
                    // For example, a click on row 2 is tracked as "3".
                    map.put("timed_shutdown_result", "" + (pos + 1));
                    DLAnalysisAgent.getInstance().ObtarenTrack(activity, "setting_timed_shutdown", map);
                }
            }
        });
        view.getRV().addItemDecoration(new CustomRecyclerViewDivider(activity,
                LinearLayoutManager.VERTICAL, R.drawable.dl_shape_select_hung_up_divider));
        view.getRV().setLayoutManager(new LinearLayoutManager(activity));
        view.getRV().setAdapter(adapter);
        // Read before loadTimeOff below, which sends it with the request.
        userName = activity.getIntent().getStringExtra(KEY_USER_NAME);

        getTimeOffListener = new OnGetTimeOffListener() {
            @Override
            public void onGetTimeOffFailed(DLFailLog failLog) {
                // Types 1 and 2 get the network-error page, and types 3 and 4 get the generic
                // error page, both with a retry. Any other type leaves the screen unchanged.
                DLException dlException = DLException.getException(activity, failLog.getThrowable());
                if (dlException.getExceptionType() == 1
                        || dlException.getExceptionType() == 2) {
                    activity.showNetError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTimeOff();
                        }
                    });
                } else if (dlException.getExceptionType() == 3
                        || dlException.getExceptionType() == 4) {
                    activity.showError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTimeOff();
                        }
                    });
                }
            }

            @Override
            public void onGetTimeOffSuccess(GetTimeOffRes getTimeOffRes) {
                if (getTimeOffRes != null && getTimeOffRes.isSuccess()) {
                    // The server's type is used directly as the row index to select, and the value
                    // is shown as the custom tip if that row is the last one.
                    showTimeOffData(getTimeOffRes.getType(), getTimeOffRes.getValue());
                    if (getTimeOffRes.getType() == 4) { //自定义项，记录自定义时长
                        customTime = getTimeOffRes.getValue();
                    }
                    view.hideloading();
                } else {
                    activity.showError("", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadTimeOff();
                        }
                    });
                }
            }
        };
        setTimeOffListener = new OnSetTimeOffListener() {
            @Override
            public void onSetTimeOffSuccess(SetTimeOffRes setTimeOffRes) {

                // On success the list is rebuilt from pendingTime, so a preset goes back to
                // selectedIndex and a custom value stays on the last row.
                if (setTimeOffRes != null && setTimeOffRes.isSuccess()) {
                    //设置成功
                    if (activity.getLoadingDialog() != null) {
                        activity.getLoadingDialog()
                                .setContentText(activity.getString(R.string.dl_set_up_successfully));
                        activity.getLoadingDialog().changePromptType(0);
                        updateCustomItem(pendingTime);
                    }
                } else {
                    //设置失败
                    if (activity.getLoadingDialog() != null) {
                        activity.getLoadingDialog().setContentText(activity.getString(R.string
                                .dl_setup_failed));
                        activity.getLoadingDialog().changePromptType(0);
                    }
                }
            }

            @Override
            public void onSetTimeOffFaild(DLFailLog failLog) {
                //设置失败
                if (activity.getLoadingDialog() != null) {
                    activity.getLoadingDialog().setContentText(activity.getString(R.string
                            .dl_setup_failed));
                    activity.getLoadingDialog().changePromptType(0);
                }
            }
        };
        // Must come after both listeners are assigned, because loadTimeOff passes
        // getTimeOffListener to the request.
        loadTimeOff();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Pending requests are cancelled by tag, using each listener's toString, and the references
     * are dropped. Callbacks from an already-finished request still go to the listener object held
     * by SiteApi.
     */
    @Override
    public void onDestory() {
        if (getTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(getTimeOffListener.toString());
            getTimeOffListener = null;
        }
        if (setTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(setTimeOffListener.toString());
            setTimeOffListener = null;
        }
    }

    @Override
    public void releaseResouse() {

    }

    /**
     * pos comes from the server's type and is not range-checked. An index outside the list leaves
     * every row unselected.
     */
    private void showTimeOffData(int pos, int customValue) {
        adapter.setData(buildItems(pos, customValue));
    }

    private void loadTimeOff() {
        view.showloading(null);
        SiteApi.getInstance().getTimeOff(userName, getTimeOffListener);
    }

    /**
     * 网络请求，设置挂机时长
     */
    private void submitTimeOff(String pos, String time) {
        view.showLoadingDialog(activity.getResources().getString(R.string.dl_loading));
        SiteApi.getInstance().setTimeOff(userName, pos, time, setTimeOffListener);
    }

    private void applySelection(boolean isTriggerCustom, int time) {
        // A time of 0 submits the preset at selectedIndex; any other time submits the last
        // (custom) index. For example, time 30 with six rows submits position "5".
        int position = time == 0 ? selectedIndex : items.size() - 1;
        pendingTime = time;
        // The dialog's click flag decides the route. When it is true only the list is redrawn and
        // nothing is sent. When it is false the choice is submitted and the list is redrawn after
        // a successful reply.
        if (!isTriggerCustom) {
            submitTimeOff(String.valueOf(position), String.valueOf(time));
        } else {
            updateCustomItem(time);
        }
    }

    private void updateCustomItem(int time) {
        // A time of 0 rebuilds the whole list so the preset at selectedIndex is selected and the
        // custom tip is cleared. A non-zero time rebuilds it with only the last (custom) row
        // selected, showing the time as its tip.
        if (time == 0) {
            adapter.setData(buildItems(selectedIndex, 0));
        } else {
            adapter.setData(buildItems(items.size() - 1, time));
        }
    }

    /**
     * 构建UI显示的item数据
     */
    private List<SelectHungUpTimeBean> buildItems(int pos, int customValue) {
        // The same list instance is cleared and refilled on every call, so the adapter and the
        // click handler always see the latest rows.
        items.clear();
        // The row count and labels come from the dl_hung_up_time resource array, and its last
        // entry is treated as the custom option.
        List<String> content = Arrays.asList(activity.getResources().getStringArray(R.array.dl_hung_up_time));
        int size = content.size();
        SelectHungUpTimeBean item;
        for (int i = 0; i < size; i++) {
            item = new SelectHungUpTimeBean();
            item.setContent(content.get(i));

            // 设置 tip（第一个 → 默认提示；最后一个 → 如果是自定义，就显示自定义tip）
            if (i == 0) {
                item.setTip(activity.getResources().getString(R.string.dl_tip_default));
            } else {
                item.setTip("");
            }

            // 设置选中状态
            if (i == pos) {
                item.setSelected(true);
            } else {
                item.setSelected(false);
            }

            // 如果是最后一个（自定义项）而且被选中，就单独显示自定义tip
            if (i == size - 1 && i == pos) {
                item.setTip(CommonUtils.getCustomTime(activity, customValue));
            }

            items.add(item);
        }
        return items;
    }
}
