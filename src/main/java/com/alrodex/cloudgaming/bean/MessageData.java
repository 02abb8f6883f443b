package com.alrodex.cloudgaming.bean;

import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

/**
 * Answer of the message centre: one page of messages.
 */
public class MessageData extends BaseResponse2 {
    /**
     * Holds one page only. It stays null until set, so check it before iterating instead of
     * assuming an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String msgid;
        private String msg_title;
        private String msg_content;
        private String image_url;
        /**
         * ctime is kept as the raw string it arrives as. Nothing here parses it into a time.
         */
        private String ctime;
        /**
         * is_read, content_type and click_type are int codes. 0 is also what they hold when never
         * set.
         */
        private int is_read;
        private int content_type;
        private int click_type;
        /**
         * click_event is kept as a raw string, and nothing in this class reads or parses it.
         */
        private String click_event;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getMsg_title() {
            return msg_title;
        }

        public void setMsg_title(String msg_title) {
            this.msg_title = msg_title;
        }

        public String getMsg_content() {
            return msg_content;
        }

        public void setMsg_content(String msg_content) {
            this.msg_content = msg_content;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getCtime() {
            return ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public int getClick_type() {
            return click_type;
        }

        public void setClick_type(int click_type) {
            this.click_type = click_type;
        }

        public String getClick_event() {
            return click_event;
        }

        public void setClick_event(String click_event) {
            this.click_event = click_event;
        }
    }
}
