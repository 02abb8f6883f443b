package com.alrodex.cloudgaming.bean;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

/**
 * A game account the user saved for automatic login (a row of AccountDao's accountTab).
 */
public class AccountDB implements java.io.Serializable {
    /**
     * id is set only by the constructor and has no setter, so it stays fixed for the life of an
     * instance.
     */
    private int id;
    private String accountName;
    private String password;
    private String gamgName;
    private String chooseLocation;
    private String gameId;
    private String gameImgUrl;
    private String gamemark;
    /**
     * startMode is an int here, while HomeData's ResourceBean keeps start_mode as a String.
     */
    private int startMode;
    private GameAccountInfo.Extra gameExtra;

    /**
     * Seven String parameters run in a row from accountName to gamemark. Swapping two of them at a
     * call site still compiles, so keep the field order.
     */
    public AccountDB(int id, String accountName, String password, String gamgName, String chooseLocation,
                     String gameId, String gameImgUrl, String gamemark, int startMode, GameAccountInfo.Extra gameExtra) {
        this.id = id;
        this.accountName = accountName;
        this.password = password;
        this.gamgName = gamgName;
        this.chooseLocation = chooseLocation;
        this.gameId = gameId;
        this.gameImgUrl = gameImgUrl;
        this.gamemark = gamemark;
        this.startMode = startMode;
        this.gameExtra = gameExtra;
    }

    public int getId() {
        return id;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getGamgName() {
        return gamgName;
    }

    public void setGamgName(String gamgName) {
        this.gamgName = gamgName;
    }

    public String getChooseLocation() {
        return chooseLocation;
    }

    public void setChooseLocation(String chooseLocation) {
        this.chooseLocation = chooseLocation;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameImgUrl() {
        return gameImgUrl;
    }

    public void setGameImgUrl(String gameImgUrl) {
        this.gameImgUrl = gameImgUrl;
    }

    public String getGamemark() {
        return gamemark;
    }

    public void setGamemark(String gamemark) {
        this.gamemark = gamemark;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public GameAccountInfo.Extra getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(GameAccountInfo.Extra gameExtra) {
        this.gameExtra = gameExtra;
    }
}
