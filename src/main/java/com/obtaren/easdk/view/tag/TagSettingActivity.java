package com.obtaren.easdk.view.tag;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.R;
import com.obtaren.easdk.login.LoginManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.obtaren.easdk.util.ThreadUtils;
import com.yhao.floatwindow.FloatWindow;
import com.yhao.floatwindow.IFloatWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page tagging, opened from the floating tag icon with the page's class ("url") and the web page
 * it shows ("h5"): choosing "标注页面" asks for a tag name and uploads it with the page to
 * "/push/sdk/pageview/upload". The icon shows again when the screen closes.
 */
public class TagSettingActivity extends FragmentActivity implements TagFragmentSelect.FragmentClickEvent {
    public static final String UPLOAD_URL = "/push/sdk/pageview/upload";
    private static final String TAG = "TagSettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(R.id.ea_tag_container);
        setContentView(root);
        setTitle(R.string.ea_tag_setting);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.ea_tag_container, new TagFragmentSelect(this)).commit();
        }
    }

    @Override
    public void onFragmentClickPage() {
        final EditText input = new EditText(this);
        input.setHint(R.string.ea_page_tag_hint);
        new AlertDialog.Builder(this).setTitle(R.string.ea_tag_page).setView(input)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String alias = input.getText().toString().trim();
                        if (TextUtils.isEmpty(alias)) {
                            Toast.makeText(TagSettingActivity.this, R.string.ea_page_tag_hint, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        upload(alias, getIntent().getStringExtra("url"), getIntent().getStringExtra("h5"));
                        finish();
                    }
                }).show();
    }

    @Override
    public void onFragmentClickItem() {
    }

    private void upload(String alias, String url, String h5) {
        PageViewUploadBean bean = new PageViewUploadBean();
        bean.setToken(LoginManager.getToken());
        bean.setUserId(PreferencesUtils.getString(ContextManager.getContext(), "xwho", ""));
        PageViewUploadBean.TagEventBean event = new PageViewUploadBean.TagEventBean();
        event.setXwhat("$pageview");
        event.setAlias(alias);
        Map<String, Object> context = new HashMap<>();
        context.put("$url", url);
        if (!TextUtils.isEmpty(h5)) {
            context.put("$h5_url", h5);
        }
        event.setXcontext(context);
        List<PageViewUploadBean.TagEventBean> events = new ArrayList<>();
        events.add(event);
        bean.setEvents(events);
        final String body = JSON.toJSONString(bean);
        ThreadUtils.getInstance().post(new Runnable() {
            @Override
            public void run() {
                NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + UPLOAD_URL, body,
                        new NetworkCommUtils.httpRequestListener() {
                            @Override
                            public void onSuccess(String response) {
                                LogUtils.i(TAG, "tag uploaded " + response);
                            }

                            @Override
                            public void onFailure(int responseCode, String errorMsg) {
                                LogUtils.e(TAG, "tag upload failed " + errorMsg);
                            }
                        });
            }
        });
    }

    @Override
    protected void onDestroy() {
        IFloatWindow icon = FloatWindow.get("iconView");
        if (icon != null) {
            icon.show();
        }
        super.onDestroy();
    }
}
