/*
 * Holds two string codes: type, whose values the field comment lists, and wordkeyboardtype.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class KeyboardTypeInfo {
    private String type;// 1编辑虚拟按键 2保存预设模式 0只显示虚拟按键
    private String wordkeyboardtype;
    public KeyboardTypeInfo(String type) {
        this.type = type;
    }
    public String getType() {
        return type;
    }
    public String getWordkeyboardtype() {
        return wordkeyboardtype;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setWordkeyboardtype(String wordkeyboardtype) {
        this.wordkeyboardtype = wordkeyboardtype;
    }
    /**
     * Sets both codes. The one-argument constructor leaves wordkeyboardtype null.
     */
    public KeyboardTypeInfo(String type, String wordkeyboardtype) {
        this.type = type;
        this.wordkeyboardtype = wordkeyboardtype;
    }
}
