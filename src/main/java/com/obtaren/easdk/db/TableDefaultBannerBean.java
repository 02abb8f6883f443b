/*
 * Holds one default banner. locationId, style, clickEvent, content and resource are the five
 * values that TableDefaultBannerBean_Table stores, keyed by locationId. The bitmap list and
 * resourceBean have no column there, so they live only in memory and are null on an instance
 * loaded from the table.
 */
package com.obtaren.easdk.db;

import android.graphics.Bitmap;

import com.obtaren.easdk.banner.BannerResourceBean;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * 该表储存的数据是 banner 的默认数据
 *
 */
public class TableDefaultBannerBean extends BaseModel {


    /**
     * Primary key of the table, so each location has at most one stored default row.
     */
    private String locationId;

    private int style;

    private String clickEvent;

    private String content;


    /**
     * Kept in memory only, so it must be set again after the model is loaded from the table.
     */
    private List<Bitmap> bitmap;

    private String resource;

    private BannerResourceBean resourceBean;

    public List<Bitmap> getBitmap() {
        return bitmap;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public String getContent() {
        return content;
    }


    public String getLocationId() {
        return locationId;
    }


    public String getResource() {
        return resource;
    }

    public BannerResourceBean getResourceBean() {
        return resourceBean;
    }

    public int getStyle() {
        return style;
    }


    public void setBitmap(List<Bitmap> bitmap) {
        this.bitmap = bitmap;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }


    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setResourceBean(BannerResourceBean resourceBean) {
        this.resourceBean = resourceBean;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
