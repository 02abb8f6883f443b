package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of api/v2/getAllGame: every product with its free / pay / spare product codes.
 */
public class AllProduct extends BaseResponse2 {
    /**
     * getData returns the stored list itself and setData keeps the caller's reference, so changes
     * on either side show through. data is null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String game_id;
        private String name;
        /**
         * The three product codes are independent Strings. Nothing here checks that any of them is
         * filled, and each is null until set.
         */
        private String product_code_free;
        private String product_code_pay;
        private String product_code_spare;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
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
    }
}
