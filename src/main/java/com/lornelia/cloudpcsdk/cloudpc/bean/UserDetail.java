package com.lornelia.cloudpcsdk.cloudpc.bean;

/** What the SDK reports about its user: profile, balance, game authority and use times. */
public class UserDetail {
    /**
     * acount keeps its spelling because getAcount and setAcount follow it; renaming the field
     * changes the public accessors.
     */
    private String acount;
    private String nickName;
    private String avatar;
    private String vip;
    private String mobile;
    private String yundou;
    /**
     * gameAuthority is the only int; the balance and both use times are kept as strings.
     */
    private int gameAuthority;
    private String todayUsedTime;
    private String allUsedTime;

    public UserDetail() {
    }

    /**
     * Fills only the profile part; the other strings stay null and gameAuthority stays 0.
     */
    public UserDetail(String nickName, String avatar, String vip) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.vip = vip;
    }

    public String getAcount() { return acount; }
    public void setAcount(String acount) { this.acount = acount; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getVip() { return vip; }
    public void setVip(String vip) { this.vip = vip; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getYundou() { return yundou; }
    public void setYundou(String yundou) { this.yundou = yundou; }
    public int getGameAuthority() { return gameAuthority; }
    public void setGameAuthority(int gameAuthority) { this.gameAuthority = gameAuthority; }
    public String getTodayUsedTime() { return todayUsedTime; }
    public void setTodayUsedTime(String todayUsedTime) { this.todayUsedTime = todayUsedTime; }
    public String getAllUsedTime() { return allUsedTime; }
    public void setAllUsedTime(String allUsedTime) { this.allUsedTime = allUsedTime; }
}
