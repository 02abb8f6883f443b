/*
 * Subclasses FileProvider unchanged, giving the provider its own class name.
 */
package com.alrodex.cloudgaming.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
