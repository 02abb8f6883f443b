// Stand-in for the Sigmob ad SDK's error codes (com.sigmob.windad): the constants and members called.
package com.sigmob.windad;

public enum WindAdError {
    ERROR_INVALID_ADSLOT_ID(500421, "广告位ID无效"),
    REQUEST_AD_SLOT_NOT_EXISTS(500422, "广告位不存在"),
    RTB_SIG_DSP_NO_ADS_ERROR(200000, "无广告填充"),
    ERROR_SIGMOB_AD_TIME_OUT(600100, "广告请求超时"),
    ERROR_SIGMOB_UNKNOWN(600000, "未知错误");

    private final int errorCode;
    private final String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
