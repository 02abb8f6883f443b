/*
 * Dialog for saving the keyboard layout being edited as a named, categorized config, optionally
 * uploading it, and for deleting listed configs. It is the SaveConfigView of a KeyboardPresenter:
 * the dialog gathers input and sends requests to the presenter, which calls back into
 * setClassifyData, setMyConfigData, dismissSaveDlg and the loading methods. setBaseCustomGameboard
 * must be called before any save, because saveKeyboard reads the keys from that controller and
 * throws if it is missing. The selected list row, the keyboard being edited, the pending delete
 * target and the page index are shared across these callbacks.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.ClickGuard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.StringFilter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.CustomGameKeyboardController;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.ClassifyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.SaveConfigMyAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.SaveConfigView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.selection.KeyboardPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveKeyboardDialog extends Dialog implements View.OnClickListener, ClassifyAdapter.OnClassifyClickListener, SaveConfigView {

    /**
     * Separates the first show(), which prefers cached categories, from later shows, which refetch
     * only when the category list is still empty.
     */
    private boolean firstShow = true;
    private View classifyMask, loadingView;
    private ListView classifyList;
    private EditText configNameEdit;
    private TextView classifyText;
    private ClassifyAdapter classifyAdapter;
    private SaveConfigMyAdapter myConfigAdapter;
    private RecyclerView myConfigList;
    /**
     * Snapshot of the form taken by saveInputState before a confirmation prompt, so a confirmed
     * edit saves the values from when the button was pressed.
     */
    private String savedName, savedClassify;
    private String filteredName;

    private List<ClassifyData> classifyDataList = new ArrayList<>();
    /**
     * Next page to request; reset to 1 when loading from the start, and incremented after each
     * page arrives in setMyConfigData.
     */
    private int pageIndex = 1;
    /**
     * Adapter position of the config chosen for deletion, returned by getDelPositon.
     */
    private int delPosition;
    /**
     * True while the open delete prompt is the second confirmation; shared configs need two
     * confirmations before deletion.
     */
    private boolean delConfirmed = false;

    /**
     * 0 for a plain save and 1 for an upload; captured by saveInputState and passed to
     * saveKeyboard after confirmation.
     */
    private int uploadType = 0;
    /**
     * Larger and smaller of two StreamConfig values, sent with every upload and delete request.
     */
    private int minScreenSide, maxScreenSide;
    private KeyboardPresenter presenter;

    /**
     * selectedKeyboard is the row picked in the config list, or null when none is. delConfig is
     * the row whose delete control was tapped. editingKeyboard is the keyboard passed to
     * setEditKeyboard.
     */
    private KeyboardInfo selectedKeyboard, delConfig, editingKeyboard;
    private Activity activity;
    private LoadingDialog2 loadingDialog;
    private OnSavedListener saveListener;
    private ConfirmTipDialog tipDialog;
    private CustomGameKeyboardController baseGameboard;

    public SaveKeyboardDialog(@NonNull Activity context, OnSavedListener saveListener) {
        super(context, R.style.dl_style_base_dialog);
        this.saveListener = saveListener;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_dialog_save_gkeyboard_config);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dl_style_base_dialog);
        }
        initViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the presenter and closes any loading or delete prompt still open when this
        // window goes away.
        hideLoadingDialog();
        presenter.onDestroy();
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hides the category dropdown so the dialog reopens with it closed.
        classifyList.setVisibility(View.GONE);
    }

    /**
     * The presenter is created before the views are bound. Cached categories are shown at once,
     * and a fresh list is then requested and arrives through setClassifyData.
     */
    private void initViews() {
        presenter = new KeyboardPresenter(getContext(), this);
        presenter.onCreate();
        classifyText = findViewById(R.id.dl_gkeyboard_save_classify_text);
        configNameEdit = findViewById(R.id.dl_gkeyboard_save_configname);
        loadingView = findViewById(R.id.dl_virtual_keyboard_loading);
        classifyList = findViewById(R.id.dl_gkeyboard_save_classify_list);
        classifyMask = findViewById(R.id.dl_gkeyboard_list_bg);
        // Sorting the two values puts the larger in maxScreenSide no matter which field holds it.
        maxScreenSide = Math.max(StreamConfig.tryMode, StreamConfig.byteFormat);
        minScreenSide = Math.min(StreamConfig.tryMode, StreamConfig.byteFormat);
        findViewById(R.id.dl_gkeyboard_save_cancel).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_classify_layout).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_save).setOnClickListener(this);
        findViewById(R.id.dl_gkeyboard_save_upload).setOnClickListener(this);
        classifyMask.setOnClickListener(this);
        configNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text goes through StringFilter and is written back only when the
                // result differs, with the cursor moved to the end. The equality check stops
                // setText from retriggering the rewrite once the text is already in filtered form.
                String str = configNameEdit.getText().toString();
                filteredName = StringFilter.stringFilter(str.trim());
                if (!str.equals(filteredName)) {
                    configNameEdit.setText(filteredName);
                    configNameEdit.setSelection(filteredName.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        classifyAdapter = new ClassifyAdapter(getContext(), this);
        classifyList.setAdapter(classifyAdapter);
        initMyConfigList();
        setClassifyData(GSCache.getClassifyData());
        presenter.getClassifyList();
    }

    public void setBaseCustomGameboard(CustomGameKeyboardController baseCustomGameboard) {
        this.baseGameboard = baseCustomGameboard;
    }

    /**
     * The 8 passed here is also the threshold setMyConfigData uses to detect the last page.
     */
    private void initMyConfigList() {
        myConfigList = findViewById(R.id.dl_gkeyboard_save_myconfig_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        myConfigList.setLayoutManager(layoutManager);
        myConfigAdapter = new SaveConfigMyAdapter();
        myConfigAdapter.setLoadMoreView(new KeyboardLoadMoreView(), 8);
        myConfigAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, myConfigList);
        myConfigAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's selection is updated first. A false getIsSelected() afterwards
                // fills the form from the tapped config. Otherwise the selection is cleared and
                // the name is emptied, while the category text is kept.
                myConfigAdapter.setSelectedPosition(position);
                if (!myConfigAdapter.getIsSelected()) {
                    selectedKeyboard = (KeyboardInfo) adapter.getItem(position);
                    configNameEdit.setText(selectedKeyboard.getKey_name());
                    classifyText.setText(selectedKeyboard.getCate_name());
                } else {
                    selectedKeyboard = null;
                    configNameEdit.setText("");
                }
            }
        });
        myConfigAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row's child view marks that config for deletion. The list selection is
                // cleared so a later save counts as a new config, and a missing author name falls
                // back to the user name before the prompt opens.
                delConfig = (KeyboardInfo) adapter.getItem(position);
                selectedKeyboard = null;
                myConfigAdapter.setSelectedPosition(-1);
                delPosition = position;
                if (delConfig.getAuthorname() == null) {
                    delConfig.setAuthorname(delConfig.getUsername());
                }
                showDelTipDlg(activity.getString(R.string.dl_gkeyboard_del_tip) + delConfig.getKey_name(), false);
            }
        });
        myConfigList.setAdapter(myConfigAdapter);
    }

    private void loadNextPage() {
        loadMyKeyboards(false);
    }


    @Override
    public void onClick(View v) {
        // ClickGuard drops taps that come too soon after the previous one, so a double tap cannot
        // start two saves or uploads.
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.dl_gkeyboard_save_classify_layout) {
            classifyMask.setVisibility(View.VISIBLE);
            classifyList.setVisibility(View.VISIBLE);
        } else if (id == R.id.dl_gkeyboard_save_save) {
            // validateInputs returns true on failure, after showing its own toast.
            if (validateInputs()) return;
            Map<String, Object> mapSave = new HashMap<>(1);
            mapSave.put("setting_diykeyboard_result", "2");
            // The save attempt ("2") is tracked before the overwrite check, so refused saves are
            // counted too.
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", mapSave);
            if (selectedKeyboard != null) {
                GSLog.info("vkvkvk select author = " + selectedKeyboard.getAuthorname() + " , " + StreamConfig.intLabel);
            }
            if (editingKeyboard != null) {
                GSLog.info("vkvkvk editor = " + editingKeyboard.getAuthorname());
            }
            // A selected config whose author differs from StreamConfig.intLabel may be overwritten
            // only when the keyboard being edited has that same author. If the edited keyboard's
            // author differs, the selection is cleared and the save is refused. A null
            // editingKeyboard or a null author passes this check.
            if (selectedKeyboard != null
                    && StreamConfig.intLabel != null && (!StreamConfig.intLabel.equalsIgnoreCase(selectedKeyboard.getAuthorname()))) {
                if (editingKeyboard != null && editingKeyboard.getAuthorname() != null
                        && (!editingKeyboard.getAuthorname().equalsIgnoreCase(selectedKeyboard.getAuthorname()))) {
                    // 不可以覆盖
                    XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_cover_tips));
                    myConfigAdapter.setSelectedPosition(-1);
                    selectedKeyboard = null;
                    configNameEdit.setText("");
                    return;
                }
            }
            // 可以覆盖，直接保存
            saveInputState(0);
            // A selected config whose author matches intLabel, or matches the edited keyboard's
            // author, is saved as an "edit" of its key_id after confirmation. Anything else is
            // saved at once as "add", with key id -1 when no config is selected.
            if (selectedKeyboard != null
                    && (StreamConfig.intLabel != null && StreamConfig.intLabel.equalsIgnoreCase(selectedKeyboard.getAuthorname())
                    || editingKeyboard != null && editingKeyboard.getAuthorname() != null
                    && editingKeyboard.getAuthorname().equalsIgnoreCase(selectedKeyboard.getAuthorname()))) {
                // 如果选择有内容，则此次保存为对上次保存的修改
                showSaveTipDlg(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedKeyboard.getKey_name(), selectedKeyboard.getKey_id());
                // 已经选择过至少一次，如果不覆盖，则弹出是否修改提示框
            } else {
                // 也有可能选择了编辑模式自带的键盘，无论如何就是不覆盖
                saveKeyboard(selectedKeyboard == null ? -1 : selectedKeyboard.getKey_id(), configNameEdit.getText().toString().trim(),
                        classifyText.getText().toString().trim(), 0, "add");
            }
        } else if (id == R.id.dl_gkeyboard_save_upload) {
            if (validateInputs()) return;
            // An upload is refused when the edited keyboard has an author that differs from
            // intLabel; a null intLabel also refuses it. A null editingKeyboard or a null author
            // lets the upload go ahead.
            if (!(editingKeyboard == null || editingKeyboard.getAuthorname() == null) && (!editingKeyboard.getAuthorname().equalsIgnoreCase(StreamConfig.intLabel))) {
                XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_not_allow_upload));
                return;
            }
            Map<String, Object> mapShare = new HashMap<>(1);
            mapShare.put("setting_diykeyboard_result", "1");
            DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "setting_diykeyboard_result", mapShare);
            // Only a selected config that is already shared (is_share 1) goes through the edit
            // prompt with uploadType 1. Otherwise the upload is sent at once as "add" with upload
            // flag 1.
            if (selectedKeyboard != null && (selectedKeyboard.getIs_share() == 1)) {
                // 识别到修改已上传共享键盘，弹出是否修改提示框
                saveInputState(1);
                showSaveTipDlg(getContext().getString(R.string.dl_gkeyboard_save_tip) + selectedKeyboard.getKey_name(), selectedKeyboard.getKey_id());
            } else {
                saveInputState(0);
                saveKeyboard(selectedKeyboard == null ? -1 : selectedKeyboard.getKey_id(), configNameEdit.getText().toString().trim(),
                        classifyText.getText().toString().trim(), 1, "add");
            }
        } else if (id == R.id.dl_gkeyboard_save_cancel) {
            dismiss();
        } else if (id == R.id.dl_gkeyboard_list_bg) {
            classifyMask.setVisibility(View.GONE);
            classifyList.setVisibility(View.GONE);
        }
    }

    /**
     * save current keyboard setting info
     *
     * @param type upload type
     */
    private void saveInputState(int type) {
        savedName = configNameEdit.getText().toString().trim();
        savedClassify = classifyText.getText().toString().trim();
        uploadType = type;
    }


    /**
     * Builds a KeyboardInfo and hands it, with the controller's current keys, to the presenter. A
     * new keyboard uses StreamConfig.intLabel for all three user fields. An edited one keeps the
     * editing keyboard's author, real name and keyboard_type. In the calls shown, type is "add" or
     * "edit".
     */
    private void saveKeyboard(int keyId, String name, String classify, int upload, String type) {
        if (baseGameboard == null) {
            throw new IllegalArgumentException("Illegal BaseCustomGameboard is null");
        }
        // An empty layout is refused with a toast, and the presenter is not contacted.
        if (baseGameboard.isNotHasKey()) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_gkeyboard_save_atleast_one));
            return;
        }
        KeyboardInfo k;
        if (editingKeyboard == null) {
            k = new KeyboardInfo(name, classify, StreamConfig.intLabel, StreamConfig.intLabel, StreamConfig.intLabel);
        } else {
            k = new KeyboardInfo(name, classify, StreamConfig.intLabel, editingKeyboard.getAuthorname(), editingKeyboard.getRealname());
            k.setKeyboard_type(editingKeyboard.getKeyboard_type());
        }
        KeysInfo keysInfo = baseGameboard.getShowKeyboard();
        presenter.uploadKeyboard(k, keysInfo, keyId, upload, type, maxScreenSide, minScreenSide);
    }


    private boolean validateInputs() {
        // The name is checked first, so when both fields are empty only the name toast appears.
        if (TextUtils.isEmpty(configNameEdit.getText())) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_configname_not_null));
            return true;
        }
        if (TextUtils.isEmpty(classifyText.getText())) {
            XToastUtil.getInstance().show(getContext(), getContext().getString(R.string.dl_keyboard_classifyname_not_null));
            return true;
        }
        return false;
    }

    /**
     * 分类点击事件
     *
     * @param itemView
     */

    @Override
    public void onClassifyClicked(View itemView) {
        // The dropdown closes in every case. A row without a ClassifyData tag leaves the category
        // text unchanged.
        classifyMask.setVisibility(View.GONE);
        classifyList.setVisibility(View.GONE);
        ClassifyData classifyData = (ClassifyData) itemView.getTag();
        if (classifyData != null) {
            classifyText.setText(classifyData.getCate_name());
        }
    }


    private void loadMyKeyboards(boolean loadFromStart) {
        // Only a page-1 load shows the full loading view; later pages use the adapter's load-more
        // footer instead.
        if (loadFromStart) {
            pageIndex = 1;
            showLoading();
        }
        presenter.getMyKeyboardList(pageIndex);
    }

    @Override
    public void setClassifyData(List<ClassifyData> classifyList) {
        // The local copy is cleared first. A null or empty list leaves the adapter's old rows in
        // place but empties classifyDataList, which makes the next show() refetch.
        classifyDataList.clear();
        if (classifyList != null && classifyList.size() > 0) {
            classifyDataList.addAll(classifyList);
            classifyAdapter.setDatas(classifyList);
        }
    }

    @Override
    public void dismissSaveDlg(String msg, String uploadFlag, String action) {
        GSLog.info("vkvkvk type = " + action + " ,upload = 1");
        if (!TextUtils.isEmpty(uploadFlag) && uploadFlag.equals("1")) {
            XToastUtil.getInstance().show(activity, activity.getString(R.string.dl_keyboard_upload_tips), 3500);
        } else {
            showToast(msg);
        }
        if (!TextUtils.isEmpty(action) && action.equals("del")) {
            // 删除了当前在编辑模式下的键盘，则清空填写的内容
            if (delConfig != null && editingKeyboard != null && editingKeyboard.getKey_id() == delConfig.getKey_id()) {
                configNameEdit.setText("");
                classifyText.setText("");
            }
        }
        this.dismiss();
        if (saveListener != null) {
            saveListener.onSaved(action);
        }
    }

    @Override
    public void setMyConfigData(List<KeyboardInfo> keyboardList) {
        // Page 1 replaces the list and resets the adapter's selection flag. Later pages append,
        // and null or fewer than 8 rows ends load-more. pageIndex advances after every delivery:
        // once pages 1 and 2 have arrived it is 3, so the next load-more asks for page 3.
        if (pageIndex == 1) {// first page
            myConfigAdapter.setLastSelectedChanged(false);
            myConfigAdapter.setNewData(keyboardList);
            myConfigAdapter.disableLoadMoreIfNotFullPage();
        } else {
            myConfigAdapter.addData(keyboardList);
            if (keyboardList == null || keyboardList.size() < 8) {
                myConfigAdapter.loadMoreEnd();
            } else {
                myConfigAdapter.loadMoreComplete();
            }
        }
        pageIndex++;
    }

    /**
     * The views this writes to exist only after onCreate has run. With createNewFlag, the form is
     * filled from keyboardInfo, and a deep copy made by a Gson round-trip is stored. Remapping
     * keyboard_type (1 to 0, 2 to 3) therefore leaves the caller's object untouched. Without the
     * flag the form keeps its text and the caller's object is stored as passed. Either way the
     * list selection is cleared.
     */
    public void setEditKeyboard(KeyboardInfo keyboardInfo, boolean createNewFlag) {
        editingKeyboard = keyboardInfo;
        if (createNewFlag) {
            configNameEdit.setText(keyboardInfo == null ? "" : keyboardInfo.getKey_name());
            classifyText.setText(keyboardInfo == null ? "" : keyboardInfo.getCate_name());
            if (null != keyboardInfo) {
                String nKeyBoard = GsonUtil.ToJsonString(keyboardInfo);
                editingKeyboard = GsonUtil.GsonToBean(nKeyBoard, KeyboardInfo.class);

                if (1 == keyboardInfo.getKeyboard_type()) {
                    editingKeyboard.setKeyboard_type(0);
                } else if (2 == keyboardInfo.getKeyboard_type()) {
                    editingKeyboard.setKeyboard_type(3);
                }
            }


        } else {
            configNameEdit.setText(configNameEdit.getText().toString());
            classifyText.setText(classifyText.getText().toString());
        }
        myConfigAdapter.setSelectedPosition(-1);

        selectedKeyboard = null;
    }

    @Override
    public void show() {
        super.show();
        loadMyKeyboards(true);
        if (firstShow) {
            firstShow = false;
            List<ClassifyData> classifyDataList = GSCache.getClassifyData();
            if (classifyDataList == null || classifyDataList.size() == 0) {
                presenter.getClassifyList();
            } else {
                setClassifyData(GSCache.getClassifyData());
            }
        } else {
            if (classifyDataList.size() == 0) {
                presenter.getClassifyList();
            }
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.78);
            params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.78);
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(params);
        }
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void loadMoreFail() {
        if (myConfigAdapter != null) {
            myConfigAdapter.loadMoreFail();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.getInstance().show(msg);
    }

    @Override
    public KeyboardInfo getDelKeyboardConfig() {
        return delConfig;
    }

    @Override
    public int getDelPositon() {
        return delPosition;
    }

    @Override
    public void showLoadingDialog() {
        // The loading dialog is created once and reused. Nothing is shown once the activity is
        // finishing.
        if (activity instanceof Activity) {
            if (activity.isFinishing()) {
                return;
            }
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(activity);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        if (activity instanceof Activity) {
            if (activity.isFinishing()) {
                return;
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * One ConfirmTipDialog is created lazily and reused for both delete prompts. Confirming the
     * first prompt on a shared config (is_share 1) reopens it with the second warning and
     * delConfirmed set to true. Any other confirmation asks the presenter to delete delConfig. The
     * listener reads the field rather than the parameter, so it sees the latest prompt's state.
     */
    public void showDelTipDlg(String msg, boolean delConfirmed) {
        this.delConfirmed = delConfirmed;
        if (tipDialog == null) {
            tipDialog = new ConfirmTipDialog(getContext(), new ConfirmTipDialog.ConfirmListener() {
                @Override
                public void onConfim() {
                    if (!SaveKeyboardDialog.this.delConfirmed && delConfig.getIs_share() == 1) {
                        showDelTipDlg(getContext().getString(R.string.dl_gkeyboard_del_again_tip), true);
                    } else {
                        presenter.delKeyboard(delConfig, "del", maxScreenSide, minScreenSide);
                    }

                }

                @Override
                public void onCancel() {

                }
            });
        }
        tipDialog.showTipDialog(msg);
    }

    @Override
    public void showSaveTipDlg(String msg, int keyboardId) {
        new ConfirmTipDialog(activity, new ConfirmTipDialog.ConfirmListener() {
            @Override
            public void onConfim() {
                saveKeyboard(keyboardId, savedName, savedClassify, uploadType, "edit");
            }

            @Override
            public void onCancel() {

            }
        }).showTipDialog(msg);

    }


    /**
     * Receives the action string given to dismissSaveDlg, which is "del" after a deletion.
     */
    public interface OnSavedListener {
        void onSaved(String action);
    }
}
