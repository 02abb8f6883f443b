/*
 * Response type that extends BaseResponse2 and adds a list of game entries from a search. Each
 * DataBean carries a description, images, three product codes, a start mode, time-slot values and
 * subscription values. Nothing is checked or defaulted: the list and every String start null and
 * every int starts 0 until a setter assigns it. Getters hand back exactly what was stored.
 */
package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

public class SearchBean extends BaseResponse2 {

    /**
     * Stays null until setData runs, so callers reading getData must handle null as well as an
     * empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing SearchBean instance. It has
     * every field of SearchRecent.DataBean plus is_subscribe, time_slot_in and user_sub.
     */
    public static class DataBean {

        private String desc;
        private int force_rent;
        private int game_id;
        private String game_mark;
        private String image_code;
        private String image_list;
        /**
         * Held as an int rather than a boolean, so whatever number is set is stored and returned
         * unchanged, not just 0 or 1.
         */
        private int is_subscribe;
        private int is_time_slot;
        private String name;
        private String product_code_free;
        /**
         * The free, pay and spare product codes sit side by side as separate Strings, and nothing
         * in this class chooses between them.
         */
        private String product_code_pay;
        private String product_code_spare;
        /**
         * A plain int code; this class gives it no range or meaning and stores any value.
         */
        private int start_mode;
        private int time_slot_in;
        /**
         * Like the other int fields, it reads 0 when never set, which cannot be told apart from an
         * explicit 0.
         */
        private int user_sub;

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

        public int getIs_subscribe() {
            return is_subscribe;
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

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public int getUser_sub() {
            return user_sub;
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

        public void setIs_subscribe(int is_subscribe) {
            this.is_subscribe = is_subscribe;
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

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        public void setUser_sub(int user_sub) {
            this.user_sub = user_sub;
        }
    }
}
