package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

/** A keyboard category of the market: its name and how many keyboards it holds. */
public class ClassifyData implements Serializable, IVKeyboardListBean {
    private String cate_name;
    private int key_num;

    /**
     * The empty constructor leaves the name null and the count 0.
     */
    public ClassifyData() {
    }

    public ClassifyData(String cate_name, int key_num) {
        this.cate_name = cate_name;
        this.key_num = key_num;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getKey_num() {
        return key_num;
    }

    /**
     * Every category row reports DTYPE_CLASSIFY, which is how list code can tell it from a
     * keyboard row.
     */
    @Override
    public int getType() {
        return DTYPE_CLASSIFY;
    }
}
