package com.lornelia.cloudpcsdk.cloudpc.websocket;

/** The queue websocket's frame text encryption: the same cipher as the base websocket's. */
public class WebSocketAESUtil {
    public static String encryptAES(String plain) {
        // Both directions delegate, so any change to the base class's cipher applies here too.
        return com.lornelia.dlbaselib.util.WebSocketAESUtil.encryptAES(plain);
    }

    public static String decryptAES(String cipherText) {
        return com.lornelia.dlbaselib.util.WebSocketAESUtil.decryptAES(cipherText);
    }
}
