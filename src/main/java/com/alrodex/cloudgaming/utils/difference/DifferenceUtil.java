/*
 * A static init method with an empty body, so calls change nothing.
 */
package com.alrodex.cloudgaming.utils.difference;

/**
 * app差异化工具类
 */
public class DifferenceUtil {
    public static void init(){
    }
}
