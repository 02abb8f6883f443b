/*
 * Builds the signed parameter maps for three login requests: platform login with an open id and
 * channel, login with an SMS code, and one-key mobile login. Each method fills a HashMap with its
 * fields and a nonce from NonceGenerator.generate(40). DeviceSignUtils then turns the map into a
 * signing string. The MD5 of that string is stored under "auth", and the map is returned for the
 * caller to send.
 */
package com.alrodex.cloudgaming.ui.activity.login;

import android.util.Log;

import com.umeng.commonsdk.statistics.common.MLog;
import com.alrodex.cloudgaming.utils.MD5.DeviceSignUtils;
import com.alrodex.cloudgaming.utils.MD5.Md5Util;
import com.alrodex.cloudgaming.utils.MD5.NonceGenerator;

import java.util.HashMap;

/**
 * 登录请求参数构建器
 */
public class LoginParamBuilder {

    /**
     * 平台登录参数
     */
    public static HashMap buildPlatformParams(String openId, String loginChannel) {
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("uniqueId", openId);
        signMap.put("platform", loginChannel);
        String nonce = NonceGenerator.generate(40);
        signMap.put("nonce", nonce);
        // 签名
        String signString = DeviceSignUtils.buildSignedParams(signMap);
        // auth is put into the map only after the signing string is built, so auth itself is not
        // part of what is hashed; putting it in earlier would change the hash.
        String auth = Md5Util.md5(signString);
        signMap.put("auth", auth);
        return signMap;
    }

    /**
     * 验证码登录参数
     *
     * @param mobile             电话
     * @param AccessTokenInvalid 验证码
     */
    public static HashMap buildCodeParams(String mobile, String AccessTokenInvalid) {
        HashMap<String, String> signMap = new HashMap<>();
        signMap.put("mobile", mobile);
        signMap.put("code", AccessTokenInvalid);
        //添加标记代码
        signMap.put("mark", "1");

        String nonce = NonceGenerator.generate(40);
        signMap.put("nonce", nonce);
        //添加token
        signMap.put("channelinfo", DeviceSignUtils.getUniqueId());
        // 签名
        String signString = DeviceSignUtils.buildSignedParams(signMap);
        String auth = Md5Util.md5(signString);
        signMap.put("auth", auth);

        return signMap;
    }

    /**
     * 一键登录参数
     *
     * @param mobile     手机号
     * @param AccessCode 一键登录的AccessCode
     */
    public static HashMap buildOneKeyParams(String mobile, String AccessCode) {
        HashMap<String, String> signMap = new HashMap<>();
        //电话
        signMap.put("mobile", mobile);
        signMap.put("AccessCode", AccessCode);
        //添加标记代码
        signMap.put("mark", "1");
        String nonce = NonceGenerator.generate(40);
        signMap.put("nonce", nonce);
        //添加token
        String token = DeviceSignUtils.getUniqueId();
        signMap.put("channelinfo", token);

        // 签名
        String signString = DeviceSignUtils.buildSignedParams(signMap);
        String auth = Md5Util.md5(signString);
        signMap.put("auth", auth);

        // 使用 android.util.Log 打印调试日志
        Log.d("oneKeyLogin", "添加token");

        // 使用 UMeng 统计 SDK 的 MLog 打印调试日志
        MLog.d(" oneKeyLogin", "添加token");


        return signMap;
    }
}
