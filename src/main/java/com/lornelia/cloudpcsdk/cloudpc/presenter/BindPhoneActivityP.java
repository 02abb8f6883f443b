/*
 * Drives a phone-binding screen: it requests an SMS verification code, runs a 60-second countdown
 * on a background thread that pushes button text to the view, and submits the number and code to
 * bind them. mTimeCount is shared by the countdown thread, the network callbacks and the caller;
 * any value other than 60 means a countdown is running, which blocks a second request. onCreate
 * must run before ok, since it builds the loading dialog that ok shows, and onDestroy ends the
 * countdown loop.
 */
package com.lornelia.cloudpcsdk.cloudpc.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.lornelia.cloudpcsdk.R;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.contract.PageContracts;
import com.lornelia.cloudpcsdk.cloudpc.network.RetrofitUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.PreferenceUtil;
import com.lornelia.cloudpcsdk.cloudpc.utils.SignUtils;
import com.lornelia.cloudpcsdk.cloudpc.utils.UserInfoCache;
import com.lornelia.cloudpcsdk.cloudpc.utils.appkey.PartnerDataStore;
import com.lornelia.cloudpcsdk.cloudpc.utils.loading.DlLoadingUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.basemvp.BasePresenter;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LooperUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.NetworkUtil;
import com.lornelia.gamestream.core.computers.IdentityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** 绑定手机号
 */
@Keep
public class BindPhoneActivityP extends BasePresenter<PageContracts.BindPhoneView> implements Runnable{
    /**
     * Countdown length in seconds, and also the resting value of mTimeCount that signals no
     * countdown is in progress.
     */
    private static final int GET_VERIFYCODE_TIME = 60; //发送验证码的倒计时
    private int mTimeCount = GET_VERIFYCODE_TIME;
    private Thread mThread;
    private boolean mThreadFlag;
    private DlLoadingUtil mGenerate;

    /**
     * Formats the current local time as year-month-day-hour, computes year minus month plus day
     * minus hour as a decimal string, and passes it to SignUtil.encodeNumber, so the value changes
     * every hour; an hour part of "09" parses to 9, since parseInt drops the leading zero.
     */
    public static String getAuth() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
        String preauth = simpleDateFormat.format(date);
        String[] preauthNums = preauth.split("-");
        String num1 = preauthNums[0];
        String num2 = preauthNums[1];
        String num3 = preauthNums[2];
        String num4 = preauthNums[3];
        String auth = Integer.parseInt(num1) - Integer.parseInt(num2) + Integer.parseInt(num3) - Integer.parseInt(num4) + "";
        return SignUtil.encodeNumber(auth);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGenerate = DlLoadingUtil.generate(mView.getContext());
    }


    public boolean isGetingVerifyCode(){
        return mTimeCount != GET_VERIFYCODE_TIME;
    }

    /**
     * 点击发送验证码，开始获取验证码
     */
    public void getVerifyCode(String phoneNum, String uname, boolean isMyop) {
        // Ignores the tap while a countdown is running, so only one code request and one countdown
        // thread exist at a time.
        if (mTimeCount != GET_VERIFYCODE_TIME){//倒计时进行中
            return;
        }

        if(!NetworkUtil.isNetworkAvailable(mView.getContext())){
            mView.showToast(getString(R.string.dl_no_net));
            return ;
        }

        // Only an exact 11-character number passes; no digit check is made.
        if (phoneNum == null || phoneNum.equals("") || phoneNum.length() != 11){
            mView.showToast(getString(R.string.dl_input_phoneNum));
            return;
        }

        // The countdown starts before the request is sent, so the button is locked even if the
        // request later fails.
        mThreadFlag = true;
        mThread = new Thread(this);
        mThread.start(); //启动倒计时

        String phoneType = isMyop ? "yzm_mobile_myop" : "yzm_mobile_modify";

        RetrofitUtil.createYunApi().getVerifyCode(phoneNum,phoneType,uname, IdentityManager.getUniqueId(),getAuth()).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                if (response.isSuccessful() && response.body() != null){
                    SimpleResult simpleResult = response.body();
                    if (simpleResult.isSuccess()){
                        mView.showToast(getString(R.string.dl_verifyCode_send_success));
                    } else {
                        mView.showToast(simpleResult.getMsg());
                    }
                } else {
                    // Setting the counter to 0 makes the next tick decrement it to -1, which takes
                    // the reset branch in run, so a failed request unlocks the button within about
                    // a second instead of 60.
                    mTimeCount = 0;
                    mView.showToast(getString(R.string.dl_server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {
                mGenerate.dismiss();
                mTimeCount = 0;
                mView.showToast(getString(R.string.dl_net_timeOut));
            }
        });
    }

    /**
     * 倒计时
     */
    @Override
    public void run() {
        while (mThreadFlag){
            mTimeCount --;
            if (mTimeCount > 0){ //继续走倒计时
                // The UI update is posted by method name, so setVerifyCodeTextUI must keep this
                // exact name; the first tick shows 59 followed by the seconds suffix.
                LooperUtil.call(this, "setVerifyCodeTextUI", mTimeCount + getString(R.string.dl_second));
                SystemClock.sleep(1000);
            } else{ //结束倒计时，重置状态
                mThreadFlag = false;
                // Restoring 60 makes isGetingVerifyCode false and lets getVerifyCode accept a new
                // request.
                mTimeCount = GET_VERIFYCODE_TIME;
                LooperUtil.call(this, "setVerifyCodeTextUI", "发送验证");
                break;
            }
        }
    }

    protected void setVerifyCodeTextUI(String text){
        mView.setVerifyButtonText(text);
    }

    /**
     * 绑定手机号
     */
    public void ok(final String phoneNum, String verifyCode, boolean isMyop) {
        if(!NetworkUtil.isNetworkAvailable(mView.getContext())){
            mView.showToast(getString(R.string.dl_no_net));
            return ;
        }

        if (phoneNum == null || phoneNum.equals("") || phoneNum.length() != 11){
            mView.showToast(getString(R.string.dl_input_phoneNum));
            return;
        }

        if (verifyCode == null || verifyCode.equals("")){
            mView.showToast(getString(R.string.dl_input_verifyCode));
            return;
        }
        // auth is computed over the map holding only the four fields above and is added last, so
        // any field added after this point is not covered by it.
        Map<String,String> map = new HashMap<>();
        map.put("account", (String) PreferenceUtil.get(mView.getContext(),"SDK_PartnerUserName",""));
        map.put("token",PartnerDataStore.buildSign());
        map.put("mobile", phoneNum);
        map.put("yzm", verifyCode);
        map.put("auth", SignUtil.encode(SignUtils.buildSignString(map)));

        mGenerate.show();
        RetrofitUtil.createYunApi().bindPhone(map).enqueue(new Callback<SimpleResult>() {
            @Override
            public void onResponse(Call<SimpleResult> call, Response<SimpleResult> response) {
                mGenerate.dismiss();
                if (response.isSuccessful() && response.body() != null){
                    SimpleResult simpleResult = response.body();
                    if (simpleResult.isSuccess()){
                        UserInfoCache.setUserPhone(phoneNum);
                        mView.showToast(getString(R.string.dl_bind_success));
                        // On success the number is cached, a broadcast limited to this app's
                        // package carries it, and the screen closes; the view's context must be an
                        // Activity for that cast.
                        Intent intent= new Intent("com.lornelia.cloudpc.ACTION_BIND_PHONE_OK");
                        intent.setPackage(mView.getContext().getPackageName());
                        intent.putExtra("phoneNum",phoneNum);
                        mView.getContext().sendBroadcast(intent);
                        ((Activity)mView.getContext()).finish();
                    } else {
                        mView.showToast(simpleResult.getMsg());
                    }
                } else {
                    mView.showToast(getString(R.string.dl_server_err));
                }
            }

            @Override
            public void onFailure(Call<SimpleResult> call, Throwable t) {

                mGenerate.dismiss();
                // A network failure only hides the dialog and logs; the user sees no toast.
                LogUtil.error("bindphone","bindPhoneNum err:" + t.getMessage());
            }
        });
    }

    /**
     * Only restores the counter; a countdown thread already running keeps ticking down from 60.
     */
    public void resetVerifyCode(){
        mTimeCount = GET_VERIFYCODE_TIME;
    }

    public void onDestroy() {
        if(mThread == null) return;
        // Clearing the flag ends the loop at its next check; the thread reference is dropped so a
        // repeated call returns early.
        mThreadFlag = false;
        if(mThread.isAlive()){
            mThread.interrupt();
        }
        mThread = null;
    }
}
