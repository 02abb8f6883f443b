/*
 * Response for the getIp request: ConnectBaseResponse carries the GetIpResponse payload, and
 * INoProGuard marks both classes for the shrinker rules.
 */
package com.lornelia.cloudpcsdk.cloudpc.api.callback;

import com.lornelia.cloudpcsdk.cloudpc.network.ConnectBaseResponse;
import com.lornelia.cloudpcsdk.cloudpc.utils.INoProGuard;

public class GetIpRes extends ConnectBaseResponse<GetIpRes.GetIpResponse> implements INoProGuard {


    /**
     * Payload with the caller's IP address and a first_set_idc flag, read through the getters.
     */
    public static class GetIpResponse implements INoProGuard {
        /**
         * first_set_idc : 0
         * ip : 203.0.113.10
         */

        private boolean first_set_idc;
        private String ip;

        public boolean isFirst_set_idc() {
            return first_set_idc;
        }

        public void setFirst_set_idc(boolean first_set_idc) {
            this.first_set_idc = first_set_idc;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }

}
