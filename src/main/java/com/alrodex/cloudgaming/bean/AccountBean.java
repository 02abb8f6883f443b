package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of api/v2/getAutoLoginGame: the games whose accounts the app can log in automatically.
 */
public class AccountBean extends BaseResponse2 {
    /**
     * Null when the answer has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Field names match the JSON keys exactly, underscores included, because Gson maps them by
     * name. Renaming a field stops it from being filled.
     */
    public static class DataBean {
        /**
         * Reads 0 when the key is missing.
         */
        private int game_id;
        private String name;
        private String game_mark;
        private int start_mode;
        private String auto_login_img;
        private String region;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public String getAuto_login_img() {
            return auto_login_img;
        }

        public void setAuto_login_img(String auto_login_img) {
            this.auto_login_img = auto_login_img;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }
}
