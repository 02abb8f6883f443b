/*
 * Holds process-wide mutable settings as static fields with simple getters and setters. Other code
 * reads them directly; for example, DLTestServerApi sends mProduct_code_resid with the test-server
 * list request.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import android.content.Context;

public class DLBaseTag {
    public static boolean isIdcSelect;//是否选择机房成功
    public static boolean isShowIdcDialog;//是否展示机房对话框
    public static boolean ifAutoSelectIdc;//是否自动选择机房
    public static boolean isLogout;//是否是主动退出服务
    /**
     * Defaults to 0 until assigned, and is sent as the text "0" in that case.
     */
    public static int mProduct_code_resid;//应用订购商品

    /**
     * Starts at 49 and can be replaced through setApp_version_code_tag.
     */
    public static int app_version_code_tag = 49;

    public static String consume_type = "0";

    /**
     * Environment codes run release 1, preRelease 2 and test 3; these fields are not final, so the
     * codes themselves can be reassigned.
     */
    public static int release = 1;//正式环境
    public static int test = 3;//测试环境
    public static int preRelease = 2;//预发布环境
    /**
     * Starts as the release code and changes only through setEnvironment or direct assignment; no
     * value passed in is checked against the three codes.
     */
    public static int environment = release;//正式环境

    /**
     * Null until setmContext is called; getContext returns whatever was stored last.
     */
    public static Context mContext;

    public static void setConsume_type(String consume_type) {
        DLBaseTag.consume_type = consume_type;
    }

    public static void setIfAutoSelectIdc(boolean ifAutoSelectIdc) {
        DLBaseTag.ifAutoSelectIdc = ifAutoSelectIdc;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static void setEnvironment(int environment) {
        DLBaseTag.environment = environment;
    }

    public static Context getContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        DLBaseTag.mContext = mContext;
    }
    public static int getApp_version_code_tag() {
        return app_version_code_tag;
    }

    public static void setApp_version_code_tag(int app_version_code_tag) {
        DLBaseTag.app_version_code_tag = app_version_code_tag;
    }
    public static void setIsIdcSelect(boolean isIdcSelect) {
        DLBaseTag.isIdcSelect = isIdcSelect;
    }
    public static void setIsShowIdcDialog(boolean isShowIdcDialog) {
        DLBaseTag.isShowIdcDialog = isShowIdcDialog;
    }


    public static void setIsLogout(boolean isLogout) {
        DLBaseTag.isLogout = isLogout;
    }

    public static boolean getIsLogout() {
        return DLBaseTag.isLogout;
    }

    public static String getConsume_type() {
        return consume_type;
    }


}
