/*
 * Holds a single string value, key_num, in a package-visible field with a getter and setter.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
* 描述：虚拟键盘数据
*/
public class KeyboardNum {

    String key_num;

    public String getKey_num() {
        return key_num;
    }

    public void setKey_num(String key_num) {
        this.key_num = key_num;
    }
}
