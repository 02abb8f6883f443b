/*
 * Holds one int switch for showing the bonus recharge points; as an int field it starts at 0,
 * which the class note treats as off.
 */
package com.lornelia.gamestream.core.bean;

/**
 *@描述: 打开或关闭各种开关项, 默认都是关闭的,除非在这里设置为1,才为true
 */
public class SwitchBean implements INoProguard{

    private int is_show_recharge_point;// 是否显示赠送的充值点数

    public int getIs_show_recharge_point() {
        return is_show_recharge_point;
    }

    public void setIs_show_recharge_point(int is_show_recharge_point) {
        this.is_show_recharge_point = is_show_recharge_point;
    }
}
