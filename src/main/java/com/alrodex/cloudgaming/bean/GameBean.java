/*
 * Holds a compact game record and makes it Java-serializable. GameBean wraps one DataBean under
 * data, and both implement Serializable so the pair can be written as one object graph. DataBean
 * carries id, text, product codes, start and rent fields plus queueNum and queue_assist, each a
 * plain getter/setter field with no checks. The two constructors let a caller either wrap an
 * existing DataBean or start empty.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
 * fields changes it, and an older serialized copy then fails to read back with
 * InvalidClassException.
 */
public class GameBean extends BaseResponse2 implements Serializable {
    /**
     * Static, so neither Gson nor Java serialization writes it with the object.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The same serialVersionUID rule applies here. Every instance field is a String or int, so the
     * whole DataBean serializes.
     */
    public static class DataBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private String desc;
        private int force_rent;
        private int game_id;
        private String game_mark;
        private String image_code;
        private String image_list;
        private String name;
        private String product_code_free;
        private String product_code_pay;
        private String product_code_spare;
        /**
         * queueNum and queue_assist are ints stored as given. An absent key also leaves 0.
         */
        private int queueNum;
        private int queue_assist;
        private int start_mode;
        private int is_time_slot;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getForce_rent() {
            return force_rent;
        }

        public void setForce_rent(int force_rent) {
            this.force_rent = force_rent;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public String getImage_code() {
            return image_code;
        }

        public void setImage_code(String image_code) {
            this.image_code = image_code;
        }

        public String getImage_list() {
            return image_list;
        }

        public void setImage_list(String image_list) {
            this.image_list = image_list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProduct_code_free() {
            return product_code_free;
        }

        public void setProduct_code_free(String product_code_free) {
            this.product_code_free = product_code_free;
        }

        public String getProduct_code_pay() {
            return product_code_pay;
        }

        public void setProduct_code_pay(String product_code_pay) {
            this.product_code_pay = product_code_pay;
        }

        public String getProduct_code_spare() {
            return product_code_spare;
        }

        public void setProduct_code_spare(String product_code_spare) {
            this.product_code_spare = product_code_spare;
        }

        public int getQueueNum() {
            return queueNum;
        }

        public void setQueueNum(int queueNum) {
            this.queueNum = queueNum;
        }

        public int getQueue_assist() {
            return queue_assist;
        }

        public void setQueue_assist(int queue_assist) {
            this.queue_assist = queue_assist;
        }

        public int getStart_mode() {
            return start_mode;
        }

        public void setStart_mode(int start_mode) {
            this.start_mode = start_mode;
        }

        public int getIs_time_slot() {
            return is_time_slot;
        }

        public void setIs_time_slot(int is_time_slot) {
            this.is_time_slot = is_time_slot;
        }
    }

    /**
     * Wraps the given DataBean by reference, without copying. A null argument is accepted and
     * leaves data null.
     */
    public GameBean(DataBean data) {
        this.data = data;
    }

    /**
     * Declaring the one-argument constructor removes Java's implicit default one. This constructor
     * keeps new GameBean() available, and Gson also uses a no-argument constructor when one
     * exists.
     */
    public GameBean() {
    }

}
