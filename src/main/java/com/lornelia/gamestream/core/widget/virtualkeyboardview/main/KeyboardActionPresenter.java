/*
 * Connects a keyboard detail view to keyboard network requests. Public methods start requests
 * through the shared KeyboardRequestManager singleton. The callbacks built in onCreate turn each
 * result into calls on the view, such as clearing the loading state, refreshing data or showing a
 * toast. onCreate must run first: it registers with EventBus and creates every callback, and
 * request methods pass those callback fields, which stay null until then. onDestroy unregisters
 * and cancels pending requests by each callback's string form. A like or step action may take two
 * rounds, because a status failure opens a confirm dialog that resends the same request marked
 * confirmed.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.widget.input.event.PositionedKeyboardSelection;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.KeyboardDetailView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.CollectCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.KeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.LikeOrStepCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnRecordUseNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.UploadCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 键盘操作逻辑
 */
public class KeyboardActionPresenter {
    private Context context;
    private KeyboardDetailView view;
    /**
     * Each callback field is null until onCreate builds it; the same objects are passed to the
     * requests, and their toString values are the tags onDestroy cancels by.
     */
    private OnRecordUseNumListener simpleListener;
    private LikeOrStepCallback likeOrStepListener;
    private CollectCallback collectListener;
    private OnMyKeyboardListListener myKeyboardListListener;
    private UploadCallback uploadListener;
    private KeyboardInfoListener keyboardInfoListener;
    private OnGetKeysInfoListener keysInfoListener;

    /**
     * The context is kept for the purchase broadcast and the confirm dialog; the view receives
     * every result.
     */
    public KeyboardActionPresenter(Context context, KeyboardDetailView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 初始化结果回调
     */
    public void onCreate(){
        // Registration lets getSelected receive keyboard selection events, and it must be paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Use-count results are ignored on both outcomes, so recordUse never changes the view.
        simpleListener = new OnRecordUseNumListener() {
            @Override
            public void onSimpleFail(String errMsg) {

            }

            @Override
            public void onSimpleSuccess(ApiResponse apiResponse) {

            }
        };
        likeOrStepListener = new LikeOrStepCallback() {
            @Override
            public void onSuccess(int type, int value, boolean isSelected, String msg) {
                view.likeOrStepSuccess(type,value,isSelected);
                view.showToast(msg);
            }

            @Override
            public void onSimpleFail(String errMsg) {
                view.showToast(errMsg);
            }

            // Rather than failing outright, the server's message is shown in a confirm dialog;
            // confirming resends the string key id, type and value given here with isConfirmed
            // true.
            @Override
            public void onStatusFail(int keyId, String keyIdS, int type, int value, String msg) {
                showLikeOrStepConfirm(keyIdS, type, value, msg);

            }

            // This outcome only syncs the displayed like and step state and shows the message,
            // without calling likeOrStepSuccess.
            @Override
            public void onRefreshOnly(LikeOrStepStatus data, String msg) {
                view.refreshLikeOrStepStatus(data);
                view.showToast(msg);
            }
        };
        collectListener = new CollectCallback() {
            @Override
            public void onSimpleFail(String msg) {
                view.showToast(msg);
            }

            @Override
            public void onSimpleSuccess(ApiResponse data) {
                // A null response is ignored silently; a non-success response still shows its
                // message but does not mark the keyboard collected.
                if (null!=data){
                    if (data.isSuccess()){
                        view.collectSuccess();
                    }
                    view.showToast(data.getMsg());
                }
            }
        };
        myKeyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardList) {
                // Only a non-empty result navigates to the user's keyboards; an empty or null
                // list, and a failure, do nothing.
                if (null!=keyboardList&&keyboardList.size()>0){
                    view.skipToMyKeyboards(true);
                }
            }

            @Override
            public void onKeyboardListFaile(String errMsg) {

            }
        };
        uploadListener = new UploadCallback() {
            @Override
            public void onUploadSuccess(ApiResponse data, String keyId, String keyName) {
                //成功
                view.dismisLoading();
                if (data.isSuccess()){
                    view.delMyKeyboardSucess();
                }
                view.showToast(data.getMsg());
            }

            @Override
            public void onUploadFaile(String msg) {
                view.dismisLoading();
                view.showToast(msg);
            }
        };
        keyboardInfoListener = new KeyboardInfoListener() {
            @Override
            public void onSuccess(ApiResponse<KeyboardInfo> data) {
                view.dismisLoading();
                if (data != null && data.isSuccess()) {
                    view.refreshKeyboardInfo(data.getData());
                }
            }

            @Override
            public void onFail(String errMsg) {
                view.dismisLoading();
            }
        };
        keysInfoListener = new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int keyboardType, String toastMsg) {
                view.dismisLoading();
                // The keys data takes its keyboard type from the keyboard info when both exist;
                // the view is still called if either is null.
                if(keyboardInfo!=null&&keysInfo!=null){
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                view.useOrEditKeyboard(keyboardInfo,keysInfo,keyboardType,toastMsg);
            }

            @Override
            public void onFail(boolean showToast, String errMsg, int errCode) {
                view.dismisLoading();
                // Failures flagged as silent only clear loading. For error code 10001 the toast
                // uses the dl_gkeyboard_has_deleted string instead of the server message.
                if (showToast)//如果需要显示toast
                    view.showToast(errCode == 10001?
                            AppInfo.getContext().getString(R.string.dl_gkeyboard_has_deleted):errMsg);
            }
        };
    }

    /**
     * 销毁资源
     */
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        // Each pending request is cancelled by the tag formed from its callback's toString; the
        // null checks cover onDestroy running without onCreate.
        if (simpleListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(simpleListener.toString());
        }
        if (likeOrStepListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(likeOrStepListener.toString());
        }
        if (collectListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(collectListener.toString());
        }
        if (myKeyboardListListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(myKeyboardListListener.toString());
        }
        if (uploadListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(uploadListener.toString());
        }
        if (keyboardInfoListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(keyboardInfoListener.toString());
        }
        if (keysInfoListener !=null){
            KeyboardRequestManager.getInstance().cancelRequestByTag(keysInfoListener.toString());
        }
    }

    /**
     * 购买键盘
     */
    public void buyKeyboard() {
        // Opens the purchase page indirectly: an explicit broadcast to a named receiver class
        // carries BaseApi.BUY_KEYBOARD_ADDRESS as an extra, and nothing is returned or awaited.
        Intent open = new Intent("com.lornelia.gamestream.KEY_ACTION_OPEN_URL");
        open.putExtra("com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS", BaseApi.BUY_KEYBOARD_ADDRESS);
        open.setComponent(new ComponentName(context, "com.lornelia.cloud.receiver.AppBroadCastReceiver"));
        context.sendBroadcast(open);
    }

    /**
     * 键盘收藏（取消收藏）
     */
    public void collectKeyboard(KeyboardInfo info) {
        // Acts as a toggle: only is_collect of exactly 1 sends cancel, while 0 or any other value,
        // such as 2, sends add.
        String method = "add";
        if (info.getIs_collect() != 0) {
            if (info.getIs_collect() == 1) {
                method = "cancel";
            }
        }
        KeyboardRequestManager.getInstance().collectKeyboard(StreamConfig.intLabel, "" + info.getKey_id(),
                method, collectListener);
    }
    /**
     * 删除单次发布的键盘
     */
    public void delKeyboard(KeyboardInfo data,String sub_keyboard_id) {
        // Deletion goes through the upload request with three empty string arguments plus the
        // keyboard id and sub_keyboard_id; uploadListener receives the result and clears loading.
        view.showLoading();
        KeyboardRequestManager.getInstance().uplaodKeyboard(data == null ? 0 : data.getKeyboard_type(),
                StreamConfig.intLabel,data.getAuthorname()==null?"":data.getAuthorname(), data.getCate_name(),
                StreamConfig.tryMode, StreamConfig.byteFormat,  data.getKey_name(),
                "", "", "", "" + data.getKey_id(), sub_keyboard_id, uploadListener);
    }
    /**
     * 获取键盘详情
     */
    public void getKeyboardInfo(KeyboardInfo data) {
        // Loading is shown before the request, and keyboardInfoListener clears it on both success
        // and failure.
        view.showLoading();
        KeyboardRequestManager.getInstance().getKeyboardInfo(StreamConfig.intLabel, "" + data.getKey_id(),
                keyboardInfoListener);
    }
    /**
     *根据键盘信息获取键盘数据
     */
    public void getKeysInfo(KeyboardInfo data, int keyboardListType,String sub_keyboard_id) {
        // A null keyboard returns before loading is shown, so no spinner waits on a request that
        // is never sent.
        if (data == null) return;
        view.showLoading();
        KeyboardRequestManager.getInstance().getKeysInfo(StreamConfig.intLabel,
                data, keyboardListType, sub_keyboard_id, keysInfoListener);
    }

    /**
     * 我的键盘列表
     */
    public void getMyKeyboards(int page) {
        // The page number is sent as a string, and the result only decides whether to navigate to
        // the user's keyboards.
        KeyboardRequestManager.getInstance().getMyKeyboardList(StreamConfig.intLabel, "" + page, myKeyboardListListener);
    }
    /**
     * 接收键盘选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelected(PositionedKeyboardSelection event) {
        // Runs on the main thread and forwards the event's position and keyboard to the view; it
        // only fires while registered, between onCreate and onDestroy.
        view.doSelectedTask(event.getPosition(),event.getSelectedKeyboard());
    }
    /**
     * 键盘点赞&踩
     */
    public void likeOrStepKeyboard(KeyboardInfo data, int type) {
        // The new value is the opposite of the current state: type 1 reads is_like, type 2 reads
        // is_cai, and any other type counts as selected. For example, type 1 with is_like 1 gives
        // value 0, type 2 with is_cai 0 gives value 1, and type 3 always gives 0.
        boolean isSelected = false;
        if (type == 1) {
            if (data.getIs_like() == 1) {
                isSelected = true;
            }
        } else if (type == 2) {
            if (data.getIs_cai() == 1) {
                isSelected = true;
            }
        } else {
            isSelected = true;
        }
        int value = isSelected?0:1;//切换点赞 or 踩的状态值，如果之前是true，这次传0
        // The first attempt is always unconfirmed, which lets the server ask for confirmation
        // through onStatusFail.
        likeOrStepKeyboard(""+data.getKey_id(),type,value,false);
    }
    /**
     * 键盘统计使用次数
     */
    public void recordUse(KeyboardInfo data) {
        KeyboardRequestManager.getInstance().recordUse(StreamConfig.intLabel
                , "" + data.getKey_id(),simpleListener);
    }
    /**
     * 删除键盘埋点分析
     */
    public void trackDelVKeyboardSuccess(String position) {
        //埋点分析
        Map<String,Object> properties = new HashMap<>();
        properties.put("eyboard_del_position",position);
        // Uses the application context from AppInfo rather than the presenter's fields, so
        // tracking does not depend on onCreate having run.
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_del", properties);
    }
    /**
     * 点赞（取消点赞、踩、取消踩）二次确认提示
     */
    private void showLikeOrStepConfirm(final String keyId, final int type, final int value, String msg) {
        // Only a confirm listener is set; it resends with isConfirmed true and then dismisses, and
        // no handler is attached to the cancel button.
        final PromptDialog dialog = new PromptDialog(context);
        dialog.setContentText(msg);
        dialog.showCancelButton(true);
        dialog.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog clickedDialog) {
                likeOrStepKeyboard(keyId,type,value,true);
                dialog.dismissWithAnimation();
            }
        });
        dialog.show();
        dialog.setNoTitle();
    }
    /**
     * 键盘（点赞、取消点赞、踩、取消踩）操作
     */
    public void likeOrStepKeyboard(final String keyIdS, int type, int value, boolean isConfirmed) {
        // Both the first attempt and the confirmed retry end here, and every outcome goes to
        // likeOrStepListener.
        KeyboardRequestManager.getInstance().likeOrStepKeyboard(StreamConfig.intLabel, keyIdS, type, value,
                isConfirmed, likeOrStepListener);
    }
}
