/*
 * Response type for a single service record. Unlike the list beans, its data is one DataBean
 * rather than a list. The entry holds int cid and id, String codes labelled advanced, normal,
 * spare and test, and String force_rent and game_id. It also holds a game image and the service
 * banner, detail, games, images, info, name and type. Accessors only store and return values:
 * unset Strings and data are null and unset ints are 0.
 */
package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

public class ServiceDetail extends BaseResponse2 {

    /**
     * One object rather than a list; it stays null until setData, so callers must check it before
     * reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Shares most fields with ServiceList.DataBean, adds force_rent and service_banner, and lacks
     * sort, useStatu and user_astrict.
     */
    public static class DataBean {

        private int cid;
        private String dalong_code_advanced;
        private String dalong_code_normal;
        private String dalong_code_spare;
        private String dalong_code_test;
        /**
         * A String here, while SearchBean, SearchRecent, Subscribe and TagsGame entries hold
         * force_rent as an int, so comparing across them needs parsing.
         */
        private String force_rent;
        /**
         * Also a String, whereas the game entry beans use int. Matching "12" here against game_id
         * 12 there needs Integer.parseInt or String.valueOf.
         */
        private String game_id;
        private String game_image;
        private int id;
        private String service_banner;
        private String service_detail;
        /**
         * Both service_games and service_images are single Strings rather than lists, so any
         * splitting into items happens outside this class.
         */
        private String service_games;
        private String service_images;
        private String service_info;
        private String service_name;
        /**
         * service_type is free text here; this class applies no set of allowed values.
         */
        private String service_type;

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

        public String getForce_rent() {
            return force_rent;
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

        public String getService_banner() {
            return service_banner;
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

        public void setForce_rent(String force_rent) {
            this.force_rent = force_rent;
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

        public void setService_banner(String service_banner) {
            this.service_banner = service_banner;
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
    }
}
