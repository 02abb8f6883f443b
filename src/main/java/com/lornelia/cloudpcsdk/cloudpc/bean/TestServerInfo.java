/*
 * Describes one candidate server with its address, queue counts, measured delay and network
 * stability, all kept as strings except the default flag and the fluctuation value. Its natural
 * ordering, used when a list of these is sorted, puts the server with the smaller fee queue count
 * first and breaks ties by the lower delay. The other counts, the stability value and the default
 * flag take no part in ordering.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class TestServerInfo implements Comparable {
    private String id;
    private String delay;
    private String title;
    private String ip;
    private String port;
    private boolean is_default;
    private String queue_num;
    private String expqueue_num;
    private String feequeue_num;
    private String resid;
    private String mark;
    private double netFluctuate;//网络的稳定性

    //计算排序
    @Override
    public int compareTo(@NonNull Object o) {
        TestServerInfo targetServer = (TestServerInfo) o;

        // Each value starts at Integer.MAX_VALUE, so an empty or null string counts as the largest
        // possible number; for non-negative counts a server missing its fee queue count sorts
        // after one that has it, and two missing counts compare equal.
        int resultC = Integer.MAX_VALUE;
        int queueT = Integer.MAX_VALUE;
        int choseServerTimeDelay = Integer.MAX_VALUE;
        int targetServerTimeDelay = Integer.MAX_VALUE;
        String targetQueusNum = targetServer.getFeequeue_num();
        if (!TextUtils.isEmpty(targetQueusNum)) {
            // Integer.parseInt throws NumberFormatException on any non-numeric text, so fee queue
            // and delay strings must hold plain integers.
            queueT = Integer.parseInt(targetQueusNum);
        }
        if (!TextUtils.isEmpty(this.getFeequeue_num())) {
            resultC = Integer.parseInt(this.getFeequeue_num());
        }
        // Example: this count "3" and target "5" give -2, so this server sorts first.
        int result = resultC - queueT;//先对比队列数量
        if (result == 0) {
            {//判断时延，如果队列数量相同则比较时延低的排在前面
                if (!TextUtils.isEmpty(targetServer.getDelay())) {
                    targetServerTimeDelay = Integer.parseInt(targetServer.getDelay());
                }
                if (!TextUtils.isEmpty(this.getDelay())) {
                    choseServerTimeDelay = Integer.parseInt(this.getDelay());
                }
                // Example: both fee queue counts "4", delays "30" and "50" give -20, so the faster
                // server comes first; equal delays return 0.
                return choseServerTimeDelay - targetServerTimeDelay;
            }
        } else {
            return result;
        }

    }

    public String getDelay() {
        return delay;
    }

    public String getExpqueue_num() {
        return expqueue_num;
    }

    public String getFeequeue_num() {
        return feequeue_num;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getMark() {
        return mark;
    }

    public double getNetFluctuate() {
        return netFluctuate;
    }

    public String getPort() {
        return port;
    }

    public String getQueue_num() {
        return queue_num;
    }

    public String getResid() {
        return resid;
    }

    public String getTitle() {
        return title;
    }

    public boolean is_default() {
        return is_default;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public void setExpqueue_num(String expqueue_num) {
        this.expqueue_num = expqueue_num;
    }

    public void setFeequeue_num(String feequeue_num) {
        this.feequeue_num = feequeue_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setNetFluctuate(double netFluctuate) {
        this.netFluctuate = netFluctuate;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setQueue_num(String queue_num) {
        this.queue_num = queue_num;
    }

    public void setResid(String resid) {
        this.resid = resid;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
