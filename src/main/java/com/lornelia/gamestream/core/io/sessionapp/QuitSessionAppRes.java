package com.lornelia.gamestream.core.io.sessionapp;

import android.os.Parcel;
import android.os.Parcelable;

import com.lornelia.gamestream.core.io.ResponseBean;

/**
 * <p/>描述：专享版 退出游戏返回结果
 */
public class QuitSessionAppRes extends ResponseBean<QuitSessionAppRes.QuitSessionAppResponse> {

    /**
     * Parcelable so it can be passed in an Intent or Bundle. writeToParcel and the Parcel
     * constructor must handle the fields in the same order and with the same types, or reading
     * will misalign.
     */
    public static class QuitSessionAppResponse implements Parcelable {
        private int idc_id;
        private String idc_title;
        private int ser_id;
        private String start_time;
        private String end_time;
        private String paycode;

        public int getIdc_id() {
            return idc_id;
        }

        public void setIdc_id(int idc_id) {
            this.idc_id = idc_id;
        }

        public String getIdc_title() {
            return idc_title;
        }

        public void setIdc_title(String idc_title) {
            this.idc_title = idc_title;
        }

        public int getSer_id() {
            return ser_id;
        }

        public void setSer_id(int ser_id) {
            this.ser_id = ser_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPaycode() {
            return paycode;
        }

        public void setPaycode(String paycode) {
            this.paycode = paycode;
        }

        @Override
        public String toString() {
            // Each value is followed by a single quote mark, though no opening quote comes before
            // it.
            return "QuitSessionAppResponse{" +
                    "idc_id = " + idc_id + '\'' +
                    ",idc_title = " + idc_title + '\'' +
                    ",ser_id = " + ser_id + '\'' +
                    ",start_time = " + start_time + '\'' +
                    ",end_time = " + end_time + '\'' +
                    ",paycode = " + paycode + '\'' +
                    "}";
        }

        /**
         * A no-argument constructor, alongside the Parcel one used by CREATOR.
         */
        public QuitSessionAppResponse(){

        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order written: idc_id, idc_title, ser_id, start_time, end_time, paycode. The Parcel
            // constructor must read them back in this exact order.
            dest.writeInt(this.idc_id);
            dest.writeString(this.idc_title);
            dest.writeInt(this.ser_id);
            dest.writeString(this.start_time);
            dest.writeString(this.end_time);
            dest.writeString(this.paycode);
        }

        /**
         * Mirrors writeToParcel field for field. A field added to one must be added to the other
         * at the same position.
         */
        protected QuitSessionAppResponse(Parcel in) {
            this.idc_id = in.readInt();
            this.idc_title = in.readString();
            this.ser_id = in.readInt();
            this.start_time = in.readString();
            this.end_time = in.readString();
            this.paycode = in.readString();
        }

        public static final Parcelable.Creator<QuitSessionAppResponse> CREATOR = new Parcelable.Creator<QuitSessionAppResponse>() {
            @Override
            public QuitSessionAppResponse createFromParcel(Parcel source) {
                return new QuitSessionAppResponse(source);
            }

            @Override
            public QuitSessionAppResponse[] newArray(int size) {
                // Returns an array of nulls with the requested length, as Parcelable.Creator
                // expects.
                return new QuitSessionAppResponse[size];
            }
        };
    }
}
