/*
 * Implements the main panel of the in-game virtual keyboard: a four-tab ViewPager (configured
 * list, collected, mine, recent), a fragment container that overlays it for keyword and category
 * search results, and an info strip for the selected online keyboard with like, step-on and
 * collect actions. Selection arrives through doSelectedTask and is kept in selectedPosition,
 * selectedBean and selectedType, which every button handler reads. Actions go through
 * KeyboardActionPresenter, whose results come back via the KeyboardDetailView callbacks here;
 * changed beans are broadcast on EventBus so the lists can redraw. The host must register a
 * KeyboardMainListener before use or edit can finish. On first open a chain of guide fragments and
 * dialogs runs instead of loading my keyboards.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.input.FeedbackDialog;
import com.lornelia.gamestream.core.widget.input.KeyboardTransDialog;
import com.lornelia.gamestream.core.widget.input.event.KeyboardSelection;
import com.lornelia.gamestream.core.widget.input.event.KeyboardTypeInfo;
import com.lornelia.gamestream.core.widget.input.event.TypedKeyboardSelection;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.IVKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.VKSpecialData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.VirtualKeyboardMainVPAdapter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard.KeyboardDetailView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CommonViewPager;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.ConfirmTipDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.LoadingDialog2;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.TextPopup;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ControlWordKeyboardGuideFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ControlWordKeyboardGuideZswkFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.OfficalKeyboardGuideFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.OfficalKeyboardGuideZswkFragment;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.ShowTextKeyboardGuideDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.TextKeyboardConfirmDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.guide.WordKeyboardGuideFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main UI of virtual hot key, including key classification and my key list
 */
public class VirtualKeyboardMainFragment extends Fragment implements
        View.OnClickListener,
        KeyboardDetailView, View.OnTouchListener {

    /**
     * Kind of the current selection, taken from the bean's getType(): 1 is a category (cast to
     * ClassifyData), 2 hides the info strip, 3 is a keyboard shown in the info strip, 4 a special
     * entry (cast to VKSpecialData), -1 nothing. The back button, the tab bar and search also
     * assign it directly, so it can differ from the bean's own type.
     */
    private int selectedType;

    /**
     * Cached inflated tree, reused by onCreateView so views and listeners are set up only once per
     * fragment instance.
     */
    private View rootView;
    private TextKeyboardConfirmDialog textGuideDialog;
    private ConfirmTipDialog tipDialog;
    private FeedbackDialog nameDialog;
    private CommonViewPager viewPager;
    private TextView shopView;
    private VirtualKeyboardMainVPAdapter pagerAdapter;
    private VkMainTabBar tabAdapter;
    /**
     * Index into tabTitles: 0 configured list, 1 collected, 2 mine, 3 recent. Because it starts at
     * 0, an early switchTab(0) returns without doing anything.
     */
    private int selectedTab = 0;
    private List<String> tabTitles;
    private LinearLayout tabContainer;
    private LinearLayout delLayout;
    private ImageView delIcon;
    private TextView delText;
    private View backView;
    private FrameLayout guideLayout;
    private ShowTextKeyboardGuideDialog textKeyboardGuide;

    private boolean guideShow;
    private Fragment currentFragment;
    private KeyboardMainListener clickListener;
    private KeyboardTransDialog settingDialog;

    /**
     * List fragment whose selection search() clears for keyword searches; updated by showFragment
     * and by ViewPager page changes.
     */
    private Fragment defaultFragment;

    private WordKeyboardClickListener guideClickListener;
    /**
     * Horizontal offset handed to every guide fragment, computed once the ViewPager has been
     * measured.
     */
    private int guideX;
    /**
     * Decides what the back button does while the overlay is visible: false returns to the
     * category list, true leaves search mode and returns to the tab list.
     */
    private boolean inSubList;
    private FrameLayout fragmentContainer;
    /**
     * Category list (ConfigListFragment type 1), created lazily when a special entry of type 2 is
     * picked.
     */
    private ConfigListFragment classifyFragment;
    /**
     * Search result list (ConfigListFragment type 5), created on the first search and reused for
     * every later one.
     */
    private ConfigListFragment netUploadFragment;

    private EditText searchEdit;
    private ImageView searchDelIcon;

    private LinearLayout useLayout;
    private LinearLayout editLayout;

    private ViewGroup infoLayout;
    private TextView keyboardNameText;
    private TextView useCountText;
    private TextView authorText;
    private TextView classifyText;
    private ImageView loveIcon;
    private TextView loveText;
    private ImageView stepIcon;
    private TextView stepText;
    private ImageView collectIcon;
    private TextView collectText;

    /**
     * -1 means nothing is selected; use, edit, delete and rename all refuse to act in that state.
     */
    private int selectedPosition = -1;
    private IVKeyboardListBean selectedBean;

    private boolean searchMode = false;
    private LoadingDialog2 loadingDialog;
    private KeyboardActionPresenter presenter;
    private TextPopup popupWindow;
    private int[] popupPos;
    /**
     * Recently used keyboards, newest first, capped at 20 entries by addRecentKeyboard and written
     * to GSCache after every change.
     */
    private List<KeyboardInfo> recentKeyboards;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call the layout is inflated and wired; on later calls the cached root is
        // detached from its previous parent first, since a view can have only one parent and
        // adding it again would throw IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dl_dialog_virtual_keyboard_main, container, false);
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True while the search or category overlay is visible, which is the only state in which the
     * back button acts.
     */
    private boolean isFragmentShowing() {
        return fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE;
    }

    private void notifyExit() {
        if (clickListener != null) {
            clickListener.keyboardMainExit();
        }
    }

    /**
     * Requests the selected keyboard's keys with action code 7 and the current tab's type code;
     * the presenter later answers through useOrEditKeyboard, which calls clickListener, so nothing
     * is requested without a listener. The keyboard is moved to the front of the recent list at
     * request time, before the keys arrive.
     */
    private void loadKeysForUse() {

        if (clickListener == null) {
            return;
        }
        if (selectedBean != null && selectedBean instanceof KeyboardInfo) {
            presenter.getKeysInfo((KeyboardInfo) selectedBean, 7, getTypeCode(selectedTab));
            addRecentKeyboard((KeyboardInfo) selectedBean);
        }

    }

    /**
     * Rejects the request when nothing is selected or the selection is a category (type 1).
     * Tracking and presenter.recordUse run even when loadKeysForUse returned early for lack of a
     * listener.
     */
    private void useKeyboard() {

        if (selectedPosition == -1
                || selectedType == 1
                || selectedBean == null) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }
        loadKeysForUse();
        DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "virturl_keyboard_use");
        if (selectedBean instanceof KeyboardInfo) {
            presenter.recordUse((KeyboardInfo) selectedBean);
        }

    }

    /**
     * Categories cannot be edited; keyboards are edited by requesting their keys with action code
     * 6, which also ends in useOrEditKeyboard. Without a listener the click does nothing at all.
     */
    private void editKeyboard() {
        GSLog.info("vkvkvk selectedType = " + selectedType + " , " + selectedPosition);
        if (selectedType == 1) {
            showToast(getString(R.string.dl_keyboard_configlist_not_edit));
        } else {
            if (clickListener != null) {
                if (selectedPosition == -1) {
                    showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
                    return;
                }
                if (selectedBean instanceof KeyboardInfo) {
                    presenter.getKeysInfo((KeyboardInfo) selectedBean, 6, getTypeCode(selectedTab));
                }
            }
        }
    }

    /**
     * Only the recent tab (3) and my tab (2) open a confirmation, each with its own prompt and
     * delAgain false; onClick sends the other tabs to showRenameDialog instead.
     */
    private void deleteKeyboard() {
        if (selectedBean == null || selectedPosition == -1) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }
        if (selectedTab == 3) {   //recent
            showDelTipDlg(getString(R.string.dl_gkeyboard_del_tip_rencent), false);
        } else if (selectedTab == 2) {
            showDelTipDlg(getString(R.string.dl_gkeyboard_del_tip_mine), false);
        }
    }

    /**
     * show the feedback dialog for the selected keyboard
     */
    private void showRenameDialog() {
        // Only a KeyboardInfo whose getType() is 2 qualifies; anything else falls back to the
        // select-first toast.
        if (selectedBean == null || selectedPosition == -1 || !(selectedBean instanceof KeyboardInfo) || selectedBean.getType() != 2) {
            showToast(getString(R.string.dl_gkeyboard_select_keyboard_first));
            return;
        }
        if (!(selectedBean instanceof KeyboardInfo)) {
            return;
        }
        // The dialog is built once and reused with the keyboard's name; dismissDialogs clears it
        // on destroy.
        if (nameDialog == null) {
            nameDialog = new FeedbackDialog(getActivity());
        }
        nameDialog.show(((KeyboardInfo) selectedBean).getKey_name());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released before the dialogs are dismissed and their fields nulled, so
        // any later callback has to rebuild its dialog.
        presenter.onDestroy();
        dismissDialogs();
    }

    private void dismissDialogs() {
        if (textGuideDialog != null) {
            if (textGuideDialog.isShowing()) {
                textGuideDialog.dismiss();
            }
            textGuideDialog = null;
        }

        if (nameDialog != null) {
            if (nameDialog.isShowing()) {
                nameDialog.dismiss();
            }
            nameDialog = null;
        }

        if (tipDialog != null) {
            if (tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
            tipDialog = null;
        }
    }

    /**
     * Sends one analytics event whose single parameter is the button code, e.g. "1" create, "2"
     * edit, "3" use, "9" search, "10" like.
     */
    private void trackEvent(String event) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("virturl_keyboard_event_position", event);
        DLAnalysisAgent.getInstance().ObtarenTrack(AppInfo.getContext(), "virturl_keyboard_event", params);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        // Exit and setting share one branch: setting opens the transparency dialog, exit only
        // closes the panel.
        if (vId == R.id.dl_dialog_virtual_main_exit || vId == R.id.dl_dialog_virtual_main_setting) {
            if (vId == R.id.dl_dialog_virtual_main_setting) {
                if (settingDialog == null) {
                    settingDialog = new KeyboardTransDialog(getContext());
                }
                settingDialog.show();
                // The current value is pushed after show(), from StreamConfig.charBufferSize.
                settingDialog.setCurTrans(StreamConfig.charBufferSize, true);
                trackEvent("4");
            } else {
                notifyExit();
                trackEvent("5");
            }
        } else if (vId == R.id.dl_dialog_virtual_main_create) {
            if (clickListener != null) {
                // The host opens the custom keyboard editor and the main panel closes; the event
                // is tracked even without a listener.
                clickListener.onCreateCustom();
                notifyExit();
            }
            trackEvent("1");
        } else if (vId == R.id.dl_dialog_virtual_main_edit) {
            editKeyboard();
            trackEvent("2");
        } else if (vId == R.id.dl_dialog_virtual_main_use) {
            useKeyboard();
            trackEvent("3");
        } else if (vId == R.id.dl_virtual_main_del) {
            // On mine and recent the button deletes; on other tabs doSelectedTask turns it into a
            // feedback button, which opens the rename/feedback dialog.
            if (selectedTab == 2 || selectedTab == 3) {
                deleteKeyboard();
            } else {
                showRenameDialog();
            }
        } else if (vId == R.id.dl_dialog_virtual_main_shop) {
            presenter.buyKeyboard();
            trackEvent("15");
        } else if (vId == R.id.dl_virtual_main_back) {   //back button in search result list
            // Back works in two steps: from category search results it first returns to the
            // category list and sets inSubList, and a second press leaves search mode and restores
            // the tab list.
            if (isFragmentShowing()) {
                if (!inSubList) {
                    //switch to classify list
                    inSubList = true;
                    selectedType = 1;
                    showFragment(classifyFragment, FRAGMENT_CLASSIFY_TAG).commitAllowingStateLoss();
                } else {
                    //switch to the tab
                    selectedType = 2;
                    setSearchMode(false);
                    switchTab(selectedTab);
                }
            }
        } else if (vId == R.id.dl_virtual_main_search) {
            // A keyword search passes an empty category, which also clears the selection of the
            // list in view.
            search("", searchEdit.getText().toString().trim());
            trackEvent("9");
        } else if (vId == R.id.dl_keyboard_search_del) {
            searchEdit.setText("");
        } else if (vId == R.id.dl_virtual_main_love_layout) {
            //like the selected keyboard
            if (selectedBean instanceof KeyboardInfo) {
                // Action code 1 likes and 2 steps on; the presenter answers through
                // likeOrStepSuccess or refreshLikeOrStepStatus.
                presenter.likeOrStepKeyboard((KeyboardInfo) selectedBean, 1);
            }
            trackEvent("10");
        } else if (vId == R.id.dl_virtual_main_stepon_layout) {
            //oppose the selected keyboard
            if (selectedBean instanceof KeyboardInfo) {
                presenter.likeOrStepKeyboard((KeyboardInfo) selectedBean, 2);
            }
            trackEvent("11");
        } else if (vId == R.id.dl_virtual_collect_layout) {
            if (selectedBean instanceof KeyboardInfo) {
                presenter.collectKeyboard((KeyboardInfo) selectedBean);
            }
            trackEvent("12");
        } else if (vId == R.id.dl_keyboard_search_text) {
            trackEvent("8");
        }

    }

    @Override
    public void showToast(String msg) {
        // Skips the toast once the activity is gone or finishing, because the presenter can call
        // back after the screen closes.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        XToastUtil.getInstance().show(getActivity(), msg);
    }

    /**
     * Runs the word keyboard guide as a fragment in the guide layout; show resets the stored guide
     * count and reveals the layout. On click, directGuide goes on to the plain official guide,
     * otherwise the host is told and the guide is removed, ending the guide flow; with no guide
     * listener the click does nothing.
     */
    public void showWordKeyboardShowGuide(boolean show, final boolean directGuide) {
        if (show) {
            SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            guideLayout.setVisibility(View.VISIBLE);
        }
        final WordKeyboardGuideFragment wordGuide = new WordKeyboardGuideFragment();
        wordGuide.setOnWordKeyboardGuideListener(new WordKeyboardGuideFragment.WordKeyboardListener() {
            @Override
            public void onClicked() {
                if (directGuide) {
                    showWordGuide(false);
                } else {
                    if (guideClickListener != null) {
                        guideClickListener.onWordKeybordClicked();
                        showGuideFragment(wordGuide, true);
                    }
                }
            }
        });
        wordGuide.setNotPromptVisible(show);
        showGuideFragment(wordGuide, false);
    }

    /**
     * Dialog variant of the word keyboard guide; a new dialog is built on every call. Its click
     * branches the opposite way from showWordKeyboardShowGuide: without directGuide it continues
     * to the official guide, with directGuide it only notifies the host.
     */
    public void showWorkKeyboardGuide(final boolean directGuide) {
        if (directGuide) {
            SPController.getInstance().setIntValue("key_wordkeyboard_guide_count", 0);
            guideLayout.setVisibility(View.VISIBLE);
        }
        textKeyboardGuide = new ShowTextKeyboardGuideDialog(getActivity(), new ShowTextKeyboardGuideDialog.ShowTextKeyboardListener() {
            @Override
            public void onClickedShowTextKeyboardClicked() {
                if (!directGuide) {
                    showWordGuide(false);
                } else {
                    if (guideClickListener != null) {
                        guideClickListener.onWordKeybordClicked();
                    }
                }
            }
        });
        if (!textKeyboardGuide.isShowing()) {
            textKeyboardGuide.show();
            textKeyboardGuide.setNotPromptVisible(directGuide);
        }
    }


    private void showGameKeyboardGuide() {

        // The soft keyboard type is posted and the main panel closed before the confirmation
        // appears, so the dialog shows without the panel.
        EventBus.getDefault().post(new KeyboardTypeInfo("softKeyboard", "2"));
        notifyExit();

        if (textGuideDialog == null) {
            // The dialog is reused while the field holds it; confirming posts the game keyboard
            // type, continues to the official Zswk guide and clears the field so the next call
            // builds a fresh dialog.
            textGuideDialog = new TextKeyboardConfirmDialog(getActivity(), new TextKeyboardConfirmDialog.ConfirmClickListener() {
                @Override
                public void onClicked(View view) {
                    EventBus.getDefault().post(new KeyboardTypeInfo("gameKeyboard"));
                    showWordGuide(true);
                    textGuideDialog = null;
                }
            });
        }
        if (!textGuideDialog.isShowing()) {
            textGuideDialog.show();
        }
    }

    /**
     * Presenter callback; switchTab(2) returns at once if my tab is already selected.
     */
    @Override
    public void skipToMyKeyboards(boolean skip) {
        if (skip) {
            switchTab(2);
        }
    }

    @Override
    public void useOrEditKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo, int action, String kbType) {

        clickListener.onClicked(keyboardInfo, keysInfo, action, kbType);
        notifyExit();
    }

    @Override
    public void refreshLikeOrStepStatus(LikeOrStepStatus status) {
        if (status == null) {
            return;
        }
        if (selectedBean instanceof KeyboardInfo) {
            KeyboardInfo info = (KeyboardInfo) selectedBean;
            info.setIs_like(status.getZan_status());
            info.setIs_cai(status.getCai_status());
            if (status.getZan_status() == 1) {
                loveText.setText(getString(R.string.dl_keyboard_loved));
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
            } else {
                loveText.setText(getString(R.string.dl_keyboard_unlove));
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
            }
            if (status.getCai_status() == 1) {
                stepText.setText(getString(R.string.dl_keyboard_steped));
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
            } else {
                stepText.setText(getString(R.string.dl_keyboard_unsteped));
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
            }
            //notify others change
            EventBus.getDefault().post(info);
            if (selectedTab == 3) {
                presenter.getKeyboardInfo((KeyboardInfo) selectedBean);
            }
        }
    }

    @Override
    public void likeOrStepSuccess(int action, int state, boolean releatedChanged) {
        if (selectedBean instanceof KeyboardInfo) {
            KeyboardInfo info = (KeyboardInfo) selectedBean;
            if (action == 1) {
                info.setIs_like(state);
                if (state == 0) {
                    info.setZan_num(info.getZan_num() > 0 ? info.getZan_num() - 1 : 0);
                    loveText.setText(getString(R.string.dl_keyboard_unlove));
                    loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
                } else if (state == 1) {
                    info.setZan_num(info.getZan_num() + 1);
                    loveText.setText(getString(R.string.dl_keyboard_loved));
                    loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
                    if (releatedChanged) {
                        info.setCai_num(info.getCai_num() <= 0 ? 0 : info.getCai_num() - 1);

                    }
                    info.setIs_cai(0);
                    stepText.setText(getString(R.string.dl_keyboard_unsteped));
                    stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
                }
            } else if (action == 2) {
                info.setIs_cai(state);
                if (state == 0) {
                    info.setCai_num(info.getCai_num() > 0 ? info.getCai_num() - 1 : 0);
                    stepText.setText(getString(R.string.dl_keyboard_unsteped));
                    stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
                } else if (state == 1) {
                    info.setCai_num(info.getCai_num() + 1);
                    stepText.setText(getString(R.string.dl_keyboard_steped));
                    stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
                    if (releatedChanged) {
                        info.setZan_num(info.getZan_num() <= 0 ? 0 : info.getZan_num() - 1);
                    }
                    info.setIs_like(0);
                    loveText.setText(getString(R.string.dl_keyboard_unlove));
                    loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
                }
            }
            //notify others change
            EventBus.getDefault().post(info);
            if (selectedTab == 3) {
                presenter.getKeyboardInfo((KeyboardInfo) selectedBean);
            }
        }
    }

    /**
     * Builds the loading dialog once per fragment and skips showing it when the activity is gone
     * or finishing.
     */
    @Override
    public void showLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog2(getActivity());
        }
        loadingDialog.show();
    }

    @Override
    public void dismisLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void delMyKeyboardSucess() {
        removeRecentKeyboard();
        KeyboardSelection selection = new KeyboardSelection<>(selectedPosition, selectedBean, 1);
        EventBus.getDefault().post(selection);
        if (selectedTab == 2) {
            presenter.trackDelVKeyboardSuccess("1");
        }
    }

    @Override
    public void collectSuccess() {
        if (!(selectedBean instanceof KeyboardInfo)) {
            return;
        }
        KeyboardInfo info = (KeyboardInfo) selectedBean;
        if (info.getIs_collect() == 0) {
            info.setIs_collect(1);
            collectText.setText(getString(R.string.dl_keyboard_collected));
            collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_collect));
        } else if (info.getIs_collect() == 1) {
            info.setIs_collect(0);
            collectText.setText(getString(R.string.dl_keyboard_uncollect));
            collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_uncollect));
        }
        EventBus.getDefault().post(info);
        if (selectedTab == 3) {
            presenter.getKeyboardInfo((KeyboardInfo) selectedBean);
        }
    }

    /**
     * Tags under which the category and search result fragments are added to the overlay
     * container.
     */
    private final static String FRAGMENT_CLASSIFY_TAG = "fragment_tag_classify";
    private final static String FRAGMENT_NET_UPLOAD_TAG = "fragment_tag_net_upload";

    /**
     * Returns an uncommitted transaction; callers commit it. A null fragment yields an empty
     * transaction. The first time a fragment is shown it is added to the overlay container with
     * the previous one hidden; later it is shown with the current one hidden. The shown fragment
     * becomes both current and default, so a keyword search clears its selection.
     */
    private FragmentTransaction showFragment(Fragment fragment, String tag) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragment == null) {
            return transaction;
        }
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.dl_dialog_virtual_main_fragmentlayout, fragment, tag);
        } else {
            transaction.hide(currentFragment).show(fragment);
        }
        currentFragment = fragment;
        defaultFragment = currentFragment;

        return transaction;
    }

    private void showGuideFragment(Fragment fragment, boolean remove) {
        if (fragment == null) {
            return;
        }
        // Removing a guide ends the guide flow: the layout is hidden and the main guide flag
        // stored as false, so initView loads my keyboards instead of starting the guide on later
        // opens.
        if (remove) {
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            guideLayout.setVisibility(View.GONE);
            SPController.getInstance().setBooleanValue("key_virtual_keyboard_main_guide_show", false);
        } else {
            // Replace keeps a single guide in the guide layout at a time.
            getFragmentManager().beginTransaction().replace(R.id.dl_guide_layout, fragment).commitAllowingStateLoss();
        }

    }

    /**
     * true leads to the Zswk official guide, false to the plain one; either guide removes itself
     * on click, ending the flow.
     */
    private void showWordGuide(boolean isNoPrompt) {
        if (isNoPrompt) {
            showOfficalZswkGuide();
        } else {
            showOfficalGuide();
        }
    }

    private void showOfficalZswkGuide() {
        final OfficalKeyboardGuideZswkFragment guide = OfficalKeyboardGuideZswkFragment.getInstance(guideX);
        guide.setOnOfficalKeyboardGuideZswkListener(new OfficalKeyboardGuideZswkFragment.OfficalKeyboardZswkListener() {
            @Override
            public void onClicked() {
                showGuideFragment(guide, true);
            }
        });
        showGuideFragment(guide, false);
    }

    private void showOfficalGuide() {
        final OfficalKeyboardGuideFragment guide = OfficalKeyboardGuideFragment.getInstance(guideX);
        guide.setOnOfficalKeyboardGuideListener(new OfficalKeyboardGuideFragment.OfficalKeyboardListener() {
            @Override
            public void onClicked() {
                showGuideFragment(guide, true);
            }
        });
        showGuideFragment(guide, false);
    }

    /**
     * Guide fragment; its click leads to the game keyboard guide
     */
    private void showControlWordZswkGuide() {
        final ControlWordKeyboardGuideZswkFragment guide = ControlWordKeyboardGuideZswkFragment.getInstance(guideX);
        guide.setOnControlWordKeyboardGuideZswkListener(new ControlWordKeyboardGuideZswkFragment.ControlWordKeyboardZswkListener() {
            @Override
            public void onClicked() {
                // Continues to the game keyboard guide, which closes the main panel and shows a
                // confirmation dialog.
                showKeyboardGuide(true);
            }
        });
        showGuideFragment(guide, false);
    }

    /**
     * Non-Zswk entry guide; its click opens the text keyboard guide dialog, whose click leads on
     * to the plain official guide.
     */
    private void showControlWordGuide() {
        final ControlWordKeyboardGuideFragment guide = ControlWordKeyboardGuideFragment.getInstance(guideX);
        guide.setControlWordKeyboardListener(new ControlWordKeyboardGuideFragment.ControlWordKeyboardListener() {
            @Override
            public void onClicked() {
                showKeyboardGuide(false);
            }
        });
        showGuideFragment(guide, false);
    }

    /**
     * true posts the keyboard type and shows the game keyboard confirmation; false shows the text
     * keyboard guide dialog without directGuide.
     */
    private void showKeyboardGuide(boolean isNoPrompt) {
        if (isNoPrompt) {
            showGameKeyboardGuide();
        } else {
            showWorkKeyboardGuide(false);
        }
    }

    /**
     * Start of the first-run guide, chosen by StreamConfig.gotoEnabled: enabled runs control word
     * Zswk, game keyboard confirmation, official Zswk; disabled runs control word, text keyboard
     * dialog, official guide.
     */
    private void showFirstGuide() {
        if (StreamConfig.gotoEnabled) {
            showControlWordZswkGuide();
        } else {
            showControlWordGuide();
        }
    }

    /**
     * Switch to the corresponding tab list
     */
    private void switchTab(int position) {
        // Selecting the tab already shown returns early, so the button and tracking are not
        // repeated. Any change leaves search mode; mine and recent show the button as delete, the
        // other tabs hide it.
        if (position == selectedTab) {
            return;
        } else if (position == 2 || position == 3) {
            setSearchMode(false);
            delIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_del_icon));
            delText.setText(getResources().getString(R.string.dl_virtual_keyboard_del));
            delLayout.setVisibility(View.VISIBLE);
        } else {
            setSearchMode(false);
            delLayout.setVisibility(View.GONE);
        }
        selectedTab = position;

        viewPager.setCurrentItem(selectedTab);
        // Swiping pages also updates defaultFragment, so the page in view is the one whose
        // selection a keyword search clears.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                if (pagerAdapter != null && pagerAdapter.getFragments() != null) {
                    defaultFragment = pagerAdapter.getFragments().get(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        pagerAdapter.notifyDataSetChanged();
        if (tabAdapter != null) {
            tabAdapter.setSelectedPosition(selectedTab);
        }
        // Tab codes for tracking: 0 sends "14", 1 sends "6", 2 sends "7", 3 sends "13".
        if (1 == selectedTab) {
            trackEvent("6");
        } else if (selectedTab == 0) {
            trackEvent("14");
        } else if (2 == selectedTab) {
            trackEvent("7");
        } else if (3 == selectedTab) {
            trackEvent("13");
        }
    }

    /**
     * Entering search shows the overlay and back button and hides the delete button. Leaving it
     * forces inSubList to true and hides the info strip, because the selection it described was in
     * the overlay.
     */
    private void setSearchMode(boolean searching) {
        this.searchMode = searching;
        if (searching) {
            fragmentContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            backView.setVisibility(View.VISIBLE);
            delLayout.setVisibility(View.GONE);
        } else {
            inSubList = true;
            fragmentContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            backView.setVisibility(View.INVISIBLE);
            infoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * start to search virtual keyboard by category or keyword
     */
    private void search(String className, String keyword) {

        // Only a keyword search (empty className) clears the current list's selection; a category
        // search from the category list keeps it.
        if (TextUtils.isEmpty(className) && defaultFragment != null && defaultFragment instanceof ConfigListFragment) {
            ((ConfigListFragment) defaultFragment).clearSelectedState();
        }
        setSearchMode(true);
        if (netUploadFragment == null) {
            netUploadFragment = ConfigListFragment.newInstance(5);
        }
        showFragment(netUploadFragment, FRAGMENT_NET_UPLOAD_TAG).commitAllowingStateLoss();
        // Running pending transactions right away attaches the result fragment before getData is
        // called on it.
        getFragmentManager().executePendingTransactions();
        // The selection is reset, since the old position belongs to another list.
        selectedType = 3;
        selectedPosition = -1;
        netUploadFragment.getData(className, keyword, true);

        DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "virturl_keyboard_search");
    }

    private void removeRecentKeyboard() {

        // Matches on key_id and casts selectedBean to KeyboardInfo. On the recent tab a
        // TypedKeyboardSelection with flag 1 tells the recent list to drop the row. The break
        // right after the removal ends the loop, so iteration does not go on over the changed
        // list.
        if (selectedBean != null && recentKeyboards != null) {
            for (KeyboardInfo info : recentKeyboards) {
                if (info.getKey_id() == ((KeyboardInfo) selectedBean).getKey_id()) {
                    recentKeyboards.remove(info);
                    if (selectedTab == 3) {  //notify the recent list
                        TypedKeyboardSelection selection = new TypedKeyboardSelection<>(selectedPosition, selectedBean, 1);
                        EventBus.getDefault().post(selection);
                    }
                    GSCache.putRecentKeyboardList(recentKeyboards);
                    break;
                }

            }
        }
    }

    /**
     * Add a hot key record to the recently used list
     */
    private void addRecentKeyboard(KeyboardInfo keyboardInfo) {
        // Moves an entry to the front, creating the list when it is null or empty. A known key_id
        // is removed and reinserted at 0, leaving the size unchanged. A new one goes to 0, and
        // past 20 entries index 20, the oldest, is dropped: a list of 20 grows to 21 and is
        // trimmed back to 20. Each path writes the list to GSCache.
        if (recentKeyboards == null || recentKeyboards.size() == 0) {
            recentKeyboards = new ArrayList<>();
            recentKeyboards.add(keyboardInfo);
            GSCache.putRecentKeyboardList(recentKeyboards);
        } else {
            for (KeyboardInfo info : recentKeyboards) {
                if (info.getKey_id() == keyboardInfo.getKey_id()) {
                    recentKeyboards.remove(info);
                    recentKeyboards.add(0, keyboardInfo);
                    GSCache.putRecentKeyboardList(recentKeyboards);
                    return;
                }
            }
            recentKeyboards.add(0, keyboardInfo);
            if (recentKeyboards.size() > 20) {
                recentKeyboards.remove(20);
            }
            GSCache.putRecentKeyboardList(recentKeyboards);
        }

    }

    @Override
    public void doSelectedTask(int position, IVKeyboardListBean bean) {
        selectedPosition = position;
        selectedBean = bean;
        selectedType = selectedBean == null ? -1 : selectedBean.getType();
        GSLog.info("vkvkvk seleted task = " + selectedPosition + " , " + selectedType);
        if (selectedPosition == -1) {
            infoLayout.setVisibility(View.INVISIBLE);
        } else if (selectedType == 1) {
            // A category was tapped: inSubList false makes back return to the category list, and
            // the category name drives the search.
            inSubList = false;
            infoLayout.setVisibility(View.INVISIBLE);
            search(((ClassifyData) selectedBean).getCate_name(), "");
        } else if (selectedType == 2) {
            infoLayout.setVisibility(View.INVISIBLE);
            // On the configured list tab the same button becomes feedback, which onClick routes to
            // showRenameDialog.
            if (selectedTab == 0) {
                delIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_feedback));
                delText.setText(getResources().getString(R.string.dl_virtual_keyboard_feedback));
                delLayout.setVisibility(View.VISIBLE);
            }
        } else if (selectedType == 3) {   //hot key on the net
            infoLayout.setVisibility(View.VISIBLE);
            // In search results the delete button is hidden; on mine and recent it is shown as
            // delete.
            if (searchMode && delLayout.getVisibility() == View.VISIBLE) {
                delLayout.setVisibility(View.GONE);
            } else if (!searchMode && (selectedTab == 2 || selectedTab == 3)) {
                delIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_del_icon));
                delText.setText(getResources().getString(R.string.dl_virtual_keyboard_del));
                delLayout.setVisibility(View.VISIBLE);
            }

            if (!(selectedBean instanceof KeyboardInfo)) {
                return;
            }
            KeyboardInfo info = ((KeyboardInfo) selectedBean);
            keyboardNameText.setText(info.getKey_name());
            // Use count, author and category are formatted into localized templates; the like,
            // step-on and collect flags compare against 1.
            useCountText.setText(String.format(getString(R.string.dl_keyboard_use_num), info.getUse_num() + ""));
            authorText.setText(String.format(getString(R.string.dl_keyboard_author), info.getRealname()));
            classifyText.setText(String.format(getString(R.string.dl_keyboard_classify), info.getCate_name()));
            if (info.getIs_like() == 1) {
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_love));
                loveText.setText(getString(R.string.dl_keyboard_loved));
            } else {
                loveIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unlove));
                loveText.setText(getString(R.string.dl_keyboard_unlove));
            }
            if (info.getIs_cai() == 1) {
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_step));
                stepText.setText(getString(R.string.dl_keyboard_steped));
            } else {
                stepIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_unstep));
                stepText.setText(getString(R.string.dl_keyboard_unsteped));
            }
            if (info.getIs_collect() == 1) {
                collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_collect));
                collectText.setText(getString(R.string.dl_keyboard_collected));
            } else {
                collectIcon.setImageDrawable(getResources().getDrawable(R.mipmap.dl_keyboard_uncollect));
                collectText.setText(getString(R.string.dl_keyboard_uncollect));
            }
        } else if (selectedType == 4) {
            // Special entry: specialType 1 goes to the host with action code 7 and an empty type,
            // and the panel closes; specialType 2 opens the category list in the overlay.
            infoLayout.setVisibility(View.INVISIBLE);
            VKSpecialData data = (VKSpecialData) selectedBean;
            if (1 == data.getSpecialType()) {
                if (clickListener != null) {
                    clickListener.onClicked(selectedBean, null, 7, "");
                }
                notifyExit();
            } else if (2 == data.getSpecialType()) {
                // inSubList is false, and selectedType is set to 1 so use and edit refuse while
                // the category list is open.
                switchMode(true, false);
                selectedType = 1;
                if (classifyFragment == null) {
                    classifyFragment = ConfigListFragment.newInstance(1);
                }
                showFragment(classifyFragment, FRAGMENT_CLASSIFY_TAG).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void refreshKeyboardInfo(KeyboardInfo info) {
        if (info == null) {
            return;
        }
        KeyboardInfo tmp = (KeyboardInfo) selectedBean;
        tmp.setCai_num(info.getCai_num());
        tmp.setZan_num(info.getZan_num());
        EventBus.getDefault().post(tmp);
    }

    /**
     * inSubList is assigned before setSearchMode, which forces it to true when leaving search
     * mode, so switchMode(false, x) always ends with inSubList true.
     */
    private void switchMode(boolean searchMode, boolean inSubList) {
        this.inSubList = inSubList;
        setSearchMode(searchMode);
    }

    private void initView(View view) {
        // The presenter is created first because the end of this method may already request my
        // keyboards from it.
        presenter = new KeyboardActionPresenter(getContext(), this);
        presenter.onCreate();
        // ViewPager
        viewPager = view.findViewById(R.id.dl_dialog_virtual_main_viewpager);
        fragmentContainer = view.findViewById(R.id.dl_dialog_virtual_main_fragmentlayout);
        guideLayout = view.findViewById(R.id.dl_guide_layout);
        infoLayout = view.findViewById(R.id.dl_virtual_main_keyboard_info);
        shopView = view.findViewById(R.id.dl_dialog_virtual_main_shop);

        keyboardNameText = view.findViewById(R.id.dl_virtual_main_keyboard_name);
        useCountText = view.findViewById(R.id.dl_virtual_main_use_count);
        authorText = view.findViewById(R.id.dl_virtual_main_author);
        classifyText = view.findViewById(R.id.dl_virtual_main_classify);
        loveIcon = view.findViewById(R.id.dl_virtual_main_love_icon);
        loveText = view.findViewById(R.id.dl_virtual_main_love);
        stepIcon = view.findViewById(R.id.dl_virtual_main_stepon_icon);
        stepText = view.findViewById(R.id.dl_virtual_main_stepon);
        collectIcon = view.findViewById(R.id.dl_virtual_main_collect_icon);
        collectText = view.findViewById(R.id.dl_virtual_collect);
        searchEdit = view.findViewById(R.id.dl_keyboard_search_text);
        searchDelIcon = view.findViewById(R.id.dl_keyboard_search_del);
        backView = view.findViewById(R.id.dl_virtual_main_back);
        useLayout = view.findViewById(R.id.dl_dialog_virtual_main_use);
        tabContainer = view.findViewById(R.id.dl_tab_container);
        delLayout = view.findViewById(R.id.dl_virtual_main_del);
        editLayout = view.findViewById(R.id.dl_dialog_virtual_main_edit);
        delIcon = view.findViewById(R.id.dl_img_del);
        delText = view.findViewById(R.id.dl_tv_del);

        authorText.setOnTouchListener(this);
        keyboardNameText.setOnTouchListener(this);
        useCountText.setOnTouchListener(this);
        classifyText.setOnTouchListener(this);
        searchDelIcon.setOnClickListener(this);
        delLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        shopView.setOnClickListener(this);
        backView.setOnClickListener(this);
        useLayout.setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_main_search).setOnClickListener(this);
        view.findViewById(R.id.dl_dialog_virtual_main_exit).setOnClickListener(this);
        view.findViewById(R.id.dl_dialog_virtual_main_setting).setOnClickListener(this);
        view.findViewById(R.id.dl_dialog_virtual_main_create).setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_main_love_layout).setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_main_stepon_layout).setOnClickListener(this);
        view.findViewById(R.id.dl_virtual_collect_layout).setOnClickListener(this);
        // The background view consumes every touch so that taps inside the panel do not reach the
        // views underneath.
        view.findViewById(R.id.dl_dialog_virtual_main_bgview).setOnTouchListener(new View.OnTouchListener() {
            @Override      //reserve touch event
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        pagerAdapter = new VirtualKeyboardMainVPAdapter(getContext(), getFragmentManager());
        tabTitles = new ArrayList<>();
        // The order of these titles defines the tab indices used throughout the class and in
        // getTypeCode.
        tabTitles.add(getResources().getString(R.string.dl_virtual_keyboard_configlist));
        tabTitles.add(getResources().getString(R.string.dl_virtual_keyboard_collectlist));
        tabTitles.add(getResources().getString(R.string.dl_virtual_keyboard_mine));
        tabTitles.add(getString(R.string.dl_virtual_keyboard_recent));
        pagerAdapter.setData(tabTitles);
        viewPager.setCurrentItem(0);
        // A limit of 4 keeps all four tab pages alive while switching, so their selections and
        // loaded data remain.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);

        // The first page starts as the default list for keyword searches.
        defaultFragment = pagerAdapter.getFragments().get(0);

        recentKeyboards = GSCache.getRecentKeyboardList();

        tabAdapter = new VkMainTabBar(getContext(), tabContainer, tabTitles);
        tabAdapter.setOnItemClickedListener(new VkMainTabBar.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                tabAdapter.setSelectedPosition(position);
                switchTab(position);
                if (position == 0) {
                    selectedType = 2;
                } else {
                    selectedType = 3;
                }
            }
        });

        // The shop entry is hidden when either stored flag key_is_sdk or key_is_netboom is true.
        if (SPController.getInstance().getBooleanValue("key_is_sdk", false)
                || SPController.getInstance().getBooleanValue("key_is_netboom", false)) {
            shopView.setVisibility(View.GONE);
        } else {
            shopView.setVisibility(View.VISIBLE);
        }

        guideShow = SPController.getInstance().getBooleanValue("key_virtual_keyboard_main_guide_show", true);
        if (guideShow) {
            // The guide waits for layout so the ViewPager width is known: guideX is half the width
            // minus 7dp, e.g. a width of 1000px at density 2 gives 500 - 14 = 486. The listener is
            // removed on API 16 and up so it fires once; when the guide is already done, my
            // keyboards load directly.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    guideX = viewPager.getMeasuredWidth() / 2 - CommonUtils.dip2px(getContext(), 7f);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    showFirstGuide();
                }
            });
        } else {
            presenter.getMyKeyboards(1);
        }
        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The IME search action runs the same search as the search button and hides the
                // soft keyboard; returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search("", searchEdit.getText().toString().trim());
                    trackEvent("9");
                    CommonUtils.hideSoftInput(getContext(), searchEdit);
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the box contains text.
                searchDelIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // shows the full text of an info field in a popup while it is pressed
        int vId = v.getId();
        if (getContext() == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (vId == R.id.dl_virtual_main_author) {
                    if (popupWindow == null) {
                        popupWindow = new TextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popupWindow.setText(authorText.getText().toString());
                    popupPos = popupWindow.calculatePopWindowPos(authorText);
                    popupWindow.showAtLoacation(authorText, Gravity.TOP | Gravity.START, popupPos[0], popupPos[1]);
                } else if (vId == R.id.dl_virtual_main_keyboard_name) {
                    if (popupWindow == null) {
                        popupWindow = new TextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popupWindow.setText(keyboardNameText.getText().toString());
                    popupPos = popupWindow.calculatePopWindowPos(keyboardNameText);
                    popupWindow.showAtLoacation(authorText, Gravity.TOP | Gravity.START, popupPos[0], popupPos[1]);
                } else if (vId == R.id.dl_virtual_main_use_count) {
                    if (popupWindow == null) {
                        popupWindow = new TextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popupWindow.setText(useCountText.getText().toString());
                    popupPos = popupWindow.calculatePopWindowPos(useCountText);
                    popupWindow.showAtLoacation(useCountText, Gravity.TOP | Gravity.START, popupPos[0], popupPos[1]);
                } else if (vId == R.id.dl_virtual_main_classify) {
                    if (popupWindow == null) {
                        popupWindow = new TextPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    popupWindow.setText(classifyText.getText().toString());
                    popupPos = popupWindow.calculatePopWindowPos(classifyText);
                    popupWindow.showAtLoacation(classifyText, Gravity.TOP | Gravity.START, popupPos[0], popupPos[1]);
                }
                break;
            // Up and cancel both close the popup, so a drag that leaves the field does not leave
            // it on screen.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (vId == R.id.dl_virtual_main_author) {
                    if (popupWindow != null) {
                        popupWindow.getPopupWindow().dismiss();
                    }
                } else if (vId == R.id.dl_virtual_main_keyboard_name) {
                    if (popupWindow != null) {
                        popupWindow.getPopupWindow().dismiss();
                    }
                } else if (vId == R.id.dl_virtual_main_use_count) {
                    if (popupWindow != null) {
                        popupWindow.getPopupWindow().dismiss();
                    }
                } else if (vId == R.id.dl_virtual_main_classify) {
                    if (popupWindow != null) {
                        popupWindow.getPopupWindow().dismiss();
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Receives the guide click; without it the guide steps that only notify the host do nothing.
     */
    public void setOnGuideClickedListener(WordKeyboardClickListener listener) {
        this.guideClickListener = listener;
    }

    /**
     * Must be set before use or edit; without it those actions end silently, and useOrEditKeyboard
     * dereferences it directly.
     */
    public void setOnPositionClickedListener(KeyboardMainListener listener) {
        this.clickListener = listener;
    }

    //listener of the virtual keyboard main dialog
    public interface KeyboardMainListener {
        void onCreateCustom();  //press create button

        void onClicked(IVKeyboardListBean data, KeysInfo info, int action, String themeType);  //press list item or use button

        void keyboardMainExit();  // click exit button
    }

    public interface WordKeyboardClickListener {
        void onWordKeybordClicked();
    }

    /**
     * Maps the tab index to the type code sent with key requests: tab index plus one, e.g. tab 2
     * gives "3"; any other index falls back to "1".
     */
    private String getTypeCode(int selectedTab) {
        int typeCode = 1;
        switch (selectedTab) {
            case 0:
                typeCode = 1;
                break;
            case 1:
                typeCode = 2;
                break;
            case 2:
                typeCode = 3;
                break;
            case 3:
                typeCode = 4;
                break;
        }

        return String.valueOf(typeCode);
    }

    @Override
    public void showDelTipDlg(String tip, final boolean delAgain) {
        if (selectedBean == null) {
            return;
        }
        tipDialog = new ConfirmTipDialog(this.getContext(), new ConfirmTipDialog.ConfirmListener() {
            @Override
            public void onConfim() {
                if (selectedTab == 3) {  //recent list
                    removeRecentKeyboard();
                    presenter.trackDelVKeyboardSuccess("2");
                } else if (selectedTab == 2) {
                    if (!(selectedBean instanceof KeyboardInfo)) {
                        return;
                    }
                    if (!delAgain && ((KeyboardInfo) selectedBean).getIs_share() == 1) {
                        showDelTipDlg(getString(R.string.dl_gkeyboard_del_again_tip), true);
                    } else {
                        presenter.delKeyboard((KeyboardInfo) selectedBean, "del");
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
        tipDialog.setConfirmText(getString(R.string.dl_yes));
        tipDialog.setCancelText(getString(R.string.dl_no));
        tipDialog.showTipDialog(tip);
    }
}
