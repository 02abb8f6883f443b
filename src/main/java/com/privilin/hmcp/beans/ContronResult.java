package com.privilin.hmcp.beans;

/** Answer to a control request: the package of the game being controlled. */
public class ContronResult {
    /**
     * Only this field is filled, from a successful contron answer.
     */
    public String pkgName;
}
