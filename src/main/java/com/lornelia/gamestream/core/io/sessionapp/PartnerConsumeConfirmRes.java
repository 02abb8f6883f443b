package com.lornelia.gamestream.core.io.sessionapp;

import com.lornelia.gamestream.core.io.ResponseBean;

/** A partner's confirmation of a paid period; partner_data goes on to the discount request. */
public class PartnerConsumeConfirmRes extends ResponseBean<PartnerConsumeConfirmRes.PartnerConsumeConfirmResponse> {
    public static class PartnerConsumeConfirmResponse {
        /**
         * It is passed on as is to the discount request, and it is null when the reply has none.
         */
        private String partner_data;

        public String getPartner_data() {
            return partner_data;
        }
    }
}
