/*
 * Callback that receives two integer values together.
 */
package com.tormeren.sdk.android;

public interface IntPairHandler{
    public void onIntPair(int two,int three);
}
