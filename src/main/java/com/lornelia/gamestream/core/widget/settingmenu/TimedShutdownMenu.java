/*
 * Pop-up menu that reads and saves a timed shutdown choice through SiteApi for a given account and
 * session key. showTimedShutdown has to run first. It stores the credentials, detaches the
 * radio-button listeners, places the menu beside an anchor once the menu is measured, and requests
 * the current setting. The get callback checks the matching button and only then reattaches the
 * listeners. Checking a button records selectedIndex and selectedSeconds, the OK button or
 * setCustom sends them back, and the set callback updates the custom label, shows a toast and
 * hides the menu. Loading display and custom-duration entry are handed to
 * OnTimedShutdownMenuListener, and detaching cancels both pending requests.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import android.support.annotation.Nullable;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.io.DLFailLog;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.SiteApi;
import com.lornelia.gamestream.core.api.listener.OnGetTimeOffListener;
import com.lornelia.gamestream.core.api.listener.OnSetTimeOffListener;
import com.lornelia.gamestream.core.io.sessionapp.GetTimeOffRes;
import com.lornelia.gamestream.core.io.sessionapp.SetTimeOffRes;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.ToastUtil;

/**
 *
 * 定时关机子菜单
 *
 */
public class TimedShutdownMenu extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private RadioButton second15Button;
    private RadioButton second30Button;
    private RadioButton second45Button;
    private RadioButton second60Button;
    private RadioButton customButton;
    private ImageView okButton;
    private ImageView cancelButton;
    /**
     * Credentials passed in by showTimedShutdown and reused by every later set request; they stay
     * null until that method is called.
     */
    private String account;
    private String sessionKey;
    private OnTimedShutdownMenuListener listener;
    /**
     * Both callbacks are built once in initView and double as request tags: cancelPendingRequests
     * cancels by their toString and then sets the fields to null.
     */
    private OnGetTimeOffListener getTimeOffListener;
    private OnSetTimeOffListener setTimeOffListener;
    /**
     * Index 0-3 are the fixed 15/30/45/60 minute choices and 4 is the custom duration; the value
     * is also the type sent to the server.
     */
    private int selectedIndex; //  选择的关机时间的索引 0-4
    /**
     * Starts at 0, which the OK handler reads as no duration recorded for a fixed choice and
     * rejects for the custom one.
     */
    private int selectedSeconds; //  选择的关机时间的秒数 15s 30s 45s 60s

    public TimedShutdownMenu(Context context) {
        super(context);
        initView(context);
    }

    public TimedShutdownMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TimedShutdownMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout, wires click handling and builds both request callbacks; checked-change
     * listeners are attached only later by addListeners, after a successful get response.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dl_item_setting_menu_timed_shutdown, this);
        second15Button = findViewById(R.id.rbtn_second_15);
        second30Button = findViewById(R.id.rbtn_second_30);
        second45Button = findViewById(R.id.rbtn_second_45);
        second60Button = findViewById(R.id.rbtn_second_60);
        customButton = findViewById(R.id.rbtn_second_custom);
        customButton.setOnClickListener(this);
        okButton = findViewById(R.id.iv_timed_shutdown_ok);
        cancelButton = findViewById(R.id.iv_timed_shutdown_cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        getTimeOffListener = new OnGetTimeOffListener() {
            @Override
            public void onGetTimeOffFailed(DLFailLog dlFailLog) {
                if (listener != null) {
                    listener.onHideLoading();
                }
                String tip = getResources().getString(R.string.dl_the_server_is_busy);
                if (AppInfo.isDevelopMode()) {
                    tip = dlFailLog.getThrowable().getMessage();
                }
                ToastUtil.getInstance().show(tip);
            }

            @Override
            public void onGetTimeOffSuccess(GetTimeOffRes getTimeOffRes) {
                if (listener != null) {
                    listener.onHideLoading();
                }
                // A null or unsuccessful response leaves the buttons as they were and the
                // checked-change listeners detached.
                if (getTimeOffRes != null && getTimeOffRes.isSuccess()) {
                    int type = getTimeOffRes.getType();
                    // The type maps to a button by index, e.g. type 2 checks the 45 button;
                    // because listeners were removed in showTimedShutdown, setChecked here does
                    // not run onCheckedChanged or open the custom entry.
                    switch (type) {
                        case 0:
                            second15Button.setChecked(true);
                            break;
                        case 1:
                            second30Button.setChecked(true);
                            break;
                        case 2:
                            second45Button.setChecked(true);
                            break;
                        case 3:
                            second60Button.setChecked(true);
                            break;
                        case 4:
                            customButton.setChecked(true);
                            // The custom label shows the server's stored value, which is also
                            // copied into selectedSeconds.
                            selectedSeconds = getTimeOffRes.getValue();
                            // The label is the custom prefix string followed by the server value
                            // formatted by CommonUtils.getCustomTime.
                            customButton.setText(getResources().getString(R.string.dl_hung_up_custom) + CommonUtils.getCustomTime(customButton.getContext(), getTimeOffRes.getValue()));
                            break;
                        default:
                            break;
                    }
                    // Types outside 0-4 match no button but are still stored as selectedIndex.
                    selectedIndex = getTimeOffRes.getType();
                    if (listener != null) {
                        listener.onHideLoading();
                    }
                    // Reattaching only now means later onCheckedChanged calls come from user taps,
                    // not from restoring the saved state.
                    addListeners();
                }
            }
        };

        setTimeOffListener = new OnSetTimeOffListener() {
            @Override
            public void onSetTimeOffFaild(DLFailLog dlFailLog) {
                if (listener != null) {
                    listener.onHideLoading();
                }
                String tip = getResources().getString(R.string.dl_the_server_is_busy);
                if (AppInfo.isDevelopMode()) {
                    tip = dlFailLog.getThrowable().getMessage();
                }
                ToastUtil.getInstance().show(tip);
            }

            @Override
            public void onSetTimeOffSuccess(SetTimeOffRes setTimeOffRes) {
                // The label update, hiding and selection toast all happen only when a listener is
                // registered; without one the menu stays visible.
                if (listener != null) {
                    listener.onHideLoading();
                    // For a custom choice, the label is rebuilt from selectedSeconds so it shows
                    // the saved duration, the host hides its custom entry, and a toast reports the
                    // value.
                    if (selectedIndex == 4) {
                        customButton.setText(getResources().getString(R.string.dl_hung_up_custom) + CommonUtils.getCustomTime(customButton.getContext(), selectedSeconds));
                        // xuan le自定义
                        listener.onHideCustom();
                        ToastUtil.getInstance().show(getResources().getString(R.string.dl_has_setting) + CommonUtils.getCustomTime(customButton.getContext(), selectedSeconds));
                        setVisibility(GONE);
                    } else {
                        // A fixed choice resets the custom label to its bare prefix, so an earlier
                        // custom duration is no longer shown.
                        customButton.setText(getResources().getString(R.string.dl_hung_up_custom));
                        ToastUtil.getInstance().show(String.format(getResources().getString(R.string.dl_has_setting_format), selectedSeconds));
                        setVisibility(GONE);
                    }
                }
                // Separately from the listener branch, a successful response with a non-empty
                // message toasts that message, and a null or unsuccessful one shows the busy
                // message.
                if (setTimeOffRes != null && setTimeOffRes.isSuccess()) {
                    if (!TextUtils.isEmpty(setTimeOffRes.getMsg())) {
                        ToastUtil.getInstance().show(setTimeOffRes.getMsg());
                    }
                } else {
                    ToastUtil.getInstance().show(getResources().getString(R.string.dl_the_server_is_busy));
                }
            }
        };
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked is handled; the call for the button being unchecked
        // is ignored.
        if (isChecked) {
            if (buttonView.getId() == R.id.rbtn_second_15) {
                selectedIndex = 0;
                selectedSeconds = 15;
            } else if (buttonView.getId() == R.id.rbtn_second_30) {
                selectedIndex = 1;
                // Each fixed choice is a multiple of 15 minutes: 30, 45, 60.
                selectedSeconds = 2 * 15;
            } else if (buttonView.getId() == R.id.rbtn_second_45) {
                selectedIndex = 2;
                selectedSeconds = 3 * 15;
            } else if (buttonView.getId() == R.id.rbtn_second_60) {
                selectedIndex = 3;
                selectedSeconds = 4 * 15;
            } else if (buttonView.getId() == R.id.rbtn_second_custom) {
                // Choosing custom leaves selectedSeconds unchanged; the duration arrives later
                // through setCustom.
                selectedIndex = 4;
            }
            // Asks the host to show its custom entry; clicking the custom button also reaches
            // onClickedCustom through onClick.
            if (selectedIndex == 4) {
                if (listener != null) {
                    listener.onClickedCustom();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Custom opens the entry, cancel only hides the menu, and OK saves the current selection.
        if (v.equals(customButton)) {
            if (listener != null) {
                listener.onClickedCustom();
            }
        } else if (v.equals(cancelButton)) {
            setVisibility(GONE);
        } else if (v.equals(okButton)) {
            // For a fixed choice, selectedSeconds 0 means no duration was recorded, so the menu
            // just hides without a request; otherwise the index is sent as the type.
            if (selectedIndex < 4) {
                if (selectedSeconds != 0) {
                    if (listener != null) {
                        listener.onShowLoading();
                    }
                    SiteApi.getInstance().setTimeOff(account, sessionKey, String.valueOf(selectedIndex), String.valueOf(selectedIndex), setTimeOffListener);
                } else {
                    setVisibility(GONE);
                }
            } else {
                // The custom choice needs a positive duration: 0 or a negative value shows the
                // zero-time tip instead of sending a request.
                if (selectedSeconds > 0) {
                    SiteApi.getInstance().setTimeOff(account, sessionKey, String.valueOf(selectedIndex), String.valueOf(selectedSeconds), setTimeOffListener);
                    if (listener != null) {
                        listener.onShowLoading();
                    }
                } else {
                    ToastUtil.getInstance().show(getResources().getString(R.string.dl_tip_time_zore));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels both in-flight requests by tag and drops their callbacks, so no response updates
        // this detached view.
        super.onDetachedFromWindow();
        cancelPendingRequests();
    }

    /**
     * 自定义时间设置
     *
     * @param seconds
     */
    public void setCustom(int seconds) {
        // Called by the host with the custom duration. The value is stored even when it is 0, but
        // then nothing is sent. The type sent is the current selectedIndex, which is 4 once the
        // custom button has been checked.
        this.selectedSeconds = seconds;
        if (seconds != 0) {
            SiteApi.getInstance().setTimeOff(account, sessionKey, String.valueOf(selectedIndex), String.valueOf(selectedSeconds), setTimeOffListener);
            if (listener != null) {
                listener.onShowLoading();
            }
        }
    }

    public void setOnTimedShutdownMenuListener(OnTimedShutdownMenuListener listener) {
        this.listener = listener;
    }

    /**
     * 展示定时关机子选项
     *
     * @param screenHeight
     * @param anchorY      定位点
     * @param account
     * @param sessionKey
     */
    public void showTimedShutdown(int screenHeight, float anchorY, String account,
                                  String sessionKey) {
        // Listeners come off before the request so that restoring the saved choice in the get
        // callback cannot fire onCheckedChanged.
        removeListeners();
        this.account = account;
        this.sessionKey = sessionKey;
        if (listener != null) {
            listener.onShowLoading();
        }
        // INVISIBLE rather than GONE keeps the view in layout, so it is measured before the posted
        // Runnable reads its height.
        setVisibility(INVISIBLE);
        // Posted so it runs after the pending layout pass. With height 400 and screenHeight 1080:
        // anchorY 900 would overflow (1300), so Y is 500; anchorY 500 centres the menu at 300; a
        // negative anchor puts the top at 400.
        post(new Runnable() {
            @Override
            public void run() {
                int height = getMeasuredHeight();
                if (anchorY + height > screenHeight) {
                    setY(anchorY - height);
                } else if (anchorY < 0) {
                    setY(height);
                } else {
                    setY(anchorY - (height / 2f));
                }

                // The horizontal position is a fixed 130 dp converted to pixels, regardless of the
                // anchor.
                setX(CommonUtils.dip2px(getContext(), 130));
                setVisibility(VISIBLE);
            }
        });
        // Sent after the positioning is queued; the get callback hides the loading indicator shown
        // above.
        SiteApi.getInstance().getTimeOff(account, sessionKey, getTimeOffListener);
    }

    private void removeListeners() {
        second15Button.setOnCheckedChangeListener(null);
        second30Button.setOnCheckedChangeListener(null);
        second45Button.setOnCheckedChangeListener(null);
        second60Button.setOnCheckedChangeListener(null);
        customButton.setOnCheckedChangeListener(null);
    }

    private void addListeners() {
        second15Button.setOnCheckedChangeListener(this);
        second30Button.setOnCheckedChangeListener(this);
        second45Button.setOnCheckedChangeListener(this);
        second60Button.setOnCheckedChangeListener(this);
        customButton.setOnCheckedChangeListener(this);
    }

    private void cancelPendingRequests() {
        // Requests are tagged by their listener's toString, so cancelling uses the same string;
        // nulling the fields makes repeated calls do nothing.
        if (getTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(getTimeOffListener.toString());
            getTimeOffListener = null;
        }
        if (setTimeOffListener != null) {
            SiteApi.getInstance().cancelRequestByTag(setTimeOffListener.toString());
            setTimeOffListener = null;
        }
    }

    public interface OnTimedShutdownMenuListener {
        /**
         * 显示loading
         */
        void onShowLoading();

        /**
         * 隐藏loading
         */
        void onHideLoading();

        /**
         * 设置
         */
        void onClickedCustom();

        /**
         * 隐藏自定义显示
         */
        void onHideCustom();
    }

}
