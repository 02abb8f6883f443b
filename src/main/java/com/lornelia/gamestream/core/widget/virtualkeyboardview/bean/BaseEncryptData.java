package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** The keyboard API's raw reply: the AES-encrypted JSON of an ApiResponse. */
public class BaseEncryptData {
    /**
     * Holds only the encrypted text. Status and message exist only after it is decrypted.
     */
    private String data;

    public String getData() {
        return data;
    }
}
