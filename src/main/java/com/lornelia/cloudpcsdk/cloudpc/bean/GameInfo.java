/*
 * Holds the details of one game: identifiers, display and path strings, process name, the
 * is_rent_account flag, game_Account and game_Pwd credentials, int mode flags and a
 * GameAccountInfo.Extra value. An instance can be built empty and filled through setters, or
 * filled at once through the sixteen-argument constructor. Many field names match
 * FindGameInfo.DataBean, but the two types share no code.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

public class GameInfo {
    private String g_mark;
    private String g_name;
    private String g_picurl;
    private String g_path;
    /**
     * g_application_mode is an int that reads 0 when unset, and no meaning for its values is
     * defined here.
     */
    private int g_application_mode;
    private String process_name;
    private boolean is_rent_account;
    private String key_id;
    private int force_pointer_mode;
    private String game_Account;
    private String game_Pwd;
    private GameAccountInfo.Extra gameExtra;
    private int is_archive;
    private int is_region;
    private String g_exec_pre;
    private String s_mark;

    /**
     * Leaves every object field null, every int 0 and is_rent_account false until setters run.
     */
    public GameInfo() {
    }

    /**
     * Assigns each argument to the field of the same name. Arguments are positional and include
     * runs of same-typed parameters, such as the adjacent ints is_archive and is_region or the
     * Strings game_Account and game_Pwd, so a swapped pair compiles and lands in the wrong fields.
     * gameExtra is the last parameter even though the field is declared earlier.
     */
    public GameInfo(String g_mark, String g_name, String g_picurl, String g_path, int g_application_mode, String process_name, boolean is_rent_account, String key_id, int force_pointer_mode, String game_Account, String game_Pwd, int is_archive, int is_region, String g_exec_pre, String s_mark,GameAccountInfo.Extra gameExtra) {
        this.g_mark = g_mark;
        this.g_name = g_name;
        this.g_picurl = g_picurl;
        this.g_path = g_path;
        this.g_application_mode = g_application_mode;
        this.process_name = process_name;
        this.is_rent_account = is_rent_account;
        this.key_id = key_id;
        this.force_pointer_mode = force_pointer_mode;
        this.game_Account = game_Account;
        this.game_Pwd = game_Pwd;
        this.is_archive = is_archive;
        this.is_region = is_region;
        this.g_exec_pre = g_exec_pre;
        // The Extra object is stored by reference, so later changes made to it through the
        // caller's reference show through getGameExtra.
        this.gameExtra =gameExtra;
        this.s_mark = s_mark;
    }

    public String getS_mark() {
        return s_mark;
    }

    public void setS_mark(String s_mark) {
        this.s_mark = s_mark;
    }

    public GameAccountInfo.Extra getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(GameAccountInfo.Extra gameExtra) {
        this.gameExtra = gameExtra;
    }

    public String getGame_Account() {
        return game_Account;
    }

    public void setGame_Account(String game_Account) {
        this.game_Account = game_Account;
    }

    public String getGame_Pwd() {
        return game_Pwd;
    }

    public void setGame_Pwd(String game_Pwd) {
        this.game_Pwd = game_Pwd;
    }

    public int getForce_pointer_mode() {
        return force_pointer_mode;
    }

    public void setForce_pointer_mode(int force_pointer_mode) {
        this.force_pointer_mode = force_pointer_mode;
    }

    public int getIs_archive() {
        return is_archive;
    }

    public void setIs_archive(int is_archive) {
        this.is_archive = is_archive;
    }

    public int getIs_region() {
        return is_region;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public String getG_exec_pre() {
        return g_exec_pre;
    }

    public void setG_exec_pre(String g_exec_pre) {
        this.g_exec_pre = g_exec_pre;
    }

    public String getG_mark() {
        return g_mark;
    }

    public void setG_mark(String g_mark) {
        this.g_mark = g_mark;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_picurl() {
        return g_picurl;
    }

    public void setG_picurl(String g_picurl) {
        this.g_picurl = g_picurl;
    }

    public String getG_path() {
        return g_path;
    }

    public void setG_path(String g_path) {
        this.g_path = g_path;
    }

    public int getG_application_mode() {
        return g_application_mode;
    }

    public void setG_application_mode(int g_application_mode) {
        this.g_application_mode = g_application_mode;
    }

    public String getProcess_name() {
        return process_name;
    }

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public boolean isIs_rent_account() {
        return is_rent_account;
    }

    public void setIs_rent_account(boolean is_rent_account) {
        this.is_rent_account = is_rent_account;
    }

    public String getKey_id() {
        return key_id;
    }

    public void setKey_id(String key_id) {
        this.key_id = key_id;
    }
}
