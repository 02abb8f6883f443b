/*
 * Receives settings-menu callbacks from the streaming widget. Only two of them act: the price
 * query fetches user info through AccountManager and returns the extcredits2 value as text, and
 * the back-home choice posts a content-reload event on the default EventBus. The remaining
 * overrides and the subscriber method do nothing.
 */
package com.alrodex.cloudgaming.account;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lornelia.gamestream.core.widget.settingmenu.DLSettingCallback;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.MessageEvent;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.utils.annotation.ActivityMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ActivityMarker
public class UserSettingCallback implements DLSettingCallback.OnGetUserInfo {

	public UserSettingCallback(Context context) {
		this.context = context;
	}

	private Context context;
	/**
	 * Shows a short toast using the context given at construction.
	 */
	public void showToast(String msg){
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}



	@Override
	public void onGuideUseType(int guideType) {
	}

	@Override
	public void onUseMode(int usemode) {

	}

	@Override
	public void onFellState(int fellType) {

	}

	@Override
	public void onPrictueQui(int qui_type) {

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int the_f, boolean type, int progress) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar, int type) {

	}

	@Override
	public void onAiKeyBordSelcted(boolean isOPen) {

	}

	@Override
	public void onViberateSelcted(boolean isOPen) {

	}

	/**
	 * When the fetch fails or returns no info or no data section, callBack is never called, so the
	 * caller gets no answer.
	 */
	@Override
	public void getUserPrice(final DLSettingCallback.DLUserInfoCallBack callBack) {
		AccountManager.getInstance(context).fetchUserInfo(context, false , new Callbacks.UserInfoCallback() {
			@Override
			public void onUserInfo(boolean isSuccess, UserInfo info) {
				if(isSuccess&&info!=null&&info.getData()!=null) {
					// The credit value is sent as its string form.
					callBack.onMoneyResult(info.getData().getExtcredits2()+"");
				}
			}
		});

	}

	@Override
	public void onUserHelpSelected() {

	}

	@Override
	public void onTaskSelected() {

	}

	@Override
	public void onLogoutSelected() {

	}

	@Override
	public void onDiscountSelected() {

	}

	@Override
	public void onRechargeSelected() {

	}

	@Override
	public void onRealTimeMonitor(boolean isOPen) {

	}

	@Override
	public void onBackHomeSelected() {
		// The event carries only the reload code, with a null payload, so subscribers to
		// MessageEvent decide what to reload.
		EventBus.getDefault().post(new MessageEvent(MessageEvent.EventCode.Event_Code_Content_Reload, null));
	}

	@Override
	public void onSwitchSelected() {

	}

	@Override
	public void onFullSceenSelected() {

	}

	@Override
	public void onAvdioSelected(boolean isOPen) {

	}

	@Override
	public void onKeyBordSelected() {

	}

	/**
	 * Marked sticky on the main thread, so when the object is registered with EventBus it also
	 * receives the latest sticky MessageEvent; the body ignores it.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void closeFloat(MessageEvent event) {
	}
}
