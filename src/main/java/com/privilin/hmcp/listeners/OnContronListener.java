package com.privilin.hmcp.listeners;

/** Results of taking control of another player's instance (contronPlay / getPinCode). */
public interface OnContronListener {
    void contronResult(boolean success, String msg);

    /**
     * masterId and pinCode are empty when the answer reports failure.
     */
    void pinCodeResult(boolean success, String masterId, String pinCode, String msg);

    void contronLost();
}
