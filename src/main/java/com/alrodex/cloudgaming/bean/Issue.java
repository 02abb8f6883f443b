package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of api/getIssue: the feedback issues of a game, with the user's asset and consume type.
 */
public class Issue extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * asset and consume_type read 0 until set, the same as an explicit 0.
         */
        private int asset;
        private int consume_type;
        /**
         * issue here is the list, while IssueBean.issue is the text of one entry; the same name
         * stands for two types.
         */
        private List<IssueBean> issue;

        public int getAsset() {
            return asset;
        }

        public void setAsset(int asset) {
            this.asset = asset;
        }

        public int getConsume_type() {
            return consume_type;
        }

        public void setConsume_type(int consume_type) {
            this.consume_type = consume_type;
        }

        public List<IssueBean> getIssue() {
            return issue;
        }

        public void setIssue(List<IssueBean> issue) {
            this.issue = issue;
        }

        public static class IssueBean {
            /**
             * id is an int here, while the game ids in the other answers are Strings.
             */
            private int id;
            private String issue;
            /**
             * select is false until setSelect(true) runs, and each IssueBean keeps its own flag.
             */
            private boolean select;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getIssue() {
                return issue;
            }

            public void setIssue(String issue) {
                this.issue = issue;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
