/*
 * Declares an empty public class with no members beyond the implicit no-argument constructor.
 */
package com.baidu.mobads.sdk.api;

public class EmptyHolder {
}
