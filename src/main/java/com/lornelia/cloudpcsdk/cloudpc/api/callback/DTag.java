/*
 * Holds one mutable static string whose value matches its own field name.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

public class DTag {

    public static String lmmspare = "lmmspare";
}
