package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/** A guide line of the keyboard editor: its position, direction (0 across, 1 down) and length. */
public class LineConfig {
    private int lineLeft;
    private int lineTop;
    /**
     * Direction has no setter, so it is fixed at construction. Position and length can change as
     * the line is moved.
     */
    private int lineDirection;
    private int lineLength;

    public LineConfig(int lineLeft, int lineTop, int lineDirection, int lineLength) {
        this.lineLeft = lineLeft;
        this.lineTop = lineTop;
        this.lineDirection = lineDirection;
        this.lineLength = lineLength;
    }

    public int getLineLeft() {
        return lineLeft;
    }

    public void setLineLeft(int lineLeft) {
        this.lineLeft = lineLeft;
    }

    public int getLineTop() {
        return lineTop;
    }

    public void setLineTop(int lineTop) {
        this.lineTop = lineTop;
    }

    public int getLineDirection() {
        return lineDirection;
    }

    public int getLineLength() {
        return lineLength;
    }

    public void setLineLength(int lineLength) {
        this.lineLength = lineLength;
    }
}
