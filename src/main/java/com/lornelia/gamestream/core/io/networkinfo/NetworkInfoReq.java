package com.lornelia.gamestream.core.io.networkinfo;

import java.util.HashMap;
import java.util.Map;

/** A network report: the fields posted as a form. */
public class NetworkInfoReq {
    private final Map<String, String> fields = new HashMap<>();

    public NetworkInfoReq put(String key, String value) {
        // Null becomes "" so the key is still posted.
        fields.put(key, value == null ? "" : value);
        return this;
    }

    public Map<String, String> toMap() {
        // A copy, so changes by the caller leave the report as it is.
        return new HashMap<>(fields);
    }
}
