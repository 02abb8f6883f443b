package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;

import java.util.List;

/**
 * The server list of the older latency test (list_idc): servers of the TestServerInfo form plus
 * the thresholds (Extra/Level, the same as the newer TestServerDelayData's).
 */
public class TestDelayServerData {
    private boolean success;
    private String msg;
    private List<TestServerInfo> data;
    private Extra extra;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public List<TestServerInfo> getData() { return data; }
    public void setData(List<TestServerInfo> data) { this.data = data; }
    public Extra getExtra() { return extra; }
    public void setExtra(Extra extra) { this.extra = extra; }

    /**
     * Empty subclass: it keeps the older answer's nested type name while taking all fields from
     * TestServerDelayData's Extra.
     */
    public static class Extra extends TestServerDelayData.Extra {
    }

    public static class Level extends TestServerDelayData.Level {
        public Level() {
        }

        /**
         * Passes the three thresholds straight to the parent; their order and meaning are the
         * parent's.
         */
        public Level(int excellent, int medium, int inferior) {
            super(excellent, medium, inferior);
        }
    }
}
