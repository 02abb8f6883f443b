package com.lornelia.cloudpcsdk.cloudpc.bean;

/** PartnerConsumeConfirmApi data (older form). */
public class PartnerConsumeConfirmResponse {
    /**
     * Null until set.
     */
    private String partner_data;
    public String getPartner_data() { return partner_data; }
    public void setPartner_data(String partner_data) { this.partner_data = partner_data; }
}
