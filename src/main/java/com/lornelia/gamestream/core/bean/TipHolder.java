/*
 * Mutable holder for a single tip string, set at construction and replaceable through the setter.
 */
package com.lornelia.gamestream.core.bean;

public class TipHolder {
    private String tip;

    public TipHolder(String tip) {
        this.tip = tip;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
