package com.kf5.sdk.helpcenter.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.kf5.sdk.R;
import com.kf5.sdk.helpcenter.callback.HelpCenterCallback;
import com.kf5.sdk.helpcenter.callback.HelpCenterCallbackManager;
import com.kf5.sdk.im.entity.SelectAgentGroupItem;
import com.kf5.sdk.system.base.BaseActivity;
import com.kf5.sdk.system.base.BaseListAdapter;
import com.kf5.sdk.system.entity.RefreshLayoutConfig;
import com.kf5.sdk.system.entity.TitleBarProperty;
import com.kf5.sdk.system.internet.HttpRequestCallback;
import com.kf5.sdk.system.internet.HttpRequestManager;
import com.kf5.sdk.system.utils.JsonUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Help center: the categories of help from the customer-service server. A category shows its
 * description; the title bar's right button hands over to the host app's feedback page (the
 * registered help-center callback). Views and clicks go to the callback's analytics.
 */
public class HelpCenterTypeActivity extends BaseActivity {
    public static final String CATEGORIES_URL = "/api/v2/helpcenter/categories";
    private final List<SelectAgentGroupItem> categories = new ArrayList<>();
    private CategoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.kf5_layout_refresh_listview;
    }

    @Override
    protected TitleBarProperty createTitleBarProperty() {
        return new TitleBarProperty.Builder().setTitleContent(getString(R.string.kf5_help_center))
                .setRightViewVisible(true).setRightViewClick(true)
                .setRightViewContent(getString(R.string.kf5_contact_us)).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CategoryAdapter();
        RefreshLayoutConfig.start().with(this)
                .withListView((ListView) findViewById(R.id.kf5_listView))
                .listViewDivider(getResources().getDrawable(R.drawable.kf5_divider_inset_left_16))
                .listViewDividerHeight(1)
                .listViewItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        SelectAgentGroupItem item = (SelectAgentGroupItem) adapter.getItem(position);
                        Map<String, Object> props = new ArrayMap<>();
                        props.put("category", item.getTitle());
                        track("kf5_help_category_click", props);
                        new AlertDialog.Builder(HelpCenterTypeActivity.this).setTitle(item.getTitle())
                                .setMessage(item.getDescription()).setPositiveButton(android.R.string.ok, null).show();
                    }
                })
                .withRefreshLayout((RefreshLayout) findViewById(R.id.kf5_refreshLayout))
                .refreshLayoutEnableRefreshAndLoadMore(false, false)
                .commitWithSetAdapter(adapter);
        track("kf5_help_center_view", new ArrayMap<String, Object>());
        loadCategories();
    }

    private void track(String event, Map<String, Object> props) {
        HelpCenterCallback callback = HelpCenterCallbackManager.getInstance().getCallback();
        if (callback != null) {
            callback.ObtarenTrack(this, event, props);
        }
    }

    private void loadCategories() {
        showLoading("");
        HttpRequestManager.get(CATEGORIES_URL, null, new HttpRequestCallback() {
            @Override
            public void onSuccess(String result) {
                final List<SelectAgentGroupItem> list = new ArrayList<>();
                try {
                    JSONArray array = JsonUtils.getJsonObject(JsonUtils.parseJson(result), "data").optJSONArray("categories");
                    for (int i = 0; array != null && i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        list.add(new SelectAgentGroupItem(o.optString("id"), o.optString("title"), o.optString("description")));
                    }
                } catch (Exception e) {
                    onFailure(e.getMessage());
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        categories.clear();
                        categories.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                hideLoading();
                showToast(getString(R.string.kf5_no_data));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.kf5_right_text_view) {
            HelpCenterCallback callback = HelpCenterCallbackManager.getInstance().getCallback();
            if (callback != null) {
                callback.openFeedback(this);
            }
        }
    }

    private class CategoryAdapter extends BaseListAdapter<SelectAgentGroupItem> {
        CategoryAdapter() {
            super(HelpCenterTypeActivity.this, categories);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflateItemView(R.layout.kf5_select_agent_list_item, parent);
            }
            SelectAgentGroupItem item = (SelectAgentGroupItem) getItem(position);
            ((TextView) view.findViewById(R.id.kf5_select_group_list_item_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.kf5_select_group_list_item_description)).setText(item.getDescription());
            return view;
        }
    }
}
