package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of api/v2/news: the discover page banners and the news list.
 */
public class DiscoverData extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * banners and lists are separate beans, and either may be null while the other is filled.
         */
        private BannersBean banners;
        /**
         * lists here is a ListsBeanXX holding a total and a page of news, not a List. Its own
         * getLists() returns List<ListsBeanX>.
         */
        private ListsBeanXX lists;

        public BannersBean getBanners() {
            return banners;
        }

        public void setBanners(BannersBean banners) {
            this.banners = banners;
        }

        public ListsBeanXX getLists() {
            return lists;
        }

        public void setLists(ListsBeanXX lists) {
            this.lists = lists;
        }

        /**
         * BannersBean.getLists() returns List<ListsBean>, a different item type from the news
         * list's ListsBeanX.
         */
        public static class BannersBean {
            private List<ListsBean> lists;

            public List<ListsBean> getLists() {
                return lists;
            }

            public void setLists(List<ListsBean> lists) {
                this.lists = lists;
            }

            /**
             * A banner item carries the same click fields as a news item (click_type, game_id,
             * jump_link) but no brief or pv.
             */
            public static class ListsBean {
                private String id;
                private String title;
                private String cover;
                /**
                 * click_type is stored next to both game_id and jump_link; this bean does not
                 * clear either one by it.
                 */
                private int click_type;
                private String game_id;
                private String jump_link;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public int getClick_type() {
                    return click_type;
                }

                public void setClick_type(int click_type) {
                    this.click_type = click_type;
                }

                public String getGame_id() {
                    return game_id;
                }

                public void setGame_id(String game_id) {
                    this.game_id = game_id;
                }

                public String getJump_link() {
                    return jump_link;
                }

                public void setJump_link(String jump_link) {
                    this.jump_link = jump_link;
                }
            }
        }

        public static class ListsBeanXX {
            /**
             * total is stored apart from lists, and nothing here keeps it equal to lists.size().
             */
            private int total;
            private List<ListsBeanX> lists;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListsBeanX> getLists() {
                return lists;
            }

            public void setLists(List<ListsBeanX> lists) {
                this.lists = lists;
            }

            /**
             * ListsBeanX adds brief and pv to the fields of a banner item.
             */
            public static class ListsBeanX {
                private String id;
                private String title;
                private String brief;
                private String cover;
                /**
                 * pv is a String, so it needs parsing before any arithmetic.
                 */
                private String pv;
                private int click_type;
                private String game_id;
                private String jump_link;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getBrief() {
                    return brief;
                }

                public void setBrief(String brief) {
                    this.brief = brief;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getPv() {
                    return pv;
                }

                public void setPv(String pv) {
                    this.pv = pv;
                }

                public int getClick_type() {
                    return click_type;
                }

                public void setClick_type(int click_type) {
                    this.click_type = click_type;
                }

                public String getGame_id() {
                    return game_id;
                }

                public void setGame_id(String game_id) {
                    this.game_id = game_id;
                }

                public String getJump_link() {
                    return jump_link;
                }

                public void setJump_link(String jump_link) {
                    this.jump_link = jump_link;
                }
            }
        }
    }
}
