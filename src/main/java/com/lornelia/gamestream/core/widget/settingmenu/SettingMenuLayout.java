/*
 * Builds and runs the in-game side settings panel: the constructors inflate the layout and wire up
 * the icons, the sub-layers and a drag-sortable RecyclerView. initData loads the item list from
 * GSCache, or builds defaults, and then reconciles it with current config. openMenu and closeMenu
 * slide the panel in and out. The list is a mutable List<SettingMenuItem> given to
 * SettingMenuAdapter; helpers find entries by click type, and the add helpers refuse a click type
 * already present. Dragging marks the order dirty, so closeMenu can cache it per start mode.
 * Clicks and adapter callbacks go to the SettingMenuListener, so icons do nothing until
 * setOnSettingMenuListener is called, and initData needs a non-null app.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.base.communication.dlstream.http.GStreamApp;
import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.dlbaselib.recyclerview.BaseItemDraggableAdapter;
import com.lornelia.dlbaselib.recyclerview.callback.ItemDragAndSwipeCallback;
import com.lornelia.dlbaselib.recyclerview.listener.OnItemDragListener;
import com.lornelia.games.analysis.DLAnalysisAgent;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.config2.StreamConfig;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.TrackUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：游戏时侧边设置面板
 */
public class SettingMenuLayout extends RelativeLayout implements OnClickListener, UseInformationLayer.OnUserInformationListener, TimedShutdownCustomSelectLayer.TimedShutdownListener {

    private UseInformationLayer useInformationLayer;
    private TimedShutdownMenu timedShutdownMenu;
    private TimedShutdownCustomSelectLayer timedShutdownCustomLayer;
    private RelativeLayout rootLayout;
    private ImageView keyboardIcon, exitIcon, shareIcon, helpIcon;
    private FrameLayout helperContainer;
    private ImageView helperShineIcon;

    private ImageView arrowUpIcon, arrowDownIcon;

    private RecyclerView recyclerView;

    private SettingMenuAdapter adapter;

    private Context context;

    /**
     * Item list handed to the adapter by initData; the add and remove helpers edit it in place and
     * match entries by menuItemDetail click type. It is null until initData runs, which the lookup
     * helpers guard against.
     */
    private List<SettingMenuItem> menuItems;

    private ObjectAnimator helperShineAnimator;

    /**
     * Whether the help icon still shows its animated shine. It is reloaded from the
     * key_helper_show_shine preference on every openMenu and set to false for good after the first
     * help tap.
     */
    private boolean helperShineShown = true;

    /**
     * System-wide display metrics, read in each constructor. Width and height feed the full-screen
     * check in buildDefaultItems, and the height is passed to the timed-shutdown menu.
     */
    private DisplayMetrics displayMetrics;

    private SettingMenuListener listener;

    private GStreamApp gameApp;

    /**
     * Set when a drag starts and cleared by closeMenu after it saves the order, so the cache is
     * written once per reordering rather than on every close.
     */
    private boolean menuOrderChanged = false;

    /**
     * Loaded lazily on the first open or close and then reused, so each listener is attached only
     * once.
     */
    private Animation menuInAnimation, menuOutAnimation;

    /**
     * 直播界面
     */
    private DlLiveControlView liveControlView;

    /**
     * 语聊界面
     */
    private DlLiveChatControlView liveChatControlView;

    private BackRoomListener backRoomListener;

    /**
     * Overlay shown and hidden by the timed-shutdown menu's loading callbacks.
     */
    private FrameLayout loadingView;

    /**
     * Both flags must be true for either slide to start, so a tap during a running slide does not
     * restart or reverse it. Each flag goes false when its animation starts and true when it ends.
     */
    private boolean menuInAnimationDone = true;
    private boolean menuOutAnimationDone = true;

    public SettingMenuLayout(Context context) {
        super(context);
        // Every constructor fills displayMetrics before initViews, so it is ready for
        // buildDefaultItems and the timed-shutdown callback later on.
        this.displayMetrics = Resources.getSystem().getDisplayMetrics();
        initViews(context);

    }

    public SettingMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayMetrics = Resources.getSystem().getDisplayMetrics();
        initViews(context);

    }

    public SettingMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.displayMetrics = Resources.getSystem().getDisplayMetrics();
        initViews(context);
    }

    /**
     * Slides the panel out and saves the item order if the user reordered it. The save runs even
     * when the guard skips the slide, and it reads gameApp, so initData or openMenu must have set
     * it first.
     */
    public void closeMenu() {
        if (adapter != null) {
            // Clears any pending process-switch selection in the adapter before the panel goes
            // away.
            adapter.cancelProgressSwitchSelected();
        }

        if (menuOutAnimation == null) {
            menuOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_left_out);
            menuOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    menuOutAnimationDone = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The views are hidden only at animation end, so the slide stays visible while
                    // it runs. The shine animator is stopped here too, since its icon is no longer
                    // on screen.
                    rootLayout.setVisibility(GONE);
                    setVisibility(GONE);
                    if (helperShineShown) {
                        dismissHelperShine();

                    }
                    menuOutAnimationDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // While either slide is running, the close request is dropped, not queued.
        if (menuInAnimationDone && menuOutAnimationDone) {
            this.startAnimation(menuOutAnimation);
        }

        if (menuOrderChanged) {
            // Inside this branch the flag is true, so this line sets it back to false.
            menuOrderChanged = !menuOrderChanged;
            // The order is cached under the same start mode that initData uses when it reads the
            // list back.
            GSCache.putSettingMenuItems(menuItems, gameApp.getStartMode());
            DLAnalysisAgent.getInstance().ObtarenTrack(context, "control_panel_diysort");
        }
    }

    /**
     * Hides the shine icon and cancels its endless animator; the animator object is kept, so
     * showHelperShine can start it again.
     */
    public void dismissHelperShine() {
        this.helperShineIcon.setVisibility(GONE);
        if (helperShineAnimator != null) {
            helperShineAnimator.cancel();
        }
    }

    /**
     * Linear scan that returns the position of the first item with this click type, or -1 for a
     * null or empty list or no match. refreshItems uses it to insert new entries just before item
     * 21: if that item is at 0, the new entry takes 0 and item 21 moves to 1.
     */
    public int getAppointItemIndex(int appointClickId) {
        int appointIndex = -1;
        if (menuItems == null || menuItems.size() == 0) {
            return appointIndex;
        }
        for (int i = 0; i < menuItems.size(); i++) {
            if (appointClickId == menuItems.get(i).menuItemDetail.getClickType()) {
                return i;
            }
        }
        return appointIndex;
    }

    /**
     * Loads the saved list for the app's start mode, falls back to built-in defaults when the
     * cache gives null or empty, and reconciles the list with current flags before handing it to
     * the adapter. A null app reaches the cache as mode -1, but buildDefaultItems and refreshItems
     * then call its methods.
     */
    public void initData(GStreamApp gameApp) {
        this.gameApp = gameApp;
        menuItems = GSCache.getSettingMenuItems(null != gameApp ? gameApp.getStartMode() : -1);
        if (menuItems == null || menuItems.size() == 0) {
            // Replaces menuItems with a fresh list; the null or empty cached value is discarded.
            buildDefaultItems(context);
        }
        // Runs on cached and default lists alike, so flag-dependent entries are added or removed
        // even when the saved order was stored under different flags.
        refreshItems();
        adapter.setNewData(menuItems);
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click is ignored, including the tap on the root area that would
        // close the panel.
        if (listener == null) {
            return;
        }
        if (v.equals(rootLayout)) {
            closeMenu();
        } else if (v.equals(this.keyboardIcon)) {
            listener.onClickedGameKeyboard();
        } else if (v.equals(this.exitIcon)) {
            adapter.cancelProgressSwitchSelected();
            // Passes the inverse of the user-information layer's isCanCancel, so the listener
            // receives true when that layer reports the use cannot be cancelled.
            listener.onCLickedExitUse(!useInformationLayer.isCanCancel());
        } else if (v.equals(this.shareIcon)) {
            listener.onShare();
        } else if (v.equals(this.helpIcon)) {
            // A help tap first cancels any process-switch selection, then switches the adapter
            // into help mode.
            adapter.cancelProgressSwitchSelected();
            adapter.clickedHelpMode();
            DLAnalysisAgent.getInstance().ObtarenTrack(helpIcon.getContext(), "control_panel_help");
            // The first help tap turns the shine off and stores false, so later openMenu calls
            // read false and never show the shine again.
            if (helperShineShown) {
                helperShineShown = false;
                SPController.getInstance().setBooleanValue("key_helper_show_shine", helperShineShown);
                dismissHelperShine();

            }
            TrackUtil.trackControlPannel("4");
        } else if (v.equals(this.arrowUpIcon)) {

        } else if (v.equals(this.arrowDownIcon)) {
        }
    }

    /**
     * The user-information callbacks here are only forwarded to the menu listener, and each one is
     * dropped when no listener is set.
     */
    @Override
    public void onClickedPromotionPeriod(String disCountContents) {
        if (listener != null) {
            listener.onClickedDiscountPeriodTip(disCountContents);
        }
    }

    @Override
    public void onClickedRecharge() {
        if (listener != null) {
            listener.onClickedReCharge();
        }
    }

    @Override
    public void onClickedToAnliang(String contents) {
        if (listener != null) {
            listener.onClickedToAnliang(contents);
        }
    }

    /**
     * Called by the custom timed-shutdown layer with the minutes the user picked; the value is
     * passed straight to the timed-shutdown menu.
     */
    @Override
    public void onSelect(int minute) {
        this.timedShutdownMenu.setCustom(minute);
    }

    /**
     * Slides the panel in with fresh user info and reset adapter state, reloads the help shine
     * state, and passes the game code and voice args to both live views. Only the slide part waits
     * for running animations; the rest runs on every call and dereferences gameApp.
     */
    public void openMenu(GStreamApp gameApp) {
        this.gameApp = gameApp;
        if (menuInAnimation == null) {
            menuInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_menu_left_in);
            menuInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    menuInAnimationDone = false;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menuInAnimationDone = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        if (menuInAnimationDone && menuOutAnimationDone) {
            // The data refresh and showing happen only when the slide actually starts, so a
            // rejected call leaves the current state untouched.
            useInformationLayer.getUseInfo(gameApp);
            adapter.resetData();
            rootLayout.setVisibility(VISIBLE);
            // Both the inner root and this view are made visible, because closeMenu hides both.
            setVisibility(VISIBLE);
            this.startAnimation(menuInAnimation);
        }

        // Defaults to true, so the shine shows until the help icon has been tapped once.
        helperShineShown = SPController.getInstance().getBooleanValue("key_helper_show_shine", true);
        if (helperShineShown) {
            showHelperShine();
        }

        if (!TextUtils.isEmpty(gameApp.getProductCode())) {
            // Strips every occurrence of "PRODUCT" from the product code; for example "PRODUCT123"
            // becomes "123". A null or empty code leaves the live view's game code unchanged.
            liveControlView.setGameCode(gameApp.getProductCode().replace("PRODUCT", ""));
        }
        // Both live views receive the current args from the DlLiveChat singleton on every open.
        liveControlView.setVoiceParam(DlLiveChat.getInstance().getLiveArgs());
        liveChatControlView.setVoiceParam(DlLiveChat.getInstance().getLiveArgs());
    }

    /**
     * Stores the listener used by onClick and the live views, hands it to the adapter and installs
     * the adapter callbacks below. The adapter must already exist, which every constructor ensures
     * through initViews.
     */
    public void setOnSettingMenuListener(SettingMenuListener listener) {
        this.listener = listener;
        this.adapter.setOnSettingMenuListener(listener);
        adapter.setOnClickedSettingItemListener(new SettingMenuAdapter.SettingItemListener() {
            @Override
            public void showLiveChatView(boolean isOpen) {
                liveChatControlView.setVisibility(isOpen ? VISIBLE : GONE);
            }

            @Override
            public void onClickedTimedShutdown(float leftTime, boolean isClicked) {
                // On a click, shows the timed-shutdown menu with the screen height, the remaining
                // time and the app's cid and cType, so gameApp must be set. Otherwise the menu is
                // just hidden.
                if (isClicked) {
                    timedShutdownMenu.showTimedShutdown(displayMetrics.heightPixels, leftTime, gameApp.getCid(), gameApp.getcType());
                    DLAnalysisAgent.getInstance().ObtarenTrack(getContext(), "control_panel_timed_shutdown");
                } else {
                    timedShutdownMenu.setVisibility(GONE);
                }
            }

            @Override
            public void addSensitivity(int index) {
                addSensitivityItem(index);
            }

            @Override
            public void removeSensitivity() {
                // removeItem does not notify the adapter, so the refresh happens here;
                // addSensitivityItem and addTouchLrItem notify on their own.
                removeItem(17);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void addTouchLr(int index) {
                addTouchLrItem(index);
            }

            @Override
            public void removeTouchLr() {
                // Same pattern as removeSensitivity, applied to click type 23.
                removeItem(23);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Shows the shine icon and runs an animator that steps the ImageView's image level from 1 to
     * 25 over one second, restarting without end until dismissHelperShine cancels it. The animator
     * is built once and restarted on later calls.
     */
    public void showHelperShine() {
        this.helperShineIcon.setVisibility(VISIBLE);
        if (helperShineAnimator == null) {
            helperShineAnimator = ObjectAnimator.ofInt(this.helperShineIcon, "imageLevel", 1, 25);
            // -1 is ValueAnimator.INFINITE, so the shine repeats until it is cancelled.
            helperShineAnimator.setRepeatCount(-1);
            helperShineAnimator.setInterpolator(new LinearInterpolator());
            helperShineAnimator.setRepeatMode(ObjectAnimator.RESTART);
            helperShineAnimator.setDuration(1000);
        }

        helperShineAnimator.start();
    }

    /**
     * True when any item carries this click type; the add helpers use it to keep each click type
     * to one entry.
     */
    private boolean hasItem(int clickId) {
        if (menuItems == null || menuItems.size() == 0) {
            return false;
        }
        for (SettingMenuItem item : menuItems) {
            if (clickId == item.menuItemDetail.getClickType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first item with this click type and stops. The break is required, because
     * removing inside a for-each and then continuing would throw ConcurrentModificationException.
     * The adapter is not notified here.
     */
    private void removeItem(int clickId) {
        if (menuItems == null || menuItems.size() == 0) {
            return;
        }
        for (SettingMenuItem item : menuItems) {
            if (clickId == item.menuItemDetail.getClickType()) {
                menuItems.remove(item);
                break;
            }
        }
    }

    /**
     * Adds the click-type-2 entry unless it is already present. An index of -1 appends; any other
     * index goes to List.add(index, item), which accepts 0 to size; values below -1 are ignored.
     * It does not notify the adapter, because its callers run inside initData before setNewData.
     */
    private void addTaskManagerItem(int index) {
        if (index < -1 || hasItem(2)) {
            return;
        }
        SettingMenuItem taskManagerItem = new SettingMenuItem();
        taskManagerItem.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail manangerDetail = new SettingMenuItem.MenuItemDetail();
        manangerDetail.setItemName(context.getString(R.string.dl_task_manager));
        manangerDetail.setItemTip(context.getString(R.string.dl_task_manager_tip));
        manangerDetail.setClickType(2);
        taskManagerItem.menuItemDetail = manangerDetail;
        if (index == -1) {
            menuItems.add(taskManagerItem);
        } else {
            menuItems.add(index, taskManagerItem);
        }
    }

    /**
     * Adds the click-type-23 switch entry under the same -1 append rule, then notifies the
     * adapter. This matters because it also runs from the adapter's addTouchLr callback while the
     * list is on screen.
     */
    private void addTouchLrItem(int index) {
        if (index < -1 || hasItem(23)) {
            return;
        }
        SettingMenuItem touchLrItem = new SettingMenuItem();
        touchLrItem.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail lrDetail = new SettingMenuItem.MenuItemDetail();
        lrDetail.setItemName(context.getString(R.string.dl_touch_btn_switch));
        lrDetail.setItemTip(context.getString(R.string.dl_touch_lr_tips));
        lrDetail.setClickType(23);
        touchLrItem.menuItemDetail = lrDetail;
        if (index == -1) {
            menuItems.add(touchLrItem);
        } else {
            menuItems.add(index, touchLrItem);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Returns the first item with this click type, or null; refreshItems uses it to relabel item
     * 21 in place.
     */
    private SettingMenuItem findItem(int clickId) {
        if (menuItems == null || menuItems.size() == 0) {
            return null;
        }
        for (SettingMenuItem item : menuItems) {
            if (clickId == item.menuItemDetail.getClickType()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Inflates the panel into this view and wires the sub-layers, icons and RecyclerView. The
     * adapter must be created before initDragSort, which builds the drag callback around it, and
     * attached to the RecyclerView afterwards.
     */
    @SuppressLint("ResourceType")
    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dl_setting_menu_layout, this);

        loadingView = findViewById(R.id.frame_setting_loading);

        useInformationLayer = this.findViewById(R.id.use_information_layer);
        useInformationLayer.setOnUserInformationListener(this);
        // The live views are looked up after inflation and share one back-room listener.
        initLiveViews();

        timedShutdownMenu = this.findViewById(R.id.timed_shutdown_menu);
        timedShutdownCustomLayer = this.findViewById(R.id.timed_shutdown_menu_custom);
        timedShutdownCustomLayer.setOnTimedShutdownCustomListener(this);

        rootLayout = this.findViewById(R.id.rl_setting_menu_root);
        rootLayout.setOnClickListener(this);
        keyboardIcon = this.findViewById(R.id.iv_virutal_keyboard);
        exitIcon = this.findViewById(R.id.iv_exit_use);
        shareIcon = this.findViewById(R.id.iv_share);
        helperContainer = this.findViewById(R.id.flt_helper);
        helperShineIcon = this.findViewById(R.id.iv_helper_shine);
        helpIcon = this.findViewById(R.id.iv_help);

        arrowUpIcon = this.findViewById(R.id.iv_setting_arrow_up);
        arrowDownIcon = this.findViewById(R.id.iv_setting_arrow_down);

        recyclerView = this.findViewById(R.id.rv_setting_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        DLImageLoader.getInstance().displayImage(helperShineIcon, R.drawable.dl_helper_shine);
        helperShineIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // When sharing is shown, the helper container aligns to the parent's right; otherwise it
        // is centred horizontally.
        shareIcon.setVisibility(AppInfo.isShowShare() ? VISIBLE : GONE);
        LayoutParams helperLayoutParams = (LayoutParams) helperContainer.getLayoutParams();
        helperLayoutParams.addRule(AppInfo.isShowShare() ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        helperContainer.setLayoutParams(helperLayoutParams);

        keyboardIcon.setOnClickListener(this);
        exitIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        helpIcon.setOnClickListener(this);
        arrowUpIcon.setOnClickListener(this);
        arrowDownIcon.setOnClickListener(this);

        adapter = new SettingMenuAdapter();
        initDragSort();
        recyclerView.setAdapter(adapter);

        // The timed-shutdown menu drives the loading overlay and the custom-time layer through
        // these callbacks; the custom layer reports its choice back through onSelect.
        timedShutdownMenu.setOnTimedShutdownMenuListener(new TimedShutdownMenu.OnTimedShutdownMenuListener() {
            @Override
            public void onShowLoading() {
                loadingView.setVisibility(VISIBLE);
            }

            @Override
            public void onHideLoading() {
                loadingView.setVisibility(GONE);
            }

            @Override
            public void onClickedCustom() {
                timedShutdownCustomLayer.setVisibility(VISIBLE);
            }

            @Override
            public void onHideCustom() {
                timedShutdownCustomLayer.setVisibility(GONE);
            }
        });
    }

    private void initLiveViews() {
        liveControlView = findViewById(R.id.live_control_view);
        liveChatControlView = findViewById(R.id.live_chat_control_view);
        // Reads listener at call time, so it works even though it is created before
        // setOnSettingMenuListener runs.
        backRoomListener = new BackRoomListener() {
            @Override
            public void backRoom() {
                if (listener != null) {
                    listener.onClickedLeaveDesktop();
                }
            }
        };
        liveChatControlView.setOnLiveListener(backRoomListener);
        liveControlView.setOnLiveListener(backRoomListener);
    }

    /**
     * Builds the first-run list in display order by click type: 21, 1, optional 2 and 22, 16,
     * optional 17, 5, 6, optional 7 with 23, then 18, 8, 20, 19 and an optional 9. Entries without
     * a helper are created inline, while the optional ones go through the add helpers with index
     * -1 so they append.
     */
    private void buildDefaultItems(Context context) {
        menuItems = new ArrayList<>();

        Rect outSize = new Rect(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        // The full-screen entry appears only when the width-to-height ratio differs from 16:9. For
        // example, 1920x1080 gives exactly 16f/9f and no entry, while 2340x1080 gives about 2.17
        // and adds it.
        float ratio = outSize.width() * 1.0f / outSize.height();
        boolean isShowFullScreen = ratio != (16.0f / 9.0f);
        // The sensitivity item is added only when the saved gyroscope mode is anything other than
        // 1, which is also the default when nothing is saved.
        boolean isShowSensitivity = SPController.getInstance().getIntValue("key_gyroscope_mode", 1) != 1;

        SettingMenuItem leaveItem = new SettingMenuItem();
        leaveItem.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail leaveDetail = new SettingMenuItem.MenuItemDetail();
        // This is the same sdkMode label choice that refreshItems reapplies to cached lists.
        if (StreamConfig.sdkMode){
            leaveDetail.setItemName(this.context.getString(R.string.dl_leave_desktop));
        }else {
            leaveDetail.setItemName(this.context.getString(R.string.dl_leave_temporarily));
        }
        leaveDetail.setItemTip(context.getString(R.string.dl_leave_desktop_tip));
        leaveDetail.setClickType(21);
        leaveItem.menuItemDetail = leaveDetail;
        menuItems.add(leaveItem);


        SettingMenuItem adjustItem = new SettingMenuItem();
        adjustItem.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail adjustDetail = new SettingMenuItem.MenuItemDetail();
        adjustDetail.setItemName(context.getString(R.string.dl_process_switching));
        adjustDetail.setItemTip(context.getString(R.string.dl_process_switching_tip));
        adjustDetail.setClickType(1);
        adjustItem.menuItemDetail = adjustDetail;
        menuItems.add(adjustItem);

        if (StreamConfig.sdkMode){
            //任务管理器
            addTaskManagerItem(-1);
        }

        if (ConfigFromApp.IS_SHOW_GAME_REPAIR) {
            addGameRepairItem(-1);
        }

        SettingMenuItem sensorItem = new SettingMenuItem();
        sensorItem.itemType = "setting_menu_type_sensor_assistant";
        SettingMenuItem.MenuItemDetail sensorDetail = new SettingMenuItem.MenuItemDetail();
        sensorDetail.setItemName(context.getString(R.string.dl_sensor_assistant));
        sensorDetail.setItemTip(context.getString(R.string.dl_sensor_assistant_tip));
        sensorDetail.setClickType(16);
        sensorItem.menuItemDetail = sensorDetail;
        menuItems.add(sensorItem);

        //灵敏度
        if (isShowSensitivity) {
            addSensitivityItem(-1);
        }

        //鼠标速度
        SettingMenuItem mouseSpeedItem = new SettingMenuItem();
        mouseSpeedItem.itemType = "setting_menu_type_mouse_speed";
        SettingMenuItem.MenuItemDetail mouseSpeedDetail = new SettingMenuItem.MenuItemDetail();
        mouseSpeedDetail.setItemName(context.getString(R.string.dl_mouse_speed));
        mouseSpeedDetail.setItemTip(context.getString(R.string.dl_mouse_speed_tip_new));
        mouseSpeedDetail.setClickType(5);
        mouseSpeedItem.menuItemDetail = mouseSpeedDetail;
        menuItems.add(mouseSpeedItem);

        SettingMenuItem pictureQualityItem = new SettingMenuItem();
        pictureQualityItem.itemType = "setting_menu_type_picture_quality";
        SettingMenuItem.MenuItemDetail pictureQualityDetail = new SettingMenuItem.MenuItemDetail();
        pictureQualityDetail.setItemName(context.getString(R.string.dl_picture_quality_selection));
        pictureQualityDetail.setItemTip(context.getString(R.string.dl_picture_quality_selection_tip));
        pictureQualityDetail.setClickType(6);
        pictureQualityItem.menuItemDetail = pictureQualityDetail;
        menuItems.add(pictureQualityItem);

        // Reads gameApp, so initData must have set it before the defaults are built.
        if (!gameApp.isForcePointerMode()) {
            addMouseModeItem(-1);
        }


        SettingMenuItem vibrationItem = new SettingMenuItem();
        vibrationItem.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail vibrationDetail = new SettingMenuItem.MenuItemDetail();
        vibrationDetail.setItemName(context.getString(R.string.dl_vibration_switch));
        vibrationDetail.setItemTip(context.getString(R.string.dl_vibration_tip));
        vibrationDetail.setClickType(18);
        vibrationItem.menuItemDetail = vibrationDetail;
        menuItems.add(vibrationItem);

        SettingMenuItem realTimeMonItem = new SettingMenuItem();
        realTimeMonItem.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail monitorDetail = new SettingMenuItem.MenuItemDetail();
        monitorDetail.setItemName(context.getString(R.string.dl_real_timemonitoring));
        monitorDetail.setItemTip(context.getString(R.string.dl_real_monitor_tip));
        monitorDetail.setClickType(8);
        realTimeMonItem.menuItemDetail = monitorDetail;
        menuItems.add(realTimeMonItem);


        SettingMenuItem wordKeyboardItem = new SettingMenuItem();
        wordKeyboardItem.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail wordKeyboardDetail = new SettingMenuItem.MenuItemDetail();
        wordKeyboardDetail.setItemName(context.getString(R.string.dl_wrodkeyboard_switch));
        wordKeyboardDetail.setItemTip(context.getString(R.string.dl_wrodkeyboard_switch_tip));
        wordKeyboardDetail.setClickType(20);
        wordKeyboardItem.menuItemDetail = wordKeyboardDetail;
        menuItems.add(wordKeyboardItem);

        SettingMenuItem audioSwitchItem = new SettingMenuItem();
        audioSwitchItem.itemType = "setting_menu_type_switch";
        SettingMenuItem.MenuItemDetail audioSwitchDetail = new SettingMenuItem.MenuItemDetail();
        audioSwitchDetail.setItemName(context.getString(R.string.dl_audio_switch));
        audioSwitchDetail.setItemTip(context.getString(R.string.dl_audio_switch_tip));
        audioSwitchDetail.setClickType(19);
        audioSwitchItem.menuItemDetail = audioSwitchDetail;
        menuItems.add(audioSwitchItem);


        if (isShowFullScreen) {
            SettingMenuItem fullItem = new SettingMenuItem();
            fullItem.itemType = "setting_menu_type_switch";
            SettingMenuItem.MenuItemDetail fullDetail = new SettingMenuItem.MenuItemDetail();
            fullDetail.setItemName(context.getString(R.string.dl_full_screen_display));
            fullDetail.setItemTip(context.getString(R.string.dl_full_screen_display_tip));
            fullDetail.setClickType(9);
            fullItem.menuItemDetail = fullDetail;
            menuItems.add(fullItem);
        }


    }

    /**
     * Adds the click-type-17 entry under the -1 append rule and refreshes the adapter. It does
     * nothing if the entry is already present or the index is below -1.
     */
    private void addSensitivityItem(int index) {
        if (index < -1 || hasItem(17)) {
            return;
        }
        SettingMenuItem sensitivityItem = new SettingMenuItem();
        sensitivityItem.itemType = "setting_menu_type_sensitivity";
        SettingMenuItem.MenuItemDetail sentivityDetail = new SettingMenuItem.MenuItemDetail();
        sentivityDetail.setItemName(context.getString(R.string.dl_sensitivity));
        sentivityDetail.setItemTip(context.getString(R.string.dl_sentivity_tips));
        sentivityDetail.setClickType(17);
        sensitivityItem.menuItemDetail = sentivityDetail;
        if (index == -1) {
            menuItems.add(sensitivityItem);
        } else {
            menuItems.add(index, sensitivityItem);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Brings a cached or default list in line with current config. Items 22 and 2 are removed when
     * their flag is off; otherwise they go just before item 21, or at the end if 21 is missing.
     * With 21 at 0 and both missing, 22 goes to 0, 21 moves to 1, then 2 goes to 1, giving 22, 2,
     * 21. Item 7 follows forced pointer mode.
     */
    private void refreshItems() {
        if (!ConfigFromApp.IS_SHOW_GAME_REPAIR && hasItem(22)) {
            removeItem(22);
        } else if (ConfigFromApp.IS_SHOW_GAME_REPAIR && !hasItem(22)) {
            int leaveIndex = getAppointItemIndex(21);
            if (leaveIndex != -1) {
                addGameRepairItem(leaveIndex);
            } else {
                addGameRepairItem(-1);
            }
        }
        SettingMenuItem leaveItem = findItem(21);
        if (leaveItem != null) {
            if (StreamConfig.sdkMode){
                leaveItem.menuItemDetail.setItemName(context.getString(R.string.dl_leave_desktop));
            }else {
                leaveItem.menuItemDetail.setItemName(context.getString(R.string.dl_leave_temporarily));
            }
        }

        if (!StreamConfig.sdkMode && hasItem(2)) {
            removeItem(2);
        } else if (StreamConfig.sdkMode && !hasItem(2)) {
            int leaveIndex = getAppointItemIndex(21);
            if (leaveIndex != -1) {
                addTaskManagerItem(leaveIndex);
            } else {
                addTaskManagerItem(-1);
            }
        }

        if (gameApp.isForcePointerMode() && hasItem(7)) {
            removeItem(7);
        } else if (!gameApp.isForcePointerMode()) {
            // The saved position from the last insert of item 7, or 5 when none was saved;
            // addMouseModeItem records it again.
            int index = SPController.getInstance().getIntValue("key_setting_menu_mouse_mode_index", 5);
            addMouseModeItem(index);
        }
    }

    /**
     * Adds the click-type-22 entry under the -1 append rule without notifying the adapter; it is a
     * no-op if the entry is present or the index is below -1.
     */
    private void addGameRepairItem(int index) {
        if (index < -1 || hasItem(22)) {
            return;
        }
        SettingMenuItem gameRepairItem = new SettingMenuItem();
        gameRepairItem.itemType = "setting_menu_type_normal";
        SettingMenuItem.MenuItemDetail gameRepairDetail = new SettingMenuItem.MenuItemDetail();
        gameRepairDetail.setItemName(context.getString(R.string.dl_game_repair));
        gameRepairDetail.setItemTip(context.getString(R.string.dl_game_repair_tip));
        gameRepairDetail.setClickType(22);
        gameRepairItem.menuItemDetail = gameRepairDetail;
        if (index == -1) {
            menuItems.add(gameRepairItem);
        } else {
            menuItems.add(index, gameRepairItem);
        }
    }

    /**
     * Ensures item 7 exists and, when key_mouse_mode is false, that item 23 follows it. If 7 is
     * already present, only the step for 23 runs. On insert, the position is saved for
     * refreshItems: appending to an 8-item list saves 7, while index 5 saves 5 and puts item 23 at
     * 6.
     */
    private void addMouseModeItem(int index) {
        GSLog.info("vkvkvk add mouse : " + index);
        if (index < -1) {
            GSLog.info("vkvkvk add have added : " + index);
            return;
        }
        // Defaults to true, in which case item 23 is not added.
        final boolean isTrackPad = SPController.getInstance().getBooleanValue("key_mouse_mode", true);
        if (hasItem(7)) {
            GSLog.info("vkvkvk addMouseModeItem0 = " + index + " ， " + isTrackPad);
            if(!isTrackPad){
                // Uses index+1 from the argument rather than the existing item's actual position;
                // -1 still appends.
                addTouchLrItem(index == -1 ? -1 : index+1);
            }
            return;

        }


        SettingMenuItem switchModeItem = new SettingMenuItem();
        switchModeItem.itemType = "setting_menu_type_operate_type";
        SettingMenuItem.MenuItemDetail switchDetail = new SettingMenuItem.MenuItemDetail();
        switchDetail.setItemName(context.getString(R.string.dl_operate_mode));
        switchDetail.setItemTip(context.getString(R.string.dl_operate_mode_tip));
        switchDetail.setClickType(7);
        switchModeItem.menuItemDetail = switchDetail;
        if (index == -1) {
            menuItems.add(switchModeItem);
            // The position is saved before any item 23 is appended, so it is item 7's own
            // position.
            SPController.getInstance().setIntValue("key_setting_menu_mouse_mode_index", menuItems.size() - 1);
        } else {
            menuItems.add(index, switchModeItem);
            SPController.getInstance().setIntValue("key_setting_menu_mouse_mode_index", index);
        }

        if(!isTrackPad){
            addTouchLrItem(index == -1 ? -1 : index+1);
        }
    }

    /**
     * Attaches an ItemTouchHelper so items can be reordered vertically. Holders of view type 65282
     * can neither start a drag nor be moved onto. Any drag start flags the order as changed for
     * closeMenu to save.
     */
    private void initDragSort() {
        final DragSortCallback callback = new DragSortCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback) {
            @Override
            public void startDrag(RecyclerView.ViewHolder viewHolder) {
                // items of this view type are not draggable
                if (viewHolder.getItemViewType() == 65282) {

                } else {
                    super.startDrag(viewHolder);
                }

            }
        };
        itemTouchHelper.attachToRecyclerView(recyclerView);


        OnItemDragListener onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // Only the start of a drag is recorded; closeMenu writes the list to the cache
                // when the panel closes.
                menuOrderChanged = true;
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {


            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        };

        adapter.enableDragItem(itemTouchHelper, R.id.tv_setting_item_normal, true);
        adapter.setOnItemDragListener(onItemDragListener);
    }

    /**
     * Drag callback limited to vertical moves with swiping disabled; it refuses moves onto view
     * type 65282.
     */
    private class DragSortCallback extends ItemDragAndSwipeCallback {

        public DragSortCallback(BaseItemDraggableAdapter adapter) {
            super(adapter);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder target, RecyclerView.ViewHolder source) {
            // ItemTouchHelper passes the held item second and the item being moved over third, so
            // this checks the target; returning false blocks the move.
            return source.getItemViewType() != 65282;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Allows up and down drags, with 0 as the swipe flags.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public void setDragMoveFlags(int i) {
            super.setDragMoveFlags(i);
        }
    }

}
