/*
 * Persists SDK settings and cached server data under string keys, mostly through
 * CryptoUtil.PrefStore opened with the package name. Gson TypeToken types tell the store how to
 * serialize and rebuild each object or list. Game info lists, service data lists and main game
 * info go instead through PasswordCipher or SpareCache, which take the Context saved by init;
 * their put methods swallow any exception. init should run first: before it, PrefStore gets the
 * default package name rather than the app's, and the cipher-backed calls get no Context. A few
 * helpers edit a stored JSON string or a short IP list in place.
 */
package com.lornelia.cloudpcsdk.cloudpc.utils;

import android.content.Context;

import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.TestServerDelayData;
import com.lornelia.cloudpcsdk.cloudpc.app.testserver.bean.UseableIdc;
import com.lornelia.cloudpcsdk.cloudpc.bean.GameInfo;
import com.lornelia.cloudpcsdk.cloudpc.bean.ServiceData;
import com.lornelia.cloudpcsdk.cloudpc.bean.TestDelayServerData;
import com.lornelia.cloudpcsdk.cloudpc.bean.UsableIdc;
import com.lornelia.cloudpcsdk.sunmoonlib.util.CryptoUtil;
import com.lornelia.cloudpcsdk.sunmoonlib.util.CryptoUtil.PasswordCipher;
import com.lornelia.cloudpcsdk.sunmoonlib.util.LogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Cache {
    /**
     * The store uses each constant's string value as the key, not the field name, so changing a
     * value would leave data saved under the old key unreachable.
     */
    public static final String Sdk_UNamePsw_Key = "Sdk_UNamePsw_Key";
    public static final String TestDelayServerData_Key = "TestDelayServerData_Key";
    public static final String DelayThreshold_Key = "DelayShreshold_Key";
    public static final String UsableIdc_Key = "UsableIdc_Key";
    public static final String Sdk_RequestData_Key = "Sdk_RequestData_Key";
    public static final String PushTag_Key = "PushTag_Key";
    public static final String IsAutoSelectIdc_Key = "IsAutoSelectIdc_Key";
    public static final String Error_Key = "Error_Key";
    public static final String PayCode_Key = "PayCode_Key";
    public static final String Ad_ImgUrl_Key = "Ad_ImgUrl_Key";
    public static final String Ad_Url_Key = "Ad_Url_Key";
    public static final String UserType_Key = "UserType_Key_SP";
    public static final String UserPhone_Key = "UserPhone_Key";
    public static final String UserVIP_Key = "UserVIP_Key";
    public static final String UserMealCode_Key = "UserMealCode_Key";
    public static final String UserIpList_Key = "UserIpList_Key";
    public static final String UserIpChangedFlag_Key = "UserIpChangedFlag_Key";
    public static final String TEST_SERVER_DELAY_EXTRA_KEY = "testServerDelayExtraKey";
    public static final String TEST_SERVER_DELAY_DATA_KEY = "testServerDelayDataKey";
    public static final String TEST_SERVER_USEABLE_IDC_KEY = "testServerUseableIdcKey";


    /**
     * This default is passed to PrefStore until init replaces it with the host app's package name.
     */
    private static String packageName = "com.ly.livevideo";
    /**
     * Only init sets this, and every PasswordCipher and SpareCache call below reads it.
     */
    public static Context mContext;
    public static void init(Context context) {
        packageName = context.getPackageName();
        mContext = context;
    }

    public static void putString(String key, String value) {
        CryptoUtil.PrefStore.getInstance(packageName).putString(key, value);
    }

    public static String getString(String key) {
        return CryptoUtil.PrefStore.getInstance(packageName).getString(key);
    }

    public static void remove(String key){
        CryptoUtil.PrefStore.getInstance(packageName).remove(key);
    }

    public static void clear() {
        CryptoUtil.PrefStore.getInstance(packageName).clear();
    }

    /**
     * The TypeToken captures the full generic type so the store can rebuild the right class on
     * read. The matching getter must use the same key and type.
     */
    public static void putTestDelayServerData(TestDelayServerData data) {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(TestDelayServerData_Key, data, type);
    }

    public static TestDelayServerData getTestDelayServerData() {
        Type type = new TypeToken<TestDelayServerData>() {
        }.getType();
        return (TestDelayServerData) CryptoUtil.PrefStore.getInstance(packageName).getObject(TestDelayServerData_Key, type);
    }

    public static void putDelayThreshold(TestDelayServerData.Extra data) {
        Type type = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(DelayThreshold_Key, data, type);
    }

    public static TestDelayServerData.Extra getDelayThreshold() {
        Type type = new TypeToken<TestDelayServerData.Extra>() {
        }.getType();
        return (TestDelayServerData.Extra) CryptoUtil.PrefStore.getInstance(packageName).getObject(DelayThreshold_Key, type);
    }

    public static void putTestServerDelayData(TestServerDelayData data) {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(TEST_SERVER_DELAY_DATA_KEY, data, type);
    }

    public static TestServerDelayData getTestServerDelayData() {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        return (TestServerDelayData) CryptoUtil.PrefStore.getInstance(packageName).getObject(TEST_SERVER_DELAY_DATA_KEY, type);
    }

    /**
     * Writes and reads the same key as putTestServerDelayData and getTestServerDelayData. Both
     * pairs therefore share one stored value, and each write replaces the other's.
     */
    public static void putLastTestServerDelayData(TestServerDelayData data) {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(TEST_SERVER_DELAY_DATA_KEY, data, type);
    }

    public static TestServerDelayData getLastTestServerDelayData() {
        Type type = new TypeToken<TestServerDelayData>() {
        }.getType();
        return (TestServerDelayData) CryptoUtil.PrefStore.getInstance(packageName).getObject(TEST_SERVER_DELAY_DATA_KEY, type);
    }

    public static void putDelayExtra(TestServerDelayData.Extra extra) {
        Type type = new TypeToken<TestServerDelayData.Extra>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(TEST_SERVER_DELAY_EXTRA_KEY, extra, type);
    }

    public static TestServerDelayData.Extra getDelayExtra() {
        Type type = new TypeToken<TestServerDelayData.Extra>() {
        }.getType();
        return (TestServerDelayData.Extra) CryptoUtil.PrefStore.getInstance(packageName).getObject(TEST_SERVER_DELAY_EXTRA_KEY, type);
    }

    /**
     * UsableIdc and UseableIdc are distinct classes stored under separate keys, so each getter
     * returns only what its own setter wrote.
     */
    public static void putUsableIdc(List<UsableIdc> data) {
        Type type = new TypeToken<List<UsableIdc>>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(UsableIdc_Key, data, type);
    }

    public static List<UsableIdc> getUsableIdc() {
        Type type = new TypeToken<List<UsableIdc>>() {
        }.getType();
        return (List<UsableIdc>) CryptoUtil.PrefStore.getInstance(packageName).getObject(UsableIdc_Key, type);
    }

    public static void putUseableIdc(List<UseableIdc> data) {
        Type type = new TypeToken<List<UseableIdc>>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(TEST_SERVER_USEABLE_IDC_KEY, data, type);
    }

    public static List<UseableIdc> getUseableIdc() {
        Type type = new TypeToken<List<UseableIdc>>() {
        }.getType();
        return (List<UseableIdc>) CryptoUtil.PrefStore.getInstance(packageName).getObject(TEST_SERVER_USEABLE_IDC_KEY, type);
    }

    /**
     * Error_Key holds a single string: putError overwrites it, deleteError removes it, and
     * getError reads whatever is currently there.
     */
    public static void deleteError() {
        CryptoUtil.PrefStore.getInstance(packageName).remove(Error_Key);
    }

    public static void putError(String key) {
        CryptoUtil.PrefStore.getInstance(packageName).putString(Error_Key, key);
    }

    public static String getError() {
        return CryptoUtil.PrefStore.getInstance(packageName).getString(Error_Key);
    }

    /**
     * Any exception from the cipher store is discarded, so the caller gets no sign that a save
     * failed.
     */
    public static void putGameInfoList(String gameId,List<GameInfo> list){
        try{
            PasswordCipher.getInstance(mContext).putGameInfoList(gameId,list);
        }catch (Exception e){
        }
    }
    /**
     * Unlike the put, this read is not wrapped in a try, so exceptions from the cipher store reach
     * the caller.
     */
    public static List<GameInfo> getGameInfoList(String gameId){
        return PasswordCipher.getInstance(mContext).getGameInfoList(gameId);
    }

    public static void putSpareGameInfoList(String gameId,List<GameInfo> list){
        try{
            CryptoUtil.SpareCache.getInstance(mContext).putGameInfoList(gameId,list);
        }catch (Exception e){

        }
    }

    public static void putServiceDataList(String pname,List<ServiceData> list){
        try {
            PasswordCipher.getInstance(mContext).putServiceDataList(pname,list);
        }catch (Exception e){

        }
    }

    /**
     * Reads what putServiceDataList stored for the same pname.
     */
    public static List<ServiceData> getsetServiceDataList(String pname){
        return PasswordCipher.getInstance(mContext).getServiceDataList(pname);
    }

    public static void putMainGameInfo(String gamePid, ServiceData.MainGameInfo data){
        try{
            PasswordCipher.getInstance(mContext).putMainGameInfo(gamePid,data);
        }catch (Exception e){
        }
    }

    public static ServiceData.MainGameInfo getMainGameInfo(String gamePid){
        return PasswordCipher.getInstance(mContext).getMainGameInfo(gamePid);
    }

    /**
     * The game pid itself is the key, so pids share the PrefStore key space with the named
     * constants above and with putAccountMainInfo's keys.
     */
    public static void putGameInfo(String pid,GameInfo data){
        Type type = new TypeToken<GameInfo>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(pid, data, type);
    }

    public static GameInfo getGameInfo(String gamePid){
        Type type = new TypeToken<GameInfo>(){}.getType();
        return (GameInfo) CryptoUtil.PrefStore.getInstance(packageName).getObject(gamePid, type);
    }

    /**
     * Here type is the storage key string and type1 is the Gson type used to serialize the value.
     */
    public static void putAccountMainInfo(String type, ServiceData.MainGameInfo data){
        Type type1 = new TypeToken<ServiceData.MainGameInfo>() {
        }.getType();
        CryptoUtil.PrefStore.getInstance(packageName).putObject(type, data, type1);
    }

    public static ServiceData.MainGameInfo getAccountMainInfo(String type){
        Type type1 = new TypeToken<ServiceData.MainGameInfo>() {
        }.getType();
        return (ServiceData.MainGameInfo) CryptoUtil.PrefStore.getInstance(packageName).getObject(type, type1);
    }

    /**
     * Rewrites the last_modify_time field inside a JSON object already stored as a string under
     * key. Nothing happens when data is null or empty, when nothing is stored, or when the stored
     * string is not valid JSON, since the exception is swallowed. For example, a stored {"a":1}
     * with data "42" is saved back with last_modify_time "42" alongside a.
     */
    public static void setTime(String key, String data){
        if(data == null || data.equals("")){
            return;
        }
        String cache = CryptoUtil.PrefStore.getInstance(packageName).getString(key);
        if(cache == null || cache.equals("")){
            return;
        }
        try{
            JSONObject jsonObject = new JSONObject(cache);
            jsonObject.put("last_modify_time", data);
            CryptoUtil.PrefStore.getInstance(packageName).putString(key, jsonObject.toString());
        }catch (Exception e){

        }

    }

    /**
     * Returns "0" when nothing is stored under key, when the string is not JSON, or when it lacks
     * last_modify_time (getString throws and the catch returns "0"). Otherwise it returns the
     * stored field as text.
     */
    public static String getTime(String key){
        String time = "0";
        String cache = CryptoUtil.PrefStore.getInstance(packageName).getString(key);
        if(cache == null || cache.equals("")){
            return time;
        }
        try{
            JSONObject jsonObject = new JSONObject(cache);
            LogUtil.log("cache", "cacheTime:" + jsonObject.getString("last_modify_time"));
            return jsonObject.getString("last_modify_time");

        }catch (Exception e){
            return "0";
        }
    }

    /**
     * Callers should allow for a null result, which putUserIp also handles for this same read.
     */
    public static List<String> getUserIpList(){
        List<String> list = null;
        Type type = new TypeToken<List<String>>() {
        }.getType();
        list = (List<String>) CryptoUtil.PrefStore.getInstance(packageName).getObject(UserIpList_Key, type);
        return list;
    }

    /**
     * Replaces the head of the stored list with ip instead of growing it. A null or empty list
     * becomes [ip], and a stored [a, c] becomes [ip, c], so a list written only by this method
     * holds one address.
     */
    public static void putUserIp(String ip){
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> list = null;
        list = (List<String>) CryptoUtil.PrefStore.getInstance(packageName).getObject(UserIpList_Key, type);
        if(list == null){
            list = new ArrayList<String>(1);
        }
        if(list.size() >= 1){
            list.remove(0);
        }
        list.add(0,ip);
        // Saved with the same TypeToken that getUserIpList uses to read it back.
        CryptoUtil.PrefStore.getInstance(packageName).putObject(UserIpList_Key, list, type);
    }
}
