/*
 * Response type that extends BaseResponse2 with a list of service entries. Each entry has the
 * identifiers, four codes, game id and image, and the service text fields also found in
 * ServiceDetail.DataBean. Each entry also adds a sort value, a useStatu string and a user_astrict
 * int. Fields are stored and returned as given: unset Strings and the list are null, and unset
 * ints are 0.
 */
package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

public class ServiceList extends BaseResponse2 {
    /**
     * Null until setData runs; an empty list and a missing list are different cases for callers.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Keeps the given reference, so the list is not copied and keeps whatever order it was built
     * in.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike ServiceDetail.DataBean, it has sort, useStatu and user_astrict but no force_rent or
     * service_banner.
     */
    public static class DataBean {

        private int cid;
        private String dalong_code_advanced;
        private String dalong_code_normal;
        private String dalong_code_spare;
        private String dalong_code_test;
        /**
         * game_id is a String, as in ServiceDetail, while the game entry beans use int.
         */
        private String game_id;
        private String game_image;
        private int id;
        private String service_detail;
        private String service_games;
        private String service_images;
        private String service_info;
        private String service_name;
        private String service_type;
        /**
         * Only stored here; nothing in this class orders the list by this value.
         */
        private int sort;
        /**
         * A String rather than an int or boolean, so checks against it must compare text.
         */
        private String useStatu;
        /**
         * Plain int, 0 when never set; no range is enforced.
         */
        private int user_astrict;

        public int getCid() {
            return cid;
        }

        public String getDalong_code_advanced() {
            return dalong_code_advanced;
        }

        public String getDalong_code_normal() {
            return dalong_code_normal;
        }

        public String getDalong_code_spare() {
            return dalong_code_spare;
        }

        public String getDalong_code_test() {
            return dalong_code_test;
        }

        public String getGame_id() {
            return game_id;
        }

        public String getGame_image() {
            return game_image;
        }

        public int getId() {
            return id;
        }

        public String getService_detail() {
            return service_detail;
        }

        public String getService_games() {
            return service_games;
        }

        public String getService_images() {
            return service_images;
        }

        public String getService_info() {
            return service_info;
        }

        public String getService_name() {
            return service_name;
        }

        public String getService_type() {
            return service_type;
        }

        public int getSort() {
            return sort;
        }

        public String getUseStatu() {
            return useStatu;
        }

        public int getUser_astrict() {
            return user_astrict;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setDalong_code_advanced(String dalong_code_advanced) {
            this.dalong_code_advanced = dalong_code_advanced;
        }

        public void setDalong_code_normal(String dalong_code_normal) {
            this.dalong_code_normal = dalong_code_normal;
        }

        public void setDalong_code_spare(String dalong_code_spare) {
            this.dalong_code_spare = dalong_code_spare;
        }

        public void setDalong_code_test(String dalong_code_test) {
            this.dalong_code_test = dalong_code_test;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public void setGame_image(String game_image) {
            this.game_image = game_image;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setService_detail(String service_detail) {
            this.service_detail = service_detail;
        }

        public void setService_games(String service_games) {
            this.service_games = service_games;
        }

        public void setService_images(String service_images) {
            this.service_images = service_images;
        }

        public void setService_info(String service_info) {
            this.service_info = service_info;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setUseStatu(String useStatu) {
            this.useStatu = useStatu;
        }

        public void setUser_astrict(int user_astrict) {
            this.user_astrict = user_astrict;
        }
    }
}
