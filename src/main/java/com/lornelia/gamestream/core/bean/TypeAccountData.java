/*
 * Wraps a payload of any type with an account type, a start mode and a desk background string. The
 * only constructor sets type, startmode, deskbg and data, so the field defaults for type and
 * deskbg are always replaced. No method in the class changes version, so it stays 2.
 */
package com.lornelia.gamestream.core.bean;

public class TypeAccountData<T> implements INoProguard {
    /**
     * 1vmos 2 日常
     */
    private int type = 1;
    /**
     * 2 普通模式
     */
    private int version = 2;
    /**
     * 启动方式 0 应用市场 1 游戏 2 桌面
     */
    private int startmode;
    private String deskbg = "";
    /**
     * The payload is stored as given, without a copy or a null check.
     */
    private T data;

    public TypeAccountData(int type, int startmode, String deskbg, T data) {
        this.type = type;
        this.startmode = startmode;
        this.deskbg = deskbg;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public String getDeskbg() {
        return deskbg;
    }

    public int getStartmode() {
        return startmode;
    }

    public int getType() {
        return type;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDeskbg(String deskbg) {
        this.deskbg = deskbg;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    public void setType(int type) {
        this.type = type;
    }
}
