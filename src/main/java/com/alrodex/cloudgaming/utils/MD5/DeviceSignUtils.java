/*
 * Builds request parameter strings and device identity values. buildSignedParams adds token,
 * version and channel entries to the caller's map, then joins each key=value pair in sorted key
 * order with no separator, the same way buildSortedParams does. getUniqueId and
 * getDeviceIdentifier pick the IMEI, then the OAID stored through SPController, then nothing, and
 * reject values that are empty or contain "null". getUniqueId also prefixes the APK
 * signing-certificate digest and the channel and passes the result to Md5Util.encode. The channel
 * comes from WalleChannelReader, with ChannelUtils.getChannel used when Walle returns null.
 */
package com.alrodex.cloudgaming.utils.MD5;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.meituan.android.walle.WalleChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alrodex.cloudgaming.DLApplication;
import com.alrodex.cloudgaming.base.AppConstants;
import com.alrodex.cloudgaming.utils.PreferenceUtils;
import com.alrodex.cloudgaming.utils.other.log.LogUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public class DeviceSignUtils {
    /**
     * Robust patch hook shared by the PatchProxy.proxy calls in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildSignedParams(Map<String,String> params){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 1999,
                new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null map yields "" before any entries are added or the channel is resolved.
        if(params == null){
            return "";
        }

        Context context = DLApplication.getAppContext().getApplicationContext();
        String channel = WalleChannelReader.getChannel(context);
        // Only null triggers the fallback; an empty Walle channel is used as it is.
        if (null == channel){
            channel = ChannelUtils.getChannel(DLApplication.getAppContext());
        }
        // An access_user_token already in the map is kept; otherwise the saved user_token
        // preference is added. The caller's map is changed in place.
        if(!params.containsKey("access_user_token")){
            String access_user_token = (String) PreferenceUtils.getPreferenceValue(DLApplication.getAppContext(),"user_token","");
            params.put("access_user_token",access_user_token);
        }
        // These fixed entries are set on every call and replace any caller values under the same
        // keys.
        params.put("app_version_code_zsyy", "24");//app 版本号码
        params.put("app_channel", channel);//渠道id
        params.put("version", "1.2.4");//app版本
        params.put("app_tag","");

        // The size is taken after the insertions above, so the sorted array includes the added
        // keys.
        int size = params.size();
        String [] parameterNames = new String[size];
        Set<String> keySet = params.keySet();
        keySet.toArray(parameterNames);
        // Keys sort in String natural order, which is case-sensitive, so "Z" sorts before "a".
        Arrays.sort(parameterNames);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < size; i++) {
            String k = parameterNames[i];
            sb.append(k + "=" + params.get(k));
        }
        sb.append("");
        return sb.toString();
    }

    /**
     * Performs the same sorted key=value join as buildSignedParams, but over the map exactly as
     * given, with no entries added.
     */
    public static String buildSortedParams(Map<String,String> params){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, null, changeQuickRedirect, true, 2000,
                new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if(params == null){
            return "";
        }
        int size = params.size();
        String [] parameterNames = new String[size];
        Set<String> keySet = params.keySet();
        keySet.toArray(parameterNames);
        Arrays.sort(parameterNames);
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < size; i++) {
            String k = parameterNames[i];
            // Example: {b=2, a=1} yields "a=1b=2". A null value is appended as the text null by
            // string concatenation.
            sb.append(k + "=" + params.get(k));
        }
        sb.append("");
        return sb.toString();
    }


    public static String getUniqueId(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2001,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Context context = DLApplication.getAppContext().getApplicationContext();
        String channel = WalleChannelReader.getChannel(context);
        if (null == channel){
            channel = ChannelUtils.getChannel(DLApplication.getAppContext());
        }
        String imei = "";
        String oaid = "";
        // If getImei throws, the OAID read is skipped and both values stay "", so the result falls
        // through to the signature-plus-channel form.
        try {
            imei = getImei(DLApplication.getAppContext());
            oaid = SPController.getInstance().getString(AppConstants.oaidKey, "");
        }catch (Exception e){
            LogUtil.logVerbose("",(Object) e.toString());
        }
        // The contains("null") test also catches the text "null" that getImei builds when the
        // device ID is null.
        if(!android.text.TextUtils.isEmpty(imei) && !imei.contains("null")){
            // The parts are concatenated without separators: signature digest, then channel, then
            // the chosen identifier.
            return Md5Util.encode(""+getSignatureDigest(AppInfo.getContext())+channel+imei);
        }else if(!android.text.TextUtils.isEmpty(oaid) && !oaid.contains("null")){
            return Md5Util.encode(""+getSignatureDigest(AppInfo.getContext())+channel+oaid);
        }else{
            return Md5Util.encode(""+getSignatureDigest(AppInfo.getContext())+channel);
        }

    }

    public static String getOaid(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2003,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String oaid = "";
        try {
            oaid = SPController.getInstance().getString(AppConstants.oaidKey, "");
        }catch (Exception e){
            Log.d("",e.toString());
        }
        Log.d("","oaid is "+oaid);
        if(!android.text.TextUtils.isEmpty(oaid) && !oaid.contains("null")){
            return oaid;
        }
        return "";
    }
    public static String getSignatureDigest(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2007,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the first signature is digested; an app with no readable signatures yields "".
        Signature[] signatures = getSignatures(context);
        if(signatures == null || signatures.length == 0){
            return "";
        }
        Signature signature = signatures[0];
        String algorithm = "";
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(signature.toByteArray());
            return bytesToHex(md.digest());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static Signature[] getSignatures(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2004,
                new Class[]{Context.class}, Signature[].class);
        if (result.isSupported) {
            return (Signature[]) result.result;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES is needed here; without that flag, PackageInfo.signatures is not
            // filled.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is reported as null, which getSignatureDigest treats the same as
            // an empty array.
            return null;
        }
        if (packageInfo == null) {
            return null;
        }
        return packageInfo.signatures;
    }

    /**
     * Makes the same IMEI-then-OAID choice as getUniqueId, but returns the raw identifier, or ""
     * when neither qualifies.
     */
    public static String getDeviceIdentifier(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2002,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }


        String imei = "";
        String oaid = "";
        try {
            imei = getImei(DLApplication.getAppContext());
            oaid = SPController.getInstance().getString(AppConstants.oaidKey, "");
        }catch (Exception e){
            Log.d("",e.toString());
        }

        if(!android.text.TextUtils.isEmpty(imei) && !imei.contains("null")){
            return imei;
        }else if(!android.text.TextUtils.isEmpty(oaid) && !oaid.contains("null")){
            return oaid;
        }else{
            return  "";
        }
    }

    private static String bytesToHex(byte[] bytes) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2005,
                new Class[]{byte[].class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuffer buf = new StringBuffer();
        // Each byte is written as two uppercase hex digits, with a colon between bytes and none
        // after the last; example {0x01, 0xAB} gives "01:AB".
        for (int j = 0, len = bytes.length; j < len; j++) {
            appendHexByte(bytes[j], buf);
            if (j < len - 1) {
                buf.append(":");
            }
        }
        return buf.toString();
    }

    private static void appendHexByte(byte b, StringBuffer buf) {
        if (PatchProxy.proxy(new Object[]{new Byte(b), buf}, null, changeQuickRedirect, true, 2006,
                new Class[]{byte.class, StringBuffer.class}, void.class).isSupported) {
            return;
        }
        char[] hexChar = { '0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        // Masking with 0xff maps the signed byte to 0..255 so the shift cannot go negative.
        // Example: b = -1 gives bint 255; 255 >> 4 = 15 and 255 & 0xf = 15, written as "FF".
        int bint = b & 0xff;
        //append高位
        buf.append(hexChar[bint >> 4]);
        //append低位
        buf.append(hexChar[bint & 0xf]);
    }


    public static String getImei(Context context) {
        String imei = "";
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2008,
                new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // Without READ_PHONE_STATE the device ID is never requested, and "" is returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (telephonyManager != null) {
                // Prefixing with "" turns a null device ID into the text "null", which the callers
                // filter out with contains("null").
                imei = "" + telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
        }
        // Any exception from the permission check or the telephony call is swallowed, leaving imei
        // at "" or at the value already assigned.
        return imei;
    }

    public static boolean matchesPattern(String string) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{string}, null, changeQuickRedirect, true, 2010,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Null or empty input returns false before any regex match is tried.
        if (android.text.TextUtils.isEmpty(string)) {
            return false;
        }
        return string.matches("");
    }

    public static boolean isValidJson(String jsonStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonStr}, null, changeQuickRedirect, true, 2009,
                new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            JsonParser parser = new JsonParser();
            // The parse is done only to see whether it throws. The parsed element is discarded,
            // and any exception, checked or runtime, returns false.
            JsonElement element = parser.parse(jsonStr);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
