/*
 * Declares the cloud PC service endpoints as a Retrofit interface. A Retrofit instance built
 * elsewhere turns each method into a Call that sends the map's entries as form fields and converts
 * the reply into the declared bean. Callers fill the parameter map, get a Call, then execute or
 * enqueue it once, cloning it to retry. Many paths are bound by two or three methods that differ
 * only in response type, so the caller picks the bean that matches the reply it expects. Paths are
 * relative, so the base URL of that instance decides the host.
 */
package com.lornelia.cloudpcsdk.cloudpc.network.api;

import com.lornelia.cloudpcsdk.cloudpc.api.callback.GetIpRes;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.SelectedIdcData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.bean.Connect;
import com.lornelia.cloudpcsdk.cloudpc.bean.ConnectServiceByAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.LoginBean;
import com.lornelia.cloudpcsdk.cloudpc.bean.MultipleServiceStatus;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewConnect;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewPayComfirm;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewSimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewUsableIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.NewUsedTimeLen;
import com.lornelia.cloudpcsdk.cloudpc.bean.PayComfirm;
import com.lornelia.cloudpcsdk.cloudpc.bean.QueueInfoData;
import com.lornelia.cloudpcsdk.cloudpc.bean.QuitSessionMsgRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.RepairServerRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServerIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServicePrice;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceState;
import com.lornelia.cloudpcsdk.cloudpc.bean.SetQueueAssistRes;
import com.lornelia.cloudpcsdk.cloudpc.bean.SimpleResult;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.UsableIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.UsedTimeLen;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserServiceState;
import com.lornelia.cloudpcsdk.cloudpc.bean.UserSettingData;
import com.lornelia.cloudpcsdk.cloudpc.network.BaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Api {
    /**
     * @description 添加常玩机器
     */
    @FormUrlEncoded
    @POST("api/index.php/service/add_often_service")
    Call<SimpleResult> addService(@FieldMap Map<String, String> params);

    /**
     * Same anliang_confirm path as newAnliangConfirm; this one converts the reply into PayComfirm
     * instead of NewPayComfirm.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/anliang_confirm")
    Call<PayComfirm> anliangConfirm(@FieldMap Map<String, String> params);
    /**
     * @description 取消协助
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/queue_assist_cancel")
    Call<SimpleResult> cancelAssistServer(@FieldMap Map<String, String> params);

    /**
     * queue/delete is bound three times, here and by cannelQueue and newCancelQue; only the reply
     * bean differs, here SimpleResult.
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/delete")
    Call<SimpleResult> cancelQue(@FieldMap Map<String, String> params);


    /**
     * cancel_use_status is also reached by newCancelServer, which reads the reply as
     * NewSimpleResult.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/cancel_use_status")
    Call<SimpleResult> cancelServer(@FieldMap Map<String, String> params);

    /**
     * 退出队列
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/delete")
    Call<BaseResponse> cannelQueue(@FieldMap Map<String, String> params);

    /**
     * 更换机器
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_idc")
    Call<SimpleResult> changeServer(@FieldMap Map<String, String> params);
    /**
     * @description 切换系统
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystem")
    Call<ServiceState> changeserver(@FieldMap Map<String, String> params);
    /**
     * @description 测试用户当前使用体验
     */
    @FormUrlEncoded
    @POST("api/index.php/service/check_experience")
    Call<ApiResponse<List<String>>> checkExperience(@FieldMap Map<String, String> params);

    /**
     * The interface fixes no field names; the server sees only what the caller puts in the map.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/check_user_phone")
    Call<SimpleResult> checkUserPhone(@FieldMap Map<String, String> params);
    
    
    /**
     * 开机连接接口
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service")
    Call<Connect> connect(@FieldMap Map<String, String> params);

    /**
     * Three methods share connect_status: this one and newGetConnectStatus read NewSimpleResult,
     * and getConnectStatus reads SimpleResult.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_status")
    Call<NewSimpleResult> dlGetConnectStatus(@FieldMap Map<String, String> params);

    /**
     * login_out is bound by dlLoginOut and newLoginOut, both read as NewSimpleResult, and by
     * loginOut, read as SimpleResult.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_out")
    Call<NewSimpleResult> dlLoginOut(@FieldMap Map<String, String> params);

    /**
     * @description 通过协助连接机器
     */
    @FormUrlEncoded
    @POST("api/index.php/service/conncet_service_by_assist")
    Call<ConnectServiceByAssistRes> doConnectServiceByAssist(@FieldMap Map<String, String> params);
    /**
     * 连接到
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_confirm")
    Call<ApiResponse<Connect.Meal>> ensureConnect(@FieldMap Map<String, String> params);
    /**
     * 确认按量计费模式
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_anliang")
    Call<ApiResponse<Connect.Meal>> ensureConsume(@FieldMap Map<String, String> params);
    /**
     * 排队成功直接使用
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_queue")
    Call<ApiResponse<Connect.Meal>> ensureUse(@FieldMap Map<String, String> params);

    /**
     * Older connect_service_by_* methods wrap Connect.Meal in ApiResponse; newEnterTimeLenMode
     * hits this same path but wraps NewConnect.Meal in ConnectBaseResponse.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_timeInterval")
    Call<ApiResponse<Connect.Meal>> enterTimeLenMode(@FieldMap Map<String, String> params);

    /**
     * @description 获取退出的提示内容
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server_txt")
    Call<QuitSessionMsgRes> exitHint(@FieldMap Map<String, String> params);

    /**
     * exit_server is a separate request from exit_server_txt, which exitHint reads.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/exit_server")
    Call<NewSimpleResult> exitService(@FieldMap Map<String, String> params);

    /**
     * Read side of the speed mode; setSelectIdcMode writes through the differently named
     * set_speed_mode path.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/user_speed_mode")
    Call<ApiResponse<UserSettingData>> getAutoSelectIdcMode(@FieldMap Map<String, String> params);

    /**
     * switchSystemText is read into ServiceState, the same type changeserver gets back from
     * switchSystem.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/switchSystemText")
    Call<ServiceState> getChangeServerText(@FieldMap Map<String, String> params);

    /**
     * 通过云机cid获取连接信息
     */
    @FormUrlEncoded
    @POST("api/index.php/client/connect_bycid")
    Call<ApiResponse<Connect.Meal>> getConnectInfo(@FieldMap Map<String, String> params);
    /**
     * 获取机器状态
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_status")
    Call<SimpleResult> getConnectStatus(@FieldMap Map<String, String> params);

    /**
     * 获取IP
     */
    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Call<ApiResponse<String>> getIp(@FieldMap Map<String, String> params);
    /**
     * 新版 获取IP
     */
    @FormUrlEncoded
    @POST("api/index.php/client/client_getIP")
    Call<GetIpRes> getIpNew(@FieldMap Map<String, String> params);

    /**
     * @description 多种机型的机器状态
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_status_for_productcodes")
    Call<MultipleServiceStatus> getMultipleServiceStatus(@FieldMap Map<String, String> params);

    /**
     * 获取价格
     */
    @FormUrlEncoded
    @POST("api/index.php/service/get_price_for_productcodes")
    Call<ServicePrice> getPrice(@FieldMap Map<String, String> params);

    /**
     * Sits beside queue/insert and queue/delete, which the join and cancel methods use; the reply
     * converts to QueueInfoData.
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/fetch_user_queue")
    Call<QueueInfoData> getQueueInfo(@FieldMap Map<String, String> params);

    /**
     * 获取全部线路
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc")
    Call<TestDelayServerData> getServerList(@FieldMap Map<String, String> params);

    /**
     * This path and the one in setNetBarTestServerList sit directly under api/ with no index.php
     * segment, unlike the rest of the file.
     */
    @FormUrlEncoded
    @POST("api/listDetailIdc")
    Call<TestServerDelayData> getTestServerList(@FieldMap Map<String, String> params);

    /**
     * getUserUseTime is also bound by newGetUsedTime, which converts to NewUsedTimeLen instead of
     * UsedTimeLen.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/getUserUseTime")
    Call<UsedTimeLen> getUsedTime(@FieldMap Map<String, String> params);
 /**
     * 获取玩家使用状态
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/user_service_status")
    Call<UserServiceState> getUserServiceStatus(@FieldMap Map<String, String> params);
    /**
     * 加入队列
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/insert")
    Call<ApiResponse<Connect.QueBean>> joinQue(@FieldMap Map<String, String> params);
    /**
     * 云电脑登录
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_app")
    Call<ApiResponse<LoginBean>> login(@FieldMap Map<String, String> params);
    /**
     * @description 退出登录
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_out")
    Call<SimpleResult> loginOut(@FieldMap Map<String, String> params);

    /**
     * NewPayComfirm counterpart of anliangConfirm on the same path.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/anliang_confirm")
    Call<NewPayComfirm> newAnliangConfirm(@FieldMap Map<String, String> params);

    /**
     * Third binding of queue/delete, with the reply read as NewSimpleResult.
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/delete")
    Call<NewSimpleResult> newCancelQue(@FieldMap Map<String, String> params);

    /**
     * NewSimpleResult counterpart of cancelServer.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/cancel_use_status")
    Call<NewSimpleResult> newCancelServer(@FieldMap Map<String, String> params);

    /**
     * 更换机器
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_idc")
    Call<NewSimpleResult> newChangeServer(@FieldMap Map<String, String> params);

    /**
     * connect_service_choice is a different path from connect_service, which connect uses, and its
     * reply converts to NewConnect.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_choice")
    Call<NewConnect> newConnect(@FieldMap Map<String, String> params);

    /**
     * The new* connect_service_by_* methods mirror the older ones on identical paths. They swap
     * ApiResponse<Connect.Meal> for ConnectBaseResponse<NewConnect.Meal>.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_confirm")
    Call<ConnectBaseResponse<NewConnect.Meal>> newEnsureConnect(@FieldMap Map<String, String> params);

    /**
     * 确认按量计费模式
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_anliang")
    Call<ConnectBaseResponse<NewConnect.Meal>> newEnsureConsume(@FieldMap Map<String, String> params);

    /**
     * 排队成功直接使用
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_queue")
    Call<ConnectBaseResponse<NewConnect.Meal>> newEnsureUse(@FieldMap Map<String, String> params);

    /**
     * ConnectBaseResponse counterpart of enterTimeLenMode.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_service_by_timeInterval")
    Call<ConnectBaseResponse<NewConnect.Meal>> newEnterTimeLenMode(@FieldMap Map<String, String> params);

    /**
     * Same path and response type as dlGetConnectStatus.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/connect_status")
    Call<NewSimpleResult> newGetConnectStatus(@FieldMap Map<String, String> params);
    /**
     * 获取计时模式使用时长
     */
    @FormUrlEncoded
    @POST("api/index.php/user/getUserUseTime")
    Call<NewUsedTimeLen> newGetUsedTime(@FieldMap Map<String, String> params);
    /**
     * Same path and response type as dlLoginOut.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/login_out")
    Call<NewSimpleResult> newLoginOut(@FieldMap Map<String, String> params);
    /**
     * switchStatus reads this path as ApiResponse<Connect.Meal>; this method reads it as
     * ConnectBaseResponse<NewConnect.Meal>.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/switchStatus")
    Call<ConnectBaseResponse<NewConnect.Meal>> newSwitchStatus(@FieldMap Map<String, String> params);

    /**
     * 上传延迟优化列表
     */
    @FormUrlEncoded
    @POST("api/index.php/user/idc_list_check")
    Call<NewUsableIdc> newUploadUsableIdcList(@FieldMap Map<String, String> params);
    /**
     * 加入队列
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/insert")
    Call<ConnectBaseResponse<NewConnect.QueDataBean>> newjoinQue(@FieldMap Map<String, String> params);

    /**
     * The repair_server_connect reply converts to RepairServerRes.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/repair_server_connect")
    Call<RepairServerRes> repairService(@FieldMap Map<String, String> params);

    /**
     * No other method here uses serverMange/restart.
     */
    @FormUrlEncoded
    @POST("api/index.php/serverMange/restart")
    Call<NewSimpleResult> restart(@FieldMap Map<String, String> params);
    /**
     * 手动选择线路
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc_set")
    Call<BaseResponse> setIdcSelected(@FieldMap Map<String, String> params);

    /**
     * Second path under api/ without index.php; the reply converts to ServerIdc.
     */
    @FormUrlEncoded
    @POST("api/setSelectIdc")
    Call<ServerIdc> setNetBarTestServerList(@FieldMap Map<String, String> params);
    /**
     * @description 设置协助玩家
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/set_queue_assist")
    Call<SetQueueAssistRes> setQueueAssist(@FieldMap Map<String, String> params);

    /**
     * Write side of the speed mode read by getAutoSelectIdcMode.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/set_speed_mode")
    Call<SimpleResult> setSelectIdcMode(@FieldMap Map<String, String> params);
    /**
     * 手动选择线路
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_idc_set")
    Call<SimpleResult> setSelectedList(@FieldMap Map<String, String> params);

    /**
     * 提交延迟选择线路
     */
    @FormUrlEncoded
    @POST("api/index.php/queue/submit_idc_list_delay")
    Call<BaseResponse> submitIdcInfo(@FieldMap Map<String, String> params);

    /**
     * As with cannelQueue, setIdcSelected and submitIdcInfo, the reply converts to BaseResponse.
     */
    @FormUrlEncoded
    @POST("api/index.php/service/switch_connect_type")
    Call<BaseResponse> switchConnect_type(@FieldMap Map<String, String> params);
    /**
     * 切换连接模式
     */

    @FormUrlEncoded
    @POST("api/index.php/service/switchStatus")
    Call<ApiResponse<Connect.Meal>> switchStatus(@FieldMap Map<String, String> params);
    /**
     * 上传延迟优化列表
     */
    @FormUrlEncoded
    @POST("api/index.php/user/idc_list_check")
    Call<ApiResponse<UsableIdc>> uploadUsableIdcList(@FieldMap Map<String, String> params);



    /**
     * list_detail_idc_submit is a different path from idc_list_check, used by uploadUsableIdcList
     * and newUploadUsableIdcList. Its reply is a list of SelectedIdcData wrapped in ApiResponse.
     */
    @FormUrlEncoded
    @POST("api/index.php/user/list_detail_idc_submit")
    Call<ApiResponse<List<SelectedIdcData>>> uploadUseableIdcList(@FieldMap Map<String, String> params);
}
