package com.privilin.hmcp.enums;

/** Whether the running instance can be streamed live to others. */
public enum ELivingCapabilityStatus {
    /**
     * UNKNOWN until a stream-ready message reports supportLiving; only 1 there means SUPPORTED.
     */
    UNKNOWN, SUPPORTED, UNSUPPORTED
}
