/*
 * Process-wide static holder for a last message and a loading flag.
 */
package com.alrodex.cloudgaming.base;

public class GlobalState {
    public static String lastMessage = "";
    public static boolean loading = false;
}
