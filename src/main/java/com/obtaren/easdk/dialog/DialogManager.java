package com.obtaren.easdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableDialogAnalyBean;
import com.obtaren.easdk.db.TableDialogBean;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.rules.RulesManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Marketing dialogs: downloaded from "/push/sdk/dialog/list" into TableDialogBean. When an event
 * the app records matches a dialog's pre-events, within its active time and the day's limits
 * (the dialog's own count, and the day's total from login, both counted in TableDialogAnalyBean),
 * the dialog is shown over the current activity: style 1 image, 2 web page, 3 image with text
 * and a button, 4 text with buttons. One dialog at a time.
 */
public class DialogManager extends BaseManager {
    public static final String LIST_URL = "/push/sdk/dialog/list";
    public static final int STYLE_IMAGE = 1;
    public static final int STYLE_H5 = 2;
    public static final int STYLE_HYBRID = 3;
    public static final int STYLE_TEXT = 4;
    private static final String TAG = "DialogManager";
    /**
     * Starts true and is static, so one switch covers every instance.
     */
    private static volatile boolean dialogVisible = true;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only assigned and dismissed inside runnables posted to the main thread.
     */
    private Dialog showing;

    public interface DialogClickListener {
        void onDialogClose(String activityId);

        void onDialogClick(String activityId, boolean isClickHyperLinks);
    }

    /** Whether dialogs may be shown at all. */
    public static void setDialogVisible(boolean visible) {
        dialogVisible = visible;
    }

    public static boolean isDialogVisible() {
        return dialogVisible;
    }

    public void init() {
        LogUtils.i(TAG, "init");
    }

    public void downloadDialogList() {
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + LIST_URL, getPostData(),
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject answer = JSON.parseObject(response);
                            // Any code other than "0" keeps the stored list. Missing data is
                            // stored as an empty list.
                            if (!"0".equals(answer.getString("code"))) {
                                LogUtils.e(TAG, "dialog list refused: " + answer.getString("message"));
                                return;
                            }
                            JSONArray data = answer.getJSONArray("data");
                            List<TableDialogBean> list = data == null ? new java.util.ArrayList<TableDialogBean>()
                                    : data.toJavaList(TableDialogBean.class);
                            DaoManager.getInstance().insertDialogLists(list);
                            // Each picture is fetched once the list is stored; rows without a
                            // picture are skipped.
                            for (TableDialogBean bean : list) {
                                if (bean.getPicture() != null && !bean.getPicture().isEmpty()) {
                                    downloadPicture(bean.getPicture());
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "downloadDialogList", e);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        LogUtils.e(TAG, "downloadDialogList failed: " + errorMsg);
                    }
                });
    }

    public void clearDialogList() {
        DaoManager.getInstance().deleteDialogLists();
    }

    /**
     * Dismissal is posted because a Dialog must be dismissed on the main thread.
     */
    public void release() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (showing != null && showing.isShowing()) {
                    showing.dismiss();
                }
                showing = null;
            }
        });
    }

    public Dialog getShowingDialog() {
        return showing;
    }

    private static String today() {
        // Locale.US keeps the digits ASCII, so stored days compare as plain strings. The day
        // follows the device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /** Whether the day's limits let this dialog show once more. */
    boolean withinLimits(TableDialogBean dialog) {
        // A dialog count of 0 or less means no limit for that dialog. A row from an earlier day
        // does not count. A max of 0 or less means no daily total. For example, with max 3 and
        // today's rows at 2 and 1, the total is 3 and the dialog is refused.
        String today = today();
        TableDialogAnalyBean analy = DaoManager.getInstance().getImpDialogCount(dialog.getId());
        if (analy != null && today.equals(analy.getImpTime()) && dialog.getCount() > 0 && analy.getCount() >= dialog.getCount()) {
            return false;
        }
        int max = LoginManager.getImpDialogMaxCount();
        if (max > 0) {
            int total = 0;
            for (TableDialogAnalyBean row : SQLite.select().from(TableDialogAnalyBean.class).queryList()) {
                if (today.equals(row.getImpTime())) {
                    total += row.getCount();
                }
            }
            return total < max;
        }
        return true;
    }

    /**
     * The first show creates the row with 1. A row from an earlier day restarts at 1; the same day
     * adds 1.
     */
    private void countShown(TableDialogBean dialog) {
        String today = today();
        TableDialogAnalyBean analy = DaoManager.getInstance().getImpDialogCount(dialog.getId());
        if (analy == null) {
            analy = new TableDialogAnalyBean();
            analy.setId(dialog.getId());
            analy.setImpTime(today);
            analy.setCount(1);
            DaoManager.getInstance().insertTableDialogAnaly(analy);
            return;
        }
        analy.setCount(today.equals(analy.getImpTime()) ? analy.getCount() + 1 : 1);
        analy.setImpTime(today);
        DaoManager.getInstance().updateImpDialogCount(analy);
    }

    /** Matches one recorded event (the agent's JSON) against the dialogs and shows the first that fits. */
    public void notifyEvent(String event) {
        // While dialogs are hidden, events are dropped, not queued.
        if (!dialogVisible) {
            return;
        }
        final EventBean eventBean;
        try {
            eventBean = JSON.parseObject(event, EventBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "notifyEvent", e);
            return;
        }
        // A one-slot array lets the callback hand back its result. Once a dialog is found, the &&
        // short-circuits, so later dialogs skip the database-heavy limit check.
        final TableDialogBean[] found = new TableDialogBean[1];
        DaoManager.getInstance().queryDialogLists(new DaoManager.IDialogListener() {
            @Override
            public void onResponse(List<TableDialogBean> dialogBeans) {
                for (TableDialogBean dialog : dialogBeans) {
                    if (found[0] == null && checkActivityTime(dialog.getStartTime(), dialog.getEndTime())
                            && matches(eventBean, dialog) && withinLimits(dialog)) {
                        found[0] = dialog;
                    }
                }
            }
        });
        if (found[0] != null) {
            show(found[0]);
        }
    }

    /**
     * A null or unparsable preEvents never matches; any single rule is enough.
     */
    private static boolean matches(EventBean eventBean, TableDialogBean dialog) {
        List<EventRuleBean> rules;
        try {
            rules = JSON.parseArray(dialog.getPreEvents(), EventRuleBean.class);
        } catch (Exception e) {
            return false;
        }
        if (rules == null) {
            return false;
        }
        for (EventRuleBean rule : rules) {
            if (RulesManager.matchEvent(eventBean, rule)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> map(String json) {
        // Null or empty JSON gives null, which the dialog constructors receive as is.
        return json == null || json.isEmpty() ? null : JSON.parseObject(json);
    }

    private void show(final TableDialogBean dialog) {
        Bitmap bitmap = null;
        // The picture is loaded before posting because Picasso's get() blocks. A failed load drops
        // this show entirely, and nothing is counted.
        if ((dialog.getStyle() == STYLE_IMAGE || dialog.getStyle() == STYLE_HYBRID) && dialog.getPicture() != null) {
            try {
                bitmap = Picasso.get().load(dialog.getPicture()).get();
            } catch (Exception e) {
                LogUtils.e(TAG, "picture " + dialog.getPicture(), e);
                return;
            }
        }
        final Bitmap picture = bitmap;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityLifeManager.getInstance().getActivity();
                // A dialog already on screen wins; this one is dropped and not counted.
                if (activity == null || activity.isFinishing() || (showing != null && showing.isShowing())) {
                    return;
                }
                DialogClickListener listener = new DialogClickListener() {
                    @Override
                    public void onDialogClose(String activityId) {
                        LogUtils.i(TAG, "closed " + activityId);
                    }

                    @Override
                    public void onDialogClick(String activityId, boolean isClickHyperLinks) {
                        LogUtils.i(TAG, "clicked " + activityId + " link " + isClickHyperLinks);
                    }
                };
                Dialog d;
                switch (dialog.getStyle()) {
                    case STYLE_IMAGE:
                        d = new ImageDialog(activity, dialog.getId(), picture, dialog.getClickEvent(), listener);
                        break;
                    case STYLE_H5:
                        d = new WebDialog(activity, dialog.getId(), dialog.getH5Url(), listener);
                        break;
                    case STYLE_HYBRID:
                        d = new HybridDialog(activity, dialog.getId(), picture, map(dialog.getTitle()), map(dialog.getContent()),
                                map(dialog.getButtonMiddle()), listener);
                        break;
                    case STYLE_TEXT:
                        d = new CustomTextDialog(activity, dialog.getId(), map(dialog.getTitle()), map(dialog.getContent()),
                                map(dialog.getButtonLeft()), map(dialog.getButtonMiddle()), map(dialog.getButtonRight()), listener);
                        break;
                    // An unknown style shows nothing and is not counted.
                    default:
                        return;
                }
                showing = d;
                d.show();
                // The count is written off the main thread, and only after show() was reached.
                com.obtaren.easdk.util.ThreadUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        countShown(dialog);
                    }
                });
            }
        });
    }
}
