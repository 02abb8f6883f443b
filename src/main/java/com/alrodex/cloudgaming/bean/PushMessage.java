/*
 * Serializable value object for one push message, holding a title, content, a long time value, an
 * action and its parameter, a unicast flag, a message id, extra data and an open state. Every
 * String field starts as "" and strUnicast and strOpenState start as "no", so each getter returns
 * non-null text until a setter is handed null. The three filling constructors each set a different
 * subset of fields, and the rest keep these defaults. mId is only ever set through setmId, so
 * otherwise it stays 0.
 */
package com.alrodex.cloudgaming.bean;

import java.io.Serializable;

public class PushMessage implements Serializable {
    /**
     * No constructor assigns this, so it reads 0 unless setmId is called.
     */
    int mId;
    String strTitle = "";
    /**
     * Although the prefix suggests text, this is a long. toString still wraps it in single quotes,
     * so a time of 5 prints as strTime='5'.
     */
    long strTime;
    String strAction = "";
    String strActionParam = "";
    /**
     * Only the eight-argument constructor or setStrUnicast replaces this "no" default.
     */
    String strUnicast = "no";
    String strContent = "";
    String strMsgId = "";
    String strExtra = "";
    String strOpenState  = "no";

    /**
     * A fixed serialVersionUID keeps the serialized class identity the same across recompiles,
     * instead of letting Java compute one from the current shape of the class.
     */
    private final  static long serialVersionUID = 8711368828010083044L;

    public String getStrAction() {
        return strAction;
    }

    public String getStrActionParam() {
        return strActionParam;
    }

    public String getStrContent() {
        return strContent;
    }

    public String getStrExtra() {
        return strExtra;
    }

    public String getStrMsgId() {
        return strMsgId;
    }

    public String getStrOpenstate() {
        return strOpenState;
    }

    public long getStrTime() {
        return strTime;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public String getStrUnicast() {
        return strUnicast;
    }

    public int getmId() {
        return mId;
    }

    public void setStrAction(String strAction) {
        this.strAction = strAction;
    }

    public void setStrActionParam(String strActionParam) {
        this.strActionParam = strActionParam;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public void setStrExtra(String strExtra) {
        this.strExtra = strExtra;
    }

    public void setStrMsgId(String strMsgId) {
        this.strMsgId = strMsgId;
    }

    public void setStrOpenState(String strOpenState) {
        this.strOpenState = strOpenState;
    }

    public void setStrTime(long strTime) {
        this.strTime = strTime;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setStrUnicast(String strUnicast) {
        this.strUnicast = strUnicast;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "mId=" + mId +
                ", strTitle='" + strTitle + '\'' +
                ", strTime='" + strTime + '\'' +
                ", strAction='" + strAction + '\'' +
                ", strActionParam='" + strActionParam + '\'' +
                ", strUnicast='" + strUnicast + '\'' +
                ", strContent='" + strContent + '\'' +
                ", strMsgId='" + strMsgId + '\'' +
                ", strExtra='" + strExtra + '\'' +
                ", strOpenState='" + strOpenState + '\'' +
                '}';
    }

    public PushMessage() {
    }

    /**
     * Title, action, action parameter, unicast, message id and extra keep their defaults, so new
     * PushMessage("hi", 5L, "yes") yields strTitle "" and strUnicast "no".
     */
    public PushMessage(String strContent, long strTime, String strOpenState) {
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenState;
    }

    /**
     * Same as the three-argument form plus a title. Note that content comes before the time here
     * but after the time in the eight-argument constructor.
     */
    public PushMessage( String strTitle,  String strContent,long strTime, String strOpenState) {
        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strContent = strContent;
        this.strOpenState = strOpenState;
    }

    /**
     * Besides mId, strExtra is the only field this constructor leaves at its default "".
     */
    public PushMessage(String strTitle, long strTime, String strAction, String strActionParam, String strUnicast, String strContent, String strMsgId, String strOpenState) {
        this.strTitle = strTitle;
        this.strTime = strTime;
        this.strAction = strAction;
        this.strActionParam = strActionParam;
        this.strUnicast = strUnicast;
        this.strContent = strContent;
        this.strMsgId = strMsgId;
        this.strOpenState = strOpenState;
    }
}
