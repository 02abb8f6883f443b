/*
 * Collects analytics events into flat maps and posts them through one HttpCountly instance, or
 * holds selected ones in memory until sending is possible. Other code fills the public static
 * session fields, and recordEvent reads them at the moment each event is built, so later changes
 * do not alter maps already built. Before init succeeds, mStart is false: events whose ID passes
 * isCacheEvent go to eventQueue while caching is allowed, and all other events are dropped. init
 * creates the sender, starts a background drain of that queue and starts the resend manager.
 * unInit clears the queue and returns to the not-started state.
 */
package com.privilin.hmcp.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CountlyUtil {

    private static final String TAG = CountlyUtil.class.getSimpleName();

    /**
     * True once init has built httpCountly; recordEvent uses it to choose between posting now and
     * queueing. unInit resets it, after which a later init call builds a new sender.
     */
    public static boolean mStart = false;

    /**
     * Gate for queueing events recorded before init. closeCache turns it off and empties the
     * queue; openCache turns it back on but does not restore anything already discarded.
     */
    private static boolean allowCache = true;

    /**
     * Session values that recordEvent copies into every event map when they are non-empty. All of
     * them are written by code outside this class, and a null or empty value simply leaves its key
     * out of the event.
     */
    public static String mCloudID;
    public static String mAccessKey;
    public static String mNetworkType;
    public static String mNetStatus;
    public static String mUID;
    public static String mTransid;
    public static String mServerTimestamp;
    /**
     * Sequence suffix for clientTransId: transid "abc" with mSEQ 3 is sent as "abc.3", while zero
     * or a negative value sends "abc" alone.
     */
    public static int mSEQ;
    public static String mDeviceID;
    public static String mChannelId;
    public static String mExtraId;
    public static String mResolutionID;
    public static String mLastCloudID;

    /**
     * Set through setAppInfo and read by getExtension for each event, which adds them only when
     * they are non-empty.
     */
    public static String pkgName;
    public static String appChannel;

    /**
     * Sender built by init. It stays null until the first successful init, and recordEvent only
     * uses it while mStart is true.
     */
    public static HttpCountly httpCountly;

    /**
     * Events recorded before init, kept in arrival order. It only ever holds IDs accepted by
     * isCacheEvent and has no size limit. The concurrent queue lets recordEvent add from any
     * thread while the thread started by sendCacheEvent polls.
     */
    private static ConcurrentLinkedQueue<Map> eventQueue = new ConcurrentLinkedQueue<>();

    /**
     * When false, recordCheckErrorCodeEvent drops its events entirely and logs nothing.
     */
    public static boolean isCheckErrorCode = false;

    /**
     * Should run before events are recorded, because getExtension reads these two fields each time
     * an event map is built.
     */
    public static void setAppInfo(String pkg, String channel) {
        pkgName = pkg;
        appChannel = channel;
    }

    private static void clearCache() {
        eventQueue.clear();
    }

    /**
     * Turns off pre-init caching and discards whatever is already queued, so those events are
     * never sent.
     */
    public static void closeCache() {
        allowCache = false;
        CountlyUtil.clearCache();
    }

    /**
     * Returns a stable device ID. A value already stored under countly_device_id wins; otherwise
     * the system ANDROID_ID is used, or a random replacement when that ID is unusable. The result
     * is then stored, so later calls return the same string.
     */
    public static String getAndroidID(Context mContext) {
        String androidid = DataUtils.getSharedInstance(mContext).getPreferences("countly_device_id", "");
        if (!TextUtils.isEmpty(androidid)) {
            LogUtils.d(TAG, "getAndroidID in sp");
            return androidid;
        }
        String id = Settings.Secure.getString(
                mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // A null ID, one equal to this fixed value, or one shorter than 15 characters is replaced
        // by 64 random bits in hex. BigInteger.toString drops leading zeros, so the result can be
        // shorter than 16 characters.
        if (id == null || id.equals("9774d56d682e549c") || id.length() < 15) {
            SecureRandom sr = new SecureRandom();
            id = new BigInteger(64, sr).toString(16);
        }
        LogUtils.d(TAG, "getAndroidID new id");
        DataUtils.getSharedInstance(mContext).putPreferences("countly_device_id", id);
        return id;
    }

    /**
     * Builds a fresh map for the extension entry of each event. The two version keys are always
     * added; pkgName and appChannel appear only when setAppInfo supplied non-empty values.
     */
    private static Map<String, String> getExtension() {
        Map<String, String> extension = new HashMap<String, String>();
        if (!TextUtils.isEmpty("feature-phoenix-v2-zallenor-7d2f6b12")) {
            extension.put("sdkVersion", "feature-phoenix-v2-zallenor-7d2f6b12");
        }
        if (!TextUtils.isEmpty(pkgName)) {
            extension.put("pkgName", pkgName);
        }
        if (!TextUtils.isEmpty(appChannel)) {
            extension.put("appChannel", appChannel);
        }
        if (!TextUtils.isEmpty("1.1.0.0")) {
            extension.put("webrtcSdkVersion", "1.1.0.0");
        }
        return extension;
    }

    /**
     * Does nothing once started, and nothing if any argument is null; only in the remaining case
     * are the sender built, mStart set and the cached events drained. Exceptions are only logged,
     * so mStart stays false if the HttpCountly constructor throws.
     */
    public static void init(Context mContext, String url, String key) {

        LogUtils.i(TAG, "==init===" + url);
        try {
            if (!mStart) {

                if (mContext != null && url != null && key != null) {
                    httpCountly = new HttpCountly(mContext, url, key);
                    // mStart is set before the drain thread starts, so events recorded from now on
                    // go straight to the sender instead of into the queue being drained.
                    mStart = true;
                    sendCacheEvent();
                    CountlyResendFailEventsManager.getInstance().startResend();
                }
            }

        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    /**
     * Re-enables caching; events recorded before init are queued only while this flag is on.
     */
    public static void openCache() {
        allowCache = true;
    }

    /**
     * Whitelist of event IDs worth holding until init. Any ID not listed, including null, returns
     * false, and such an event recorded before init is dropped.
     */
    public static boolean isCacheEvent(String eventID) {

        if ("10012".equals(eventID)) {
            return true;
        } else if ("10039".equals(eventID)) {
            return true;
        } else if ("12011".equals(eventID)) {
            return true;
        } else if ("12012".equals(eventID)) {
            return true;
        } else if ("12013".equals(eventID)) {
            return true;
        } else if ("12014".equals(eventID)) {
            return true;
        } else if ("12015".equals(eventID)) {
            return true;
        } else if ("12016".equals(eventID)) {
            return true;
        } else if ("12017".equals(eventID)) {
            return true;
        } else if ("12018".equals(eventID)) {
            return true;
        } else if ("12019".equals(eventID)) {
            return true;
        } else if ("12020".equals(eventID)) {
            return true;
        } else if ("12021".equals(eventID)) {
            return true;
        } else if ("12024".equals(eventID)) {
            return true;
        } else if ("12025".equals(eventID)) {
            return true;
        } else if ("12026".equals(eventID)) {
            return true;
        } else if ("12027".equals(eventID)) {
            return true;
        } else if ("12028".equals(eventID)) {
            return true;
        } else if ("12029".equals(eventID)) {
            return true;
        } else if ("12030".equals(eventID)) {
            return true;
        } else if ("12031".equals(eventID)) {
            return true;
        } else if ("12032".equals(eventID)) {
            return true;
        } else if ("12033".equals(eventID)) {
            return true;
        } else if ("12034".equals(eventID)) {
            return true;
        } else if ("12035".equals(eventID)) {
            return true;
        } else if ("12036".equals(eventID)) {
            return true;
        } else if ("12039".equals(eventID)) {
            return true;
        } else if ("12040".equals(eventID)) {
            return true;
        } else if ("12041".equals(eventID)) {
            return true;
        } else if ("12060".equals(eventID)) {
            return true;
        } else if ("12061".equals(eventID)) {
            return true;
        } else if ("12062".equals(eventID)) {
            return true;
        } else if ("12065".equals(eventID)) {
            return true;
        } else if ("12064".equals(eventID)) {
            return true;
        } else if ("12046".equals(eventID)) {
            return true;
        } else if ("12063".equals(eventID)) {
            return true;
        } else if ("12078".equals(eventID)) {
            return true;
        } else if ("12084".equals(eventID)) {
            return true;
        } else if ("12080".equals(eventID)) {
            return true;
        } else if ("12081".equals(eventID)) {
            return true;
        } else if ("12082".equals(eventID)) {
            return true;
        } else if ("12072".equals(eventID)) {
            return true;
        } else if ("12073".equals(eventID)) {
            return true;
        } else if ("12088".equals(eventID)) {
            return true;
        } else if ("12089".equals(eventID)) {
            return true;
        } else if ("12090".equals(eventID)) {
            return true;
        } else if ("12050".equals(eventID)) {
            return true;
        } else if ("12083".equals(eventID)) {
            return true;
        } else if ("12074".equals(eventID)) {
            return true;
        } else if ("12075".equals(eventID)) {
            return true;
        } else if ("12120".equals(eventID)) {
            return true;
        } else if ("12121".equals(eventID)) {
            return true;
        } else if ("12122".equals(eventID)) {
            return true;
        } else if ("12093".equals(eventID)) {
            return true;
        } else if ("12094".equals(eventID)) {
            return true;
        } else if ("12095".equals(eventID)) {
            return true;
        } else if ("12044".equals(eventID)) {
            return true;
        } else if ("12085".equals(eventID)) {
            return true;
        } else if ("10021".equals(eventID)) {
            return true;
        } else if ("10022".equals(eventID)) {
            return true;
        } else if ("12049".equals(eventID)) {
            return true;
        } else if ("12086".equals(eventID)) {
            return true;
        } else if ("12087".equals(eventID)) {
            return true;
        } else if ("12045".equals(eventID)) {
            return true;
        } else if ("12091".equals(eventID)) {
            return true;
        } else if ("12076".equals(eventID)) {
            return true;
        } else if ("12077".equals(eventID)) {
            return true;
        } else if ("12053".equals(eventID)) {
            return true;
        } else if ("12054".equals(eventID)) {
            return true;
        } else if ("12055".equals(eventID)) {
            return true;
        } else if ("12200".equals(eventID)) {
            return true;
        } else if ("13002".equals(eventID)) {
            return true;
        } else if ("13005".equals(eventID)) {
            return true;
        } else if ("13006".equals(eventID)) {
            return true;
        } else if ("13003".equals(eventID)) {
            return true;
        } else if ("13007".equals(eventID)) {
            return true;
        } else if ("13008".equals(eventID)) {
            return true;
        } else if ("13004".equals(eventID)) {
            return true;
        } else if ("13009".equals(eventID)) {
            return true;
        } else if ("13010".equals(eventID)) {
            return true;
        } else if ("13011".equals(eventID)) {
            return true;
        } else if ("13012".equals(eventID)) {
            return true;
        } else if ("13013".equals(eventID)) {
            return true;
        } else if ("13014".equals(eventID)) {
            return true;
        } else if ("13015".equals(eventID)) {
            return true;
        } else if ("13016".equals(eventID)) {
            return true;
        } else if ("15000".equals(eventID)) {
            return true;
        } else if ("13301".equals(eventID)) {
            return true;
        } else if ("13302".equals(eventID)) {
            return true;
        } else if ("13303".equals(eventID)) {
            return true;
        } else if ("13304".equals(eventID)) {
            return true;
        } else if ("13305".equals(eventID)) {
            return true;
        } else if ("13306".equals(eventID)) {
            return true;
        } else if ("13307".equals(eventID)) {
            return true;
        } else if ("13308".equals(eventID)) {
            return true;
        } else if ("13309".equals(eventID)) {
            return true;
        } else if ("13310".equals(eventID)) {
            return true;
        } else if ("13311".equals(eventID)) {
            return true;
        } else if ("13312".equals(eventID)) {
            return true;
        } else if ("13313".equals(eventID)) {
            return true;
        } else if ("13314".equals(eventID)) {
            return true;
        } else if ("13315".equals(eventID)) {
            return true;
        } else if ("13215".equals(eventID)) {
            return true;
        } else if ("13216".equals(eventID)) {
            return true;
        } else if ("13217".equals(eventID)) {
            return true;
        } else if ("13218".equals(eventID)) {
            return true;
        } else if ("13219".equals(eventID)) {
            return true;
        } else if ("13220".equals(eventID)) {
            return true;
        } else if ("13221".equals(eventID)) {
            return true;
        } else if ("13222".equals(eventID)) {
            return true;
        } else if ("13223".equals(eventID)) {
            return true;
        } else if ("13224".equals(eventID)) {
            return true;
        } else if ("13225".equals(eventID)) {
            return true;
        } else if ("13226".equals(eventID)) {
            return true;
        } else if ("13227".equals(eventID)) {
            return true;
        } else if ("13228".equals(eventID)) {
            return true;
        } else if ("13229".equals(eventID)) {
            return true;
        } else if ("13230".equals(eventID)) {
            return true;
        } else if ("13231".equals(eventID)) {
            return true;
        } else if ("13232".equals(eventID)) {
            return true;
        } else if ("13241".equals(eventID)) {
            return true;
        } else if ("13242".equals(eventID)) {
            return true;
        } else if ("13245".equals(eventID)) {
            return true;
        } else if ("13246".equals(eventID)) {
            return true;
        }


        return false;
    }

    /**
     * Records the error text under event 12200, URL-encoded so characters such as & or = reach the
     * server intact. If encoding throws, a fixed marker string is sent instead of the text.
     */
    public static void recordErrorEvent(String errorMsg) {
        try {
            recordEvent("12200", URLEncoder.encode(errorMsg, "utf-8"));
        } catch (Exception mE) {
            recordEvent("12200", "URLEncoder.encode.error");
        }
    }

    /**
     * Uses errorCode itself as the event ID, and only while isCheckErrorCode is on.
     */
    public static void recordCheckErrorCodeEvent(String errorCode, String data) {
        if (isCheckErrorCode) {
            recordEvent(errorCode, data);
            LogUtils.d("recordCheckErrorCodeEvent", "errorCode :" + errorCode + " checkInfo : " + data);
        }
    }

    /**
     * Records an event with no data; recordEvent leaves out the eventData key when the data is
     * null.
     */
    public static void recordEvent(String eventID) {
        recordEvent(eventID, null);
    }

    /**
     * Converts the number to text, so 5 becomes "5", and passes timestamp 0 so the current time is
     * used.
     */
    public static void recordEvent(String eventID, int eventData) {
        recordEvent(eventID, "" + eventData, 0);
    }

    public static void recordEvent(String eventID, String eventData) {
        recordEvent(eventID, eventData, 0);
    }

    /**
     * Clears queued events and stops direct sending. httpCountly is kept, but events recorded
     * after this are cached or dropped until init runs again.
     */
    public static void unInit() {
        LogUtils.i(TAG, "==unInit===");
        if (mStart) {
            CountlyUtil.clearCache();
            mStart = false;
        }
    }

    /**
     * Drains eventQueue on a new thread so init returns at once. Each event is posted separately
     * with a 50 ms pause between posts; an interrupt only cuts a pause short and does not stop the
     * loop.
     */
    private static void sendCacheEvent() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!eventQueue.isEmpty()) {
                    Map event = eventQueue.poll();
                    httpCountly.postEventData("HMCPAndroidEvent", event, 1);
                    LogUtils.e(TAG, event.toString());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }).start();

    }

    /**
     * Builds one event map from eventID, the time and the static session fields, putting each key
     * only when its value is non-empty, then either posts or caches the map. A non-zero timestamp
     * is used as given, so 1234 is sent as "1234"; zero means the current time.
     */
    public static void recordEvent(String eventID, String eventData, long timestamp) {
        LogUtils.i(TAG, "===recordEvent==" + eventID);
        String time;
        if (timestamp != 0) {
            time = "" + timestamp;
        } else {
            time = String.valueOf(System.currentTimeMillis());
        }
        Map mDatas = new HashMap<>();

        if (!TextUtils.isEmpty(eventID)) {
            mDatas.put("eventID", eventID);
        }
        if (!TextUtils.isEmpty(time)) {
            mDatas.put("timeStamp", time);
        }
        if (!TextUtils.isEmpty(mDeviceID)) {
            mDatas.put("deviceID", mDeviceID);
        }
        if (!TextUtils.isEmpty(mCloudID)) {
            mDatas.put("cloudID", mCloudID);
        }

        if (!TextUtils.isEmpty(mAccessKey)) {
            mDatas.put("accessKeyId", mAccessKey);
        }
        if (!TextUtils.isEmpty(mNetworkType)) {
            mDatas.put("networkType", mNetworkType);
        }
        if (!TextUtils.isEmpty(mNetStatus)) {
            mDatas.put("netStatus", mNetStatus);
        }
        if (!TextUtils.isEmpty(mChannelId)) {
            mDatas.put("channel", mChannelId);
        }
        if (!TextUtils.isEmpty(eventData)) {
            // Carriage returns and line feeds each become a space, so "a\r\nb" is sent as "a  b".
            mDatas.put("eventData", eventData.replace("\r", " ").replace("\n", " "));
        }
        if (!TextUtils.isEmpty(mExtraId)) {
            mDatas.put("extraId", mExtraId);
        }
        if (!TextUtils.isEmpty("2")) {
            mDatas.put("key", "2");
        }
        if (!TextUtils.isEmpty(mUID)) {
            mDatas.put("uid", mUID);
        }
        if (!TextUtils.isEmpty(mServerTimestamp)) {
            mDatas.put("serverTimestamp", mServerTimestamp);
        }
        if (!TextUtils.isEmpty(mTransid)) {
            mDatas.put("clientTransId", mTransid + ((mSEQ > 0) ? ("." + mSEQ) : ""));
        }

        // getExtension always returns the two version keys, so every event carries an extension
        // entry.
        Map<String, String> extension = getExtension();
        if (extension != null && extension.size() > 0) {
            mDatas.put("extension", extension);
        }

        // With the sender running, the event is posted now, and a thrown exception is only logged,
        // so the event is not kept. Before init, the event is queued only when caching is on and
        // its ID is whitelisted; otherwise it is dropped.
        if (mStart) {
            try {
                LogUtils.i(TAG, "===recordEvent==" + eventID + "==clientTransId==" + mDatas.get("clientTransId") + "==serverTimestamp==" + mServerTimestamp + "==timeStamp==" + time + "==did==" + mDeviceID + "==cid==" + mCloudID + "==accessKey==" + mAccessKey + "==networkType==" + mNetworkType + "==netStatus==" + mNetStatus + "==channel id====extension==" + extension + mChannelId + "==extra id==" + mExtraId + "==uid==" + mUID + "==eventData==" + eventData);
                httpCountly.postEventData("HMCPAndroidEvent", mDatas, 1);
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
        } else {
            if (allowCache && isCacheEvent(eventID)) {
                eventQueue.add(mDatas);
            }
        }

    }
}
