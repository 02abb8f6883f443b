/*
 * Routes every analytics event the SDK raises to one listener held by a lazily created shared
 * instance. setAnalysListener stores the receiver, and ObtarenTrack forwards the context, event
 * name and property map to it. An event is dropped when no listener is set, the name is empty or
 * the map is null.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils.analys;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.Map;

public class DLCloudSdkAnalys implements INoProguard {
    private static DLCloudSdkAnalys instance = null;

    private DLCloudSdkListener mlistener = null;



    public static DLCloudSdkAnalys getInstance() {
        if (instance == null) {
            instance = new DLCloudSdkAnalys();
        }
        return instance;
    }

    /**
     *
     * SDK产生的所有埋点统计都转接至此处
     * 接入者实现DLCloudSdkListener 该接口的AnalysysTrack方法，并同AnalysysTrack包含的三个参数转接至您的回调
     * @param context
     * @param eventName
     * @param pro
     */
    public void ObtarenTrack(Context context,String eventName,Map<String, Object> pro){
        if (mlistener!=null&&!TextUtils.isEmpty(eventName)&&pro!=null){
            mlistener.ObtarenTrack(context,eventName,pro);
        }
    }

    /**
     * 设置回调监听
     * @param lister
     */
    public void setAnalysListener(DLCloudSdkListener lister){
    this.mlistener = lister;
    }


}
