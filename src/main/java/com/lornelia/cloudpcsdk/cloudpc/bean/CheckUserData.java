package com.lornelia.cloudpcsdk.cloudpc.bean;

/** Partner user lookup data (older form). */
public class CheckUserData {
    private String uname;
    private String mobile;
    private String nickname;
    private String useravatar;
    /**
     * An int, so it reads 0 when never set, and 0 can't be told apart from absent. The strings
     * read null.
     */
    private int vipGrade;
    public String getUname() { return uname; }
    public void setUname(String uname) { this.uname = uname; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUseravatar() { return useravatar; }
    public void setUseravatar(String useravatar) { this.useravatar = useravatar; }
    public int getVipGrade() { return vipGrade; }
    public void setVipGrade(int vipGrade) { this.vipGrade = vipGrade; }
}
