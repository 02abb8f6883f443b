/*
 * Holds a list response of games. GameType wraps one DataBean under data, whose count is text and
 * whose game list holds entries of the nested GameBean type. That nested type is a third game
 * shape, distinct from the top-level GameBean and from Game.DataBean, with its own field set. All
 * instance fields are plain getter/setter pairs with no validation, so nothing checks count
 * against the list.
 */
package com.alrodex.cloudgaming.bean;

import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * 游戏类型
 */
public class GameType extends BaseResponse2 {
    public static ChangeQuickRedirect changeQuickRedirect;
  
    /**
     * Stays null when the response has no data key, so check it before reading count or game.
     */
    private DataBean data;
    
    public DataBean getData() {
        return data;
    }
    
    public void setData(DataBean data) {
        this.data = data;
    }
    
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        
        /**
         * Kept as a String. Gson also accepts a JSON number here and stores its text, so callers
         * must parse it before any arithmetic. Nothing here compares it with game.size().
         */
        private String count;
        /**
         * The simple name GameBean resolves to the nested class below, because a member type
         * shadows the top-level GameBean of the same package. The list is null when the key is
         * absent.
         */
        private List<GameBean> game;
        
        public String getCount() {
            return count;
        }
        
        public void setCount(String count) {
            this.count = count;
        }
        
        public List<GameBean> getGame() {
            return game;
        }
        
        /**
         * Stores the caller's list reference, so later changes to that list show through getGame.
         */
        public void setGame(List<GameBean> game) {
            this.game = game;
        }
        
        /**
         * Not the top-level GameBean class. This one is not Serializable and adds fields such as
         * privilin_package_name, is_subscribe, time_slot_in and game_type. Importing the wrong
         * GameBean compiles only where their shared members suffice.
         */
        public static class GameBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            
            private String desc;
            private int force_rent;
            /**
             * An int, as in Game.DataBean, so ids from the two match without conversion.
             * Non-numeric or out-of-range JSON fails the parse.
             */
            private int game_id;
            private String game_mark;
            private String privilin_package_name;
            private String image_code;
            private String image_list;
            /**
             * is_subscribe, is_time_slot and time_slot_in are ints stored unchanged. An absent key
             * gives 0, so 0 cannot be told apart from a missing value.
             */
            private int is_subscribe;
            private int is_time_slot;
            private String name;
            private String product_code_free;
            private String product_code_pay;
            /**
             * The three product codes are independent Strings, and nothing here selects one. Each
             * is null when its key is absent.
             */
            private String product_code_spare;
            private int start_mode;
            private int time_slot_in;
            /**
             * An int type code with no named constants here. Game.DataBean has a field of the same
             * name and type, so the value can be copied across directly.
             */
            private int game_type;
            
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
            
            public String getPrivilin_package_name() {
                return privilin_package_name;
            }
            
            public void setPrivilin_package_name(String privilin_package_name) {
                this.privilin_package_name = privilin_package_name;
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
            
            public int getIs_subscribe() {
                return is_subscribe;
            }
            
            public void setIs_subscribe(int is_subscribe) {
                this.is_subscribe = is_subscribe;
            }
            
            public int getIs_time_slot() {
                return is_time_slot;
            }
            
            public void setIs_time_slot(int is_time_slot) {
                this.is_time_slot = is_time_slot;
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
            
            public int getStart_mode() {
                return start_mode;
            }
            
            public void setStart_mode(int start_mode) {
                this.start_mode = start_mode;
            }
            
            public int getTime_slot_in() {
                return time_slot_in;
            }
            
            public void setTime_slot_in(int time_slot_in) {
                this.time_slot_in = time_slot_in;
            }
            
            public int getGame_type() {
                return game_type;
            }
            
            public void setGame_type(int game_type) {
                this.game_type = game_type;
            }
        }
    }
}
