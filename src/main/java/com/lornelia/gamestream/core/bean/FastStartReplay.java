package com.lornelia.gamestream.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pairs two ints, gcode and state, for transfer in a Parcel; the only constructor reads them back
 * from a Parcel in the same order that writeToParcel writes them.
 */
public class FastStartReplay implements Parcelable, INoProguard {
    int gcode;
    int state;

    public static Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public Object[] newArray(int size) {

            return new Object[size];
        }

        public FastStartReplay createFromParcel(Parcel in) {

            return new FastStartReplay(in);
        }
    };

    /**
     * Reads gcode and then state; swapping the two lines would make the values trade places on
     * every round trip.
     */
    public FastStartReplay(Parcel in) {
        gcode = in.readInt();
        state = in.readInt();
    }

    public int getGcode() {
        return gcode;
    }

    public int getState() {
        return state;
    }

    public void setGcode(int gcode) {
        this.gcode = gcode;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gcode);
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
