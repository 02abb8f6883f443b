package com.privilin.hmcp.utils;

import java.security.MessageDigest;

/**
 * Builds the cToken the cloud service checks: SHA-1 over the play parameters joined in a fixed
 * order with the access key last.
 */
public class CryptoUtils {

    public static String generateCToken(String packageName, String userId, String userToken,
                                        String accessKeyId, String channelId, String accessKey) {
        StringBuilder sb = new StringBuilder();
        // Values are joined in the order userId, userToken, packageName, accessKeyId, channelId,
        // accessKey, which is not the parameter order. Changing the order changes every token.
        // Null and empty values give the same token.
        sb.append(nz(userId)).append(nz(userToken)).append(nz(packageName))
                .append(nz(accessKeyId)).append(nz(channelId)).append(nz(accessKey));
        return sha1(sb.toString());
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    public static String sha1(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so a SHA-1 token is 40 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }
}
