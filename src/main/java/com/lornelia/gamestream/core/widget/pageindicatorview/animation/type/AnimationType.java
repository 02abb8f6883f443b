package com.lornelia.gamestream.core.widget.pageindicatorview.animation.type;

/** How the selected dot moves between pages: NONE jumps, the others animate. */
public enum AnimationType {
    NONE, COLOR, SCALE, SLIDE
}
