/*
 * Lets a user tag the current page from a floating icon and uploads the tag as a page view event.
 * init builds the icon window tagged "iconView". Tapping the icon hides it and opens
 * TagSettingActivity with the foreground activity's class name and the first child entry's url,
 * both taken through ActivityLifeManager. showCustomizeDialog offers tagging in a dialog that
 * lists the activity and its children. Its confirm button sends the typed alias through
 * pageViewUpload, which builds the JSON in getPostData and posts it. init must run first, because
 * mContext is read by the dialog, the adapter and the keyboard code.
 */
package com.obtaren.easdk.view.tag;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.R;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.WindowsViewItemUtils;
import com.obtaren.easdk.view.collect.ActivityLifeManager;
import com.raizlabs.android.dbflow.StringUtils;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.PermissionListener;
import com.yhao.floatwindow.ViewStateListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageTagManager {
    private static final String TAG = "PageTagManager";
    /**
     * Appended to the base URL from ConfigManager to form the upload endpoint.
     */
    private static final String UPLOAD_URL = "/push/sdk/pageview/upload";
    private static PageTagManager sInstance = null;

    /**
     * Created together with the instance, so it binds to the looper of whichever thread first
     * calls getInstance; that thread needs a Looper.
     */
    private Handler handler = new Handler();
    private Context mContext;
    private EditText editTextTag;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerAdapter;

    private PageTagManager() {
    }

    public static PageTagManager getInstance() {
        if (null == sInstance) {
            synchronized (PageTagManager.class) {
                if (null == sInstance) {
                    sInstance = new PageTagManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * This listener and the view state listener below only log; both are handed to the float
     * window builder in init.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onSuccess() {
            Log.d(TAG, "onSuccess");

        }

        @Override
        public void onFail() {
            Log.d(TAG, "onFail");
        }
    };

    private ViewStateListener mViewStateListener = new ViewStateListener() {
        @Override
        public void onPositionUpdate(int x, int y) {
            Log.d(TAG, "onPositionUpdate: x=" + x + " y=" + y);
        }

        @Override
        public void onShow() {
            Log.d(TAG, "onShow");

        }

        @Override
        public void onHide() {
            Log.d(TAG, "onHide");

        }

        @Override
        public void onDismiss() {
            Log.d(TAG, "onDismiss");
        }

        @Override
        public void onMoveAnimStart() {
            Log.d(TAG, "onMoveAnimStart");

        }

        @Override
        public void onMoveAnimEnd() {
            Log.d(TAG, "onMoveAnimEnd");

        }

        @Override
        public void onBackToDesktop() {
            Log.d(TAG, "onBackToDesktop");

        }
    };


    /**
     * 拼数据
     */
    private String getPostData(String tagAlse, Map<String, Object> xcontext) {
        // Builds a request with the login token, the user id stored under "xwho" in preferences,
        // and a single "$pageview" event carrying the alias and the context map, then serializes
        // it with fastjson. Returns null when the stored user id is null or empty, or when
        // serialization throws. newUser is never set here, so it goes out as 0.
        PageViewUploadBean uploadBean = new PageViewUploadBean();
        // token
        uploadBean.setToken(LoginManager.getToken());

        //uid
        String userID = PreferencesUtils.getString(ContextManager.getContext(), "xwho", "");
        LogUtils.d(TAG, "userID = " + userID);
        if (StringUtils.isNullOrEmpty(userID)) {
            LogUtils.e(TAG, "userID is empty");
            return null;
        }

        uploadBean.setUserId(userID);


        PageViewUploadBean.TagEventBean tagEventBean = new PageViewUploadBean.TagEventBean();
        tagEventBean.setXwhat("$pageview");
        tagEventBean.setAlias(tagAlse);
        tagEventBean.setXcontext(xcontext);

        List<PageViewUploadBean.TagEventBean> eventBeans = new ArrayList<>();
        eventBeans.add(tagEventBean);

        uploadBean.setEvents(eventBeans);

        try {
            return JSON.toJSONString(uploadBean);
        } catch (Throwable throwable) {
            LogUtils.e(TAG, "Page getPostData:", throwable);
        }
        return null;
    }

    /**
     * 上报pageview
     */
    private void pageViewUpload(String alias, Map<String, Object> xcontext) {
        // tagEvent is null when getPostData found no user id or failed to serialize.
        final String tagEvent = getPostData(alias, xcontext);

        // the post data carries the login token, so it is not logged
        LogUtils.i(TAG, "URL = " + ConfigManager.getsInstance().getHttpUrl() + UPLOAD_URL);
        // Both callbacks only log, so a failed upload is neither retried nor reported back to the
        // caller.
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + UPLOAD_URL, tagEvent, new NetworkCommUtils.httpRequestListener() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, "pageViewUpload response = " + response);
            }

            @Override
            public void onFailure(int code, String error) {
                LogUtils.e(TAG, "onFailue:" + error);
            }
        });
    }

    /**
     * 页面标注对话框
     */
    private void showCustomizeDialog() {
        // Every lookup in this method goes through ActivityLifeManager.getActivity. That returns
        // null when no activity has started or the last one was collected, so the method must run
        // while an activity is in front.
        TextView title = new TextView(ActivityLifeManager.getInstance().getActivity());
        List<Map<String, String>> list = WindowsViewItemUtils.activityChild(ActivityLifeManager.getInstance().getActivity());


        title.setText("标注页面");
        title.setPadding(10, 10, 10, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);

        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(ActivityLifeManager.getInstance().getActivity());
        final View dialogView = LayoutInflater.from(ActivityLifeManager.getInstance().getActivity())
                .inflate(R.layout.ea_tag_view, null);
        customizeDialog.setCustomTitle(title);
        customizeDialog.setView(dialogView);

        //生成List
        List<Map<String, String>> items = new ArrayList<>();
        // The first row always describes the activity itself, using its canonical class name as
        // url and its title. The list therefore has at least one row even when no child entries
        // are found.
        Map<String, String> map = new HashMap<>();
        map.put("viewType", "activity");                //类型
        map.put("url", ActivityLifeManager.getInstance().getActivity().getClass().getCanonicalName());      //url
        map.put("title", ActivityLifeManager.getInstance().getActivity().getTitle().toString());    //title
        items.add(map);

        if (null != list && list.size() > 0) {
            items.addAll(list);
        }
        
        //recycerview
        recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter receives the application context stored by init, while its row views are
        // inflated from the RecyclerView's own context.
        recyclerAdapter = new RecyclerViewAdapter(mContext, items);
        recyclerView.setAdapter(recyclerAdapter);

        editTextTag = (EditText) dialogView.findViewById(R.id.page_tag);

        customizeDialog.setNeutralButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons show the "iconView" float window again, the same one
                        // hidden when the icon is tapped.
                        FloatWindow.get("iconView").show();
                    }
                });
        // Confirm reads the alias typed into the page_tag field and uploads it with only the
        // activity's class name under "$url" as context. An empty alias is sent as it is.
        customizeDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FloatWindow.get("iconView").show();
                        String alias = editTextTag.getText().toString();

                        //拼data
                        Map<String, Object> map = new HashMap<>();
                        map.put("$url", ActivityLifeManager.getInstance().getActivity().getClass().getCanonicalName());

                        pageViewUpload(alias, map);
                    }
                });
        customizeDialog.show();

        // Waits 300 ms after show() so the dialog's views are attached before focus and the soft
        // keyboard are requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editTextTag);
            }
        }, 300);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard(EditText editText) {
        // Does nothing for a null field. The input method service comes from mContext, which init
        // sets.
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            // Focus is requested only after both focusable flags are set, since a view that cannot
            // take focus ignores requestFocus.
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 初始化悬浮图标
     */
    public void init(Context context) {
        // Keeps the application context, so this singleton holds no activity and the icon window
        // is not tied to any single activity.
        mContext = context.getApplicationContext();
        // 弹窗悬浮界面图标
        ImageView iconView = new ImageView(mContext);

        iconView.setImageResource(R.drawable.ea_tag_icon);
        // Width and height use the same screen selector and factor, so the icon is square.
        // setDesktopShow(false) keeps it off the home screen. The tag "iconView" is the key that
        // the click handler, the dialog buttons and release use to find this window.
        FloatWindow.with(mContext)
                .setView(iconView)
                .setWidth(0, 0.2f)
                .setHeight(0, 0.2f)
                .setX(0, 0.8f)
                .setY(1, 0.3f)
                .setMoveType(3, 100, -100)
                .setMoveStyle(500L, new BounceInterpolator())          //设置浮窗进入和隐藏时的动画时长和插值器
                .setViewStateListener(mViewStateListener)              //设置浮窗状态监听
                .setPermissionListener(mPermissionListener)            //设置权限申请结果监听
                .setDesktopShow(false)
                .setTag("iconView")                                    //设置浮窗的标签，用于区分多个浮窗
                .build();                                              //设置完成

        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon stays hidden while the tagging screen is open.
                FloatWindow.get("iconView").hide();
                List<Map<String, String>> list = WindowsViewItemUtils.activityChild(ActivityLifeManager.getInstance().getActivity());
                Intent intent = new Intent(mContext, TagSettingActivity.class);

                String url = ActivityLifeManager.getInstance().getActivity().getClass().getCanonicalName();  //获取页面url
                // Example: if the first child entry has url "x", then "x" is sent as the "h5"
                // extra; with no child entries the extra is an empty string.
                String eventName = (null != list && list.size() > 0 ? list.get(0).get("url") : "") ;                                                     //获取H5 的url

                Log.d(TAG, "url = " + url + "; eventName = " + eventName);

                intent.putExtra("url", url);
                intent.putExtra("h5", eventName);
                // NEW_TASK is required because startActivity is called on the application context,
                // not on an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Removes the "iconView" window built by init, so the icon and its click handler exist again
     * only after another init.
     */
    public void release() {
        FloatWindow.destroy("iconView");
    }


}
