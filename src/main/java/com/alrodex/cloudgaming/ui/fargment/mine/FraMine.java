/*
 * Drives the account tab: it shows the user's avatar, nickname, two credit values, VIP badge and
 * unread-message badge, and turns taps on its rows and buttons into analytics events followed by
 * navigation to web pages or activities. initView registers the click targets and creates
 * MinePresenter with this fragment as its callback, and onResult, onStatusCode and onQqState then
 * fill the views with whatever arrives. Preference flags read in initData and updateMenuVisibility
 * decide which rows are visible. The profile and message count are requested again on every resume
 * and whenever the hidden fragment is shown.
 */
package com.alrodex.cloudgaming.ui.fargment.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obtaren.ObtarenAgent;
import com.lornelia.base.db.SPController;
import com.lornelia.cloudpcsdk.cloudpc.api.DLPcApi;
import com.lornelia.cloudpcsdk.cloudpc.api.callback.DLBaseTag;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.utils.ContextUtil;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.base.BaseFragment;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.QQStateBean;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.ui.activity.adout.AboutActivity;
import com.alrodex.cloudgaming.ui.activity.message.MessageActivity;
import com.alrodex.cloudgaming.ui.activity.mylove.FavoriteActivity;
import com.alrodex.cloudgaming.ui.activity.userinfo.UserInfoActivity;
import com.alrodex.cloudgaming.ui.activity.webactivity.WebViewActivity;
import com.alrodex.cloudgaming.utils.ImageLoader;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.StatusBarUtils;
import com.alrodex.cloudgaming.utils.TapGuard;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.DayTagHelper;
import com.alrodex.cloudgaming.widget.CompoundView.CompoundItem;
import com.alrodex.cloudgaming.widget.ToastHelper;
import com.alrodex.cloudgaming.widget.kf5.KF5Navigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 */
public class FraMine extends BaseFragment implements Callbacks.QqStateCallback {
    @BindView(R.id.message)
    RelativeLayout mMsgIcon;
    @BindView(R.id.user_icon)
    RoundedImageView userIcon;
    @BindView(R.id.nickName)
    TextView mNickName;
    /**
     * Bound to the recharge banner; a tap stores today's date tag and opens the recharge web page.
     */
    @BindView(R.id.ly_recharge_banner)
    LinearLayout mIntegral;
    @BindView(R.id.user_fuli)
    CompoundItem mUserFuli;
    @BindView(R.id.use_log)
    CompoundItem mUseLog;
    /**
     * Share-for-gift row; initData hides it and its divider, though its title and URL are still
     * loaded for the click handler.
     */
    @BindView(R.id.share_have_gift)
    CompoundItem share_have_gift;
    @BindView(R.id.comment_reward)
    CompoundItem mCommentReward;
    @BindView(R.id.my_favorite)
    CompoundItem mCommentFavorite;

    /**
     * Bound to the wallet button (iv_wallet); a tap opens the wallet web page.
     */
    @BindView(R.id.iv_wallet)
    ImageView mDaileCheckIn;
    @BindView(R.id.service)
    CompoundItem mService;
    @BindView(R.id.setting)
    CompoundItem mSetting;
    @BindView(R.id.about)
    CompoundItem mAbount;
    @BindView(R.id.help)
    CompoundItem mHelp;
    @BindView(R.id.join_qq)
    CompoundItem mJoinQQ;
    /**
     * Unread badge filled by onStatusCode; it is set INVISIBLE rather than GONE when there is
     * nothing to show, so the layout keeps its space.
     */
    @BindView(R.id.tv_message_count)
    TextView mTv_message_count;
    /**
     * VIP badge whose image onResult picks by resource name at runtime.
     */
    @BindView(R.id.iv_vip_state)
    ImageView mIv_VipState;
    @BindView(R.id.tv_yue_framine)
    TextView mTvYue;
    @BindView(R.id.tv_chengzhang_framine)
    TextView mTvGrowth;
    @BindView(R.id.ly_head_view)
    LinearLayout lyHeadView;
    /**
     * Shown to non-VIP users by onResult; opens the VIP gift page.
     */
    @BindView(R.id.iv_join_vip)
    ImageView mIvJoinVip;
    /**
     * Shown only to VIP users with a level from 1 to 8; opens the same page as the join button.
     */
    @BindView(R.id.iv_take_vip)
    ImageView mIvTakeVip;
    /**
     * Created in initView; onResume and onHiddenChanged call it without a null check, so they rely
     * on initView having run first.
     */
    private MinePresenter presenter;
    /**
     * QQ group page URL; stays null until onQqState delivers a non-empty value, and while it is
     * empty the join-QQ tap only shows an error toast.
     */
    private String qqUrl;

    /**
     * Created on the first help-center tap and reused for later taps.
     */
    private KF5Navigator kf5Helper;
    /**
     * Starts as the built-in share URL; initData replaces it with the stored key_share_url value,
     * which falls back to that same constant.
     */
    private String shareUrl = AppConstants.UrlConfig.shareUrl;


    @Override
    public int getLayoutId() {
        return R.layout.fra_mine_new;
    }

    @Override
    public void initData() {
        StatusBarUtils.setStatusBar(getActivity());
        // The title lookup uses a built-in default when nothing is stored; the click handler
        // repeats the lookup, so a title stored later still reaches the opened page.
        share_have_gift.setTitle((String) PreferenceUtils.getPreferenceValue(getContext(), "key_share_title", "分享有礼"));

        shareUrl = (String) PreferenceUtils.getPreferenceValue(getContext(), "key_share_url", AppConstants.UrlConfig.shareUrl);
        // The share row and its divider are hidden here unconditionally, and updateMenuVisibility
        // never shows the row again.
        share_have_gift.setVisibility(View.GONE);
        share_have_gift.setLineVisible(View.GONE);
    }

    @Override
    public void initView() {
        // Every bound view except the nickname, the two credit texts, the VIP badge and the
        // message badge is registered here, and onClick has a case for each registered id; a view
        // left out of this list never reaches its case.
        setOnClickListeners(mMsgIcon, mIntegral, userIcon, mUseLog, mCommentReward,
                mDaileCheckIn, mService, mSetting, mAbount, mHelp, share_have_gift, mJoinQQ, lyHeadView, mIvJoinVip, mIvTakeVip, mCommentFavorite, mUserFuli);
        // The fragment is passed as the presenter's callback target.
        presenter = new MinePresenter(getContext(), this);
        updateMenuVisibility();

        //无网络 网络接口有的不调用
        if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
            // Offline, none of the three requests is made; qqUrl then stays null for this instance
            // because only this method asks for it, while the count and profile are asked for
            // again in onResume and onHiddenChanged.
            return;
        }
        presenter.fetchQQState();
        presenter.loadMessageCount();
        presenter.reportUserProfile();


    }

    private void updateMenuVisibility() {
        // Defaults apply when the keys were never stored: the first flag defaults to true and the
        // second to false, so a fresh install shows the rating row and hides the welfare row.
        Boolean cfg_share_state = (Boolean) PreferenceUtils.getPreferenceValue(getContext(), "fra_mine_share_state", true);
        Boolean cfg_tips_state = (Boolean) PreferenceUtils.getPreferenceValue(getContext(), "key_tips_state", false);
        if (cfg_share_state) {
            mCommentReward.setVisibility(View.VISIBLE);
        } else {
            mCommentReward.setVisibility(View.GONE);
            // Hiding the rating row also hides the share row's divider line.
            share_have_gift.setLineVisible(View.GONE);
        }

        if (cfg_tips_state) {
            mUserFuli.setVisibility(View.VISIBLE);
        } else {
            mUserFuli.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case records a tab event carrying its own position value and then navigates; only
        // the favorites and header cases send no event.
        switch (v.getId()) {
            case R.id.help://帮助中心
                if (kf5Helper == null) {
                    kf5Helper = new KF5Navigator();
                }
                // The event map is built before the network check but sent only when online;
                // offline the tap just shows a toast.
                Map<String, Object> event = new HashMap<>();
                event.put("mine_event_position", "7");
                if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    showToast(getContext().getString(R.string.no_net));
                    return;
                }
                ObtarenAgent.track(getContext(), "tab_mine_event", event);
                kf5Helper.openHelpCenter(getActivity());

                break;
            // Both VIP buttons open the same page and differ only in the tracked position.
            case R.id.iv_take_vip:
                Map<String, Object> event_zqvip = new HashMap<>();
                event_zqvip.put("mine_event_position", "12");
                ObtarenAgent.track(getContext(), "tab_mine_event", event_zqvip);
                WebViewActivity.startPage(getContext(), getString(R.string.vip_gift), AppConstants.UrlConfig.vipWelfareUrl, false);
                break;

            case R.id.iv_join_vip:
                Map<String, Object> event_joinvip = new HashMap<>();
                event_joinvip.put("mine_event_position", "11");
                ObtarenAgent.track(getContext(), "tab_mine_event", event_joinvip);
                WebViewActivity.startPage(getContext(), getString(R.string.vip_gift), AppConstants.UrlConfig.vipWelfareUrl, false);
                break;
            case R.id.about://关于我们
                Map<String, Object> event4 = new HashMap<>();
                event4.put("mine_event_position", "9");
                ObtarenAgent.track(getContext(), "tab_mine_event", event4);
                Intent aboutIntent = new Intent(getContext(), AboutActivity.class);
                startActivity(aboutIntent);
                break;
            case R.id.iv_wallet://钱包
                Map<String, Object> eventWallet = new HashMap<>();
                eventWallet.put("mine_event_position", "6");
                ObtarenAgent.track(getContext(), "tab_mine_event", eventWallet);

                String walletUrl = AppConstants.UrlConfig.myWalletUrl;

                String title = getString(R.string.mine_wallet) + " ";
                WebViewActivity.startPage(getContext(), title, walletUrl,false);
                break;
            case R.id.comment_reward: // 我要好评
                Map<String, Object> event3 = new HashMap<>();
                event3.put("mine_event_position", "5");
                ObtarenAgent.track(getContext(), "tab_mine_event", event3);
                presenter.showRateDialog();
                break;
            case R.id.my_favorite://我的收藏
                FavoriteActivity.start(getContext());
                break;
            case R.id.setting://设置
                Map<String, Object> event99 = new HashMap<>();
                event99.put("mine_event_position", "8");
                // The event is sent before the rapid-tap guard, so a rejected repeat tap is still
                // counted, whereas the message case checks the guard first.
                ObtarenAgent.track(getContext(), "tab_mine_event", event99);

                if (TapGuard.isRapidTap()) {
                    return;
                }
                DLBaseTag.mProduct_code_resid = 0;
                // The loading indicator started here is stopped by SettingDelayTask 300 ms after
                // the settings page invokes its callback; if that callback never runs, the row
                // keeps loading.
                mSetting.startLoading();

                // Storage counts as granted when either the write or the read permission is held;
                // only when both are missing is key_is_fix stored as false, and nothing here sets
                // it back to true.
                boolean isFix = hasPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                if (!isFix) {
                    isFix = hasPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                }

                if (!isFix) {
                    SPController.getInstance().setBooleanValue("key_is_fix", false);
                }

                // The Handler is created inside the callback, so the delayed task runs on the
                // looper of the thread that invokes the callback; the isExit value is not
                // consulted.
                DLPcApi.getInstance().toNewSettingPage(getContext(),
                        isExit -> new Handler().postDelayed(new SettingDelayTask(FraMine.this), 300));
                break;
            case R.id.service://在线客服
                Map<String, Object> event6 = new HashMap<>();
                event6.put("customer_service_event_position", "2");
                ObtarenAgent.track(getContext(), "tab_customer_service", event6);
                // Unlike the help case, the event is sent before the offline check, so offline
                // taps are counted too.
                if (!NetworkUtils.isActiveNetworkAvailable(getContext())) {
                    showToast(getContext().getString(R.string.no_net));
                    return;
                }
                startActivity(new Intent(getActivity(), KF5ChatActivity.class));
                break;
            case R.id.join_qq://加入QQ群
                Map<String, Object> event7 = new HashMap<>();
                event7.put("mine_event_position", "10");
                ObtarenAgent.track(getContext(), "tab_mine_event", event7);
                // An empty or null qqUrl means onQqState has not supplied a URL yet.
                if (!TextUtils.isEmpty(qqUrl)) {
                    WebViewActivity.startPage(getContext(), "", qqUrl, false);
                } else {
                    showToast(getString(R.string.getqqurl_err));
                }
                break;
            case R.id.share_have_gift://分享有礼
                Map<String, Object> event66 = new HashMap<>();
                event66.put("mine_event_position", "4");
                ObtarenAgent.track(getContext(), "tab_mine_event", event66);

               // The title is re-read on every tap, but the URL is the one cached in initData.
               String shareTitle = (String) PreferenceUtils.getPreferenceValue(getContext(), "key_share_title", "分享有礼");
                WebViewActivity.startPage(getContext(), shareTitle, shareUrl, false);
                break;
            case R.id.user_fuli://福利中心
                Map<String, Object> event5 = new HashMap<>();
                event5.put("mine_event_position", "13");
                ObtarenAgent.track(getContext(), "tab_mine_event", event5);
                WebViewActivity.startPage(getContext(), getString(R.string.hint_fuli), AppConstants.UrlConfig.welfareCenterUrl, false);
                break;
            case R.id.use_log: //消费记录

                // Skipped when the fragment has no context, for example after it has been
                // detached.
                if (getContext() != null) {

                    Map<String, Object> eventRecord = new HashMap<>();
                    eventRecord.put("mine_event_position", "3");
                    ObtarenAgent.track(getContext(), "tab_mine_event", eventRecord);

                    WebViewActivity.startPage(getContext(), getActivity().getString(R.string.minePage_ConsumerLists), AppConstants.UrlConfig.tradeRecordsUrl, false);
                }

                break;
            case R.id.ly_recharge_banner:

                if (getContext() != null) {

                    Map<String, Object> eventBuy = new HashMap<>();
                    // The recharge tap uses its own event name and key and adds the page name to
                    // the event.
                    eventBuy.put("CE_event_position", "1");

                    eventBuy.put("pagename", getString(R.string.member_charge));

                    ObtarenAgent.track(getContext(), "tab_CE_button", eventBuy);

                    // 保存今天的日期标记
                    SPController.getInstance().setStringValue(DayTagHelper.tabTag, DayTagHelper.formatToday());

                    // The extra label is passed along to the opened page together with the
                    // recharge URL.
                    WebViewActivity.startPageWithAnalyse(getContext(), getString(R.string.member_charge), AppConstants.UrlConfig.rechargeUrl, "我的页面充值页", false);
                }

                break;

            case R.id.message:
                // The guard comes before tracking, so a rejected repeat tap records nothing.
                if (TapGuard.isRapidTap()) {
                    return;
                }
                Map<String, Object> event2 = new HashMap<>();
                event2.put("mine_event_position", "2");
                ObtarenAgent.track(getContext(), "tab_mine_event", event2);
                startActivity(new Intent(getContext(), MessageActivity.class), null);
                break;
            // The header and the avatar open the same activity; only the avatar tap records an
            // event.
            case R.id.ly_head_view:
                startActivity(new Intent(getContext(), UserInfoActivity.class), null);
                break;
            case R.id.user_icon:
            {
                Map<String, Object> eventUserIcon = new HashMap<>();
                eventUserIcon.put("mine_event_position", "1");
                ObtarenAgent.track(getContext(), "tab_mine_event", eventUserIcon);
                startActivity(new Intent(getContext(), UserInfoActivity.class), null);
            }


            break;
        }
    }

    @Override
    public void onResult(Object o) {
        // A null result is ignored, leaving the previous profile on screen.
        if (o == null) {
            return;
        }
        // The payload is cast to UserInfo and its data block is read without a null check.
        UserInfo userInfo = (UserInfo) o;
        UserInfo.DataBean data = userInfo.getData();
        String userIconUrl = data.getUseravatar();
        String nickName = data.getNickname();
        String userYue = data.getExtcredits2() + "";
        String userGrowth = data.getExtcredits5() + "";
        int vipLevel = userInfo.getData().getUser_vip();

        // Only a vip_status of exactly 1 counts as VIP; any other value takes the non-VIP branch
        // below.
        boolean isVip = (userInfo.getData()).getVip_status() == 1 ? true : false;
        if (!TextUtils.isEmpty(nickName)) {
            mNickName.setText(nickName);
        }
        // Unlike the texts, the avatar load is not guarded by an emptiness check.
        ImageLoader.loadBitmapInto(getContext(), userIconUrl, userIcon);

        if (!TextUtils.isEmpty(userYue)) {
            mTvYue.setText(userYue);
        }

        if (!TextUtils.isEmpty(userGrowth)) {
            mTvGrowth.setText(userGrowth);
        }

        // VIP状态
        if (!isVip) {
            // The badge resource is looked up by name among the mipmaps of the package that
            // ContextUtil reports; returning after the button swap skips the level logic entirely.
            int resID = getResources().getIdentifier("ic_not_vip", "mipmap", ContextUtil.getPackageName());
            mIv_VipState.setImageResource(resID);
            mIvJoinVip.setVisibility(View.VISIBLE);
            mIvTakeVip.setVisibility(View.GONE);
            return;
        }

        // Levels 1 to 8 map to icons by name, so level 3 gives ic_vip_3; a VIP whose level is 0 or
        // 9 and above leaves the badge and both buttons as they were.
        if (vipLevel > 0 && vipLevel < 9) {
            mIvJoinVip.setVisibility(View.GONE);
            mIvTakeVip.setVisibility(View.VISIBLE);
            String icon = "ic_vip_" + vipLevel;
            int resID = getResources().getIdentifier(icon, "mipmap", ContextUtil.getPackageName());
            mIv_VipState.setImageResource(resID);
        }

    }


    /**
     * Failures are ignored; the views keep whatever they last showed.
     */
    @Override
    public void onFail(String msg) {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume without the network check that initView applies.
        presenter.loadMessageCount();
        presenter.reportUserProfile();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not trigger onResume, so the same refresh runs here when
        // it becomes visible, with the two requests in the opposite order.
        if (!hidden) {
            presenter.reportUserProfile();
            presenter.loadMessageCount();
        }
    }

    private void showToast(String msg) {
        ToastHelper.getInstance(getContext()).show(msg);
    }

    /**
     * The code is treated as the unread count: 5 shows "5", 100 or more shows "99+", and 0 or a
     * negative value hides the badge.
     */
    @Override
    public void onStatusCode(int code) {
        String text_count = "" + code;
        if (!TextUtils.isEmpty(text_count)) {
            if (code > 0) {
                mTv_message_count.setVisibility(View.VISIBLE);
                if (code >= 100) {
                    mTv_message_count.setText("99+");
                } else {
                    mTv_message_count.setText(text_count);
                }

            } else {
                mTv_message_count.setVisibility(View.INVISIBLE);
            }

        } else {
            mTv_message_count.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onQqState(QQStateBean qqStateBean) {
        if (qqStateBean != null) {
            // A null bean is ignored and an empty value keeps any earlier URL, so qqUrl only ever
            // changes to a non-empty string.
            if (TextUtils.isEmpty(qqStateBean.getData().getValue())) {
                return;
            }
            qqUrl = qqStateBean.getData().getValue();
        }
    }
}
