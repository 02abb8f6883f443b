package com.lornelia.dlbaselib.util;

import java.util.Arrays;
import java.util.Map;

/**
 * The text the "auth" field is made from: the request's pairs sorted by key, "k=v" joined with
 * '&', plus the salt. The caller digests it (EncryptUtil.MD5).
 */
public class AuthUtil {
    private static final String AUTH_SALT = "YOUR_AUTH_SALT";

    public static String getAuth(Map<String, ?> params) {
        if (params == null) return AUTH_SALT;
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            if ("auth".equals(k)) continue;
            if (sb.length() > 0) sb.append('&');
            Object v = params.get(k);
            sb.append(k).append('=').append(v == null ? "" : v);
        }
        return sb.append(AUTH_SALT).toString();
    }
}
