/*
 * Parses an HTML string with jsoup, sets width "100%" and height "auto" on each img element
 * (overwriting any existing values), and returns the re-serialized document.
 */
package com.alrodex.cloudgaming.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HtmlUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String resizeImages(String htmlContent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{htmlContent}, null, changeQuickRedirect, true, 1995,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        org.jsoup.nodes.Document doc = org.jsoup.Jsoup.parse(htmlContent);
        // Stretch every image to the full width and keep its aspect ratio
        for (org.jsoup.nodes.Element ele : doc.select("img")) {
            ele.attr("width", "100%").attr("height", "auto");
        }
        // Jsoup.parse wraps input in html, head and body elements, so a fragment passed in comes
        // back as a full document.
        return doc.toString();
    }
}
