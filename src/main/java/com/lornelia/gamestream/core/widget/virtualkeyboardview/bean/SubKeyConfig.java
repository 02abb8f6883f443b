/*
 * Describes one sub-key inside a KeyConfig group, with a label, real key string, style, group name
 * and index. KeyConfig keeps a list of these together with a skill index. With no equals override,
 * KeyConfig's list comparison matches sub-keys by identity.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

public class SubKeyConfig {

    /**
     * Stores all five arguments as given, with no checks, so a null name or group name is kept.
     * The field default of keyStyle (0) is always replaced here.
     */
    public SubKeyConfig(String keyName, int keyStyle, String keyRealName, String keyGroupName, int index) {
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.keyRealName = keyRealName;
        this.keyGroupName = keyGroupName;
        this.index = index;
    }

    /**
     * 名称
     */
    private String keyName;
    /**
     * 真实键
     */
    private String keyRealName;

    private int keyStyle = 0;

    private int keyType;
    /**
     * 组名
     */
    private String keyGroupName;

    private int index;

    public int getIndex() {
        return index;
    }

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }
}
