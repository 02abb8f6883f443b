/*
 * Drives the save-configuration dialog: it fetches keyboard categories and the user's own
 * keyboards, uploads or deletes a keyboard, and turns each network result into calls on the
 * SaveConfigView. onCreate must run first, because it builds the three callbacks that every
 * request method passes to KeyboardRequestManager, and onDestroy cancels requests tagged by those
 * callbacks. A successful delete also drops the keyboard from the cached recent list, posts a
 * KeyboardSelection event and records an analytics event; other successful uploads post a
 * different KeyboardSelection.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.selection;

import android.content.Context;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.widget.input.event.KeyboardSelection;
import com.lornelia.gamestream.core.widget.keyboard.network.KeyboardRequestManager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardPart;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.Lifecycle;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.SaveConfigView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.ClassifyCallback;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.UploadCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KeyboardPresenter implements Lifecycle {
    private OnMyKeyboardListListener keyboardListListener;
    private ClassifyCallback classifyListener;
    private UploadCallback uploadListener;
    private SaveConfigView view;
    public KeyboardPresenter(Context context, SaveConfigView view) {

        this.view = view;
    }

    @Override
    public void onCreate() {
        // Both outcomes hide the list loading indicator first; success hands the list over as it
        // is, and failure only signals loadMoreFail.
        keyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> list) {
                view.hideLoading();
                view.setMyConfigData(list);
            }

            @Override
            public void onKeyboardListFaile(String msg) {
                view.hideLoading();
                view.loadMoreFail();
            }
        };

        classifyListener = new ClassifyCallback() {
            @Override
            public void onKeyboardClassifySuccess(List<ClassifyData> list) {
                // A null category list is ignored, so the view keeps whatever categories it
                // already shows.
                if (list != null)
                    view.setClassifyData(list);
            }

            @Override
            public void onKeyboardClassifyFailed(String msg) {
            }
        };

        uploadListener = new UploadCallback() {
            @Override
            public void onUploadSuccess(ApiResponse response, String key_id, String opType) {
                // The loading dialog is hidden before any branch, so it closes on every server
                // reply, successful or not.
                view.hideLoadingDialog();
                if (response.isSuccess()) {
                    view.dismissSaveDlg(response.getMsg(),key_id,opType);
                    // Delete reads the keyboard and its position back from the view at reply time,
                    // so both must still be the ones chosen when the delete started.
                    if("del".equals(opType)){
                        removeFromRecent(view.getDelKeyboardConfig());
                        EventBus.getDefault().post(new KeyboardSelection(view.getDelPositon(), 1));
                        Map<String,Object> map=new HashMap<>();
                        map.put("keyboard_del_position","3");
                        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_list_del", map);
                    }else
                        EventBus.getDefault().post(new KeyboardSelection(2));
                } else {
                    // Status 10005 with a KeyboardPart payload opens a tip dialog carrying that
                    // part's key id; without a payload, or for any other failure status, only the
                    // message is toasted.
                    if(response.getStatus()==10005){
                        KeyboardPart part= (KeyboardPart) response.getData();
                        if(part!=null){
                            view.showSaveTipDlg(response.getMsg(),part.getKey_id());
                        }else {
                            view.showToast(response.getMsg());
                        }

                    }
                    else
                    view.showToast(response.getMsg());
                }

            }

            @Override
            public void onUploadFaile(String msg) {
                // Request failures close the loading dialog and toast the message text.
                view.hideLoadingDialog();
                view.showToast(msg);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Each listener's toString() serves as its cancel tag; the null checks let onDestroy run
        // even when onCreate never did.
        if (view != null)
            view.hideLoading();
        if (classifyListener != null)
            KeyboardRequestManager.getInstance().cancelRequestByTag(classifyListener.toString());
        if (keyboardListListener != null)
            KeyboardRequestManager.getInstance().cancelRequestByTag(keyboardListListener.toString());
        if (uploadListener != null) {
            KeyboardRequestManager.getInstance().cancelRequestByTag(uploadListener.toString());
        }
    }


    public void getClassifyList() {
        KeyboardRequestManager.getInstance().getClassifyList(StreamConfig.intLabel, classifyListener);
    }

    public void getMyKeyboardList(int index) {
        // The page index is sent as a decimal string, e.g. 2 becomes "2".
        KeyboardRequestManager.getInstance().getMyKeyboardList(StreamConfig.intLabel, "" + index, keyboardListListener);
    }

    public void uploadKeyboard(KeyboardInfo info, KeysInfo keysInfo, int keyTransparency, int keyVersion, String opType, int eid, int pid) {
        // A null info returns before the loading dialog is shown, so no dialog is left open.
        if(info==null)return;
        view.showLoadingDialog();

        // A null keysInfo sends empty key and line info; version and transparency go as decimal
        // strings, e.g. transparency 80 becomes "80".
        KeyboardRequestManager.getInstance().uplaodKeyboard(info.getKeyboard_type(), StreamConfig.intLabel, info.getAuthorname(), info.getCate_name(), eid, pid, info.getKey_name(),
                keysInfo == null ? "" : keysInfo.getKey_info(), keysInfo == null ? "" : keysInfo.getLine_info(), keyVersion + "", keyTransparency + "", opType, uploadListener);
    }

    public void delKeyboard(KeyboardInfo info, String opType, int eid, int pid) {
        view.showLoadingDialog();

        // Key, line and version fields are sent empty, and the key id, as a string, takes the slot
        // where uploadKeyboard sends transparency.
        KeyboardRequestManager.getInstance().uplaodKeyboard(info==null?0:info.getKeyboard_type(), StreamConfig.intLabel, info.getAuthorname()==null?"":info.getAuthorname(), info.getCate_name(), eid, pid, info.getKey_name(),
                "", "", "", info.getKey_id()+"", opType, uploadListener);
    }

    /**
     * 从最近使用列表中删除
     */
    private void removeFromRecent(KeyboardInfo info) {
        if(info==null)return;
        // Nothing is written back when the info is null or the cached list is null or empty.
        List<KeyboardInfo> list= GSCache.getRecentKeyboardList();
        if(list==null||list.size()==0)return;
        Iterator<KeyboardInfo> iterator=list.iterator();
        while (iterator.hasNext()){
            KeyboardInfo temp=iterator.next();
            // Keyboards match by key id; only the first match is removed and saved, and breaking
            // right after list.remove stops the iterator from moving on over a changed list, which
            // for standard lists throws ConcurrentModificationException.
            if(temp.getKey_id()==info.getKey_id()){
                list.remove(temp);
                GSCache.putRecentKeyboardList(list);
                break;
            }

        }
    }
}
