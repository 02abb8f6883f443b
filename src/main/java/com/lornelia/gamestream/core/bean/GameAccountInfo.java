/*
 * Describes one game entry: launch details, window-matching strings, credentials, artwork, mode
 * switches and an optional nested Extra, all passed between components as a Parcelable. Three
 * argument constructors chain from the shortest to the full one and fill the skipped strings with
 * empty text. The no-arg constructor leaves everything at the field defaults for setters to fill.
 * writeToParcel and the Parcel constructor walk the same field list in the same order, with Extra
 * nested inside as its own Parcelable. isOffical and isPlatform are not in that list, so a copy
 * rebuilt from a Parcel has both set to false.
 */
package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏帐号
 */

public class GameAccountInfo implements Parcelable, INoProguard {
    private int gcode;
    private String startflag;
    private String gamename;
    private String gexec;
    private String preexec;
    private String gWinTitle;
    private String gWinClass;
    /**
     * gaccount and gpasswd start as empty strings rather than null; only the Parcel constructor
     * and the setters change them, so the other constructors leave them as "".
     */
    private String gaccount = "";
    private String gpasswd = "";
    private String keyboard;
    private String updateversion;
    private String imgbg;
    private String imgicon;
    private int is_region;
    private String processname;
    /**
     * The value -1 remains only after the no-arg constructor; every other constructor sets
     * startmode from its argument or from the Parcel.
     */
    private int startmode = -1;
    /**
     * isOffical is set by the argument constructors and setOffical, while isPlatform is set only
     * by setPlatform; neither value crosses a Parcel.
     */
    private boolean isOffical = false;
    private boolean isPlatform = false;
    /**
     * forcePointMode and is_archives default to 0; like startmode, they are ints carried by
     * writeInt with no range check.
     */
    private int forcePointMode = 0; //是否强制开启指针模式
    private int is_archives = 0; //是否开启存档上传
    private String app_key;
    /**
     * Optional nested data that no argument constructor sets, so it stays null until setExtra is
     * called or a Parcel that carried one is read.
     */
    private Extra extra;

    /**
     * Leaves every field at its declared default: null strings except the two empty credentials,
     * ints at 0, startmode at -1 and both flags false.
     */
    public GameAccountInfo() {
    }

    public String getApp_key() {
        return app_key;
    }

    public Extra getExtra() {
        return extra;
    }

    public int getForcePointMode() {
        return forcePointMode;
    }

    public String getGaccount() {
        return gaccount;
    }

    public String getGamename() {
        return gamename;
    }

    public int getGcode() {
        return gcode;
    }

    public String getGexec() {
        return gexec;
    }

    public String getGpasswd() {
        return gpasswd;
    }

    public String getImgbg() {
        return imgbg;
    }

    public String getImgicon() {
        return imgicon;
    }

    public int getIs_archives() {
        return is_archives;
    }

    public int getIs_region() {
        return is_region;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public String getPreexec() {
        return preexec;
    }

    public String getProcessname() {
        return processname;
    }

    public String getStartflag() {
        return startflag;
    }

    public int getStartmode() {
        return startmode;
    }

    public String getUpdateversion() {
        return updateversion;
    }

    public String getgWinClass() {
        return gWinClass;
    }

    public String getgWinTitle() {
        return gWinTitle;
    }

    public boolean isOffical() {
        return isOffical;
    }

    public boolean isPlatform() {
        return isPlatform;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    public void setForcePointMode(int forcePointMode) {
        this.forcePointMode = forcePointMode;
    }

    public void setGaccount(String gaccount) {
        this.gaccount = gaccount;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public void setGexec(String gexec) {
        this.gexec = gexec;
    }

    public void setGpasswd(String gpasswd) {
        this.gpasswd = gpasswd;
    }

    public void setImgbg(String imgbg) {
        this.imgbg = imgbg;
    }

    public void setImgicon(String imgicon) {
        this.imgicon = imgicon;
    }

    public void setIs_archives(int is_archives) {
        this.is_archives = is_archives;
    }

    public void setIs_region(int is_region) {
        this.is_region = is_region;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public void setOffical(boolean offical) {
        isOffical = offical;
    }

    public void setPlatform(boolean platform) {
        isPlatform = platform;
    }

    public void setPreexec(String preexec) {
        this.preexec = preexec;
    }

    public void setProcessname(String processname) {
        this.processname = processname;
    }

    public void setStartflag(String startflag) {
        this.startflag = startflag;
    }

    public void setStartmode(int startmode) {
        this.startmode = startmode;
    }

    public void setUpdateversion(String updateversion) {
        this.updateversion = updateversion;
    }

    public void setgWinClass(String gWinClass) {
        this.gWinClass = gWinClass;
    }

    public void setgWinTitle(String gWinTitle) {
        this.gWinTitle = gWinTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.gcode);
        dest.writeString(this.startflag);
        dest.writeString(this.gamename);
        dest.writeString(this.gexec);
        dest.writeString(this.preexec);
        dest.writeString(this.gWinTitle);
        dest.writeString(this.gWinClass);
        dest.writeString(this.gaccount);
        dest.writeString(this.gpasswd);
        dest.writeString(this.keyboard);
        dest.writeString(this.updateversion);
        dest.writeString(this.imgbg);
        dest.writeString(this.imgicon);
        dest.writeInt(this.is_region);
        dest.writeString(this.processname);
        dest.writeInt(this.startmode);
        dest.writeInt(this.forcePointMode);
        dest.writeInt(this.is_archives);
        dest.writeString(this.app_key);
        // writeParcelable stores the class name first, or a null marker when extra is null, which
        // readParcelable needs in order to rebuild it.
        dest.writeParcelable(this.extra, 0);
    }

    /**
     * Shortest form, which passes an empty gWinTitle and gWinClass to the next constructor. For
     * example, GameAccountInfo(7, name, exe, proc, ver, kb, true, 0, 1, 0, key) ends with
     * startflag, preexec, gWinTitle and gWinClass all set to "", and every other argument stored
     * as given.
     */
    public GameAccountInfo(int gcode, String gamename, String gexec, String processname, String updateversion,
                           String keyboard, boolean isOffical, int forcePointMode, int startmode, int is_archives, String app_key) {
        this(gcode, gamename, gexec, "", "", processname, updateversion,
                keyboard, isOffical, forcePointMode, startmode, is_archives, app_key);
    }

    /**
     * Middle form, which inserts an empty startflag and preexec around the given values and
     * forwards everything to the full constructor.
     */
    public GameAccountInfo(int gcode, String gamename, String gexec, String gWinTitle, String gWinClass,
                           String processname, String updateversion,
                           String keyboard, boolean isOffical, int forcePointMode, int startmode, int is_archives, String app_key) {
        this(gcode, "", gamename, gexec, "", gWinTitle, gWinClass, processname, updateversion,
                keyboard, isOffical, forcePointMode, startmode, is_archives, app_key);
    }

    /**
     * Full form; it does not touch gaccount, gpasswd, imgbg, imgicon, is_region, isPlatform or
     * extra, so those keep their field defaults.
     */
    public GameAccountInfo(int gcode, String startflag, String gamename, String gexec, String preexec, String gWinTitle, String gWinClass,
                           String processname, String updateversion,
                           String keyboard, boolean isOffical, int forcePointMode, int startmode, int is_archives, String app_key) {
        this.gcode = gcode;
        this.startflag = startflag;
        this.gamename = gamename;
        this.gexec = gexec;
        this.preexec = preexec;
        this.gWinTitle = gWinTitle;
        this.gWinClass = gWinClass;
        this.processname = processname;
        this.updateversion = updateversion;
        this.keyboard = keyboard;
        this.isOffical = isOffical;
        this.forcePointMode = forcePointMode;
        this.startmode = startmode;
        this.is_archives = is_archives;
        this.app_key = app_key;

    }

    /**
     * Reads in exactly the order writeToParcel writes; any mismatch shifts later values into the
     * wrong fields or reads an int's bytes as a string.
     */
    public GameAccountInfo(Parcel in) {
        this.gcode = in.readInt();
        this.startflag = in.readString();
        this.gamename = in.readString();
        this.gexec = in.readString();
        this.preexec = in.readString();
        this.gWinTitle = in.readString();
        this.gWinClass = in.readString();
        this.gaccount = in.readString();
        this.gpasswd = in.readString();
        this.keyboard = in.readString();
        this.updateversion = in.readString();
        this.imgbg = in.readString();
        this.imgicon = in.readString();
        this.is_region = in.readInt();
        this.processname = in.readString();
        this.startmode = in.readInt();
        this.forcePointMode = in.readInt();
        this.is_archives = in.readInt();
        this.app_key = in.readString();
        // Resolves Extra through its own class loader; null comes back if null was written.
        this.extra = in.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Used by the platform to rebuild instances; createFromParcel calls the public Parcel
     * constructor, and newArray returns an empty typed array.
     */
    public static final Creator<GameAccountInfo> CREATOR = new Creator<GameAccountInfo>() {
        @Override
        public GameAccountInfo createFromParcel(Parcel source) {
            return new GameAccountInfo(source);
        }

        @Override
        public GameAccountInfo[] newArray(int size) {
            return new GameAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested Parcelable carried inside GameAccountInfo; it holds three string names, each paired
     * with an int index, with no checks on either.
     */
    public static class Extra implements Parcelable,INoProguard {
        String operator;
        int    operator_idx;
        String districtname;
        String subname;
        int    district_idx;
        int    sub_idx;

        /**
         * Empty constructor for callers that fill Extra through setters; the strings stay null and
         * the indexes stay 0 until then.
         */
        public Extra(){}

        public int getDistrict_idx() {
            return district_idx;
        }

        public String getDistrictname() {
            return districtname;
        }

        public String getOperator() {
            return operator;
        }

        public int getOperator_idx() {
            return operator_idx;
        }

        public int getSub_idx() {
            return sub_idx;
        }

        public String getSubname() {
            return subname;
        }

        public void setDistrict_idx(int district_idx) {
            this.district_idx = district_idx;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public void setOperator_idx(int operator_idx) {
            this.operator_idx = operator_idx;
        }

        public void setSub_idx(int sub_idx) {
            this.sub_idx = sub_idx;
        }

        public void setSubname(String subname) {
            this.subname = subname;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is operator, operator_idx, districtname, subname, district_idx, sub_idx;
            // the Parcel constructor below must read the same sequence.
            dest.writeString(this.operator);
            dest.writeInt(this.operator_idx);
            dest.writeString(this.districtname);
            dest.writeString(this.subname);
            dest.writeInt(this.district_idx);
            dest.writeInt(this.sub_idx);
        }


        public Extra(Parcel in) {
            this.operator = in.readString();
            this.operator_idx = in.readInt();
            this.districtname = in.readString();
            this.subname = in.readString();
            this.district_idx = in.readInt();
            this.sub_idx = in.readInt();
        }

        /**
         * Needed because GameAccountInfo reads Extra through readParcelable, which finds this
         * field on the class named in the parcel.
         */
        public static final Creator<Extra> CREATOR = new Creator<Extra>() {
            public Extra createFromParcel(Parcel in) {
                return new Extra(in);
            }

            public Extra[] newArray(int size) {
                return new Extra[size];
            }
        };
    }
}
