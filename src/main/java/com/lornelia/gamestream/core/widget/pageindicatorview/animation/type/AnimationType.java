package com.lornelia.gamestream.core.widget.pageindicatorview.animation.type;

/** How the selected dot moves between pages: NONE jumps. */
public enum AnimationType {
    /**
     * The only value; setAnimationType accepts it and draws no differently.
     */
    NONE
}
