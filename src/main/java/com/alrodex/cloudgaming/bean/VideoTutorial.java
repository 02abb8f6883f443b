package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of /api/fetchCourse: the video tutorials.
 */
public class VideoTutorial extends BaseResponse2 {
    /**
     * This stays null until set. Treat null and an empty list alike as no tutorials.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * title, image and url are kept as raw strings, and nothing in this class checks them.
     */
    public static class DataBean {
        private String title;
        private String image;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
