/*
 * Response type that extends BaseResponse2 with a list of subscribed game entries. Each entry
 * carries the common game fields plus a status, a subNum count and a subscribe_time string. Gson's
 * SerializedName annotation maps the JSON key "status" onto the field statusX. Otherwise values
 * are stored and returned as given, with unset Strings null and unset ints 0.
 */
package com.alrodex.cloudgaming.bean;

import com.google.gson.annotations.SerializedName;
import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

public class Subscribe extends BaseResponse2 {

    /**
     * Null until setData; getData returns the stored reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be built without an enclosing Subscribe instance.
     */
    public static class DataBean {

        private String desc;
        private int force_rent;
        private int game_id;
        private String game_mark;
        private String image_code;
        private String image_list;
        private int is_time_slot;
        private String name;
        private String product_code_free;
        private String product_code_pay;
        private String product_code_spare;
        private int start_mode;
        /**
         * Gson reads and writes this field under the key "status", so the Java name can change
         * freely, but changing the annotation value changes which JSON key fills it.
         */
        @SerializedName("status")
        private int statusX;
        /**
         * Plain int, 0 when never set.
         */
        private int subNum;
        /**
         * A String here but an int in TagsGame.DataBean, so code handling both must convert
         * between them.
         */
        private String subscribe_time;

        public String getDesc() {
            return desc;
        }

        public int getForce_rent() {
            return force_rent;
        }

        public int getGame_id() {
            return game_id;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public String getImage_code() {
            return image_code;
        }

        public String getImage_list() {
            return image_list;
        }

        public int getIs_time_slot() {
            return is_time_slot;
        }

        public String getName() {
            return name;
        }

        public String getProduct_code_free() {
            return product_code_free;
        }

        public String getProduct_code_pay() {
            return product_code_pay;
        }

        public String getProduct_code_spare() {
            return product_code_spare;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public int getStatusX() {
            return statusX;
        }

        public int getSubNum() {
            return subNum;
        }

        public String getSubscribe_time() {
            return subscribe_time;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setForce_rent(int force_rent) {
            this.force_rent = force_rent;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public void setImage_code(String image_code) {
            this.image_code = image_code;
        }

        public void setImage_list(String image_list) {
            this.image_list = image_list;
        }

        public void setIs_time_slot(int is_time_slot) {
            this.is_time_slot = is_time_slot;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setProduct_code_free(String product_code_free) {
            this.product_code_free = product_code_free;
        }

        public void setProduct_code_pay(String product_code_pay) {
            this.product_code_pay = product_code_pay;
        }

        public void setProduct_code_spare(String product_code_spare) {
            this.product_code_spare = product_code_spare;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public void setSubNum(int subNum) {
            this.subNum = subNum;
        }

        public void setSubscribe_time(String subscribe_time) {
            this.subscribe_time = subscribe_time;
        }
    }
}
