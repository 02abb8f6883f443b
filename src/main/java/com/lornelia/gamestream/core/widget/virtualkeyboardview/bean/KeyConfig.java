/*
 * Describes one on-screen key of the virtual keyboard: its press mode, label, style, joystick
 * direction, position and size, text margins, shape, real key string and text size, plus an
 * optional group of SubKeyConfig sub-keys with a selected index. The three constructors chain from
 * shortest to longest and fill in defaults. The remaining fields are set afterwards through
 * setters. equals and hashCode use every field except textSize, so two configs that differ only in
 * text size are equal and hash alike.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.util.List;

public class KeyConfig {

    /**
     * Delegates with an empty group name, so the group name is "" rather than null. Example: new
     * KeyConfig(1, "A", 0, 0, 10, 50, 20, 50) ends with keyGroupName "", keySkills null and
     * skillIndex 1.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight){
        this(keyPressMode, keyName, keyStyle, rockerType, keyTop, keyWidth, keyLeft, keyHeight, "");
    }

    /**
     * Delegates with no sub-key list (null) and a skill index of 1.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight, String keyGroupName){
        this(keyPressMode, keyName, keyStyle, rockerType, keyTop, keyWidth, keyLeft, keyHeight, keyGroupName, null, 1);
    }

    /**
     * Every constructor ends here. This one replaces the field default of keyPressMode (1), but
     * keyShape stays 2, the four margins stay 0, keyRealName stays null and textSize stays 0 until
     * their setters are called. The list reference is stored as given, so later changes the caller
     * makes to that list show through getKeySkills.
     */
    public KeyConfig(int keyPressMode, String keyName, int keyStyle, int rockerType, int keyTop, int keyWidth, int keyLeft, int keyHeight, String keyGroupName, List<SubKeyConfig> tList, int index){
        this.keyPressMode = keyPressMode;
        this.keyName = keyName;
        this.keyStyle = keyStyle;
        this.rockerType = rockerType;
        this.keyTop = keyTop;
        this.keyWidth = keyWidth;
        this.keyLeft = keyLeft;
        this.keyHeight = keyHeight;
        this.keyGroupName = keyGroupName;
        this.keySkills = tList;
        this.skillIndex = index;
    }

    /**
     * 技能下标
     */
    private int skillIndex;
    /**
     * 一组技能
     */
    private List<SubKeyConfig> keySkills;
    /**
     * 组名
     */
    private String keyGroupName;
    /**
     * 按键方式
     */
    private int keyPressMode = 1;

    /**
     * 按键名称
     */
    private String keyName;

    /**
     * 按键样式
     */
    private int keyStyle;

    /**
     * 摇杆方向
     */
    private int rockerType;

    /**
     * 按键top
     */
    private int keyTop;

    /**
     * 按键宽
     */
    private int keyWidth;

    /**
     * 按键形状
     */
    private int keyShape = 2;

    /**
     * 按键left
     */
    private int keyLeft;

    /**
     * 按键高
     */
    private int keyHeight;

    /**
     *按键文字与上边框的距离
     */
    private int keyMarginTop = 0;

    /**
     *按键文字与下边框的距离
     */
    private int keyMarginBottom = 0;

    /**
     *按键文字与左边框的距离
     */
    private int keyMarginLeft = 0;

    /**
     *按键文字与右边框的距离
     */
    private int keyMarginRight = 0;

    /**
     * 真实键名字符串
     */
    private String keyRealName;

    /**
     * 文字大小
     */
    private float textSize;

    public String getKeyGroupName() {
        return keyGroupName;
    }

    public int getKeyHeight() {
        return keyHeight;
    }

    public int getKeyLeft() {
        return keyLeft;
    }

    public int getKeyMarginBottom() {
        return keyMarginBottom;
    }

    public int getKeyMarginLeft() {
        return keyMarginLeft;
    }

    public int getKeyMarginRight() {
        return keyMarginRight;
    }

    public int getKeyMarginTop() {
        return keyMarginTop;
    }

    public String getKeyName() {
        return keyName;
    }

    public int getKeyPressMode() {
        return keyPressMode;
    }

    public String getKeyRealName() {
        return keyRealName;
    }

    public int getKeyShape() {
        return keyShape;
    }

    /**
     * Returns the stored list itself, so a caller that modifies it also changes this config's
     * equality and hash.
     */
    public List<SubKeyConfig> getKeySkills() {
        return keySkills;
    }

    public int getKeyStyle() {
        return keyStyle;
    }

    public int getKeyTop() {
        return keyTop;
    }

    public int getKeyWidth() {
        return keyWidth;
    }

    public int getRockerType() {
        return rockerType;
    }

    public int getSkillIndex() {
        return skillIndex;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setKeyGroupName(String keyGroupName) {
        this.keyGroupName = keyGroupName;
    }

    public void setKeyHeight(int keyHeight) {
        this.keyHeight = keyHeight;
    }

    public void setKeyLeft(int keyLeft) {
        this.keyLeft = keyLeft;
    }

    public void setKeyMarginBottom(int keyMarginBottom) {
        this.keyMarginBottom = keyMarginBottom;
    }

    public void setKeyMarginLeft(int keyMarginLeft) {
        this.keyMarginLeft = keyMarginLeft;
    }

    public void setKeyMarginRight(int keyMarginRight) {
        this.keyMarginRight = keyMarginRight;
    }

    public void setKeyMarginTop(int keyMarginTop) {
        this.keyMarginTop = keyMarginTop;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setKeyPressMode(int keyPressMode) {
        this.keyPressMode = keyPressMode;
    }

    public void setKeyRealName(String keyRealName) {
        this.keyRealName = keyRealName;
    }

    public void setKeyShape(int keyShape) {
        this.keyShape = keyShape;
    }

    public void setKeySkills(List<SubKeyConfig> keySkills) {
        this.keySkills = keySkills;
    }

    public void setKeyStyle(int keyStyle) {
        this.keyStyle = keyStyle;
    }

    public void setKeyTop(int keyTop) {
        this.keyTop = keyTop;
    }

    public void setKeyWidth(int keyWidth) {
        this.keyWidth = keyWidth;
    }

    public void setRockerType(int rockerType) {
        this.rockerType = rockerType;
    }

    public void setSkillIndex(int skillIndex) {
        this.skillIndex = skillIndex;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Checks the fields one by one and returns false at the first difference, comparing ints with
     * != and the strings and sub-key list with their own equals. Because keyName, keyRealName,
     * keyGroupName and keySkills are dereferenced on this object, each must be non-null here or a
     * NullPointerException is thrown; a null on the other object only makes the result false.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(!(obj instanceof KeyConfig)){
            return false;
        }

        KeyConfig keyConfig = (KeyConfig)obj;
        if(getKeyPressMode() != keyConfig.getKeyPressMode()){
            return false;
        }

        if(getKeyStyle() != keyConfig.getKeyStyle()){
            return false;
        }

        if(getRockerType() != keyConfig.getRockerType()){
            return false;
        }

        if(getKeyTop() != keyConfig.getKeyTop()){
            return false;
        }

        if(getKeyWidth() != keyConfig.getKeyWidth()){
            return false;
        }

        if(getKeyLeft() != keyConfig.getKeyLeft()){
            return false;
        }

        if(getKeyHeight() != keyConfig.getKeyHeight()){
            return false;
        }

        if(!getKeyName().equals(keyConfig.getKeyName())){
            return false;
        }

        if(getKeyMarginTop() != keyConfig.getKeyMarginTop()){
            return false;
        }

        if(getKeyMarginBottom() != keyConfig.getKeyMarginBottom()){
            return false;
        }

        if(getKeyMarginLeft() != keyConfig.getKeyMarginLeft()){
            return false;
        }

        if(getKeyMarginRight() != keyConfig.getKeyMarginRight()){
            return false;
        }

        if(getKeyShape() != keyConfig.getKeyShape()){
            return false;
        }

        if(!getKeyRealName().equals(keyConfig.getKeyRealName())){
            return false;
        }

        if(!getKeyGroupName().equals(keyConfig.getKeyGroupName())){
            return false;
        }

        // SubKeyConfig does not override equals, so two lists match only when they hold the same
        // SubKeyConfig instances in the same order.
        if(!getKeySkills().equals(keyConfig.getKeySkills())){
            return false;
        }

        if(getSkillIndex() != keyConfig.getSkillIndex()){
            return false;
        }

        return getKeyName().equals(keyConfig.getKeyName());
    }

    /**
     * Folds in the same fields that equals compares, using the usual 31-multiplier scheme, so
     * equal configs get equal hashes; int overflow simply wraps around. Worked start: with
     * keyPressMode 1 and keyName "A" (hash 65), result goes from 1 to 31 * 1 + 65 = 96 before
     * keyStyle is added. The string and list fields must be non-null here, as in equals.
     */
    @Override
    public int hashCode() {
        int result = getKeyPressMode();
        result = 31 * result + getKeyName().hashCode();
        result = 31 * result + getKeyStyle();
        result = 31 * result + getRockerType();
        result = 31 * result + getKeyTop();
        result = 31 * result + getKeyWidth();
        result = 31 * result + getKeyLeft();
        result = 31 * result + getKeyHeight();
        result = 31 * result + getKeyPressMode();
        result = 31 * result + getKeyMarginTop();
        result = 31 * result + getKeyMarginBottom();
        result = 31 * result + getKeyMarginLeft();
        result = 31 * result + getKeyMarginRight();
        result = 31 * result + getKeyShape();
        result = 31 * result + getKeyRealName().hashCode();
        result = 31 * result + getKeyGroupName().hashCode();
        result = 31 * result + getKeySkills().hashCode();
        result = 31 * result + getSkillIndex();

        return result;
    }
}
