/*
 * Persists game-stream data in DataCache under fixed string keys: the user name, quality delay
 * lists per tag, versioned setting menus, guide-page classify data, recent keyboards, and a paired
 * record of last-used keyboards and their key layouts. List values go through putGson/getGson with
 * a TypeToken so the generic element type survives the round trip. The last-used record is two
 * parallel lists linked by key_id: KeyboardInfo entries looked up by product code, and KeysInfo
 * entries carrying the same key_id. addLastUsedKeyboard writes both lists, and
 * removeLastUsedKeyboard deletes from the keyboard list first, then uses that entry's key_id to
 * delete from the keys list.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lornelia.base.util.new_.DataCache;
import com.lornelia.gamestream.core.bean.QualityDelayTime;
import com.lornelia.gamestream.core.widget.settingmenu.SettingMenuItem;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ClassifyData;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏相关的缓存
 *
 */

public class GSCache {

    /**
     * 用户名key
     */
    private static final String DLGS_USER_NAME = "dlgsUserName";

    /**
     * 质量上报延时时间
     */
    private static final String QUALITY_DELAY_TIME = "dlQualityDelayTime";

    /**
     * 最近使用过的配置菜单
     */
    private static final String DLGS_SETTING_MENUS = "dlSettingMenuItems";
    /**
     * 配置菜单版本标记
     */
    private static final String DLGS_SETTING_MENUS_VERSION = "menuItemsVersion";

    /**
     * 引导页classifydata内容
     */
    private static final String DLGS_CLASSIFY_DATA = "dlgsClassifyData";

    /**
     * 键盘信息表
     */
    private static final String DLGS_RECENT_KEYBOARDS = "dlgsRecetentKeyboards_1";


    /**
     * 最后使用的上一次键盘信息列表
     */
    private static final String DLGS_LAST_USED_KEYBOARDINFOS = "dlLastUsedKeyboardinfos";

    /**
     * 最后使用的上一次键盘按键信息列表
     */
    private static final String DLGS_LAST_USED_KEYSINFOS = "dlgsLastUsedKeysInfos";

    public static void init(Context context) {
        // Hands the Context to DataCache; every other method here reaches storage through
        // DataCache.create().
        DataCache.init(context);
    }

    /**
     * 保存用户名
     */
    public static void putUserName(String userName) {
        DataCache.create().putString(userName, DLGS_USER_NAME);
    }

    public static String getUserName() {
        // Returns whatever DataCache holds under DLGS_USER_NAME.
        return DataCache.create().getString(DLGS_USER_NAME);
    }

    /**
     * 保存质量上报延时时间
     *
     * @param hashCode 标记
     * @param list     质量数据列表
     */
    public static void putQualityDelayTimes(String hashCode, List<QualityDelayTime> list) {
        // The anonymous TypeToken subclass captures List<QualityDelayTime> at runtime so Gson can
        // rebuild typed elements instead of generic maps.
        Type type = new TypeToken<List<QualityDelayTime>>() {
        }.getType();
        // The key is the tag followed by the constant, e.g. hashCode "abc" gives
        // "abcdlQualityDelayTime", so each tag has its own independent list.
        DataCache.create().putGson(hashCode + QUALITY_DELAY_TIME, list, type);
    }

    public static List<QualityDelayTime> getQualityDelayTimes(String hashCode) {
        Type type = new TypeToken<List<QualityDelayTime>>() {
        }.getType();
        // Must be read with the same tag used when saving; a different tag resolves to a different
        // key.
        return DataCache.create().getGson(hashCode + QUALITY_DELAY_TIME, type);
    }

    public static boolean removeQualityDelayTimes(String hashCode) {
        // Returns DataCache's result for removing the tag-specific key.
        return DataCache.create().remove(hashCode + QUALITY_DELAY_TIME);
    }

    /**
     * 保存配置菜单数据
     *
     * @param menuItemList 菜单列表
     * @param version      版本号
     */
    public static void putSettingMenuItems(List<SettingMenuItem> menuItemList, int version) {
        Type type = new TypeToken<List<SettingMenuItem>>() {

        }.getType();
        // Because the left operand is a String, every + is concatenation, not addition: version 3
        // gives the key "dlSettingMenuItems3menuItemsVersion1", so each version is stored
        // separately.
        DataCache.create().putGson(DLGS_SETTING_MENUS + version + DLGS_SETTING_MENUS_VERSION + 1, menuItemList, type);
    }

    public static List<SettingMenuItem> getSettingMenuItems(int version) {
        Type type = new TypeToken<List<SettingMenuItem>>() {
        }.getType();
        // Reads only the list saved with the same version number; lists saved under other versions
        // stay in storage under their own keys.
        return DataCache.create().getGson(DLGS_SETTING_MENUS + version + DLGS_SETTING_MENUS_VERSION + 1, type);
    }

    /**
     * 保存引导页classifydata内容
     */
    public static void putClassifyData(List<ClassifyData> classifyData) {
        Type type = new TypeToken<List<ClassifyData>>() {
        }.getType();
        DataCache.create().putGson(DLGS_CLASSIFY_DATA, classifyData, type);
    }

    public static List<ClassifyData> getClassifyData() {
        Type type = new TypeToken<List<ClassifyData>>() {
        }.getType();
        return DataCache.create().getGson(DLGS_CLASSIFY_DATA, type);
    }

    /**
     * 保存使用过的KeyboardInfo键盘信息
     */
    public static void putRecentKeyboardList(List<KeyboardInfo> keyboardInfos) {
        Type type = new TypeToken<List<KeyboardInfo>>() {
        }.getType();
        // Replaces the whole stored list; callers pass the full list, not a single addition.
        DataCache.create().putGson(DLGS_RECENT_KEYBOARDS, keyboardInfos, type);
    }

    public static List<KeyboardInfo> getRecentKeyboardList() {
        Type type = new TypeToken<List<KeyboardInfo>>() {
        }.getType();
        return DataCache.create().getGson(DLGS_RECENT_KEYBOARDS, type);
    }

    /**
     * Returns null when nothing has been stored yet; callers check for that case.
     */
    private static List<KeyboardInfo> getLastUsedKeyboards() {
        Type type = new TypeToken<List<KeyboardInfo>>() {
        }.getType();
        return DataCache.create().getGson(DLGS_LAST_USED_KEYBOARDINFOS, type);
    }

    private static List<KeysInfo> getLastUsedKeysInfos() {
        Type type = new TypeToken<List<KeysInfo>>() {
        }.getType();
        return DataCache.create().getGson(DLGS_LAST_USED_KEYSINFOS, type);
    }

    /**
     * Overwrites the entire stored list, so callers load, modify and write back the full list.
     */
    private static void putLastUsedKeyboards(List<KeyboardInfo> keyboardInfo) {
        Type type = new TypeToken<List<KeyboardInfo>>() {
        }.getType();
        DataCache.create().putGson(DLGS_LAST_USED_KEYBOARDINFOS, keyboardInfo, type);
    }

    private static void putLastUsedKeysInfos(List<KeysInfo> keysInfos) {
        Type type = new TypeToken<List<KeysInfo>>() {
        }.getType();
        DataCache.create().putGson(DLGS_LAST_USED_KEYSINFOS, keysInfos, type);
    }


    /**
     * 根据产品号条码获取键盘信息
     */
    public static KeyboardInfo getLastUsedKeyboard(String productCode) {
        // An empty or null product code returns null without touching storage.
        if (TextUtils.isEmpty(productCode)) return null;
        List<KeyboardInfo> keyboardInfos = getLastUsedKeyboards();
        if (keyboardInfos == null || keyboardInfos.size() == 0) return null;
        // Linear scan; the first entry with a matching product code wins.
        for (int i = 0; i < keyboardInfos.size(); i++) {
            if (productCode.equals(keyboardInfos.get(i).getProductCode())) {
                return keyboardInfos.get(i);
            }
        }
        return null;
    }

    /**
     * 根据键盘配置按键配置信息组id获取配置信息
     */
    public static KeysInfo getLastUsedKeysInfo(int keyInfoId) {
        // Negative ids are rejected up front, so no lookup is made for them.
        if (keyInfoId < 0) return null;
        List<KeysInfo> keysInfoList = getLastUsedKeysInfos();
        if (keysInfoList == null || keysInfoList.size() == 0) return null;
        for (int i = 0; i < keysInfoList.size(); i++) {
            // Matches against the key_id that addLastUsedKeyboard copied onto each KeysInfo from
            // its KeyboardInfo.
            if (keyInfoId == keysInfoList.get(i).getKey_id()) {
                return keysInfoList.get(i);
            }
        }
        return null;
    }

    /**
     * 保存键盘使用记录信息
     */
    public static void addLastUsedKeyboard(KeyboardInfo keyboardInfo, KeysInfo keysInfo) {
        // Requires both objects and a non-empty product code; otherwise nothing is stored.
        if (keyboardInfo == null || TextUtils.isEmpty(keyboardInfo.getProductCode()) || keysInfo == null)
            return;
        //存入keyboardinfo中keyid 与 keysinfo中id相同，方便查找
        keysInfo.setKey_id(keyboardInfo.getKey_id());
        // Mutates the caller's KeysInfo so its key_id and keyboard_type match the keyboard it is
        // saved with, which is what links the two lists.
        keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
        // Missing lists start empty so the append path below can run on first use.
        List<KeyboardInfo> lastUsedKeyboardinfos = getLastUsedKeyboards();
        if (lastUsedKeyboardinfos == null)
            lastUsedKeyboardinfos = new ArrayList<>();
        List<KeysInfo> lastUsedKeysInfos = getLastUsedKeysInfos();
        if (lastUsedKeysInfos == null)
            lastUsedKeysInfos = new ArrayList<>();

        boolean isContain = false;
        // -1 stays the value when no product code matches; it is only read in the replace branch.
        int keyid = -1;
        for (int i = 0; i < lastUsedKeyboardinfos.size(); i++) {
            if (keyboardInfo.getProductCode().equals(lastUsedKeyboardinfos.get(i).getProductCode())) {
                isContain = true;
                //存在就替换原有的
                keyid = lastUsedKeyboardinfos.get(i).getKey_id();
                lastUsedKeyboardinfos.set(i, keyboardInfo);
                // Only the first entry with this product code is replaced and saved.
                putLastUsedKeyboards(lastUsedKeyboardinfos);
                break;
            }
        }

        // Example: a stored keyboard "A" with key_id 5 and a new "A" with key_id 7 replace the
        // keyboard entry, and the keys entry with key_id 5 is replaced by the new KeysInfo, now
        // carrying 7. If no keys entry has the old id, the keys list is not written.
        if (isContain) {
            for (int i = 0; i < lastUsedKeysInfos.size(); i++) {
                if (keyid == lastUsedKeysInfos.get(i).getKey_id()) {
                    lastUsedKeysInfos.set(i, keysInfo);
                    putLastUsedKeysInfos(lastUsedKeysInfos);
                    break;
                }
            }
        } else {
            //添加
            lastUsedKeyboardinfos.add(keyboardInfo);
            putLastUsedKeyboards(lastUsedKeyboardinfos);

            lastUsedKeysInfos.add(keysInfo);
            putLastUsedKeysInfos(lastUsedKeysInfos);
        }
    }

    /**
     * 根据产品条码删除保存的键盘信息
     */
    public static void removeLastUsedKeyboard(String productCode) {
        // An empty product code or an empty stored list leaves storage unchanged.
        if (TextUtils.isEmpty(productCode)) return;
        List<KeyboardInfo> keyboardInfos = getLastUsedKeyboards();
        if (keyboardInfos == null || keyboardInfos.size() == 0) return;
        int keyid = -1;
        // Scanning from the end means the last entry with this product code is the one removed.
        for (int i = keyboardInfos.size() - 1; i >= 0; i--) {
            if (productCode.equals(keyboardInfos.get(i).getProductCode())) {
                keyid = keyboardInfos.get(i).getKey_id();
                keyboardInfos.remove(i);
                putLastUsedKeyboards(keyboardInfos);
                break;
            }
        }
        // When no keyboard matched, the keys list is left untouched.
        if (keyid < 0) return;

        List<KeysInfo> lastUsedKeysInfos = getLastUsedKeysInfos();
        if (lastUsedKeysInfos == null || lastUsedKeysInfos.size() == 0)
            return;

        // Removes the last keys entry whose key_id equals the removed keyboard's id, then saves
        // the shortened list.
        for (int i = lastUsedKeysInfos.size() - 1; i >= 0; i--) {
            if (keyid == lastUsedKeysInfos.get(i).getKey_id()) {
                lastUsedKeysInfos.remove(i);
                putLastUsedKeysInfos(lastUsedKeysInfos);
                break;
            }
        }
    }
}
