package com.privilin.hmcp.enums;

/** Orientation the game is played in; passed in the play bundle under "orientation". */
public enum ScreenOrientation {
    /**
     * Read with getSerializable, so the bundle must carry the constant itself, not its name.
     */
    PORTRAIT, LANDSCAPE
}
