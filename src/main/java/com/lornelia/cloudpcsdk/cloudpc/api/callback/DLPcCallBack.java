/*
 * Declares the callback interfaces and status codes an SDK caller implements to receive results of
 * login, service connection, pricing, partner accounts and service state. The class and most
 * callback methods carry @Keep, so their names survive code shrinking and callers can implement
 * them.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import android.support.annotation.Keep;

import com.lornelia.cloudpcsdk.cloudpc.bean.CheckPartnerUserRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserDetail;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserServiceState;

import java.util.List;

@Keep
public class DLPcCallBack {

    public interface CommonCallBack{
        /**
         * Codes are grouped by hundreds: 1xx recharge, 2xx login, 300 update, 400 phone binding,
         * 500 logout, 600 server fix.
         */
        int STATUS_RECHARGE = 100;
        int STATUS_RECHARGE_ACTIVITY = 101;
        int STATUS_LOGIN_SUCCESS = 200;
        int STATUS_LOGIN_FAIL = 201;
        int STATUS_HINT_LOGIN = 203;
        /**
         * Named STATUSS_UPDATE as it stands; callers must use that spelling.
         */
        int STATUSS_UPDATE = 300;
        int STATUS_HINT_BIND_PHONE = 400;//绑定手机号弹窗
        int STATUS_LOGOUT_SERVICE = 500;//退出服务器回调

        int STATUS_FIX_SERVER = 600;

        @Keep
        void onResult(int status, String data);
    }

    public interface SimpleCallback{
        @Keep
        void onResult(boolean success, String msg);
    }

    public interface LoginCallBack{
        @Keep
        void onResult(boolean success, String msg);
    }

    public interface ConnectServiceCallBack{
        int STATUS_CONNECT_SUCCESS = 200;//连接成功
        /**
         * 303 is a separate success code from STATUS_CONNECT_SUCCESS (200), so a check for success
         * has to compare against both.
         */
        int STATUS_CONNECT_SUCCCESS = 303;
        int STATUS_NO_BLANCE = 210;//余额不足
        int STATUS_SERVER_BUSY = 220;//服务器繁忙
        int STATUS_CONNECT_TOKEN_EXPIRE = 230;//token 失效
        int STATUS_CONNECT_WAIT = 240;// 连接服务排队
        int STATUS_CONNECT_WAITING = 241;// 连接服务排队
        int STATUS_CONNECT_WAIT_SUCCESS = 242;// 排队成功
        int STATUS_CONNECT_NEED_SPEED = 250;//TCP连接过于缓慢，可以尝试点卡模式

        int STATUS_NO_RESOURE = 260;//无服务器资源
        int STATUS_CONNECT_OTHER = 270;//其他错误
        int STATUS_CONNECT_OPEN_VIP = 280;//未有vip

        int STATUS_CONNECT_TEENAGER_LIMIT = 290;//未有vip并且是青少年用户

        /**
         * Codes 300 to 304 belong to this interface and overlap CommonCallBack's 300, so a status
         * must be read against the interface that delivered it.
         */
        int STATUS_CONNECT_USERAUTH_LIMIT = 300;//用户实名认证限制

        int STATUS_CONNECT_CONFIRM = 301;//时长卡提醒
        int STATUS_CONNECT_FAILE = 302;//连接失败
        int STATUS_CONNECT_HAS_USE = 304;//畅玩卡已经使用
        /**
         * 221 sits between 220 and 230 rather than in its own range.
         */
        int STATUS_NETWORK_TIMEOUT = 221;//连接网络超时

        @Keep
        void onResult(boolean success, int status,String msg);
    }

    /**
     * onResult here takes an int status rather than a boolean. Its STATUS_NETWORK_TIMEOUT is 102,
     * not the 221 used by ConnectServiceCallBack, so the constant must be qualified with its
     * interface.
     */
    public interface ServiceUseStatusCallback {
        int STATUS_UNUSED = 101;//未使用
        int STATUS_USING = 100;//使用中
        int STATUS_NETWORK_TIMEOUT = 102;//网络超时,请点击重连
        int STATUS_UNKNOWN = 0;

        @Keep
        void onResult(int success, String data);
    }

    public interface ConsumeConfirmCallback {
        @Keep
        void onResult(boolean success, Object data);
    }

    public interface GetChangeServiceCallBack {
        @Keep
        void onResult(boolean success, String msg);//true:成功
    }

    public interface UpdateCallBack{
        @Keep
        void onResult(boolean success, String msg);//true:成功
    }

    public interface MultipleServiceStatusCallBack{
        @Keep
        void onResult(boolean success,List<MultipleServiceStatus.DataBean> data);//true:成功
    }

    public interface RestartCallBack{
        @Keep
        void onResult(boolean success, String msg);
    }


    public interface ResetCallBack{
        @Keep
        void onResult(boolean success, String msg);
    }

    public interface ExitServiceCallBack{
        @Keep
        void onResult(boolean success, String msg);
    }

    public interface PriceCallBack{
        @Keep
        void onResult(boolean success, ServicePrice price);
    }

    public interface QueueAssistCallBack{
        @Keep
        void onResult(boolean success, String msg);
    }

    public interface PartnerUserInfoCallBack {
        @Keep
        void onResult(boolean success, String msg, UserDetail detail);
    }

    public interface CheckPartnerUserInfoCallback {
        @Keep
        void onResult(boolean success, String msg, CheckPartnerUserRes res);
    }

    public interface OpenPartnerVipCallBack{
        @Keep
        void onResult(boolean success,String msg);
    }

    public interface GetUserServiceState {
        int Result_Success = 1;//成功
        int Result_Error = 2;//错误
        int Result_NoAuthority = 3;//无权限
        int Result_DataError = 4;//解析错误
        void onFail(String msg);
        void onResult(UserServiceState userServiceState);
    }

}
