package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of api/v2/getModule: the modules of a home tab, each with its games or banners.
 */
public class HomeData extends BaseResponse2 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * module is null until set, and the getter returns the stored list itself.
         */
        private List<ModuleBean> module;
        /**
         * count is a String and has a getter but no setter, so code here can only read it, never
         * change it.
         */
        private String count;

        /** The total number of games of a category, as the server writes it. */
        public String getCount() {
            return count;
        }

        public List<ModuleBean> getModule() {
            return module;
        }

        public void setModule(List<ModuleBean> module) {
            this.module = module;
        }

        public static class ModuleBean {
            private int id;
            private String name;
            private String icon;
            /**
             * ModuleBean and ResourceBean each hold their own module_type; setting one does not
             * change the other.
             */
            private int module_type;
            /**
             * A ResourceBean carries game fields and ad fields (ad_image, click_url) side by side,
             * so one type serves both games and banners.
             */
            private List<ResourceBean> resource;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getModule_type() {
                return module_type;
            }

            public void setModule_type(int module_type) {
                this.module_type = module_type;
            }

            public List<ResourceBean> getResource() {
                return resource;
            }

            public void setResource(List<ResourceBean> resource) {
                this.resource = resource;
            }

            public static class ResourceBean {
                private String game_id;
                private String name;
                private String title;
                private String desc;
                private int module_type;
                private String ad_image;
                private String click_url;
                private int is_share;
                /**
                 * image_list, image_double and image_history are three separate image Strings;
                 * none falls back to another here.
                 */
                private String image_list;
                private String image_double;
                private String image_history;
                /**
                 * start_mode is a String, while AccountDB keeps startMode as an int. Copying
                 * between them needs Integer.parseInt and handling of a null or non-numeric value.
                 */
                private String start_mode;
                /**
                 * time_slot_in reads 0 until set.
                 */
                private int time_slot_in;
                /**
                 * isSub and is_subscribe are two separate int fields, and each setter writes only
                 * its own.
                 */
                private int isSub;
                private int is_subscribe;
                /**
                 * subNum is an int and subscribe_time a String; neither is derived from the other
                 * here.
                 */
                private int subNum;
                private String subscribe_time;
                /**
                 * useStatu is a String, unlike the int flags around it, so it compares with
                 * equals.
                 */
                private String useStatu;
                /**
                 * privilin_package_name stays null until set.
                 */
                private String privilin_package_name;
                /**
                 * The same three product codes as AllProduct.DataBean, stored again per resource;
                 * nothing here keeps the two in step.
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

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public int getModule_type() {
                    return module_type;
                }

                public void setModule_type(int module_type) {
                    this.module_type = module_type;
                }

                public String getAd_image() {
                    return ad_image;
                }

                public void setAd_image(String ad_image) {
                    this.ad_image = ad_image;
                }

                public String getClick_url() {
                    return click_url;
                }

                public void setClick_url(String click_url) {
                    this.click_url = click_url;
                }

                public int getIs_share() {
                    return is_share;
                }

                public void setIs_share(int is_share) {
                    this.is_share = is_share;
                }

                public String getImage_list() {
                    return image_list;
                }

                public void setImage_list(String image_list) {
                    this.image_list = image_list;
                }

                public String getImage_double() {
                    return image_double;
                }

                public void setImage_double(String image_double) {
                    this.image_double = image_double;
                }

                public String getImage_history() {
                    return image_history;
                }

                public void setImage_history(String image_history) {
                    this.image_history = image_history;
                }

                public String getStart_mode() {
                    return start_mode;
                }

                public void setStart_mode(String start_mode) {
                    this.start_mode = start_mode;
                }

                public int getTime_slot_in() {
                    return time_slot_in;
                }

                public void setTime_slot_in(int time_slot_in) {
                    this.time_slot_in = time_slot_in;
                }

                public int getIsSub() {
                    return isSub;
                }

                public void setIsSub(int isSub) {
                    this.isSub = isSub;
                }

                public int getIs_subscribe() {
                    return is_subscribe;
                }

                public void setIs_subscribe(int is_subscribe) {
                    this.is_subscribe = is_subscribe;
                }

                public int getSubNum() {
                    return subNum;
                }

                public void setSubNum(int subNum) {
                    this.subNum = subNum;
                }

                public String getSubscribe_time() {
                    return subscribe_time;
                }

                public void setSubscribe_time(String subscribe_time) {
                    this.subscribe_time = subscribe_time;
                }

                public String getUseStatu() {
                    return useStatu;
                }

                public void setUseStatu(String useStatu) {
                    this.useStatu = useStatu;
                }

                public String getPrivilin_package_name() {
                    return privilin_package_name;
                }

                public void setPrivilin_package_name(String privilin_package_name) {
                    this.privilin_package_name = privilin_package_name;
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
    }
}
