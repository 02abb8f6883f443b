package com.privilin.hmcp.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.privilin.hmcp.beans.ButtonMappings;
import com.privilin.hmcp.beans.PointCoord;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the gamepad key map the server sends (meta info "key_map_content_tv"). A map with a
 * "version" lists entries by key code ({"version":"2","mappings":[{"keyCode":96,"x":..}]});
 * one without is the older per-button form of ButtonMappings.
 */
public class ButtonMappingUtil {
    private String version;
    private ButtonMappings buttonMappings;
    private final ConcurrentHashMap<Integer, PointCoord> mappingEventMap = new ConcurrentHashMap<>();

    public void initButtonMappings(String content) {
        // State is cleared first, so empty or unparsable content leaves no earlier map behind.
        version = null;
        buttonMappings = null;
        mappingEventMap.clear();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = JSON.parseObject(content);
            if (json == null) {
                return;
            }
            version = json.getString("version");
            if (TextUtils.isEmpty(version)) {
                // Without a version, the whole content is read as ButtonMappings and
                // mappingEventMap stays empty.
                buttonMappings = JSON.parseObject(content, ButtonMappings.class);
                return;
            }
            JSONArray mappings = json.getJSONArray("mappings");
            if (mappings == null) {
                return;
            }
            for (int i = 0; i < mappings.size(); i++) {
                // Null entries are skipped. A later entry with the same keyCode replaces the
                // earlier one.
                PointCoord coord = mappings.getObject(i, PointCoord.class);
                if (coord != null) {
                    mappingEventMap.put(coord.keyCode, coord);
                }
            }
        } catch (Exception e) {
            // Entries read before the exception stay in the map, and version keeps its parsed
            // value.
            LogUtils.e("ButtonMappingUtil", "bad key map: " + e);
        }
    }

    public String getVersion() {
        return version;
    }

    public ButtonMappings getButtonMapping() {
        return buttonMappings;
    }

    /**
     * This is the live map, not a copy; the next initButtonMappings clears it.
     */
    public ConcurrentHashMap<Integer, PointCoord> getMappingEventMap() {
        return mappingEventMap;
    }
}
