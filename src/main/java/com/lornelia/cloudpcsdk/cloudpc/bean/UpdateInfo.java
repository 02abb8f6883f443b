package com.lornelia.cloudpcsdk.cloudpc.bean;

/** The SDK update check answer. */
public class UpdateInfo extends com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse {
    private int status;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    private DataBean data;
    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }
    public static class DataBean {
        /**
         * is_force is a string, not a boolean, so callers compare its text; the field names follow
         * the answer's keys.
         */
        private String is_force;
        private String url;
        private String version;
        private String content;
        public String getIs_force() { return is_force; }
        public void setIs_force(String is_force) { this.is_force = is_force; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getVersion() { return version; }
        public void setVersion(String version) { this.version = version; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }
}
