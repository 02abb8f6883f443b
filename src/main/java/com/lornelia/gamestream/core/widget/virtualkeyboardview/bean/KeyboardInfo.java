/*
 * Carries one keyboard entry for the virtual keyboard list: its ids, name, category name, real,
 * user and author names, the is_share, is_collect, is_like and is_cai values, the use_num, zan_num
 * and cai_num counts, a keyboard_type and a product code. It implements IVKeyboardListBean.
 * getType returns the type field, which defaults to DTYPE_CUSTOM_KEYBOARD unless the full
 * constructor or setType sets another value. The class is Serializable, so the whole entry can be
 * written out and restored through Java serialization.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.bean;

import java.io.Serializable;

public class KeyboardInfo implements Serializable, IVKeyboardListBean {

    private int key_id;
    private int cat_id;
    private String key_name;
    private int is_share;
    private int is_collect;
    private int is_like;
    private int is_cai;
    private int use_num;
    private int zan_num;
    private int cai_num;
    private String cate_name;
    private String realname;
    private String username;
    private String authorname;
    private int keyboard_type = 0;
    private int type = DTYPE_CUSTOM_KEYBOARD;

    private String productCode;

    /**
     * Display-only form: key_id, cat_id and every count stay 0, keyboard_type stays 0, type stays
     * DTYPE_CUSTOM_KEYBOARD and productCode stays null.
     */
    public KeyboardInfo(String key_name, String cate_name, String username, String authorname, String realname) {
        this.key_name = key_name;
        this.cate_name = cate_name;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
    }

    /**
     * Parameters run key_id, key_name, cat_id, so the name comes before the category id, unlike
     * the field order. type is taken as given, so an entry built here can carry any DTYPE value,
     * not only the custom one.
     */
    public KeyboardInfo(int key_id, String key_name, int cat_id, int is_share, int is_collect, int is_like, int is_cai, int use_num, int zan_num, int cai_num, String cate_name, String realname, String username, String authorname, int keyboard_type, int type) {
        this.key_id = key_id;
        this.cat_id = cat_id;
        this.key_name = key_name;
        this.is_share = is_share;
        this.is_collect = is_collect;
        this.is_like = is_like;
        this.is_cai = is_cai;
        this.use_num = use_num;
        this.zan_num = zan_num;
        this.cai_num = cai_num;
        this.cate_name = cate_name;
        this.username = username;
        this.authorname = authorname;
        this.realname = realname;
        this.keyboard_type = keyboard_type;
        this.type = type;
    }

    public String getAuthorname() {
        return authorname;
    }

    public int getCai_num() {
        return cai_num;
    }

    public int getCat_id() {
        return cat_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public int getIs_cai() {
        return is_cai;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public int getIs_like() {
        return is_like;
    }

    public int getIs_share() {
        return is_share;
    }

    public int getKey_id() {
        return key_id;
    }

    public String getKey_name() {
        return key_name;
    }

    public int getKeyboard_type() {
        return keyboard_type;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getRealname() {
        return realname;
    }

    /**
     * Returns the stored type, not a fixed constant, so the list kind of this object can change
     * through setType.
     */
    @Override
    public int getType() {
        return type;
    }

    public int getUse_num() {
        return use_num;
    }

    public String getUsername() {
        return username;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public void setCai_num(int cai_num) {
        this.cai_num = cai_num;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public void setIs_cai(int is_cai) {
        this.is_cai = is_cai;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setKey_id(int key_id) {
        this.key_id = key_id;
    }

    public void setKey_name(String key_name) {
        this.key_name = key_name;
    }

    public void setKeyboard_type(int keyboard_type) {
        this.keyboard_type = keyboard_type;
    }

    /**
     * productCode is assigned only here, because neither constructor takes it.
     */
    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }
}
