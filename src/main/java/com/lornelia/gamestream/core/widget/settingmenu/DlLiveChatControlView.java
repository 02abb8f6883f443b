/*
 * Shows a live-stream chat panel as a two-page pager: one page lists incoming chat and event
 * messages, the other lists online users, with the user count in its tab title. Data arrives as
 * JSON strings in local broadcasts that two receivers pick up while the view is attached. Gson
 * turns that JSON into Message objects or OnlineUser lists, which back the two RecyclerView
 * adapters. The mute button toggles mMuteState and announces the new voice state with a LIVE_MUTE
 * broadcast, and the room button forwards to BackRoomListener. setVoiceParam seeds the mute state
 * and the live state, and live states "0" and "3" keep the view hidden.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.ui.gamestream.AudioCapture;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Compound view that inflates its own layout and also acts as the click listener for itself and
 * its two buttons.
 */
public class DlLiveChatControlView extends FrameLayout implements View.OnClickListener, INoProguard {
    /**
     * Values of Message.objectName that bindMessage switches on: plain chat text versus a custom
     * event whose content.type selects the rendering.
     */
    private static final String TEXT = "RC:TxtMsg";
    private static final String CUSTOM = "RC:CustomMsg";

    /**
     * Actions of the local broadcasts this view sends (LIVE_MUTE) and listens for (ONLINE_INFO);
     * the other listened action is ACTION below.
     */
    public static final String LIVE_MUTE = "com.voice.model.mute";
    public static final String ONLINE_INFO = "com.voice.model.online";
    /**
     * Values of Message.content.type for custom messages, dispatched in bindCustomMessage; any
     * other type renders as empty text.
     */
    public static final int MEMBER_ENTER = 2;
    public static final int FOLLOW = 11;
    public static final int GIFT = 4;
    public static final int OPEN_FAN_GROUP = 8;
    public static final int ENVELOPE = 19;

    private Context mContext;
    private TextView mTvMute;
    private View mTvRoom;
    /**
     * Format for the second tab's title; %d takes mOnlineCount, so 5 users gives the prefix
     * followed by "(5)".
     */
    private String mOnlineInfo = "在线(%d)";
    private int mOnlineCount = 0;
    /**
     * Backing list for OnlineUserAdapter, replaced wholesale on each ONLINE_INFO broadcast.
     */
    private List<OnlineUser> mOnlineUsers = new ArrayList<>();
    private ViewPager mVp;
    private TabLayout mTabLayout;
    private RecyclerView mRvMsg;
    /**
     * Backing list for MessageAdapter; it only grows, one item per accepted message broadcast.
     */
    private List<Message> mMessages;
    private BroadcastReceiver mMessageReceive;
    /**
     * ACTION carries incoming chat messages; ALERT_CONTROL is the action onSwitchChange
     * broadcasts.
     */
    private static final String ACTION = "com.voice.model.game.message";
    private static final String ALERT_CONTROL = "com.voice.model.alert.live.message";
    private MessageAdapter mMessageAdapter;
    /**
     * Created lazily by whichever of parseData or onReceiveOnlineMsg runs first, then shared by
     * both.
     */
    private Gson mGson;
    private BroadcastReceiver mOnlineReceiver;
    private OnlineUserAdapter mOnlineAdapter;
    /**
     * True means voice is muted; the LIVE_MUTE broadcast carries its negation.
     */
    private boolean mMuteState;
    /**
     * Last "live" value from setVoiceParam; the setVisibility override reads it to force GONE for
     * "0" and "3".
     */
    private String mLiveState = "";
    /**
     * Text colors parsed once: 60% white for names and unselected tabs, plus two highlight colors
     * for gift and fan-group texts.
     */
    private int mWhite60 = Color.parseColor("#99ffffff");
    private int mFF9914 = Color.parseColor("#FF9914");
    private int mFFD54B = Color.parseColor("#FFD54B");
    private BackRoomListener mListener;

    public DlLiveChatControlView(Context context) {
        this(context, null);
    }

    public DlLiveChatControlView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlLiveChatControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * No-op when no listener has been set through setOnLiveListener.
     */
    private void backRoom() {
        if (mListener != null) {
            mListener.backRoom();
        }
    }

    /**
     * Looks up a mipmap named "lv" plus the level, e.g. level 3 resolves "lv3"; getIdentifier
     * returns 0 when no such resource exists.
     */
    private int getFansLevelIcon(int level) {
        String iconName = "lv" + level;
        return mContext.getResources().getIdentifier(iconName, "mipmap", mContext.getPackageName());
    }

    /**
     * Creates the message list and adapter that onReceiveMessage appends to, so this has to run
     * before any message broadcast is handled.
     */
    private void initRvMsg(RecyclerView recyclerView) {
        mMessages = new ArrayList<>();
        // An exception thrown while laying out children is logged and swallowed instead of
        // propagating out of the layout pass.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    GSLog.info("social social onLayoutChildren e = " + e.getMessage());
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        mMessageAdapter = new MessageAdapter();
        recyclerView.setAdapter(mMessageAdapter);
    }

    private void initUserRv(RecyclerView recyclerView) {
        // Same exception-swallowing layout manager as the message list, without the log line.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                try {
                    super.onLayoutChildren(recycler, state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        mOnlineAdapter = new OnlineUserAdapter();
        recyclerView.setAdapter(mOnlineAdapter);
    }

    /**
     * Order matters: the views must be found before initViewPager and updateMuteState use them,
     * and the click listeners are set last.
     */
    private void initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout.dl_live_chat_control, this, true);
        mTvRoom = root.findViewById(R.id.tv_room);
        mTvMute = root.findViewById(R.id.tv_mute);
        mTabLayout = root.findViewById(R.id.tab_layout);
        mVp = root.findViewById(R.id.vp);
        // Links tabs to the pager; the tabs themselves come from the adapter that initViewPager
        // installs next.
        mTabLayout.setupWithViewPager(mVp);
        initViewPager();
        updateMuteState();
        setOnClickListener(this);
        mTvRoom.setOnClickListener(this);
        mTvMute.setOnClickListener(this);
    }

    /**
     * Builds the two pages, messages at index 0 and online users at index 1, as RecyclerViews that
     * live for the whole life of this view and are handed to the pager by position.
     */
    private void initViewPager() {
        List<View> views = new ArrayList<>(2);
        mRvMsg = new RecyclerView(mContext);
        initRvMsg(mRvMsg);
        views.add(mRvMsg);
        RecyclerView rvUser = new RecyclerView(mContext);
        initUserRv(rvUser);
        views.add(rvUser);
        // A minimal PagerAdapter over the fixed two-view list; each page's key object is the page
        // view itself, which is why isViewFromObject compares by identity.
        mVp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public View instantiateItem(@NonNull ViewGroup container, int position) {
                // Because the same view instances are reused, a child still attached to an old
                // parent is detached first; adding a view that already has a parent throws.
                View child = views.get(position);
                ViewParent parent = child.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(child);
                }
                container.addView(child);
                return child;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removal failures are printed and ignored so paging can continue.
                try {
                    container.removeView(views.get(position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 has a fixed title; page 1 shows the formatted online count, which
                // updateTabTitle later refreshes on the custom tab view.
                return position == 0 ? "信息" : String.format(mOnlineInfo, mOnlineCount);
            }
        });
        // Extends the pager-syncing listener so that selecting a tab still switches pages, then
        // restyles both the newly selected and the previously selected tab.
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mVp) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                updateTabView(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                updateTabView(tab);
            }
        });
        // Custom tab views are inflated here for the initial state; updateTabView ignores a tab
        // index that does not exist.
        updateTabView(mTabLayout.getTabAt(0));
        updateTabView(mTabLayout.getTabAt(1));
    }

    /**
     * Parses one chat broadcast and appends it; messages whose user has an empty id or name are
     * dropped, and parse errors or a missing userInfo are caught and logged.
     */
    private void onReceiveMessage(Intent intent) {
        if (mRvMsg == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        GSLog.info("social social onReceiveMessage data = " + data);
        try {
            Message message = parseData(data);
            Message.MessageGameContent.UserInfo userInfo = message.content.userInfo;
            if (TextUtils.isEmpty(userInfo.id) || TextUtils.isEmpty(userInfo.name)) {
                return;
            }
            mMessages.add(message);
            mMessageAdapter.notifyItemInserted(mMessages.size() - 1);
        } catch (Exception e) {
            GSLog.info("social social onReceiveMessage e = " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Runs even after a dropped or failed message, so the list always ends scrolled to its
            // last item; with no messages this asks for position -1.
            mRvMsg.scrollToPosition(mMessages.size() - 1);
        }
    }

    /**
     * The "num" extra sets the count shown in the tab title (0 when absent), while "data" is a
     * JSON array of users that replaces the whole list.
     */
    private void onReceiveOnlineMsg(Intent intent) {
        String data = intent.getStringExtra("data");
        mOnlineCount = intent.getIntExtra("num", 0);
        if (mGson == null) {
            mGson = new Gson();
        }
        mOnlineUsers.clear();
        List<OnlineUser> onlineUsers = mGson.fromJson(data, new TypeToken<List<OnlineUser>>() {
        }.getType());
        // The list is cleared before parsing, so the old users are gone even if parsing then
        // throws.
        mOnlineUsers.addAll(onlineUsers);
        if (mOnlineAdapter != null) {
            mOnlineAdapter.notifyDataSetChanged();
        }
        updateTabTitle();
    }

    /**
     * Sends the given switch state as a boolean "data" extra on the ALERT_CONTROL local broadcast.
     */
    private void onSwitchChange(boolean isOpen) {
        Intent intent = new Intent();
        intent.setAction(ALERT_CONTROL);
        intent.putExtra("data", isOpen);
        GSLog.info("social social onSwitchChange data = " + isOpen);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private Message parseData(String data) {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson.fromJson(data, Message.class);
    }

    /**
     * When muted the button shows the open-voice text and is not selected; when unmuted it shows
     * the close-voice text and is selected.
     */
    private void updateMuteState() {
        mTvMute.setText(mMuteState ? getContext().getString(R.string.dl_social_open_voice) : getContext().getString(R.string.dl_social_close_voice));
        mTvMute.setSelected(!mMuteState);
    }

    /**
     * Rewrites only the second tab's custom title, and returns quietly if the tabs or their custom
     * views are not built yet.
     */
    private void updateTabTitle() {
        if (mTabLayout == null) {
            return;
        }
        if (mTabLayout.getTabCount() < 2) {
            return;
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab == null) {
            return;
        }
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView tvTitle = tabView.findViewById(R.id.tv_title);
        tvTitle.setText(String.format(mOnlineInfo, mOnlineCount));
    }

    /**
     * Inflates a custom tab view on first use, then colors the title white when selected or 60%
     * white otherwise, and shows the underline only on the selected tab.
     */
    private void updateTabView(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        if (tab.getCustomView() == null) {
            View tabView = LayoutInflater.from(mContext).inflate(R.layout.dl_layout_voice_stream_tab, null);
            tab.setCustomView(tabView);
        }
        TextView tvTitle = tab.getCustomView().findViewById(R.id.tv_title);
        tvTitle.setTextColor(tab.isSelected() ? Color.WHITE : mWhite60);
        // Tab 0 keeps its adapter title; tab 1 is rebuilt from mOnlineCount so its count stays
        // current.
        tvTitle.setText(tab.getPosition() == 0 ? tab.getText() : String.format(mOnlineInfo, mOnlineCount));
        tab.getCustomView().findViewById(R.id.iv_line).setVisibility(tab.isSelected() ? VISIBLE : INVISIBLE);
    }

    public boolean isMuteState() {
        return mMuteState;
    }

    /**
     * Receivers are created once and reused, registered on every attach and unregistered on
     * detach, so broadcasts are only handled while the view is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mMessageReceive == null) {
            mMessageReceive = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveMessage(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mMessageReceive, new IntentFilter(ACTION));
        if (mOnlineReceiver == null) {
            mOnlineReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveOnlineMsg(intent);
                }
            };
        }
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mOnlineReceiver, new IntentFilter(ONLINE_INFO));
    }

    /**
     * The room button calls back to the listener; the mute button toggles the state and broadcasts
     * it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_room) {
            backRoom();
        } else if (v.getId() == R.id.tv_mute) {
            // Only unmuting needs the audio-record permission; without it a toast is shown and the
            // state stays unchanged. The context is cast to Activity for that check.
            if (mMuteState) {
                if (!AudioCapture.isHasAudioRecordPermission((Activity) mContext)) {
                    ToastUtil.getInstance().show(getResources().getString(R.string.dl_no_audio_perimssion));
                    return;
                }
            }
            mMuteState = !mMuteState;
            updateMuteState();
            Intent intent = new Intent(LIVE_MUTE);
            // The extra is true when voice becomes enabled: going from muted to unmuted sends
            // true.
            intent.putExtra("data", !mMuteState);
            GSLog.info("social social onclick put data = " + !mMuteState);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mMessageReceive != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mMessageReceive);
        }
        if (mOnlineReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mOnlineReceiver);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Updates the state and the button but, unlike a click, sends no LIVE_MUTE broadcast.
     */
    public void setMuteState(boolean muteState) {
        mMuteState = muteState;
        updateMuteState();
    }

    public void setOnLiveListener(BackRoomListener listener) {
        mListener = listener;
    }

    // Live states "0" and "3" keep the view hidden whatever visibility is requested
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility((TextUtils.equals(mLiveState, "0") || TextUtils.equals(mLiveState, "3")) ? GONE : visibility);
    }

    /**
     * Expects String values: "mute" equal to "1" means muted, any other value or a missing key
     * means unmuted; "live" is applied only when it is a String.
     */
    public void setVoiceParam(Map<String, Object> params) {
        GSLog.info("social social DlLiveChatControlView setVoiceParam : " + (params == null ? "null" : params.get("mute") + " , " + params.get("alert")));
        if (params != null) {
            setMuteState(TextUtils.equals((String) params.get("mute"), "1"));
            String alertState = (String) params.get("alert");
            Object liveState = params.get("live");
            if (liveState instanceof String) {
                mLiveState = (String) liveState;
                // Live states "0" and "3" hide the view; any other String shows it, and the
                // overridden setVisibility still honours the stored state.
                if (TextUtils.equals(mLiveState, "0") || TextUtils.equals(mLiveState, "3")) {
                    setVisibility(GONE);
                } else {
                    if (getVisibility() != VISIBLE) {
                        setVisibility(VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Binds mOnlineUsers rows: each row shows the user's realname and the fan-level icon resolved
     * by getFansLevelIcon.
     */
    class OnlineUserAdapter extends RecyclerView.Adapter<OnlineUserAdapter.UserHolder> {

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the root layout params from the item layout are not
            // applied.
            View root = LayoutInflater.from(mContext).inflate(R.layout.dl_item_stream_online_user, null);
            return new UserHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            OnlineUser user = mOnlineUsers.get(position);
            holder.nameView.setText(user.realname);
            holder.levelView.setImageResource(getFansLevelIcon(user.level));
        }

        @Override
        public int getItemCount() {
            return mOnlineUsers.size();
        }

        class UserHolder extends RecyclerView.ViewHolder {

            TextView nameView;
            ImageView levelView;

            public UserHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.tv_name);
                levelView = itemView.findViewById(R.id.iv_level);
            }
        }
    }

    /**
     * Renders each Message as one TextView whose styled text is chosen by objectName and, for
     * custom messages, by content.type.
     */
    class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {

        @NonNull
        @Override
        public MessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row is a plain TextView built in code; onBindViewHolder relies on that to fill
            // it.
            return new MessageHolder(createTextView());
        }

        @Override
        public void onBindViewHolder(@NonNull MessageHolder holder, int position) {
            View itemView = holder.itemView;
            if (itemView instanceof TextView) {
                bindMessage((TextView) itemView, mMessages.get(position));
            }
        }

        /**
         * White 9sp text with 4 pixels of extra line spacing.
         */
        private TextView createTextView() {
            TextView textView = new TextView(mContext);
            textView.setTextSize(9);
            textView.setLineSpacing(4, 1f);
            textView.setTextColor(Color.WHITE);
            RecyclerView.LayoutParams lp =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = CommonUtils.dp2px(getContext(), 4);
            return textView;
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Each branch sets the text, so a recycled TextView never keeps an earlier message's
         * content.
         */
        private void bindMessage(TextView textView, Message message) {
            Message.MessageGameContent.UserInfo userInfo = message.getContent().getUserInfo();
            // objectName selects plain chat (TEXT) or a typed custom event (CUSTOM). Any other
            // name clears the recycled TextView's old text.
            switch (message.getObjectName()) {
                case TEXT:
                    createChatText(textView, message, userInfo);
                    break;
                case CUSTOM:
                    bindCustomMessage(textView, message, userInfo);
                    break;
                default:
                    textView.setText("");
                    break;
            }
        }

        private void bindCustomMessage(TextView textView, Message message, Message.MessageGameContent.UserInfo userInfo) {
            int type = message.content.type;
            // Custom types not listed here clear the previous text.
            switch (type) {
                case MEMBER_ENTER:
                    createEnterRoomText(textView, userInfo);
                    break;
                case ENVELOPE:
                    createEnvelopeText(textView, message, userInfo);
                    break;
                case GIFT:
                    createGiftText(textView, message, userInfo);
                    break;
                case OPEN_FAN_GROUP:
                    createFanGroupText(textView, message, userInfo);
                    break;
                case FOLLOW:
                    createFollowText(textView, message, userInfo);
                    break;
                default:
                    textView.setText("");
                    break;
            }
        }

        /**
         * Renders "name : content" with only the name span in 60% white, e.g. name "Bo" colors
         * indices 0 to 2.
         */
        private void createChatText(TextView textView, Message message, Message.MessageGameContent.UserInfo userInfo) {
            String content = message.getContent().getContent();
            String name = userInfo.getName();
            SpannableString spannableString = new SpannableString(name + " : " + content);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        /**
         * The span assumes the formatted string starts with the name; with "Ann" the first three
         * characters get 60% white.
         */
        private void createEnterRoomText(TextView textView, Message.MessageGameContent.UserInfo userInfo) {
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.dl_social_entry_room, userInfo.name));
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, userInfo.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        /**
         * Formats the name and content.obj into the resource text, then colors the first two
         * characters and the tail from name length plus 2 in FFD54B, and last adds a white span
         * from index 3 covering name length characters.
         */
        private void createFanGroupText(TextView textView, Message message, Message.MessageGameContent.UserInfo userInfo) {
            SpannableString spannableString = new SpannableString(String.format(getContext().getString(R.string.dl_social_congratulations_tomember), userInfo.name, message.content.obj));
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mFFD54B), userInfo.name.length() + 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, userInfo.name.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        /**
         * Offsets count from the start of the formatted text: with a 3-character name, indices 0
         * to 5 get 60% white and index 5 to the end gets FF9914, since name.length() - 1 + 3
         * equals name length plus 2.
         */
        private void createGiftText(TextView textView, Message message, Message.MessageGameContent.UserInfo userInfo) {
            SpannableString spannableString = new SpannableString(getContext().getString(R.string.dl_social_give_gifts, userInfo.name, message.content.obj1));
            spannableString.setSpan(new ForegroundColorSpan(mFF9914), userInfo.name.length() - 1 + 3, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mWhite60), 0, userInfo.name.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        /**
         * A flag of 1 picks the super-envelope wording. Both wordings put the name after a
         * 3-character prefix, so the name starts at index 3; the two leading characters and the
         * tail from name length plus 2 get the gold color, and a white span added last covers
         * indices 3 to 3 + name length.
         */
        private void createEnvelopeText(TextView textView, Message message, Message.MessageGameContent.UserInfo userInfo) {
            boolean isSuper = message.content.flag == 1;
            String name = userInfo.name;
            String content = isSuper ? ("感谢 " + name + " 发的超级红包,准备拼手速中~") : ("感谢 " + name + " 发的红包,准备拼手速啦~");
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdc68")), name.length() + 2, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.WHITE), 3, 3 + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }

        /**
         * Uses content.obj1 as the displayed name, not userInfo. With obj1 "Bo" the text has the
         * space at index 2, so nameIndex is 3 and indices 3 to 6, the three characters after the
         * space, get FFD54B.
         */
        private void createFollowText(TextView textView, Message message, Message.MessageGameContent.UserInfo userInfo) {
            String content = message.content.obj1 + " 关注了 你";
            SpannableString spannableString = new SpannableString(content);
            int nameIndex = message.content.obj1.length() + 1;
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD54B")), nameIndex, nameIndex + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(spannableString);
        }

        class MessageHolder extends RecyclerView.ViewHolder {

            public MessageHolder(@NonNull TextView itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Gson fills realname and level by field reflection; no accessors are needed because only the
     * adapter reads them.
     */
    public class OnlineUser implements INoProguard {
        private String realname;
        private int level;
    }

    /**
     * Gson target for one message broadcast; objectName picks TEXT or CUSTOM rendering, and
     * content holds the payload.
     */
    public class Message implements INoProguard {
        private String objectName;
        private MessageGameContent content;

        public MessageGameContent getContent() {
            return content;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setContent(MessageGameContent content) {
            this.content = content;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        /**
         * Payload fields: content is the chat text, type picks the custom event, obj and obj1 are
         * inserted into event texts, flag 1 marks a super envelope, and userInfo identifies the
         * sender.
         */
        public class MessageGameContent implements INoProguard {
            private String obj;
            private String obj1;
            private String obj2;
            private String content;
            private int flag;
            private UserInfo userInfo;
            private int type;

            public String getObj() {
                return obj;
            }

            public String getContent() {
                return content;
            }

            public int getFlag() {
                return flag;
            }

            public int getType() {
                return type;
            }

            public String getObj1() {
                return obj1;
            }

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public void setObj1(String obj1) {
                this.obj1 = obj1;
            }

            public String getObj2() {
                return obj2;
            }

            public void setObj2(String obj2) {
                this.obj2 = obj2;
            }

            public void setObj(String obj) {
                this.obj = obj;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            /**
             * Sender identity; onReceiveMessage drops any message whose id or name is empty.
             */
            public class UserInfo implements INoProguard {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
