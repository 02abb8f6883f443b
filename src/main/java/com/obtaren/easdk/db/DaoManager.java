/*
 * Single shared access point for the SDK's local store: a new-or-returning-user flag, plus DBFlow
 * tables of dialogs, banners, default banners, dialog statistics, trigger events and upload
 * events. init must run first, because it registers the generated database holder with
 * FlowManager. Every table method catches and logs its own exceptions, so failures never reach
 * callers: writes just stop, queries return null, and queryDialogLists skips its listener. The
 * list insert methods replace the whole table, and only the trigger methods serialize through a
 * shared lock.
 */
package com.obtaren.easdk.db;

import android.content.Context;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.raizlabs.android.dbflow.config.EasytouchSdkGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class DaoManager {
    private static final String TAG = "DaoManager";
    /**
     * Preference key holding NEW_USER or OLD_USER. It is kept through PreferencesUtils rather than
     * in a table, so clearing tables leaves it as it was.
     */
    public static final String USER_STATE = "isNewUser";
    public static final int NEW_USER = 0;
    public static final int OLD_USER = 1;
    private static DaoManager sInstance;
    /**
     * Guards the trigger table so that a replace, a read and a clear made through these methods
     * cannot interleave; the other tables have no such lock.
     */
    private final Object mLockTrigger = new Object();

    private DaoManager() {
    }

    /**
     * Creates the one instance lazily; the inner null check keeps two threads that both saw null
     * from each creating one.
     */
    public static DaoManager getInstance() {
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Registers the generated database holder with DBFlow, which every table method below relies
     * on having been done.
     */
    public void init(Context context) {
        FlowManager.init(FlowConfig.builder(context).addDatabaseHolder(EasytouchSdkGeneratedDatabaseHolder.class).build());
    }

    /**
     * Gives NEW_USER both when no context is available and when the key was never written, so a
     * first run reads as a new user.
     */
    public int getUserState() {
        Context context = ContextManager.getContext();
        if (context == null) {
            return NEW_USER;
        }
        return PreferencesUtils.getInt(context, USER_STATE, NEW_USER);
    }

    /**
     * With no context, the state is silently not saved.
     */
    public void setUserState(int state) {
        Context context = ContextManager.getContext();
        if (context == null) {
            return;
        }
        PreferencesUtils.putInt(context, USER_STATE, state);
    }

    /**
     * Clears the whole dialog table, then saves each item, so the list becomes the table's full
     * contents. A null list or a failing save is caught after the delete, which leaves the table
     * empty or holding only the rows saved before the failure.
     */
    public void insertDialogLists(List<TableDialogBean> dialogList) {
        try {
            Delete.table(TableDialogBean.class);
            for (TableDialogBean item : dialogList) {
                item.save();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "insertDialogLists", e);
        }
    }

    /**
     * Same replace-all pattern and failure behaviour as insertDialogLists, applied to default
     * banners.
     */
    public void insertDefaultBannerList(List<TableDefaultBannerBean> bannerList) {
        try {
            Delete.table(TableDefaultBannerBean.class);
            for (TableDefaultBannerBean item : bannerList) {
                item.save();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "TableDefaultBannerBean", e);
        }
    }

    public void insertBannerList(List<TableBannerBean> bannerList) {
        try {
            Delete.table(TableBannerBean.class);
            for (TableBannerBean item : bannerList) {
                item.save();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "insertBannerList", e);
        }
    }

    /**
     * Saves one banner without clearing the table; DBFlow's save updates an existing row with the
     * same key or inserts a new one.
     */
    public void insertBannerItem(TableBannerBean bannerBean) {
        try {
            bannerBean.save();
        } catch (Exception e) {
            LogUtils.e(TAG, "insertBannerList", e);
        }
    }

    public void insertTableDialogAnaly(TableDialogAnalyBean bannerBean) {
        try {
            bannerBean.save();
        } catch (Exception e) {
            LogUtils.e(TAG, "save", e);
        }
    }

    public void deleteDialogLists() {
        try {
            Delete.table(TableDialogBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteDialogLists", e);
        }
    }

    public void deleteBannerList() {
        try {
            Delete.table(TableBannerBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteBannerList", e);
        }
    }

    public void deleteDefaultBannerList() {
        try {
            Delete.table(TableDefaultBannerBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteBannerList", e);
        }
    }

    public void deleteDialogItem(TableDialogBean dialogBean) {
        try {
            dialogBean.delete();
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteDialogLists", e);
        }
    }

    public void deleteDialogAnalyLists() {
        try {
            Delete.table(TableDialogAnalyBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteDialogAnalyLists", e);
        }
    }

    public void deleteBannerItem(TableBannerBean bannerBean) {
        try {
            bannerBean.delete();
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteBannerItem", e);
        }
    }

    /**
     * An empty list means no dialog row has this id, while null means the query threw.
     */
    public List<TableDialogBean> queryDialogItem(String configId) {
        try {
            return SQLite.select()
                    .from(TableDialogBean.class)
                    .where(TableDialogBean_Table.id.eq(configId))
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryDialogLists", e);
        }
        return null;
    }

    public List<TableDefaultBannerBean> queryDefaultBannerList() {
        List<TableDefaultBannerBean> tableBannerList = null;
        try {
            tableBannerList = SQLite.select()
                    .from(TableDefaultBannerBean.class)
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryDialogLists", e);
        }
        return tableBannerList;
    }

    public List<TableBannerBean> queryBannerList() {
        List<TableBannerBean> tableBannerList = null;
        try {
            tableBannerList = SQLite.select()
                    .from(TableBannerBean.class)
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryDialogLists", e);
        }
        return tableBannerList;
    }

    /**
     * Hands the whole dialog table to the listener on the calling thread. When the query fails or
     * the listener is null, nothing is called, so the caller gets no signal of the failure.
     */
    public void queryDialogLists(IDialogListener dialogListener) {
        List<TableDialogBean> dialogBeanList = null;
        try {
            dialogBeanList = SQLite.select()
                    .from(TableDialogBean.class)
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryDialogLists", e);
        }
        if (dialogListener != null && dialogBeanList != null) {
            dialogListener.onResponse(dialogBeanList);
        }
    }

    public List<TableBannerBean> queryBannerItem(String configId) {
        try {
            return SQLite.select()
                    .from(TableBannerBean.class)
                    .where(TableBannerBean_Table.id.eq(configId))
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryDialogLists", e);
        }
        return null;
    }

    /**
     * Overwrites count, impTime, closeCount and closeImpTime of the statistics row with the bean's
     * id. If no row has that id nothing is written, so a new row must first go through
     * insertTableDialogAnaly.
     */
    public void updateImpDialogCount(TableDialogAnalyBean tableDialogBean) {
        try {
            SQLite.update(TableDialogAnalyBean.class)
                    .set(TableDialogAnalyBean_Table.count.eq(tableDialogBean.getCount()),
                            TableDialogAnalyBean_Table.impTime.eq(tableDialogBean.getImpTime()),
                            TableDialogAnalyBean_Table.closeCount.eq(tableDialogBean.getCloseCount()),
                            TableDialogAnalyBean_Table.closeImpTime.eq(tableDialogBean.getCloseImpTime()))
                    .where(TableDialogAnalyBean_Table.id.is(tableDialogBean.getId()))
                    .execute();
        } catch (Exception e) {
            LogUtils.e(TAG, "updateImpDialogCount", e);
        }
    }

    /**
     * Rewrites seven banner columns by id but leaves events untouched; updateBannerEventItem
     * changes events alone, so refreshing every column of a banner takes both calls.
     */
    public void updateBannerItem(TableBannerBean tableBannerBean) {
        try {
            SQLite.update(TableBannerBean.class)
                    .set(TableBannerBean_Table.style.eq(tableBannerBean.getStyle()),
                            TableBannerBean_Table.locationId.eq(tableBannerBean.getLocationId()),
                            TableBannerBean_Table.startTime.eq(tableBannerBean.getStartTime()),
                            TableBannerBean_Table.endTime.eq(tableBannerBean.getEndTime()),
                            TableBannerBean_Table.clickEvent.eq(tableBannerBean.getClickEvent()),
                            TableBannerBean_Table.content.eq(tableBannerBean.getContent()),
                            TableBannerBean_Table.resource.eq(tableBannerBean.getResource()))
                    .where(TableBannerBean_Table.id.is(tableBannerBean.getId()))
                    .execute();
        } catch (Exception e) {
            LogUtils.e(TAG, "updateImpDialogCount", e);
        }
    }

    public void updateBannerEventItem(TableBannerBean tableBannerBean) {
        try {
            SQLite.update(TableBannerBean.class)
                    .set(TableBannerBean_Table.events.eq(tableBannerBean.getEvents()))
                    .where(TableBannerBean_Table.id.is(tableBannerBean.getId()))
                    .execute();
        } catch (Exception e) {
            LogUtils.e(TAG, "updateImpDialogCount", e);
        }
    }

    /**
     * Returns null both when the query throws and when querySingle finds no row with this id, so
     * callers cannot tell the two cases apart.
     */
    public TableDialogAnalyBean getImpDialogCount(String id) {
        try {
            return SQLite.select()
                    .from(TableDialogAnalyBean.class)
                    .where(TableDialogAnalyBean_Table.id.is(id))
                    .querySingle();
        } catch (Exception e) {
            LogUtils.e(TAG, "getImpDialogCount", e);
        }
        return null;
    }

    /**
     * 插入trigger配置
     *
     * @param configList
     */
    public void insertTriggerEventLists(List<TableTriggerEventBean> configList) {
        // The delete and all the saves run under mLockTrigger, so queryTriggerEventLists never
        // returns a half-rebuilt table while this runs.
        try {
            synchronized (mLockTrigger) {
                Delete.table(TableTriggerEventBean.class);
                for (TableTriggerEventBean item : configList) {
                    item.save();
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "insertTriggerEventLists", e);
        }
    }

    /**
     * 查询trigger配置信息
     * <p>
     * 返回的list为null，表示数据库查询失败
     */
    public List<TableTriggerEventBean> queryTriggerEventLists() {
        // The lock is held while the query runs, so a read waits for any replace or clear already
        // in progress.
        try {
            synchronized (mLockTrigger) {
                return SQLite.select()
                        .from(TableTriggerEventBean.class)
                        .queryList();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "queryTriggerEventLists", e);
        }
        return null;
    }

    /**
     * 清空trigger配置表
     */
    public void deleteTriggerEventLists() {
        try {
            synchronized (mLockTrigger) {
                Delete.table(TableTriggerEventBean.class);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteTriggerEventLists", e);
        }
    }

    /* **************************** action上传模块 *************************************/
    public void deleteUploadEventItem(TableUploadEventBean eventBean) {
        // Deletes by matching id with a direct SQL delete, not through the model's own delete
        // call.
        try {
            SQLite.delete(TableUploadEventBean.class)
                    .where(TableUploadEventBean_Table.id.is(eventBean.getId()))
                    .execute();
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteUploadEventItem", e);
        }
    }

    /**
     * Callback for queryDialogLists; it only ever receives a non-null list, which may be empty.
     */
    public interface IDialogListener {
        void onResponse(List<TableDialogBean> dialogBeans);
    }

    /* **************************** trigger触发模块 *************************************/
    public interface ITriggerEventListener {
        void onResponse(List<TableTriggerEventBean> tigger);
    }
}
