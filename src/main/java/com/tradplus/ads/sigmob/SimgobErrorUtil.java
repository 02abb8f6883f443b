/*
 * Converts a Sigmob WindAdError into a TradPlus TPError, pairing a fixed English description for
 * four known cases with the network's own code and message.
 */
package com.tradplus.ads.sigmob;

import com.sigmob.windad.WindAdError;
import com.tradplus.ads.base.common.TPError;

public class SimgobErrorUtil {

    public static TPError getTradPlusErrorCode(WindAdError errorCode) {
        TPError tpError = new TPError();
        // errorCode must be non-null, since switching on a null enum throws NullPointerException.
        switch (errorCode) {
            case ERROR_INVALID_ADSLOT_ID:
                tpError.setTpErrorCode("The PlacementId was incorrect");
                break;
            case REQUEST_AD_SLOT_NOT_EXISTS:
                tpError.setTpErrorCode("Configuration Error Occurred. Please check your appID and placementIDs.");
                break;
            case RTB_SIG_DSP_NO_ADS_ERROR:
                tpError.setTpErrorCode("Third-party network failed to provide an ad.");
                break;
            case ERROR_SIGMOB_AD_TIME_OUT:
                tpError.setTpErrorCode("Third-party network failed to respond in a timely manner.");
                break;
            // Every other WindAdError constant lands here, so only the code and message set below
            // tell them apart.
            default:
                tpError.setTpErrorCode("Unspecified error.");
        }

        // String concatenation turns the network's own code into text for setErrorCode.
        tpError.setErrorCode("" + errorCode.getErrorCode());
        tpError.setErrorMessage(errorCode.getMessage());

        return tpError;
    }
}
