package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of api/getPatches: the hot-fix patch for this version, if any.
 */
public class FixData extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * version is a String, so String.compareTo orders it as text, where "10" sorts before "9".
         * Ordering versions needs parsing.
         */
        private String version;
        private String patch_url;
        /**
         * md5 is only carried here; no digest of the downloaded patch is computed in this class.
         */
        private String md5;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPatch_url() {
            return patch_url;
        }

        public void setPatch_url(String patch_url) {
            this.patch_url = patch_url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
