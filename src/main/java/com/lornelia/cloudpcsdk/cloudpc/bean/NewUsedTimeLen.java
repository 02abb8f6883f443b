package com.lornelia.cloudpcsdk.cloudpc.bean;

/** getUserUseTime answer: today's and all use time. */
public class NewUsedTimeLen extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private boolean success;
    /**
     * Null until set; check it before reading the times.
     */
    private DataBean data;
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * Both read 0 when never set, so a missing value looks like no use at all.
         */
        private long todayUseTime;
        private long useTime;
        public long getTodayUseTime() { return todayUseTime; }
        public void setTodayUseTime(long todayUseTime) { this.todayUseTime = todayUseTime; }
        public long getUseTime() { return useTime; }
        public void setUseTime(long useTime) { this.useTime = useTime; }
    }
}
