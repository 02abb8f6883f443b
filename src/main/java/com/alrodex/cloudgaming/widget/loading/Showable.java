/*
 * Declares a single show() callback for types that can display themselves.
 */
package com.alrodex.cloudgaming.widget.loading;

public interface Showable {
    void show();
}
