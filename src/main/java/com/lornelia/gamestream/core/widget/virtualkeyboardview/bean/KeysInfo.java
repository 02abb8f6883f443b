/*
 * Models one key record with an id, name, width and height, a keyboard_type, and two strings,
 * key_info and line_info, which this class stores but does not parse. Three constructors cover an
 * empty object, a name-and-size form and a full form. Every field can be changed afterwards
 * through setters, and the class is Serializable.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/**
 *按键属性，每个按键模型
 */
public class KeysInfo implements Serializable {

    private int key_id;
    private String key_name;
    private int width;
    private int height;
    private int keyboard_type = 0;
    private String key_info;
    private String line_info;

    /**
     * Leaves every string null and every int 0, including keyboard_type.
     */
    public KeysInfo() {

    }

    /**
     * key_id and keyboard_type stay 0, and key_info and line_info stay null.
     */
    public KeysInfo(String key_name, int width, int height) {
        this.key_name = key_name;
        this.width = width;
        this.height = height;
    }

    /**
     * Stores all seven arguments as given, with no checks on sizes or strings.
     */
    public KeysInfo(int key_id, String key_name, int width, int height, int keyboard_type, String key_info, String line_info) {
        this.key_id = key_id;
        this.key_name = key_name;
        this.width = width;
        this.height = height;
        this.keyboard_type = keyboard_type;
        this.key_info = key_info;
        this.line_info = line_info;
    }

    public int getHeight() {
        return height;
    }

    public int getKey_id() {
        return key_id;
    }

    public String getKey_info() {
        return key_info;
    }

    public String getKey_name() {
        return key_name;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public String getLine_info() {
        return line_info;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public void setKey_info(String key_info) {
        this.key_info = key_info;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    public void setLine_info(String line_info) {
        this.line_info = line_info;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
