/*
 * Holds one ad as an AdInfo record: AdBean wraps it under info, and AdInfo keeps banner, click,
 * share and display fields. Callers fill those fields through setters and read them back through
 * getters. Neither class declares a constructor, so strings start null and ints start 0 until they
 * are set.
 */
package com.lornelia.gamestream.core.bean;

public class AdBean implements INoProguard {
    /**
     * Null until setInfo is called, so callers of getInfo must handle a null result.
     */
    private AdInfo info;

    public AdInfo getInfo() {
        return info;
    }

    public void setInfo(AdInfo info) {
        this.info = info;
    }

    /**
     * Static nested, so it can be built without an AdBean; its field names use snake_case exactly
     * as the getters and setters spell them.
     */
    public static class AdInfo implements INoProguard {

        private String banner_image;
        private String banner_name;
        /**
         * click_type, is_share and show_rule are plain ints with no range check here, so any value
         * a setter receives is stored as given.
         */
        private int click_type;
        private int is_share;
        private String jump_link;
        private String share_desc;
        private String share_icon;
        private String share_title;
        private int show_rule;

        public String getBanner_image() {
            return banner_image;
        }

        public String getBanner_name() {
            return banner_name;
        }

        public int getClick_type() {
            return click_type;
        }

        public int getIs_share() {
            return is_share;
        }

        public String getJump_link() {
            return jump_link;
        }

        public String getShare_desc() {
            return share_desc;
        }

        public String getShare_icon() {
            return share_icon;
        }

        public String getShare_title() {
            return share_title;
        }

        public int getShow_rule() {
            return show_rule;
        }

        public void setBanner_image(String banner_image) {
            this.banner_image = banner_image;
        }

        public void setBanner_name(String banner_name) {
            this.banner_name = banner_name;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public void setIs_share(int is_share) {
            this.is_share = is_share;
        }

        public void setJump_link(String jump_link) {
            this.jump_link = jump_link;
        }

        public void setShare_desc(String share_desc) {
            this.share_desc = share_desc;
        }

        public void setShare_icon(String share_icon) {
            this.share_icon = share_icon;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShow_rule(int show_rule) {
            this.show_rule = show_rule;
        }
    }
}
