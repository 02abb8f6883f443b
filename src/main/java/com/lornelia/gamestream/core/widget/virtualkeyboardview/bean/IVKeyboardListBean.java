/*
 * Lets one virtual keyboard list hold mixed entries, each reporting its kind as a DTYPE constant.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
* 描述：虚拟键盘列表数据
*/
public interface IVKeyboardListBean {

    int DTYPE_CLASSIFY = 0x1;

    int DTYPE_OFFICAL_KEYBOARD = 0x2;

    int DTYPE_CUSTOM_KEYBOARD = 0x3;

    int DTYPE_SPECIAL = 0x4;

    /**
     * 数据类型
     * @return DTYPE 值
     */
    int getType();
}
