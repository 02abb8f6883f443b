/*
 * Models the server-list response: the servers with their IDCs, a success flag and message, and an
 * Extra block of parameters. The presenter merges measured delays into data, caches the whole
 * object, and caches extra on its own when it is present.
 */
package com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean;

import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

import java.util.List;

public class TestServerDelayData implements INoProGuard {

    private String msg;
    private boolean success;
    /**
     * mergeDelayData returns early without touching view or cache when this list is null.
     */
    private List<TestServerInfoNew> data;
    private Extra extra;

    public Extra getExtra() {
        return extra;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * 延迟数据扩展项
     */
    public static class Extra implements INoProGuard{

        /**
         * The presenter caches this block as a whole and reads none of its fields.
         */
        private int max_idc;
        /**
         * Two Level triples, one for delay and one for network, each holding excellent, medium and
         * inferior values.
         */
        private Level delay_param;
        private Level netWork_param;
        private int excellent;
        private int medium;
        private String explainCon;

        public int getMax_idc() {
            return max_idc;
        }

        public void setMax_idc(int max_idc) {
            this.max_idc = max_idc;
        }

        public Level getDelay_param() {
            return delay_param;
        }

        public void setDelay_param(Level delay_param) {
            this.delay_param = delay_param;
        }

        public Level getNetWork_param() {
            return netWork_param;
        }

        public void setNetWork_param(Level netWork_param) {
            this.netWork_param = netWork_param;
        }

        public int getExcellent() {
            return excellent;
        }

        public void setExcellent(int excellent) {
            this.excellent = excellent;
        }

        public int getMedium() {
            return medium;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }

        public String getExplainCon() {
            return explainCon;
        }

        public void setExplainCon(String explainCon) {
            this.explainCon = explainCon;
        }
    }

    /**
     * 等级参数
     */
    public static class Level implements INoProGuard{
        /**
         * Leaves all three values at zero.
         */
        public Level(){}
        /**
         * The arguments run excellent, medium, inferior, while the fields are declared excellent,
         * inferior, medium; each is assigned by name, so the declaration order has no effect.
         */
        public Level(int excellent, int medium, int inferior){
            this.excellent = excellent;
            this.medium = medium;
            this.inferior = inferior;
        }

        private int excellent;
        private int inferior;
        private int medium;

        public int getExcellent() {
            return excellent;
        }

        public void setExcellent(int excellent) {
            this.excellent = excellent;
        }

        public int getInferior() {
            return inferior;
        }

        public void setInferior(int inferior) {
            this.inferior = inferior;
        }

        public int getMedium() {
            return medium;
        }

        public void setMedium(int medium) {
            this.medium = medium;
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<TestServerInfoNew> getData() {
        return data;
    }

    public void setData(List<TestServerInfoNew> data) {
        this.data = data;
    }

}
