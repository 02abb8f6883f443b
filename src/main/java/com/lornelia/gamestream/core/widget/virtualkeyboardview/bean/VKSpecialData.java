/*
 * Represents a special entry in the virtual keyboard list, holding a subtype (VTYPE_WORD_KEYBOARD
 * or VTYPE_NET_UPLOAD), a content string and a tips string. getType always returns DTYPE_SPECIAL,
 * whatever specialType holds.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

/**
* 描述：虚拟键盘特殊数据类
*/
public class VKSpecialData implements IVKeyboardListBean {

    public static final int VTYPE_WORD_KEYBOARD = 0x1;//文字键盘

    public static final int VTYPE_NET_UPLOAD = 0x2;//网络上传

    private int specialType;

    private String content;

    private String tips;

    public VKSpecialData(int specialType, String content, String tips) {
        this.specialType = specialType;
        this.content = content;
        this.tips = tips;
    }

    public String getContent() {
        return content;
    }

    public int getSpecialType() {
        return specialType;
    }

    public String getTips() {
        return tips;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSpecialType(int specialType) {
        this.specialType = specialType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * The subtype constants share the numbers 1 and 2 with DTYPE_CLASSIFY and
     * DTYPE_OFFICAL_KEYBOARD. getSpecialType is therefore meaningful only after getType has
     * identified the entry as special.
     */
    @Override
    public int getType() {
        return DTYPE_SPECIAL;
    }
}
