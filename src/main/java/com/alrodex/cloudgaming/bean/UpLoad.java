package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of /api/modifyAvatar: the new avatar url.
 */
public class UpLoad extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * useravatar stays null until set, so check it before loading the image.
     */
    public static class DataBean {
        private String useravatar;

        public String getUseravatar() {
            return useravatar;
        }

        public void setUseravatar(String useravatar) {
            this.useravatar = useravatar;
        }
    }
}
