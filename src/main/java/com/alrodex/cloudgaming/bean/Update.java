/*
 * Models an update-check response: a DataBean with a channel code, two version strings, a package
 * URL, a message and an is_update int, reached through getData.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

public class Update extends BaseResponse2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set, so getData can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String channel_code;
        /**
         * Both version and show_version are plain strings; nothing here compares or parses them,
         * so any ordering of versions is left to the caller.
         */
        private String version;
        private String apk_url;
        private String show_version;
        private String msg;
        /**
         * An int, not a boolean; an unset value reads as 0, and what each value means is decided
         * by the caller.
         */
        private int is_update;

        public String getChannel_code() {
            return channel_code;
        }

        public String getVersion() {
            return version;
        }

        public String getApk_url() {
            return apk_url;
        }

        public String getShow_version() {
            return show_version;
        }

        public String getMsg() {
            return msg;
        }

        public int getIs_update() {
            return is_update;
        }

        public void setChannel_code(String channel_code) {
            this.channel_code = channel_code;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

        public void setShow_version(String show_version) {
            this.show_version = show_version;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }
    }
}
