/*
 * Handles account network calls: it uploads a cached push registration ID for a user, reports a
 * login event with device and partner details, and submits an activation code. Each request is a
 * string map that gets an MD5 "auth" entry computed from the entries put before it, so any new
 * field must be added before auth. reportLoginLog keeps its retry counter and reported flag in
 * fields, so these persist across calls on the same instance.
 */
package com.alrodex.cloudgaming.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.dlbaselib.util.AuthUtil;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.R;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.base.ResponseCallback2;
import com.alrodex.cloudgaming.bean.ActivationCodeRes;
import com.alrodex.cloudgaming.bean.PartnerData;
import com.alrodex.cloudgaming.bean.PushBean;
import com.alrodex.cloudgaming.bean.Submit;
import com.alrodex.cloudgaming.network.ServiceFactory;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.obtaren.ObtarenTracker;
import com.alrodex.cloudgaming.utils.cache.CacheManager;
import com.alrodex.cloudgaming.utils.cache.UserVipCache;
import com.alrodex.cloudgaming.utils.net.NetworkUtils;
import com.alrodex.cloudgaming.utils.other.ApkInstaller;
import com.alrodex.cloudgaming.utils.other.DeviceUtils;
import com.alrodex.cloudgaming.utils.other.PartnerDataStore;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;
import com.alrodex.cloudgaming.utils.other.userstate.DLCallBack;
import com.alrodex.cloudgaming.utils.other.userstate.UserStateApi;

import java.util.HashMap;

public class AccountManager2 {

	private Context context;
	private static AccountManager2 instance;
	/**
	 * Lazily creates one shared instance from the first context passed; later calls return it and
	 * ignore their context argument.
	 */
	public  static AccountManager2 getInstance(Context context){
	    if(instance == null){
	    	instance = new AccountManager2(context);
	    }
	    return instance;
	}
	public AccountManager2(Context context){
		this.context = context;
	}

	/**
	 * push 的 token 获取之后,对token 的上传
	 * @param username
	 */
	public void registerPushToken(final String username){

		PushBean pushSpData = null;
		// A cache read that throws is treated like missing push data, so the method logs and
		// returns early.
		try {
			pushSpData = CacheManager.getPushBean();
		} catch (Exception e) {
			// 读取缓存失败时按无数据处理
			pushSpData = null;
		}

		if(pushSpData == null) {
			Log.e("submit","PushBean为空 ");
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		// The entries are added only when device, username and push ID are all non-empty, and auth
		// is put last so its hash covers the other four.
		if (!TextUtils.isEmpty(pushSpData.getDevice()) && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pushSpData.getPushId())) {
			params.put("type", "set_pushRegisterId");
			params.put("uname", username);
			params.put("registrationId", pushSpData.getPushId());
			params.put("device", pushSpData.getDevice());
			params.put("auth", EncryptUtil.MD5(AuthUtil.getAuth(params)));

			LogUtil.logVerbose("push", ("后台传递token"+pushSpData.getPushId()));
			LogUtil.logVerbose("push给后台的", params);
			Log.e("PUSH",""+pushSpData.getPushId());
		}
		// Both outcomes are only logged; the caller gets no result back.
		ServiceFactory.create(context).submitData(params, new ResponseCallback2<Submit>() {
			@Override
			public void onSuccess(Submit bean) {
				LogUtil.logVerbose("submit", "设置成功");
			}

			@Override
			public void onError2(String errorMsg, int errorCode) {
				LogUtil.logVerbose("submit", ("返回值"+errorMsg));
				LogUtil.logVerbose("submit", "非法访问");
			}
		});


	}

	/**
	 * Counts consecutive failed report attempts; reset to 0 on success.
	 */
	private int retryCount = 0;
	/**
	 * Set on the first success so the success event is tracked only once per instance.
	 */
	private boolean loginReported = false;

	/**
	 * Returns without reporting when partner data or the stored username is missing.
	 */
	public void reportLoginLog(final String src) {

		PartnerData pm = PartnerDataStore.getPartnerData(context);
		if (pm == null) {
			Log.d("logapi", "PartnerDate=null");
			return;
		}
		String username = (String) PreferenceUtils.getPreferenceValue(context,
			"user_name", "");
		// The username is read under the preference key "user_name", where login writes it.
		if(TextUtils.isEmpty(username)){
			Log.d("logapi", "userName=null");
			return;
		}
		String type = src;
		HashMap<String, String> map = buildLoginParams(type, username, pm);
		UserStateApi.getInstance().reportStat(map, new DLCallBack.LogCallBack() {
			@Override
			public void onSuccess(com.alrodex.cloudgaming.bean.Log bean) {
				Log.e("logapi", "设置成功：重试次数" + retryCount);
				if (!loginReported) {
					ObtarenTracker.trackEvent(context, "login_log_success",
						"login_result", "登录上报成功，重试次数：" + retryCount);
				}
				retryCount = 0;
				loginReported = true;
			}

			@Override
			public void onFail(String msg) {
				// Each failure calls reportLoginLog again with the same src, which re-reads
				// partner data and username. Trace: failures 1 to 10 each retry, so there are up
				// to 11 attempts; the 11th failure leaves retryCount at 11 and tracks a failure
				// event reporting 10 retries.
				retryCount++;
				Log.e("logapi", "设置失败：" + msg);

				if (retryCount <= 10) {
					reportLoginLog(src);
				} else {
					ObtarenTracker.trackEvent(context, "login_log_fail",
						"login_result", "登录上报失败原因：" + msg + "当前重试上报次数:" + (retryCount - 1));
				}
			}
		});
	}

	/**
	 * Fills the fields of the login report. nstatus is "1" when NetworkUtils.getNetworkType
	 * returns 1 and "2" otherwise, and vip_status is "1" for a VIP user, else "0".
	 */
	private HashMap<String, String> buildLoginParams(String type, String userName, PartnerData partnerData) {
		HashMap<String, String> map = new HashMap<>();
		map.put("type", type);
		map.put("uname", userName);
		map.put("mark", "1");
		map.put("partner", partnerData.getPartnalId());
		map.put("channelcode", partnerData.getChannelId());
		map.put("nstatus", NetworkUtils.getNetworkType(DLApplication.getAppContext()) == 1 ? "1" : "2");
		map.put("device", com.chosen.cameraview.utils.DeviceUtil.getDeviceName());
		map.put("version", String.valueOf(ApkInstaller.getVersionCode(DLApplication.getAppContext(), DLApplication.getAppContext().getPackageName())));
		map.put("udid", DeviceUtils.getSimSerial(DLApplication.getAppContext()));
		map.put("device_no", DeviceUtils.getImei(DLApplication.getAppContext()));
		map.put("vip_status", UserVipCache.isVip() ? "1" : "0");
		map.put("appkey", "YOUR_APP_KEY");
		String oaid = DeviceSignUtils.getOaid();
		map.put("oaid", oaid);



		// The signed query is built from every entry so far, and its MD5 becomes auth, so fields
		// added after this point are not covered.
		String query = DeviceSignUtils.buildSignedParams(map);
		map.put("auth", Md5Util.md5(query));
		return map;
	}

	/**
	 * The callback reports success, with the response, only when both the response and its data
	 * are non-null. A null response or data reports failure with the server_err string, and a
	 * request error passes its message through.
	 */
	public void activateCode(String code, final Callbacks.ActivationCallback callback){
		HashMap<String, String> params = new HashMap<>();
		params.put("deviceInfo", CommonUtils.getDeviceModelName());
		params.put("activationCode", code);
		params.put("auth", Md5Util.md5(AuthUtil.getAuth(params)));
		ServiceFactory.create(context).getActivationCode(params, new ResponseCallback2<ActivationCodeRes>() {
			@Override
			public void onSuccess(ActivationCodeRes activationCodeRes) {
				if (activationCodeRes == null
					|| activationCodeRes.getData() == null) {
					callback.onActivationResult(false, null, AppInfo.getContext().getResources().getString(R.string.server_err));
					return;
				}
				callback.onActivationResult(true, activationCodeRes, "");
			}

			@Override
			public void onError2(String errorMsg, int errorCode) {
				callback.onActivationResult(false, null, errorMsg);
			}
		});
	}


}
