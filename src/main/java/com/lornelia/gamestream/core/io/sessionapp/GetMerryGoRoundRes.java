package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

import java.util.List;

/** The merry-go-round texts, each with an icon. */
public class GetMerryGoRoundRes extends ResponseBean<List<GetMerryGoRoundRes.GMGRItem>> {
    /**
     * There are no setters, so a field missing from the reply stays null.
     */
    public static class GMGRItem {
        private String icon_url;
        private String textInfo;

        public String getIcon_url() {
            return icon_url;
        }

        public String getTextInfo() {
            return textInfo;
        }
    }
}
