/*
 * Models a response whose data is a raw String instead of a bean, plus a second string en_w;
 * callers parse data themselves, and both are null until set.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

public class UserState extends BaseResponse2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String getData() {
        return data;
    }

    public String getEn_w() {
        return en_w;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEn_w(String en_w) {
        this.en_w = en_w;
    }

    private String data;
    private String en_w;

}
