/*
 * Shows a privacy settings screen for camera, audio recording, phone state, storage and
 * notifications. Each of these has a link that opens a web explanation and a row that leads to
 * granting the permission. Status labels are set from the live permission and notification state
 * when the view is built and again on each resume. Tapping a row passes the label's text to
 * PermissionManager, which uses it to choose between a runtime prompt and the system settings
 * page. A checkbox stores the push preference locally and reports it to the server as a signed
 * user property.
 */
package com.alrodex.cloudgaming.ui.activity.privatesetting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseActivity;
import com.alrodex.cloudgaming.base.BaseResponse2;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivateSettingActivity extends BaseActivity {

    /**
     * Link texts; each tap opens a web page whose address is appPermissionUrl plus a short key
     * such as "camera".
     */
    @BindView(R.id.tv_private_camera)
    TextView mRuleCamera;
    @BindView(R.id.tv_private_record)
    TextView mRuleRecord;
    @BindView(R.id.tv_private_write)
    TextView mRuleWrite;
    @BindView(R.id.tv_private_state)
    TextView mRuleState;
    @BindView(R.id.tv_private_notifation)
    TextView mRuleNofication;


    /**
     * Status labels; their text doubles as the state PermissionHelper reads, so the granted text
     * must match dl_primission_on_hint exactly.
     */
    @BindView(R.id.private_menu_notifacation)
    TextView mGoNofic;
    @BindView(R.id.private_menu_photo)
    TextView mGoPhoto;
    @BindView(R.id.private_menu_record)
    TextView mGoRecord;
    @BindView(R.id.private_menu_state)
    TextView mGoState;
    @BindView(R.id.private_menu_write)
    TextView mGoWrite;

    /**
     * Tappable rows that start the grant or settings flow for their permission.
     */
    @BindView(R.id.ly_photo)
    LinearLayout mLyCamera;
    @BindView(R.id.ly_record)
    LinearLayout mLyRecord;
    @BindView(R.id.ly_write)
    LinearLayout mLyWrite;
    @BindView(R.id.ly_state)
    LinearLayout mLyState;
    @BindView(R.id.ly_notific)
    LinearLayout mLyNotific;


    @BindView(R.id.title_bar)
    DLTitleBar myTitleBar;

    private PermissionManager permissionManager;
    /**
     * Push switch; its checked state mirrors key_person_push_state.
     */
    @BindView(R.id.settingAct_item_checkBox)
    CheckBox settingAct_item_checkBox;


    @Override
    public int getLayoutId() {
        return R.layout.activity_private_setting;
    }

    @Override
    public void initView() {

        // Binding must come first, since every view field below is null until ButterKnife fills
        // it.
        ButterKnife.bind(this);
        setClickListeners(mRuleCamera,
                mRuleRecord,
                mRuleWrite,
                mRuleState,
                mRuleNofication,
                mLyCamera,
                mLyRecord,
                mLyWrite,
                mLyState,
                mLyNotific);
        // Created here so the click handler's request branches have a manager to call.
        permissionManager = new PermissionManager(this);
        refreshPermissionStatus();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Defaults to true when the key has never been written, so the switch then starts checked.
        boolean pushState = (boolean) PreferenceUtils.getPreferenceValue(this, "key_person_push_state", true);
        settingAct_item_checkBox.setChecked(pushState);
    }

    @Override
    public void initData() {
        settingAct_item_checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                // The local preference is written first, so it keeps the new value even if
                // building or sending the request fails.
                PreferenceUtils.putPreferenceValue(PrivateSettingActivity.this, "key_person_push_state", isChecked);
                final HashMap<String, String> params2 = new HashMap<>();
                try {
                    final JSONObject jo = new JSONObject();
                    // The server receives the choice as the text 允许 (allowed) or 拒绝 (refused),
                    // inside a JSON string stored under "properties".
                    jo.put("allow_push", isChecked ? "允许" : "拒绝");
                    params2.put("properties", jo.toString());
                    // A missing token is sent as an empty string rather than omitted.
                    params2.put("access_user_token", (String) PreferenceUtils.getPreferenceValue(PrivateSettingActivity.this, "user_token", ""));
                    // The signature covers only properties and access_user_token; auth is added
                    // afterwards, so it is not part of its own input.
                    final String auth = Md5Util.md5(DeviceSignUtils.buildSignedParams(params2));
                    params2.put("auth", auth);
                    // Both callbacks are empty, so neither success nor failure changes the switch
                    // or the stored value.
                    ServiceFactory.create(PrivateSettingActivity.this).updateUserProperties(params2, new ResponseCallback2<BaseResponse2>() {
                        @Override
                        public void onSuccess(BaseResponse2 data) {
                        }

                        @Override
                        public void onError2(String msg, int code) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }


    @Override
    public void onClickEvent(View v) {
        // Link ids open explanation pages. Row ids pass the status label's current text, so a row
        // showing the granted text opens settings instead of prompting.
        switch (v.getId()) {
            case R.id.tv_private_camera:
                WebViewActivity.startPage(this, getString(R.string.dl_private_use_hint), AppConstants.UrlConfig.appPermissionUrl + "camera", false);
                break;
            case R.id.tv_private_record:
                WebViewActivity.startPage(this, getString(R.string.dl_private_use_hint), AppConstants.UrlConfig.appPermissionUrl + "record", false);
                break;
            case R.id.tv_private_write:
                WebViewActivity.startPage(this, getString(R.string.dl_private_use_hint), AppConstants.UrlConfig.appPermissionUrl + "storage", false);
                break;
            case R.id.tv_private_state:
                WebViewActivity.startPage(this, getString(R.string.dl_private_use_hint), AppConstants.UrlConfig.appPermissionUrl + "code", false);
                break;
            case R.id.tv_private_phone:
                WebViewActivity.startPage(this, getString(R.string.dl_private_use_hint), AppConstants.UrlConfig.appPermissionUrl + "phone", false);
                break;
            case R.id.tv_private_notifation:
                WebViewActivity.startPage(this, getString(R.string.dl_private_use_hint), AppConstants.UrlConfig.appPermissionUrl + "notice", false);
                break;
            case R.id.ly_photo:
                permissionManager.requestPermission(mGoPhoto.getText().toString(), "android.permission.CAMERA");
                break;
            case R.id.ly_record:
                permissionManager.requestPermission(mGoRecord.getText().toString(), "android.permission.RECORD_AUDIO");
                break;

            case R.id.ly_state:
                permissionManager.requestPermission(mGoState.getText().toString(), "android.permission.READ_PHONE_STATE");
                break;
            case R.id.ly_write:
                permissionManager.requestPermission(mGoWrite.getText().toString(), "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
            case R.id.ly_notific:
                // Empty text sends PermissionHelper straight to the app's settings page.
                permissionManager.requestPermission("", "");
                break;
        }
    }

    /**
     * A permission label is rewritten only when the permission is held and otherwise keeps its
     * current text. The notification label is set in both cases, to either the granted text or the
     * go-to-settings text.
     */
    private void refreshPermissionStatus() {
        if (hasPermission("android.permission.CAMERA")) {
            mGoPhoto.setText(getString(R.string.dl_primission_on_hint));
        }

        if (hasPermission("android.permission.RECORD_AUDIO")) {
            mGoRecord.setText(getString(R.string.dl_primission_on_hint));
        }

        if (hasPermission("android.permission.READ_PHONE_STATE")) {
            mGoState.setText(getString(R.string.dl_primission_on_hint));
        }

        if (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            mGoWrite.setText(getString(R.string.dl_primission_on_hint));
        }
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            mGoNofic.setText(getString(R.string.dl_primission_on_hint));
        } else {
            mGoNofic.setText(getString(R.string.dl_private_go_setting));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the state here updates the labels after the user returns from the settings
        // page or a permission dialog.
        refreshPermissionStatus();
    }

    /**
     * Launches this screen from any activity, with no extras.
     */
    public static void start(final Activity activity) {
        activity.startActivity(new Intent(activity, PrivateSettingActivity.class));
    }

}
