package com.lornelia.gamestream.core.io.selecthunguptime;

/** One row of the hang-up time list: its text, a tip under it and whether it is chosen. */
public class SelectHungUpTimeBean {
    /**
     * Nothing here keeps only one row selected; the list that holds the rows has to clear the
     * others.
     */
    private String content;
    private String tip;
    private boolean selected;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
