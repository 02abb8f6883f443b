/*
 * Records, per server resid, the IDCs found usable, each with its measured delay, jitter, level
 * and queue length. The presenter reads a list of these from Cache and uploads it. This
 * IdcListBean orders by delay alone, unlike the one in TestServerInfoNew.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import android.support.annotation.NonNull;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

public class UseableIdc implements INoProGuard {

    private String resid;
    private List<IdcListBean> idc_list;

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    public void setIdc_list(List<IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public static class IdcListBean implements INoProGuard,Comparable{

        /**
         * Level codes 1 to 3 for the level field; the Level_Normal default is always overwritten,
         * because the only constructor assigns level from its argument.
         */
        public static final int Level_Excellent = 1;//优
        public static final int Level_Good = 2;//良
        public static final int Level_Normal = 3;//普通

        private String id;
        private int delay;
        private int netFluctuate;
        /**
         * Stays empty unless setTitle is called, since the constructor takes no title.
         */
        private String title = "";
        private String queue_num = "0";
        private int level = Level_Normal;

        public IdcListBean(String id,int delay,int netFluctuate,int level,String queue_num){
            this.id = id;
            this.delay = delay;
            this.netFluctuate = netFluctuate;
            this.level = level;
            this.queue_num = queue_num;
        }

        public int getDelay() {
            return delay;
        }

        public String getId() {
            return id;
        }

        public int getNetFluctuate() {
            return netFluctuate;
        }

        public int getLevel() {
            return level;
        }

        public String getTitle() {
            return title;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNetFluctuate(int netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Ascending by delay: 30 against 50 gives -20, so the 30 comes first. Queue length and
         * level play no part.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            IdcListBean bean = (IdcListBean) o;
            return this.delay - bean.getDelay();
        }
    }
}
