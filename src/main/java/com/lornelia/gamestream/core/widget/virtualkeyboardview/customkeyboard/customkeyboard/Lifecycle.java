/*
 * Create and destroy hooks; KeyboardPresenter builds its callbacks in onCreate and cancels
 * requests in onDestroy.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.customkeyboard;

public interface Lifecycle {
    void onCreate();
    void onDestroy();
}
