package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

/**
 * Answer of api/checkUserAsset: whether the user may start the game, and how it is paid.
 */
public class EnsureData extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * gameId and game_id are two separate fields, and each setter writes only its own. A
         * reader must pick the one that was filled.
         */
        private String gameId;
        private String game_id;
        /**
         * is_vip and consume_type are ints that read 0 until set.
         */
        private int is_vip;
        private int consume_type;
        /**
         * The two dalong codes are plain Strings; nothing here checks that either is filled.
         */
        private String dalong_code_normal;
        private String dalong_code_advanced;

        public String getGameId() {
            return gameId;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getConsume_type() {
            return consume_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public String getDalong_code_normal() {
            return dalong_code_normal;
        }

        public void setDalong_code_normal(String dalong_code_normal) {
            this.dalong_code_normal = dalong_code_normal;
        }

        public String getDalong_code_advanced() {
            return dalong_code_advanced;
        }

        public void setDalong_code_advanced(String dalong_code_advanced) {
            this.dalong_code_advanced = dalong_code_advanced;
        }
    }
}
