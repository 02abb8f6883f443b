package com.lornelia.cloudpcsdk.cloudpc.utils;

/** Null-safe equality. */
public class ComparisonUtil {
    public static boolean isEqual(Object a, Object b) {
        // Two nulls are equal; a null and a non-null never are.
        return a == null ? b == null : a.equals(b);
    }
}
