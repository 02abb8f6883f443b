/*
 * Shows the settings list and acts on taps by row position, not by label. SettingAdapter binds
 * each row: row 0 toggles automatic server-line selection through a confirm dialog and a signed
 * network request, and row 1 shows the current mode. Row 3 toggles a fix flag that needs storage
 * permission. onItemClick opens the speed-test screen for row 1 and the shutdown-time screen for
 * row 2. When permission has to be asked for, onRequestPermissionsResult finishes the row 3 toggle
 * using the shared fixCheckBox and settingAdapter fields.
 */
package com.lornelia.cloudpcsdk.cloudpc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.api.DLConfig;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.TestServerActivity;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.analys.DLCloudSdkAnalys;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PermissionUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.wiget.loading.LoadingHelper;
import com.lornelia.cloudpcsdk.cloudpc.wiget.dialog.HintDialog;
import com.lornelia.cloudpcsdk.cloudpc.wiget.view.DLTitleBar;
import com.lornelia.cloudpcsdk.sunmoonlib.view.adapter.CommonAdapter;
import com.lornelia.gamestream.core.ui.selecthunguptime.SelectHungUpTimeActivity;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * describe: 设置界面
 */
public class NewSettingActivity extends BActivity implements AdapterView.OnItemClickListener {

    private DLTitleBar titleBar;
    private ListView settingListView;
    private TextView howToRootView;
    private SettingAdapter settingAdapter;
    /**
     * Read from preferences in onCreate, false when nothing is stored.
     */
    private boolean queueAssistEnabled;
    /**
     * The fix checkbox last tapped, kept so the permission result can tick or untick it; null
     * until row 3's checkbox is clicked.
     */
    private CheckBox fixCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_activity_new_setting);
        titleBar = (DLTitleBar) findViewById(R.id.title_bar);
        titleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Title bar actions 1 and 2 both close the screen.
                if (action == 1 || action == 2) {
                    finish();
                }
            }
        });
        settingListView = (ListView) findViewById(R.id.settingAct_listView);
        howToRootView = (TextView) findViewById(R.id.settingAct_howToRoot);

        settingAdapter = new SettingAdapter(this);
        settingListView.setAdapter(settingAdapter);
        settingListView.setOnItemClickListener(this);
        //设置手动Root的方法下划线
        howToRootView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //抗锯齿
        howToRootView.getPaint().setAntiAlias(true);
        // The no-double-click listener stops quick repeat taps from opening the help page twice.
        howToRootView.setOnClickListener(new OnNoDoubleClickListener() {

            @Override
            protected void onNoDoubleClick(View v) {
                // Opens a web forum page in WebViewActivity with no title argument.
                WebViewActivity.start(NewSettingActivity.this , null , "http://www.cloudgame.example/forum-115-1.html");
            }
        });
        queueAssistEnabled = (boolean) PreferenceUtil.get(getContext(), "QueueAssist", false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 1) {
            //只有在关闭自动选择线路时才能进入测速界面
            if (!UserInfoCache.isAutoSelectIdc()) {
                startActivity(new Intent(getContext(), TestServerActivity.class));
            }
        } else if (position == 2) {
            // Empty when no phone number was ever stored.
            String phone = (String) PreferenceUtil.get(getContext(), "UserPhoneNum", "");
            SelectHungUpTimeActivity.launchForSelectHUTActvity(((Activity) getContext()), phone);
            Map<String, Object> properties = new HashMap<>();
            properties.put("timed_shutdown_event_position", "1");
            // Records the timed-shutdown entry with position "1" as its analytics property.
            DLCloudSdkAnalys.getInstance().ObtarenTrack(this, "setting_timed_shutdown", properties);

        }
    }

    /**
     * Request code passed with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 1034;

    /**
     * Binds the setting-name strings to rows; the row position alone decides which checkbox,
     * description and click handler a row gets.
     */
    class SettingAdapter extends CommonAdapter<String> {

        private boolean rootDevice;
        /**
         * Mirror of the stored "key_is_fix" flag; saveFixState keeps the field and the preference
         * equal.
         */
        private boolean fixEnabled;
        /**
         * Created on the first row 0 click and reused after that.
         */
        private HintDialog idcHintDialog;

        public SettingAdapter(Context context) {
            super(context, R.layout.dl_view_setting_item);
            //Android 8.0 及以上不显示 Root 相关选项
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                List<String> removeList = new ArrayList<>(Arrays.asList(getResources().getStringArray(
                        R.array.dl_setting_name)));
                for (int i = 0;i<removeList.size();i++){
                    if (removeList.get(i).contains("Root")){
                        removeList.remove(i);
                    }
                }
                setData(removeList);
            }else {
                setData(Arrays.asList(getResources().getStringArray(R.array.dl_setting_name)));
            }

            // Both flags are read from SPController once, when the adapter is built, with false as
            // the default.
            this.rootDevice = isDeviceRooted();
            this.fixEnabled = isFixEnabled();
        }

        private boolean isDeviceRooted() {
            return SPController.getInstance().getBooleanValue(
                    "key_whether_the_device_is_root", false);
        }

        private boolean isFixEnabled() {
            return SPController.getInstance().getBooleanValue(
                    "key_is_fix", false);
        }

        /**
         * Updates the field and the stored preference together, so the next convert and the next
         * adapter both see the same value.
         */
        private void saveFixState(boolean state) {
            this.fixEnabled = state;
            SPController.getInstance().setBooleanValue(
                    "key_is_fix", state);
        }

        @Override
        public void convert(CommonAdapter.ViewHolder holder, String data, int position) {
            holder.getTextView(R.id.settingAct_item_name).setText(data);
            //打开小图标
            ImageView arrowImage = holder.getImageView(R.id.settingAct_item_open);
            //说明文字
            TextView description = holder.getTextView(R.id.settingAct_item_description);
            //选择按钮
            CheckBox checkBox = (CheckBox) holder.getView(R.id.settingAct_item_checkBox);
            //点击事件描述
            TextView rightDescription = holder.getTextView(R.id.settingAct_item_rightDescription);

            // Every call resets all optional views first, because ListView reuses row views and a
            // reused row would otherwise keep another position's setup.
            checkBox.setVisibility(View.GONE);
            //默认显示打开小图标
            arrowImage.setVisibility(View.VISIBLE);
            //默认不显示描述
            description.setVisibility(View.GONE);
            //默认不显示右侧描述
            rightDescription.setVisibility(View.GONE);

            View.OnClickListener onClickListener = null;
            switch (position) {
                case 0:
                            description.setVisibility(View.VISIBLE);
                            description.setText(getString(R.string.dl_autoSelectIdc_des));
                            //隐藏打开小图标，显示自定义选项
                            arrowImage.setVisibility(View.GONE);
                            rightDescription.setVisibility(View.GONE);
                            checkBox.setVisibility(View.VISIBLE);
                            // The checkbox shows the cached mode; it only changes after the server
                            // confirms a switch.
                            checkBox.setChecked(UserInfoCache.isAutoSelectIdc());

                            onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    CheckBox c = (CheckBox) view;
                                    // The click has already toggled the box, so it is set back to
                                    // the cached value until the dialog and the request succeed.
                                    c.setChecked(UserInfoCache.isAutoSelectIdc());
                                    if (idcHintDialog == null){
                                        idcHintDialog = new HintDialog(NewSettingActivity.this);
                                        idcHintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                            @Override
                                            public void onHintBtnClicked(int btnIndex) {
                                                // Only button 2 confirms; the new mode is the
                                                // opposite of the cached one at the moment of the
                                                // press.
                                                if (btnIndex == 2){
                                                    changeAutoSelectIdc(!UserInfoCache.isAutoSelectIdc());
                                                }
                                            }
                                        });
                                    }
                                    String hint;
                                    // The prompt is chosen from the current mode: switching off
                                    // when it is on, switching on when it is off.
                                    if (UserInfoCache.isAutoSelectIdc()){
                                        hint = getString(R.string.dl_set_unAutoSelectIdc);
                                    }else {
                                        hint = getString(R.string.dl_set_autoSelectIdc);
                                    }
                                    idcHintDialog.setHint(hint);
                                    idcHintDialog.show();
                                }
                            };
                            break;
                case 1:
                    rightDescription.setVisibility(View.VISIBLE);
                    //获取当前是否为自动测速选线模式
                    if (UserInfoCache.isAutoSelectIdc()){
                        rightDescription.setText(getString(R.string.dl_auto));
                        arrowImage.setVisibility(View.GONE);
                    }else {
                        rightDescription.setText(getString(R.string.dl_unAuto));
                        arrowImage.setVisibility(View.VISIBLE);
                    }
                            // Returns before a listener is attached, since the checkbox stays
                            // hidden on this row.
                            return;
                case 3:
                            description.setVisibility(View.VISIBLE);
                            description.setText(getString(R.string.dl_hint_fix));

                            //隐藏打开小图标，显示自定义选项
                            arrowImage.setVisibility(View.GONE);
                            rightDescription.setVisibility(View.GONE);
                            checkBox.setVisibility(View.VISIBLE);
                            checkBox.setChecked(fixEnabled);

                            onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    fixCheckBox = (CheckBox) view;
                                    // Turning the fix on needs storage permission; turning it off
                                    // never does.
                                    if (!fixEnabled) {
                                        // The dialog appears only when both read and write
                                        // permissions are missing; if either is held, the box is
                                        // ticked at once.
                                        if (!PermissionUtil.hasReadPermission(NewSettingActivity.this)
                                                && !PermissionUtil.hasWritePermission(NewSettingActivity.this)) {
                                            //没有存储权限，显示提示

                                            final HintDialog hintDialog = new HintDialog(NewSettingActivity.this);
                                            hintDialog.setTitle(getString(R.string.dl_req_permission));
                                            hintDialog.setBtnName(getString(R.string.dl_dis_agree), getString(R.string.dl_agree_and_recept));
                                            hintDialog.setHint(getString(R.string.dl_req_write_hint));
                                            hintDialog.show();
                                            hintDialog.setOnHintBtnClickedListener(new HintDialog.OnHintBtnClickedListener() {
                                                @Override
                                                public void onHintBtnClicked(int btnIndex) {
                                                    // Button 1 declines and leaves the box unticked;
                                                    // button 2 asks the system, and the answer arrives
                                                    // in onRequestPermissionsResult.
                                                    if (btnIndex == 1) {
                                                        hintDialog.dismiss();
                                                        fixCheckBox.setChecked(false);
                                                    } else if (btnIndex == 2) {
                                                        PermissionUtil.requestPermission(NewSettingActivity.this, permissionRequestCode);
                                                    }
                                                }
                                            });
                                            // Returns without saving, because the state is saved
                                            // once the permission result is known.
                                            return;
                                        } else {
                                            fixCheckBox.setChecked(true);
                                        }
                                    } else {
                                        fixCheckBox.setChecked(false);
                                    }
                                    // The saved value always follows what the box shows after the
                                    // branches above.
                                    saveFixState(fixCheckBox.isChecked());
                                }
                            };
                            break;
                default:
                            // Other positions, including 2, keep only the defaults; their taps go
                            // through onItemClick.
                            return;
            }
            // Only rows 0 and 3 reach this line, each with its own handler.
            checkBox.setOnClickListener(onClickListener);
        }

        /**
         * 修改是否自动测速选线
         * @param isAuto 是否选择自动
         */
        private void changeAutoSelectIdc(boolean isAuto) {
            // Shows a loading indicator that both network callbacks dismiss.
            DlLoadingUtil.generate(NewSettingActivity.this);
            LoadingHelper.with(NewSettingActivity.this).show();
            Map<String, String> params = new HashMap<>(3);
            params.put("uname", (String) PreferenceUtil.get(getContext(), "UserPhoneNum", ""));
            // Speed mode "2" asks for automatic selection and "1" for manual.
            params.put("speed_mode", isAuto?"2":"1");
            // The signature covers uname and speed_mode only, because auth is added after it is
            // computed.
            String sign = SignUtil.sign(SignUtils.buildSignString(params));
            params.put("auth",sign);
            Call<SimpleResult> call = RetrofitUtil.createApi().setSelectIdcMode(params);
            // Runs asynchronously; the cached mode stays unchanged until a successful response.
            call.enqueue(new Callback<SimpleResult>() {
                @Override
                public void onFailure(Call<SimpleResult> call, Throwable t) {
                    LoadingHelper.with(NewSettingActivity.this).dismiss();
                    getOuterActivity().showToast(getString(R.string.dl_net_timeOut));
                }

                @Override
                public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                    LoadingHelper.with(NewSettingActivity.this).dismiss();
                    // A success needs an HTTP success code, a body, and the body's own success
                    // flag; each failure shows a different toast.
                    if (response.isSuccessful() && response.body() != null){
                        //网络请求成功
                        if (response.body().isSuccess()){
                            //设置成功
                            //更新缓存状态
                            UserInfoCache.setAutoSelectIdc(isAuto);
                            // Rebinding updates rows 0 and 1, which both read the cached mode.
                            SettingAdapter.this.notifyDataSetChanged();
                            getOuterActivity().showToast(getString(R.string.dl_setting_succ));
                            //设置埋点
                            Map<String, Object> properties = new HashMap<>();
                            // Logged as "1" when switched to automatic and "0" for manual.
                            properties.put("setting_speedtest_switch_action", isAuto?"1":"0");
                            DLCloudSdkAnalys.getInstance().ObtarenTrack(getOuterActivity(), "setting_speedtest_switch", properties);
                        }else {
                            //设置失败
                            getOuterActivity().showToast(response.body().getMsg());
                        }
                    }else {
                        //服务器错误
                        getOuterActivity().showToast(getString(R.string.dl_server_err));
                    }
                }
            });
        }

        /**
         * 获取外部Activity
         */
        final NewSettingActivity getOuterActivity() {
            // Inside the anonymous callbacks "this" is the callback, so this gives direct access
            // to the activity's methods.
            return NewSettingActivity.this;
        }


    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the fix-permission request is handled here; other request codes are ignored.
        if (requestCode == permissionRequestCode){
            // Both read and write permission must now be granted for the fix to turn on.
            if (PermissionUtil.hasReadPermission(NewSettingActivity.this)
                    && PermissionUtil.hasWritePermission( NewSettingActivity.this)) {
                //设置成功
                if (fixCheckBox != null){
                    fixCheckBox.setChecked(true);
                }
                // Reports code 600 and a fixed message to the common callback held by DLConfig
                // before saving the state.
                DLConfig.Helper.getInstance().getCommonCallBack().onResult(600, "one key login click");
                settingAdapter.saveFixState(true);
                settingAdapter.notifyDataSetChanged();
                showToast(getString(R.string.dl_setting_succ));
            }else {
                // When denied, the state is reset only if a fix checkbox was tapped in this
                // activity instance.
                if (fixCheckBox != null){
                    fixCheckBox.setChecked(false);
                    settingAdapter.saveFixState(false);
                    settingAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
