/*
 * Groups five single-method callback interfaces, for game lookups, fix clicks, queue info, queue
 * success and opening settings, with one process-wide flag.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.websocket.DataBean;

import java.util.List;

public class DLBaseCallBack {

    public interface OnGameFindCallBack{
        void onResult(List<GameInfo> gameInfos, ServiceData.MainGameInfo mainRecordInfo);
    }
    public interface OnFixCallBack{
        void onFixClick();
    }

    public interface onQueueInfoListener {
        void onResult(QueueInfoData data);
    }

    public interface onReceviceWaitSuccess {
        void onResult(DataBean.WaitSucc data);
    }

    public interface onOpenSettingListener {
        void onResult(boolean isSucceed);
    }

    /**
     * Plain static field, false until set, shared by every user of this class.
     */
    public static boolean ifWaitAlive;//等待队列界面是否运行

}
