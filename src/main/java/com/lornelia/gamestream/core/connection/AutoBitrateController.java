package com.lornelia.gamestream.core.connection;

import com.lornelia.base.db.SPController;
import com.lornelia.base.util.ConfigFromApp;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.utils.GSCache;
import com.lornelia.gamestream.core.utils.GSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatic picture quality. Gears 1..4 are 2000, 4000, 6000 and 8000 kbps. With auto quality on,
 * sustained packet loss steps the gear down and a long clean stretch steps it up again, each step
 * sent to the host as operation 3 with the new bitrate. Stutter time is recorded per gear so the
 * next session of the same product can start on a gear that played smoothly.
 */
public class AutoBitrateController {
    static final int[] GEAR_KBPS = {2000, 4000, 6000, 8000};
    /** Loss reports (one a second) at or above this per cent count as bad. */
    static final float BAD_LOSS = 5f;
    static final int BAD_REPORTS_TO_DROP = 3;
    static final int GOOD_REPORTS_TO_RAISE = 30;

    public interface BitrateSender {
        void sendBitrate(int bitrateBps);
    }

    private final BitrateSender sender;
    private int lastGear = 4;
    private long highDelayTotalTime;
    private int badReports;
    private int goodReports;

    public AutoBitrateController(BitrateSender sender) {
        this.sender = sender;
    }

    public void setLastGear(int gear) {
        this.lastGear = Math.max(1, Math.min(GEAR_KBPS.length, gear));
    }

    public int getLastGear() {
        return lastGear;
    }

    public long getHighDelayTotalTime() {
        return highDelayTotalTime;
    }

    public void setHighDelayTotalTime(long time) {
        this.highDelayTotalTime = time;
    }

    /** One loss report; only acts in auto quality mode. */
    public void doAutoQuality(float packetLossRate) {
        if (!SPController.getInstance().isAutoBitrate()) {
            return;
        }
        if (packetLossRate >= BAD_LOSS) {
            goodReports = 0;
            if (++badReports >= BAD_REPORTS_TO_DROP && lastGear > 1) {
                badReports = 0;
                changeGear(lastGear - 1);
            }
        } else {
            badReports = 0;
            if (++goodReports >= GOOD_REPORTS_TO_RAISE && lastGear < GEAR_KBPS.length) {
                goodReports = 0;
                changeGear(lastGear + 1);
            }
        }
    }

    /** The stream library saw a poor network: counts as a bad report. */
    public void notifyPoorNetworkConnection() {
        highDelayTotalTime++;
        doAutoQuality(BAD_LOSS);
    }

    private void changeGear(int gear) {
        saveQualityDelayTime(false);
        highDelayTotalTime = 0;
        lastGear = gear;
        int kbps = GEAR_KBPS[gear - 1];
        SPController.getInstance().setIntValue(SPController.id.KEY_AUTO_QUALITY_BITRATE, kbps);
        GSLog.info("auto quality: gear " + gear + " (" + kbps + " kbps)");
        if (sender != null) {
            sender.sendBitrate(kbps * 1000);
        }
    }

    /**
     * Adds the stutter time of the current gear to the product's history; {@code clear} drops the
     * history first.
     */
    public void saveQualityDelayTime(boolean clear) {
        String product = ConfigFromApp.CUR_PRODUCT_CODE;
        if (product == null || product.length() == 0) {
            return;
        }
        if (clear) {
            GSCache.removeQualityDelayTimes(product);
            return;
        }
        List<QualityDelayTime> list = GSCache.getQualityDelayTimes(product);
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new QualityDelayTime(lastGear, highDelayTotalTime));
        GSCache.putQualityDelayTimes(product, list);
    }
}
