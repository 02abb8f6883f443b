package com.privilin.hmcp.beans;

import java.io.Serializable;

/** One stream resolution the server offers; bit rates are strings of bits per second. */
public class ResolutionInfo implements Serializable {
    /**
     * Serializable, so it can be put into a Bundle or an Intent.
     */
    public String id;
    public String name;
    public String resolution;
    public String bitRate;
    public String peakBitRate;
    public String frameRate;
    /**
     * A String, not a boolean, as the server sends it.
     */
    public String defaultChoice;
}
