package com.lornelia.cloudpcsdk.cloudpc.bean;

/** PartnerCheckUserExist answer. */
public class NewCheckUserData extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    /**
     * status and success are separate fields, and stay 0 and false unless set.
     */
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * data, and info inside it, may each be null; check both before reading getData().getInfo().
     */
    private DataBean data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        private Info info;
        /**
         * vipGrade and preSell read 0 when never set.
         */
        private int vipGrade;
        private String ext2;
        private int preSell;
        public Info getInfo() { return info; }
        public void setInfo(Info info) { this.info = info; }
        public int getVipGrade() { return vipGrade; }
        public void setVipGrade(int vipGrade) { this.vipGrade = vipGrade; }
        public String getExt2() { return ext2; }
        public void setExt2(String ext2) { this.ext2 = ext2; }
        public int getPreSell() { return preSell; }
        public void setPreSell(int preSell) { this.preSell = preSell; }
        public static class Info {
            private String mobile;
            private String nickname;
            private String useravatar;
            public String getMobile() { return mobile; }
            public void setMobile(String mobile) { this.mobile = mobile; }
            public String getNickname() { return nickname; }
            public void setNickname(String nickname) { this.nickname = nickname; }
            public String getUseravatar() { return useravatar; }
            public void setUseravatar(String useravatar) { this.useravatar = useravatar; }
        }
    }
}
