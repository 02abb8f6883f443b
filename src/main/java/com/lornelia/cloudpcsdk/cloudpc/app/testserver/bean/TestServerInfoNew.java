/*
 * Describes one server resource and its IDC list, where IdcListBean is one IDC with delay, jitter,
 * queue counts and a default flag. The presenter copies delay and jitter between instances by
 * matching resid and IDC id. It sorts IDC lists with compareTo, which groups by queue length
 * before comparing delay.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

public class TestServerInfoNew implements INoProGuard {

    private String config_desc;
    private String name;
    /**
     * Key that pairs servers across the fresh list, the cached list and the selected-IDC results.
     */
    private String resid;
    private String zswk_name;
    private List<IdcListBean> idc_list;
    private String resource_code;

    public String getResource_code() {
        return resource_code;
    }

    public void setResource_code(String resource_code) {
        this.resource_code = resource_code;
    }

    public String getConfig_desc() {
        return config_desc;
    }

    public void setConfig_desc(String config_desc) {
        this.config_desc = config_desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getResid() {
        return resid;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public String getZswk_name() {
        return zswk_name;
    }

    public void setZswk_name(String zswk_name) {
        this.zswk_name = zswk_name;
    }

    public List<IdcListBean> getIdc_list() {
        return idc_list;
    }

    public void setIdc_list(List<IdcListBean> idc_list) {
        this.idc_list = idc_list;
    }

    public static class IdcListBean implements INoProGuard, Comparable{

        /**
         * Delay as integer text. Empty means not measured: sortServerData puts it last and
         * compareDelay counts it as Integer.MAX_VALUE.
         */
        private String delay;
        private String id;
        private String ip;
        private String ping_ip;
        private String port;
        private String title;
        /**
         * Filled by setTestCompleteData with the owning server's resid when delays are copied in.
         */
        private String resid;
        /**
         * Queue length as integer text, "0" unless replaced; an empty value counts as
         * Integer.MAX_VALUE in compareTo.
         */
        private String queue_num = "0";
        private String expqueue_num;
        private String feequeue_num;
        private double netFluctuate;
        /**
         * Set to true by the upload listener for the server's selected IDC.
         */
        private boolean is_default ;

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public String getDelay() {
            return delay;
        }

        public void setDelay(String delay) {
            this.delay = delay;
        }

        public String getExpqueue_num() {
            return expqueue_num;
        }

        public void setExpqueue_num(String expqueue_num) {
            this.expqueue_num = expqueue_num;
        }

        public String getFeequeue_num() {
            return feequeue_num;
        }

        public void setFeequeue_num(String feequeue_num) {
            this.feequeue_num = feequeue_num;
        }

        public double getNetFluctuate() {
            return netFluctuate;
        }

        public void setNetFluctuate(double netFluctuate) {
            this.netFluctuate = netFluctuate;
        }

        public String getResid() {
            return resid;
        }

        public void setResid(String resid) {
            this.resid = resid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPing_ip() {
            return ping_ip;
        }

        public void setPing_ip(String ping_ip) {
            this.ping_ip = ping_ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getQueue_num() {
            return queue_num;
        }

        public void setQueue_num(String queue_num) {
            this.queue_num = queue_num;
        }

        /**
         * Groups queue lengths into three bands: 5 or less, 6 to 30, and above 30, where an empty
         * queue falls above 30. Within a band the lower delay sorts first; across bands the
         * shorter queue does. Example: queue 2 with delay 80 against queue 4 with delay 40 gives
         * 40, so the other sorts first. Queue 3 against queue 20 gives -17 whatever the delays.
         */
        @Override
        public int compareTo(@NonNull Object o) {

            IdcListBean bean = (IdcListBean) o;
            String beanQueue = bean.getQueue_num();
            int beanRailInt = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(beanQueue)){
                beanRailInt = Integer.parseInt(beanQueue);
            }
            String queue = this.getQueue_num();
            int fixRailInt = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(queue)){
                fixRailInt = Integer.parseInt(queue);
            }
            if (fixRailInt<=5 && beanRailInt<=5){
                return compareDelay(o);
            } else if (fixRailInt>5 && fixRailInt<=30 && beanRailInt>5 && beanRailInt<=30 ){
                return compareDelay(o);
            } else if ( fixRailInt>30 && beanRailInt>30 ){
                return compareDelay(o);
            }else {
                return fixRailInt-beanRailInt;
            }
        }

        /**
         * Subtracts the other delay from this one, counting an empty delay as Integer.MAX_VALUE,
         * so unmeasured IDCs sort after measured ones.
         */
        private int compareDelay(@NonNull Object o){
            IdcListBean bean = (IdcListBean) o;
            String beanDelayStr = bean.getDelay();
            int beanDelayInt = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(beanDelayStr)){
                beanDelayInt = Integer.parseInt(beanDelayStr);
            }
            String delayStr = this.getDelay();
            int delayInt = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(delayStr)){
                delayInt = Integer.parseInt(delayStr);
            }
            return delayInt - beanDelayInt;
        }
    }
}
