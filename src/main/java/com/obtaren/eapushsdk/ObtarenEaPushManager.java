package com.obtaren.eapushsdk;

import android.content.Context;

import com.obtaren.eapushsdk.utils.DeviceUtil;

/**
 * Push start-up: picks the phone maker's push service. Registration itself is the vendor SDK's
 * job; it reports the token to the receivers of this package (HuaweiPushService,
 * XiaomiPushReceiver, MeizuPushReceiver, VivoPushReceiver), which pass it to the EA SDK.
 */
public final class ObtarenEaPushManager {
    public static final String VENDOR_HUAWEI = "huawei";
    public static final String VENDOR_XIAOMI = "xiaomi";
    public static final String VENDOR_MEIZU = "meizu";
    public static final String VENDOR_VIVO = "vivo";
    /**
     * Created eagerly. Context and vendor stay unset until init.
     */
    private static final ObtarenEaPushManager INSTANCE = new ObtarenEaPushManager();
    private Context context;
    private String vendor = "";

    private ObtarenEaPushManager() {
    }

    public static ObtarenEaPushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, so no activity is held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The first match wins, in the order Huawei, Xiaomi, Meizu, Vivo. Calling init again
        // re-detects and may reset vendor to "".
        if (DeviceUtil.isHuaweiDevice()) {
            vendor = VENDOR_HUAWEI;
        } else if (DeviceUtil.isXiaomiDevice()) {
            vendor = VENDOR_XIAOMI;
        } else if (DeviceUtil.isMeizuDevice()) {
            vendor = VENDOR_MEIZU;
        } else if (DeviceUtil.isVivoDevice()) {
            vendor = VENDOR_VIVO;
        } else {
            vendor = "";
        }
    }

    /** The push vendor of this phone ("" when none is supported). */
    public String getVendor() {
        return vendor;
    }

    public Context getContext() {
        return context;
    }
}
