// Stand-in for the TradPlus ad SDK's error (com.tradplus.ads.base.common): the called members.
package com.tradplus.ads.base.common;

public class TPError {
    private String tpErrorCode;
    private String errorCode;
    private String errorMessage;

    public String getTpErrorCode() { return tpErrorCode; }
    public void setTpErrorCode(String tpErrorCode) { this.tpErrorCode = tpErrorCode; }
    public String getErrorCode() { return errorCode; }
    public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
}
