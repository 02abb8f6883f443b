/*
 * Holds one game's detail record as parsed from JSON. Game wraps a single DataBean under data, and
 * DataBean carries the game's text, media, product codes, flags, ad slots and nested lists of
 * tags, screenshots, similar games and notices. The instance fields are plain getter/setter pairs
 * with no validation, defaults or cross-field logic, so values stay exactly as the parser or a
 * caller set them. With Gson, fields bind to JSON keys by their names as spelled unless
 * @SerializedName says otherwise. A missing key leaves an int at 0 and an object, list or String
 * at null.
 */
package com.alrodex.cloudgaming.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 *游戏
 */
public class Game extends BaseResponse2{
    /**
     * Static, so Gson skips it by default; it is never read from or written to JSON.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sole payload. It stays null when the response has no data key or data is JSON null, so check
     * it before reading any DataBean field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike GameBean.DataBean. It shares most of that class's fields, such as
     * game_id, name, the product codes, start_mode, force_rent and is_time_slot, but lacks
     * queueNum and queue_assist and adds media, notices, ads and related lists.
     */
    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String game_mark;
        /**
         * Numeric id. Non-numeric text or a value outside int range fails the whole parse rather
         * than leaving a partial record. SimGamesBean.game_id is a String, so comparing it with
         * this int needs a conversion.
         */
        private int game_id;
        private String name;//游戏名称
        private String desc;//一句话简介
        private String intro;//详细描述
        private String video_url;//视频地址
        private String image_code;//图片资源标识
        /**
         * One String, not a List. This class never splits it, so whatever list format it holds is
         * interpreted by the code that reads it.
         */
        private String image_list;//显示图片列表
        /**
         * The three product codes are independent Strings, and nothing here picks one of them.
         * Null means the key was absent.
         */
        private String product_code_free;//试玩产品ID
        private String product_code_pay;//搬运产品ID
        private String product_code_spare;//备用产品ID
        /**
         * Bare int with no constants or range check. An absent key also gives 0, so 0 cannot tell
         * "mode 0" apart from "not sent".
         */
        private int start_mode;//模式
        /**
         * force_rent, is_play and the other int is_* flags below follow the same rule. They are 0
         * when the key is missing, and any other number is stored unchanged, not clamped to 0 or
         * 1.
         */
        private int force_rent;//是否强制租用
        private int is_play;//是否立即开玩
        /**
         * Elements are DataBean.TagsBean, each an id and a name. The field is null when absent and
         * empty when the JSON array is empty, so iterate only after a null check.
         */
        private List<TagsBean> tags;
        /**
         * Stored as the raw int; no unit or conversion is applied here.
         */
        private int subscribe_time;//游戏预告预约时间
        private int is_subscribe;//是否预约过
        /**
         * is_time_slot and time_slot_in are separate ints, and nothing here makes one depend on
         * the other. A caller that needs both must check both.
         */
        private int is_time_slot;//是否开启分时
        private int time_slot_in;//是否时间段内
        private String service_adver_image;//服务广告图
        private String service_adver_url;//服务广告链接
        private String service_adver_name;
        /**
         * The service_adver_* Strings and this int are set independently. The banner type has no
         * mapping to names here.
         */
        private int service_banner_type;
        /**
         * camelCase, unlike its neighbours, so under Gson's default naming the JSON key must be
         * exactly isCollect. Renaming the field changes which key it reads.
         */
        private int isCollect;//是否收藏
        private int notice;//游戏是否有公告
        private String notice_title;//公告标题
        private String banner_url;
        /**
         * Elements are ScreenshotBean. Each has a type, an image url and a video_url, and nothing
         * ties the type to which url is filled.
         */
        private List<ScreenshotBean> screenshot;//游戏截图
        /**
         * Elements use SimGamesBean, a thinner shape in which game_id and tags are Strings.
         */
        private List<SimGamesBean> simGames;
        /**
         * A single object, while notice_image is a list. A JSON array here, or an object under
         * notice_image, fails the parse.
         */
        private NoticeTextBean notice_text;
        private List<NoticeImageBean> notice_image;

        //搬运版广告位
        private String auto_login_img; // 首页，自动登录游戏，广告位
        /**
         * m_download_img, m_download_name and m_download_url are set independently, so any of them
         * may be null while the others are filled.
         */
        private String m_download_img; // 游戏页，自动登录时，广告位
        private String m_download_name;
        private String m_download_url;
        /**
         * Flag kept as a String, unlike the int is_* flags, so callers compare text. Gson still
         * accepts a JSON number here and stores its text.
         */
        private String is_m_layer; // 是否显示power layer
        private String is_m_download; // 是否搬运包
        /**
         * price_text and vip_price_text are stored as given; nothing here formats them or derives
         * one from the other.
         */
        private String price_text;
        private String vip_price_text;

        /**
         * The privilin_* values are carried through as received, with no check here. Empty or null
         * means the server did not send them.
         */
        private String privilin_cid;
        private String privilin_access_key;
        private String privilin_access_key_id;
        private String privilin_package_name;

        public String getPrice_text() {
            return price_text;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public String getVip_price_text() {
            return vip_price_text;
        }

        public void setVip_price_text(String vip_price_text) {
            this.vip_price_text = vip_price_text;
        }

        public String getIs_m_layer() {
            return is_m_layer;
        }

        public void setIs_m_layer(String is_m_layer) {
            this.is_m_layer = is_m_layer;
        }

        public String getIs_m_download() {
            return is_m_download;
        }

        public void setIs_m_download(String is_m_download) {
            this.is_m_download = is_m_download;
        }

        public String getAuto_login_img() {
            return auto_login_img;
        }

        public void setAuto_login_img(String auto_login_img) {
            this.auto_login_img = auto_login_img;
        }

        public String getM_download_img() {
            return m_download_img;
        }

        public void setM_download_img(String m_download_img) {
            this.m_download_img = m_download_img;
        }

        public String getM_download_name() {
            return m_download_name;
        }

        public void setM_download_name(String m_download_name) {
            this.m_download_name = m_download_name;
        }

        public String getM_download_url() {
            return m_download_url;
        }

        public void setM_download_url(String m_download_url) {
            this.m_download_url = m_download_url;
        }

        //是否自动登录
        private int is_auto_login; // 是否开启首页自动登录

        /**
         * The backing field is declared among the accessors. Its position does not affect how Gson
         * matches it by name.
         */
        public int getIs_auto_login() {
            return is_auto_login;
        }

        public void setIs_auto_login(int is_auto_login) {
            this.is_auto_login = is_auto_login;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this bean.
         */
        public List<NoticeImageBean> getNotice_image() {
            return notice_image;
        }

        /**
         * Keeps the caller's list reference without copying, so the caller's later edits show up
         * here.
         */
        public void setNotice_image(List<NoticeImageBean> notice_image) {
            this.notice_image = notice_image;
        }

        public NoticeTextBean getNotice_text() {
            return notice_text;
        }

        public void setNotice_text(NoticeTextBean notice_text) {
            this.notice_text = notice_text;
        }


        public String getBanner_url() {
            return banner_url;
        }

        public void setBanner_url(String banner_url) {
            this.banner_url = banner_url;
        }

        /**
         * Plain int flag. It is not derived from notice_title or notice_text, so the three values
         * are not checked against each other.
         */
        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public String getNotice_title() {
            return notice_title;
        }

        public void setNotice_title(String notice_title) {
            this.notice_title = notice_title;
        }

        /**
         * Element type for screenshot. type is a bare int, and this class does not decide whether
         * url or video_url applies.
         */
        public static class ScreenshotBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private int type;
            private String url;
            private String video_url;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }
        }

        /**
         * Element type for DataBean.tags. SimGamesBean declares its own TagsBean with the same
         * fields, and that one shadows this name inside SimGamesBean.
         */
        public static class TagsBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private int id;
            private String name;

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
        }

        /**
         * Same fields as NoticeTextBean but a separate type, so an instance of one cannot be
         * passed where the other is expected.
         */
        public static class NoticeImageBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String content;
            private int click_type;
            /**
             * goto is a reserved word in Java, so the field is named gotoX and this annotation
             * binds it to the JSON key goto. Without it, Gson would look for a gotoX key and leave
             * the value null.
             */
            @SerializedName("goto")
            private String gotoX;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getClick_type() {
                return click_type;
            }

            public void setClick_type(int click_type) {
                this.click_type = click_type;
            }

            public String getGotoX() {
                return gotoX;
            }

            public void setGotoX(String gotoX) {
                this.gotoX = gotoX;
            }
        }

        public static class NoticeTextBean {
            public static ChangeQuickRedirect changeQuickRedirect;
            private String content;
            private int click_type;
            /**
             * Same goto-to-gotoX key mapping as in NoticeImageBean.
             */
            @SerializedName("goto")
            private String gotoX;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getClick_type() {
                return click_type;
            }

            public void setClick_type(int click_type) {
                this.click_type = click_type;
            }

            public String getGotoX() {
                return gotoX;
            }

            public void setGotoX(String gotoX) {
                this.gotoX = gotoX;
            }
        }

        /**
         * Related-game entry. game_id and tags are Strings here, so values copied to or from
         * DataBean need conversion.
         */
        public static class SimGamesBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String game_id;
            private String name;
            private String image_list;
            /**
             * A single String, not a list of the nested TagsBean. A JSON array under tags fails
             * the parse.
             */
            private String tags;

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

            public String getImage_list() {
                return image_list;
            }

            public void setImage_list(String image_list) {
                this.image_list = image_list;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            /**
             * Inside SimGamesBean the simple name TagsBean means this class. Elsewhere, write
             * SimGamesBean.TagsBean so it is not confused with DataBean.TagsBean.
             */
            public static class TagsBean {
                public static ChangeQuickRedirect changeQuickRedirect;

                private int id;
                private String name;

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
            }
        }

        public int getIsCollect() {
            return isCollect;
        }

        public void setIsCollect(int isCollect) {
            this.isCollect = isCollect;
        }

        public String getService_adver_name() {
            return service_adver_name;
        }

        public void setService_adver_name(String service_adver_name) {
            this.service_adver_name = service_adver_name;
        }

        public int getService_banner_type() {
            return service_banner_type;
        }

        public void setService_banner_type(int service_banner_type) {
            this.service_banner_type = service_banner_type;
        }

        public List<SimGamesBean> getSimGames() {
            return simGames;
        }

        public void setSimGames(List<SimGamesBean> simGames) {
            this.simGames = simGames;
        }

        public String getGame_mark() {
            return game_mark;
        }

        public void setGame_mark(String game_mark) {
            this.game_mark = game_mark;
        }

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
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

        public int getIs_play() {
            return is_play;
        }

        public void setIs_play(int is_play) {
            this.is_play = is_play;
        }

        public List<ScreenshotBean> getScreenshot() {
            return screenshot;
        }

        public void setScreenshot(List<ScreenshotBean> screenshot) {
            this.screenshot = screenshot;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        public int getSubscribe_time() {
            return subscribe_time;
        }

        public void setSubscribe_time(int subscribe_time) {
            this.subscribe_time = subscribe_time;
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

        public int getTime_slot_in() {
            return time_slot_in;
        }

        public void setTime_slot_in(int time_slot_in) {
            this.time_slot_in = time_slot_in;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getForce_rent() {
            return force_rent;
        }

        public void setForce_rent(int force_rent) {
            this.force_rent = force_rent;
        }

        public String getService_adver_image() {
            return service_adver_image;
        }

        public void setService_adver_image(String service_adver_image) {
            this.service_adver_image = service_adver_image;
        }

        public String getService_adver_url() {
            return service_adver_url;
        }

        public void setService_adver_url(String service_adver_url) {
            this.service_adver_url = service_adver_url;
        }

        /**
         * The backing field is declared after its accessors, which Java allows. It is an int,
         * unlike the String product_code_* fields.
         */
        public int getProduct_code_resid() {
            return product_code_resid;
        }

        public void setProduct_code_resid(int product_code_resid) {
            this.product_code_resid = product_code_resid;
        }

        //默认资源
        private int product_code_resid;

        private int free_corres_id;
        private int game_type;

        public int getFree_corres_id() {
            return free_corres_id;
        }

        public void setFree_corres_id(int free_corres_id) {
            this.free_corres_id = free_corres_id;
        }

        public int getGame_type() {
            return game_type;
        }

        public void setGame_type(int game_type) {
            this.game_type = game_type;
        }

        public String getPrivilin_cid() {
            return privilin_cid;
        }

        public void setPrivilin_cid(String privilin_cid) {
            this.privilin_cid = privilin_cid;
        }

        public String getPrivilin_access_key_id() {
            return privilin_access_key_id;
        }

        public void setPrivilin_access_key_id(String privilin_access_key_id) {
            this.privilin_access_key_id = privilin_access_key_id;
        }

        public String getPrivilin_package_name() {
            return privilin_package_name;
        }

        public void setPrivilin_package_name(String privilin_package_name) {
            this.privilin_package_name = privilin_package_name;
        }

        public String getPrivilin_access_key() {
            return privilin_access_key;
        }

        public void setPrivilin_access_key(String privilin_access_key) {
            this.privilin_access_key = privilin_access_key;
        }

    }
}
