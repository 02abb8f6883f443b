package com.obtaren;

/** How uploaded event batches are encrypted. */
public enum EncryptEnum {
    /**
     * ObtarenConfig uses EMPTY unless setEncryptType is called.
     */
    EMPTY,
    AES
}
