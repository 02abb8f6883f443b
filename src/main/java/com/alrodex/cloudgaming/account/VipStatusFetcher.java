/*
 * Asks the server for the stored user's VIP level and converts the UserInfo reply into a
 * GetVipStatusRes for the caller. Status and message are copied for every successful non-null
 * reply. The data section is set, and the level is saved under the "USER_VIP" key through
 * SPController, only when user_vip is non-zero.
 */
package com.alrodex.cloudgaming.account;

import android.content.Context;

import com.lornelia.base.db.SPController;
import com.alrodex.cloudgaming.base.Callbacks;
import com.alrodex.cloudgaming.bean.GetVipStatusRes;
import com.alrodex.cloudgaming.bean.UserInfo;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.other.userstate.UserStateApi;

import java.util.HashMap;

/**
 * Handles server-side VIP status retrieval.
 */
public class VipStatusFetcher {

    public void fetchVipStatus(final Context context, final Callbacks.GenericResultCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        // Reads the "user_name" preference key; an empty value is still sent and signed.
        String username = (String) PreferenceUtils.getPreferenceValue(context, "user_name", "");
        params.put("username", username);
        String signedParams = DeviceSignUtils.buildSignedParams(params);
        params.put("auth", Md5Util.md5(signedParams));
        UserStateApi.getInstance().requestVipStatus(params, new Callbacks.GenericResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                // A successful call with a null result invokes no callback at all.
                if (success) {
                    if (result != null) {
                        GetVipStatusRes statusRes = new GetVipStatusRes();
                        GetVipStatusRes.DataBean dataBean = new GetVipStatusRes.DataBean();
                        // A result of any other type would throw ClassCastException here.
                        UserInfo userInfo = (UserInfo) result;
                        statusRes.setStatus(userInfo.getStatus());
                        statusRes.setMessage(userInfo.getMessage());
                        if (userInfo.getData() != null && userInfo.getData().getUser_vip() != 0) {
                            dataBean.setUser_vip(userInfo.getData().getUser_vip());
                            statusRes.setData(dataBean);
                            // user_vip is non-zero inside this branch, so the ternary always
                            // stores its decimal string; for example, 2 becomes "2".
                            SPController.getInstance().setStringValue("USER_VIP", userInfo.getData().getUser_vip() == 0 ? "0" : "" + userInfo.getData().getUser_vip());
                        }
                        callback.onResult(true, statusRes);
                    }
                } else {
                    // On failure the caller gets an empty GetVipStatusRes rather than null.
                    GetVipStatusRes statusRes = new GetVipStatusRes();
                    callback.onResult(false, statusRes);
                }
            }
        });

    }


}
