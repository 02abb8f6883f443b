/*
 * Maps numeric stream error codes to localized text: a static table links each known code to a
 * string resource, and getErrorMessage looks up the code and loads the string through the
 * application context.
 */
package app.stream.connection;

import android.util.SparseIntArray;

import com.lornelia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

/**
 * 串流错误码与提示文案
 */
public class StreamErrorCodes {

    /**
     * Several codes share one resource: 101 and 801, and 701 and 702.
     */
    private static final SparseIntArray errorCodes;

    static {
        errorCodes = new SparseIntArray();
        errorCodes.put(101, R.string.nv_conn_exception_unable_create_enet_client);
        errorCodes.put(102, R.string.nv_conn_exception_unable_to_connection_udp_port);
        errorCodes.put(103, R.string.nv_conn_exception_enet_connection_failed);
        errorCodes.put(104, R.string.nv_conn_exception_receive_enet_packet_too_large);
        errorCodes.put(105, R.string.nv_conn_exception_failed_to_recieve_enet_packet);
        errorCodes.put(106, R.string.nv_conn_exception_failed_to_send_enet_packet);

        errorCodes.put(201, R.string.nv_conn_exception_verification_failed);

        errorCodes.put(301, R.string.nv_conn_exception_video_decoder_failed_to_initialize_tip);

        errorCodes.put(401, R.string.nv_conn_exception_audio_recive_failed);
        errorCodes.put(701, R.string.nv_conn_exception_video_recive_failed);
        errorCodes.put(702, R.string.nv_conn_exception_video_recive_failed);
        errorCodes.put(703, R.string.nv_conn_exception_video_recive_timeout);
        errorCodes.put(801, R.string.nv_conn_exception_unable_create_enet_client);

    }

    public static String getErrorMessage(int errorCode) {
        // SparseIntArray returns 0 for an unknown code, and the check below treats 0 as no entry.
        // Example: 999 gives 0 and so an empty string; any code also gives an empty string while
        // no context is set.
        final int stringRes = errorCodes.get(errorCode);
        if (AppInfo.getContext() != null && stringRes != 0) {
            return AppInfo.getContext().getResources().getString(stringRes);
        }
        return "";
    }

}
