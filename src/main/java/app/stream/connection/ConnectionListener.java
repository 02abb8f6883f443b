package app.stream.connection;

/**
 * 连接监听器
 */
public interface ConnectionListener {

    /**
     * 通知消息
     *
     * @param status
     * @param err
     */
    void notifyMessage(int status, int err);

    /**
     * 连接开始
     */
    void connectionStarted();

    /**
     * 连接结束
     *
     * @param errorCode
     */
    void connectionTerminated(int errorCode);

    /**
     * 警告信息
     *
     * @param message
     */
    void displayMessage(String message);

    /**
     * 临时提示信息
     *
     * @param message
     */
    void displayTransientMessage(String message);

    /**
     * 平均网络延迟
     *
     * @param avgDelay
     */
    void notifyNetworkDelay(int avgDelay);

    /**
     * 真实的实时帧率
     *
     * @param rFps
     */
    void notifyRealFps(int rFps);

    /**
     * 实时丢包率
     *
     * @param packetlossrate
     */
    void notifyPacketLossRate(float packetlossrate);

    /**
     * 网络连接较差的通知
     */
    void notifyPoorNetworkConnection();

    /**
     * 鼠标光标更新时的通知
     *
     * @param data
     * @param type
     * @param hotx
     * @param hoty
     * @param len
     */
    void notifyMouseCursor(byte[] data, int type, int hotx, int hoty, int len);

    /**
     * 通知某个阶段启动
     *
     * @param stageName
     */
    void stageStarting(String stageName);

    /**
     * 通知某个阶段完成
     *
     * @param stageName
     */
    void stageComplete(String stageName);

    /**
     * 通知某个阶段失败
     *
     * @param stageName
     * @param portFlags
     */
    void stageFailed(String stageName, int portFlags);

    /**
     * 通知折扣时间
     *
     * @param msg
     */
    void notifyDiscountPeriod(String msg);


}
