/*
 * Models a response whose data part carries a duration, a sign-in record and a list of tasks.
 * TaskData adds one DataBean to BaseResponse2, and DataBean nests a SignInBean and a list of
 * TaskListBean. Every class only stores and returns values through plain getters and setters with
 * no checks, so an unset object or list stays null and an unset int stays 0.
 */
package com.alrodex.cloudgaming.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.alrodex.cloudgaming.base.BaseResponse2;

import java.util.List;

public class TaskData extends BaseResponse2 {
    /**
     * Robust hot-patch hook; it stays null unless a patch is loaded, and nothing in this class
     * reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set or filled, so callers must check it before reading the nested beans.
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

        private int duration;
        private SignInBean signIn;
        /**
         * Null until set; a caller iterating it must check for null as well as for an empty list.
         */
        private List<TaskListBean> taskList;

        public int getDuration() {
            return duration;
        }

        public SignInBean getSignIn() {
            return signIn;
        }

        public List<TaskListBean> getTaskList() {
            return taskList;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setSignIn(SignInBean signIn) {
            this.signIn = signIn;
        }

        public void setTaskList(List<TaskListBean> taskList) {
            this.taskList = taskList;
        }

        public static class SignInBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String type;
            /**
             * Kept as an int, not a boolean, so any flag test belongs to the caller; an unset
             * value reads as 0.
             */
            private int isSignIn;
            private List<String> sginDuration;
            private int signInDay;

            public String getType() {
                return type;
            }

            public int getIsSignIn() {
                return isSignIn;
            }

            public List<String> getSginDuration() {
                return sginDuration;
            }

            public int getSignInDay() {
                return signInDay;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setIsSignIn(int isSignIn) {
                this.isSignIn = isSignIn;
            }

            public void setSginDuration(List<String> sginDuration) {
                this.sginDuration = sginDuration;
            }

            public void setSignInDay(int signInDay) {
                this.signInDay = signInDay;
            }
        }

        public static class TaskListBean {
            public static ChangeQuickRedirect changeQuickRedirect;

            private String type;
            /**
             * Gson reads and writes this field under the JSON key status while Java code sees
             * statusX; keep the annotation if the field is renamed.
             */
            @SerializedName("status")
            private int statusX;
            private int sendNum;
            private String title;
            private String desc;
            /**
             * Stored as given with no range check, so a negative or 0 count passes through.
             */
            private int awardCount;
            private String icon;

            public String getType() {
                return type;
            }

            public int getStatusX() {
                return statusX;
            }


            public int getSendNum() {
                return sendNum;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public int getAwardCount() {
                return awardCount;
            }

            public String getIcon() {
                return icon;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setStatusX(int statusX) {
                this.statusX = statusX;
            }


            public void setSendNum(int sendNum) {
                this.sendNum = sendNum;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setAwardCount(int awardCount) {
                this.awardCount = awardCount;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }
        }
    }
}
