/*
 * Declares an empty class with no fields or methods.
 */
package com.alrodex.cloudgaming.ui.activity.fuli;

public class FuliConstants {
}
