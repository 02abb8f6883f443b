/*
 * Holds the page view upload request that PageTagManager fills in and fastjson turns into JSON. It
 * carries the user id, a new-user flag, the token and a list of events, plus whatever HttpBaseBean
 * contributes. Each TagEventBean carries an event name, an alias and a free-form context map.
 */
package com.obtaren.easdk.view.tag;

import com.obtaren.easdk.bean.HttpBaseBean;

import java.util.List;
import java.util.Map;

public class PageViewUploadBean extends HttpBaseBean {
   private String userId;
   /**
    * Never set by PageTagManager, so it is serialized as 0.
    */
   private int newUser;

    private List<TagEventBean> events;

    public List<TagEventBean> getEvents() {
        return events;
    }

    public String getUserId() {
        return userId;
    }

    public int getNewUser() {
        return newUser;
    }

    public String getToken() {
        return token;
    }

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public void setEvents(List<TagEventBean> events) {
        this.events = events;
    }

    /**
     * Static nested, so it can be created on its own, as getPostData does with new
     * PageViewUploadBean.TagEventBean().
     */
    public static class TagEventBean {
        private String xwhat;
        private String alias;
        private Map<String, Object> xcontext;

        public String getAlias() {
            return alias;
        }

        public String getXwhat() {
            return xwhat;
        }

        public Map<String, Object> getXcontext() {
            return xcontext;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setXcontext(Map<String, Object> xcontext) {
            this.xcontext = xcontext;
        }

        public void setXwhat(String xwhat) {
            this.xwhat = xwhat;
        }
    }
}
