/*
 * A plain data holder for banner resources: a list of videos, each with a cover picture and a
 * stream URL, and a list of pictures, each with an image URL and a click target. Both lists are
 * bean properties with getters and setters, and they stay null until set.
 */
package com.obtaren.easdk.banner;

import java.util.List;

public class BannerResourceBean {

    private List<VideoResource> video;
    private List<PictureResource> picture;

    public List<PictureResource> getPicture() {
        return picture;
    }

    public List<VideoResource> getVideo() {
        return video;
    }

    public void setPicture(List<PictureResource> picture) {
        this.picture = picture;
    }

    public void setVideo(List<VideoResource> video) {
        this.video = video;
    }

    public static class VideoResource {

        private String picture;
        private String url;

        public String getPicture() {
            return picture;
        }

        public String getUrl() {
            return url;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public static class PictureResource {

        /**
         * The value that goes with this picture's click.
         */
        private String clickEvent;
        private String url;

        public String getClickEvent() {
            return clickEvent;
        }

        public String getUrl() {
            return url;
        }

        public void setClickEvent(String clickEvent) {
            this.clickEvent = clickEvent;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
