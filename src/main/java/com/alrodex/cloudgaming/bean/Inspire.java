package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of api/getInspireText: the text of the reward-ad dialog.
 */
public class Inspire extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The two texts are separate Strings, and either stays null until set.
         */
        private String inspire_text;
        private String inspire_user_count_text;
        /**
         * layer_type has a getter but no setter. No code in this class assigns it, so it reads 0
         * unless filled by field access.
         */
        private int layer_type;

        public int getLayer_type() {
            return layer_type;
        }

        public String getInspire_text() {
            return inspire_text;
        }

        public void setInspire_text(String inspire_text) {
            this.inspire_text = inspire_text;
        }

        public String getInspire_user_count_text() {
            return inspire_user_count_text;
        }

        public void setInspire_user_count_text(String inspire_user_count_text) {
            this.inspire_user_count_text = inspire_user_count_text;
        }
    }
}
