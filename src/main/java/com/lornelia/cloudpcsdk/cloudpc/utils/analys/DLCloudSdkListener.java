package com.lornelia.cloudpcsdk.cloudpc.utils.analys;

import android.content.Context;

import java.util.Map;

public interface DLCloudSdkListener {

    /**
     * 埋点事件回调，所有埋点都由此处回调
     * ObtarenTrack(Context context, String eventName, Map<String, Object> pro) 里面的参数和数据是指定的，开发者只需要将这里三个参数转接至您调用的相应的埋点工具
     * @param context 上下文
     * @param eventName  事件名称
     * @param pro 参数上面的Map
     */
    void ObtarenTrack(Context context, String eventName, Map<String, Object> pro);
}
