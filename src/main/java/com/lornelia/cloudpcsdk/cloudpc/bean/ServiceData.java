/*
 * Holds the settings for starting a game service in two plain mutable beans. The outer class
 * carries a game mark, default picture, service mode, rent flag, spare service code, account name,
 * password and extra account data. The nested MainGameInfo carries a start mode, select mode, game
 * mark, account info and credentials. Neither class checks or derives values: each getter returns
 * what the constructor or the matching setter last stored, so callers must fill every field they
 * later read.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.gamestream.core.bean.GameAccountInfo;

public class ServiceData {

    private String spareServiceCode;
    private String gameMark;
    private String defaultPic;
    private int serviceMode;
    /**
     * Explicitly false, which is also the Java default; the no-arg constructor leaves every other
     * field null or 0.
     */
    private boolean isRentMode = false;
    private String game_Account;
    private String game_Pwd;
    private GameAccountInfo.Extra gameExtra;

    public ServiceData() {

    }

    /**
     * Parameter order differs from field order: spareServiceCode comes fifth, after isRentMode, so
     * positional callers must follow this signature rather than the field list.
     */
    public ServiceData(String gameMark, String defaultPic, int serviceMode, boolean isRentMode, String spareServiceCode,
                       String game_Account, String game_Pwd, GameAccountInfo.Extra gameExtra) {
        this.gameMark = gameMark;
        this.defaultPic = defaultPic;
        this.serviceMode = serviceMode;
        this.isRentMode = isRentMode;
        this.spareServiceCode = spareServiceCode;
        this.game_Account = game_Account;
        this.game_Pwd = game_Pwd;
        this.gameExtra = gameExtra;
    }

    public String getDefaultPic() {
        return defaultPic;
    }

    public GameAccountInfo.Extra getGameExtra() {
        return gameExtra;
    }

    public String getGameMark() {
        return gameMark;
    }

    public String getGame_Account() {
        return game_Account;
    }

    public String getGame_Pwd() {
        return game_Pwd;
    }

    public int getServiceMode() {
        return serviceMode;
    }

    public String getSpareServiceCode() {
        return spareServiceCode;
    }

    public boolean isRentMode() {
        return isRentMode;
    }

    public void setDefaultPic(String defaultPic) {
        this.defaultPic = defaultPic;
    }

    public void setGameExtra(GameAccountInfo.Extra gameExtra) {
        this.gameExtra = gameExtra;
    }

    public void setGameMark(String gameMark) {
        this.gameMark = gameMark;
    }

    public void setGame_Account(String game_Account) {
        this.game_Account = game_Account;
    }

    public void setGame_Pwd(String game_Pwd) {
        this.game_Pwd = game_Pwd;
    }

    /**
     * The setter is named for rentMode while the field keeps the is prefix; both refer to the one
     * flag that isRentMode() returns.
     */
    public void setRentMode(boolean rentMode) {
        isRentMode = rentMode;
    }

    public void setServiceMode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setSpareServiceCode(String spareServiceCode) {
        this.spareServiceCode = spareServiceCode;
    }

    /**
     * Static nested class, so it can be built without any ServiceData instance; it shares no state
     * with the outer class even though both have a game mark.
     */
    public static class MainGameInfo {
        private int startMode;
        private String gameMark;
        /**
         * The GameAccountInfo object and the separate gameAccount and gamePwd strings are stored
         * independently; no setter copies values between them, so a caller that changes one must
         * update the other itself.
         */
        private GameAccountInfo gameAccountInfo;
        private int selectGameMode;
        private String gameAccount;
        private String gamePwd;
        /**
         * Read and written through getGetGameExtra and setGetGameExtra, whose doubled prefix comes
         * from this field name.
         */
        private GameAccountInfo.Extra getGameExtra;

        public MainGameInfo() {
        }

        public MainGameInfo(int startMode, String gameMark, GameAccountInfo gameAccountInfo, int selectGameMode, String gameAccount, String gamePwd, GameAccountInfo.Extra getGameExtra) {
            this.startMode = startMode;
            this.gameMark = gameMark;
            this.gameAccountInfo = gameAccountInfo;
            this.selectGameMode = selectGameMode;
            this.gameAccount = gameAccount;
            this.gamePwd = gamePwd;
            this.getGameExtra = getGameExtra;
        }

        public String getGameAccount() {
            return gameAccount;
        }

        public GameAccountInfo getGameAccountInfo() {
            return gameAccountInfo;
        }

        public String getGameMark() {
            return gameMark;
        }

        public String getGamePwd() {
            return gamePwd;
        }

        public GameAccountInfo.Extra getGetGameExtra() {
            return getGameExtra;
        }

        public int getSelectGameMode() {
            return selectGameMode;
        }

        public int getStartMode() {
            return startMode;
        }

        public void setGameAccount(String gameAccount) {
            this.gameAccount = gameAccount;
        }

        public void setGameAccountInfo(GameAccountInfo gameAccountInfo) {
            this.gameAccountInfo = gameAccountInfo;
        }

        public void setGameMark(String gameMark) {
            this.gameMark = gameMark;
        }

        public void setGamePwd(String gamePwd) {
            this.gamePwd = gamePwd;
        }

        public void setGetGameExtra(GameAccountInfo.Extra getGameExtra) {
            this.getGameExtra = getGameExtra;
        }

        public void setSelectGameMode(int selectGameMode) {
            this.selectGameMode = selectGameMode;
        }

        public void setStartMode(int startMode) {
            this.startMode = startMode;
        }
    }

}
