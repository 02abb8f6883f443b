/*
 * Requests the device's OAID through MdidSdkHelper and forwards it to an OaidCallback. init calls
 * initSdk, which registers this object as the SDK's listener, and then logs a message for each
 * known error code it gets back. The identifier itself arrives later through OnSupport. OnSupport
 * passes it to the callback only when the SDK reports support and supplies a non-null IdSupplier.
 */
package com.alrodex.cloudgaming.utils.oaid;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class OaidListener implements IIdentifierListener {
    /**
     * May be null; OnSupport then reads the OAID but delivers it nowhere.
     */
    private OaidCallback callback;
    public static ChangeQuickRedirect changeQuickRedirect;

    public OaidListener(OaidCallback callback) {
        this.callback = callback;
    }

    private int initSdk(Context cxt) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cxt}, this, changeQuickRedirect, false, 2461, new Class[]{Context.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // A null context yields 1008615 without calling the SDK, and init logs that code under
            // its last branch.
            return cxt == null ? 1008615 : MdidSdkHelper.InitSdk(cxt, true, this);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSupport ? (byte) 1 : (byte) 0), supplier}, this, changeQuickRedirect, false, 2462, new Class[]{boolean.class, IdSupplier.class}, void.class).isSupported) {
            return;
        } else if (supplier == null) {
        } else if (!isSupport) {
        } else {
            // The supplier is shut down after the OAID is read and before the callback runs; any
            // exception from these calls, including one thrown by the callback, is swallowed.
            try {
                String oaid = supplier.getOAID();
                StringBuilder s = new StringBuilder();
                s.append("support: ").append(isSupport ? "true" : "false").append("\n");

                s.append("OAID: ").append(oaid).append("\n");

                supplier.shutDown();
                if (this.callback != null) {
                    this.callback.OnIdsAvalid(oaid);
                }
            } catch (Exception e) {
            }

        }
    }

    public interface OaidCallback {
        void OnIdsAvalid(@NonNull String oaid);
    }

    public void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2460, new Class[]{Context.class}, void.class).isSupported) {
            return;
        } else {
            long ts = System.currentTimeMillis();
            int errCode = this.initSdk(context);
            ts = System.currentTimeMillis() - ts;
            // Any return code other than these five produces no log line.
            if (errCode == 1008612) {
                Log.d("lmmsplash", "//不支持的设备");
            } else if (errCode == 1008613) {
                Log.d("lmmsplash", "//加载配置文件出错");
            } else if (errCode == 1008611) {
                Log.d("lmmsplash", "不支持的设备厂商");
            } else if (errCode == 1008614) {
                Log.d("lmmsplash", "反/获取接口是异步的，结果");
            } else if (errCode == 1008615) {
                Log.d("lmmsplash", "反射调用出错");
            }

        }
    }
}
