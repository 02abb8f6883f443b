/*
 * Decides whether a once-per-day action is still due for a given tag. It stores today's formatted
 * date under the tag in SPController's string store and compares it with the current date. Callers
 * check isDayChanged, do the action, then call markToday. Each method first offers the call to
 * PatchProxy and returns the proxy's result when isSupported is set.
 */
package com.alrodex.cloudgaming.utils.other;

import com.lornelia.base.db.SPController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DayTagHelper {

    /**
     * Each tag is used directly as the storage key, so two features sharing a tag share one daily
     * mark.
     */
    public static String tabTag = "day_tab_tag";
    public static String analyTag = "day_analy_tag";
    public static String downloadGameTag = "day_download_game_tag";
    public static String floatTag = "day_float_tag";
    public static String taskTag = "day_task_tag";

    public static String chargeTag = "day_charge_tag";
    /**
     * Passed to every PatchProxy.proxy call; when the proxy reports isSupported, the method
     * returns early without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isDayChanged(String tag) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 2529, new Class[]{String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // An unmarked tag reads as the empty default.
        String storedDay = SPController.getInstance().getString(tag, "");
        // The comparison is on the day string, not elapsed time, so a mark made at 23:59 reports
        // changed one minute later at local midnight.
        return !storedDay.equals(formatToday());
    }

    public static void markToday(String tag) {
		if (PatchProxy.proxy(new Object[]{tag}, null, changeQuickRedirect, true, 2530, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
        SPController.getInstance().setStringValue(tag, formatToday());
    }

    public static String formatToday() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2531, new Class[0], String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
        // The formatter uses the device's default time zone, so the day boundary follows local
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        long currentTimeMillis = System.currentTimeMillis();
        Date date = new Date(currentTimeMillis);
        return simpleDateFormat.format(date);
    }
}
