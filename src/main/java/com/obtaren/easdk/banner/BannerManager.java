package com.obtaren.easdk.banner;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obtaren.easdk.BaseManager;
import com.obtaren.easdk.ConfigManager;
import com.obtaren.easdk.ObtarenBannerConfig;
import com.obtaren.easdk.ObtarenEaBannerListener;
import com.obtaren.easdk.db.DaoManager;
import com.obtaren.easdk.db.TableBannerBean;
import com.obtaren.easdk.db.TableDefaultBannerBean;
import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;
import com.obtaren.easdk.rules.RulesManager;
import com.obtaren.easdk.util.CommonUtils;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.NetworkCommUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Banners for the app's banner slots (location ids): downloaded from "/push/sdk/banner/list"
 * (TableBannerBean, active in a time window, optionally unlocked by events) and
 * "/push/sdk/banner/default" (TableDefaultBannerBean, shown when no other fits). Styles: 1 a
 * carousel of pictures, 2 text over a video (SurfaceView), 3 text over a video (VideoView).
 */
public class BannerManager extends BaseManager {
    public static final String LIST_URL = "/push/sdk/banner/list";
    public static final String DEFAULT_URL = "/push/sdk/banner/default";
    public static final int STYLE_PICTURES = 1;
    public static final int STYLE_VIDEO = 2;
    public static final int STYLE_VIDEO_EX = 3;
    private static final String TAG = "BannerManager";
    /**
     * Views are only built on this handler's thread. The cover download before it blocks, and
     * Picasso's synchronous get() refuses the main thread; any failure there is only logged.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init() {
        LogUtils.i(TAG, "init");
    }

    /** Downloads the default banners (true) or the campaign banners (false). */
    public void downloadBannerList(final boolean isDefault) {
        // Only code "0" stores anything, so any other answer keeps the stored list. A missing
        // "data" array is stored as an empty list, not skipped.
        NetworkCommUtils.httpPostRequest(ConfigManager.getsInstance().getHttpUrl() + (isDefault ? DEFAULT_URL : LIST_URL), getPostData(),
                new NetworkCommUtils.httpRequestListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject answer = JSON.parseObject(response);
                            if (!"0".equals(answer.getString("code"))) {
                                return;
                            }
                            JSONArray data = answer.getJSONArray("data");
                            if (isDefault) {
                                DaoManager.getInstance().insertDefaultBannerList(data == null
                                        ? new ArrayList<TableDefaultBannerBean>() : data.toJavaList(TableDefaultBannerBean.class));
                            } else {
                                DaoManager.getInstance().insertBannerList(data == null
                                        ? new ArrayList<TableBannerBean>() : data.toJavaList(TableBannerBean.class));
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "downloadBannerList", e);
                        }
                    }

                    @Override
                    public void onFailure(int responseCode, String errorMsg) {
                        LogUtils.e(TAG, "downloadBannerList failed: " + errorMsg);
                    }
                });
    }

    /**
     * A banner without events (null, empty or "[]") is always unlocked. Otherwise it stays locked
     * until notifyEvent stores the MD5 of this exact events text. If the server later sends
     * different events text, the stored MD5 no longer matches and the banner locks again.
     */
    private static boolean unlocked(TableBannerBean banner) {
        String events = banner.getEvents();
        return events == null || events.isEmpty() || "[]".equals(events)
                || CommonUtils.getMD5(events).equals(banner.getEventsMD5());
    }

    /** The banner to show in a slot now: an active unlocked campaign banner, else the slot's default. */
    Object findBanner(String locationId) {
        // Campaign banners are checked first, in query order, and the first fitting one wins.
        // Defaults are only reached when none fits, and they ignore time and events.
        List<TableBannerBean> banners = DaoManager.getInstance().queryBannerList();
        if (banners != null) {
            for (TableBannerBean banner : banners) {
                if (locationId.equals(banner.getLocationId()) && checkActivityTime(banner.getStartTime(), banner.getEndTime()) && unlocked(banner)) {
                    return banner;
                }
            }
        }
        List<TableDefaultBannerBean> defaults = DaoManager.getInstance().queryDefaultBannerList();
        if (defaults != null) {
            for (TableDefaultBannerBean banner : defaults) {
                if (locationId.equals(banner.getLocationId())) {
                    return banner;
                }
            }
        }
        return null;
    }

    /**
     * The listener is called on the caller's thread before this returns. Each id costs two
     * database queries in findBanner.
     */
    public void getBanner(List<String> locationIds, ObtarenEaBannerListener listener) {
        List<String> available = new ArrayList<>();
        for (String id : locationIds) {
            if (id != null && findBanner(id) != null) {
                available.add(id);
            }
        }
        listener.onBannerResult(available);
    }

    public void loadBanner(ObtarenBannerConfig config, final FrameLayout layout) {
        // The location id must not be null, since findBanner calls equals on it.
        Object found = findBanner(config.getLocationID());
        if (found == null) {
            LogUtils.i(TAG, "no banner for " + config.getLocationID());
            return;
        }
        final int style;
        final String resource;
        final String content;
        final String clickEvent;
        // Both table types are copied into the same locals so the rest does not depend on which
        // one was found.
        if (found instanceof TableBannerBean) {
            TableBannerBean b = (TableBannerBean) found;
            style = b.getStyle();
            resource = b.getResource();
            content = b.getContent();
            clickEvent = b.getClickEvent();
        } else {
            TableDefaultBannerBean b = (TableDefaultBannerBean) found;
            style = b.getStyle();
            resource = b.getResource();
            content = b.getContent();
            clickEvent = b.getClickEvent();
        }
        // A null resource becomes an empty bean, so only its lists need null checks below.
        final BannerResourceBean resources = resource == null ? new BannerResourceBean() : JSON.parseObject(resource, BannerResourceBean.class);
        Bitmap cover = null;
        // A cover is only fetched for the video styles, from the first video's picture.
        if (style != STYLE_PICTURES && resources.getVideo() != null && !resources.getVideo().isEmpty()) {
            try {
                cover = Picasso.get().load(resources.getVideo().get(0).getPicture()).get();
            } catch (Exception e) {
                LogUtils.e(TAG, "cover", e);
            }
        }
        final Bitmap coverBitmap = cover;
        // This bean is only a carrier for BannerVideoView; nothing here saves it.
        final TableBannerBean videoItem = new TableBannerBean();
        videoItem.setContent(content);
        videoItem.setResource(resource);
        videoItem.setResourceBean(resources);
        videoItem.setClickEvent(clickEvent);
        videoItem.setStyle(style);
        // singletonList accepts null, so a failed cover still gives a one-element list holding
        // null.
        videoItem.setBitmap(Collections.singletonList(coverBitmap));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (style == STYLE_PICTURES) {
                        // Insertion order keeps the carousel in resource order. A repeated URL
                        // keeps one slot, with the last click event.
                        Map<String, String> images = new LinkedHashMap<>();
                        if (resources.getPicture() != null) {
                            for (BannerResourceBean.PictureResource p : resources.getPicture()) {
                                images.put(p.getUrl(), p.getClickEvent());
                            }
                        }
                        new BannerAutoPlayPicturesView().addView(layout, images);
                    } else if (style == STYLE_VIDEO) {
                        new BannerVideoView().addVideoView(layout, videoItem);
                    } else if (style == STYLE_VIDEO_EX) {
                        // Only the text's style reaches BannerVideoViewEx, not the text itself. A
                        // style value other than 1, 2 or 3 draws nothing.
                        BannerContentBean text = content == null ? null : JSON.parseObject(content, BannerContentBean.class);
                        new BannerVideoViewEx().addVideoView(layout, coverBitmap, resources, text == null ? null : text.getStyle());
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "loadBanner", e);
                }
            }
        });
    }

    /** Unlocks the campaign banners whose event rules match this recorded event. */
    public void notifyEvent(String event) {
        EventBean eventBean;
        try {
            eventBean = JSON.parseObject(event, EventBean.class);
        } catch (Exception e) {
            return;
        }
        // Banners that are already unlocked are skipped. The first matching rule unlocks a banner
        // by storing its events MD5 and writing the row back. A parse error only skips that
        // banner.
        List<TableBannerBean> banners = DaoManager.getInstance().queryBannerList();
        if (banners == null) {
            return;
        }
        for (TableBannerBean banner : banners) {
            if (unlocked(banner)) {
                continue;
            }
            try {
                for (EventRuleBean rule : JSON.parseArray(banner.getEvents(), EventRuleBean.class)) {
                    if (RulesManager.matchEvent(eventBean, rule)) {
                        banner.setEventsMD5(CommonUtils.getMD5(banner.getEvents()));
                        DaoManager.getInstance().insertBannerItem(banner);
                        break;
                    }
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "notifyEvent", e);
            }
        }
    }

    /** Applies a text style JSON: {"color":"#RRGGBB","size":sp,"bold":bool,"alignmentType":"left|center|right"}. */
    public static void setTextStyle(String style, TextView textView) {
        // Keys that are missing leave the view's current value. "bold":false does not reset an
        // existing bold typeface. A bad color such as "red1" makes Color.parseColor throw, so the
        // later keys are not applied. The size is in sp, e.g. 14 gives 14sp.
        if (style == null || style.isEmpty() || textView == null) {
            return;
        }
        try {
            JSONObject s = JSON.parseObject(style);
            if (s.getString("color") != null) {
                textView.setTextColor(Color.parseColor(s.getString("color")));
            }
            if (s.getFloat("size") != null) {
                textView.setTextSize(s.getFloat("size"));
            }
            if (Boolean.TRUE.equals(s.getBoolean("bold"))) {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            String align = s.getString("alignmentType");
            // An unknown or missing alignmentType leaves the gravity unchanged.
            if ("left".equals(align)) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if ("right".equals(align)) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else if ("center".equals(align)) {
                textView.setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "setTextStyle", e);
        }
    }
}
