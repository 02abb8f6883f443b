/*
 * Banner row model for DBFlow; extending BaseModel gives it the save and delete calls that
 * DaoManager uses. DaoManager's updates match on id and write style, locationId, startTime,
 * endTime, clickEvent, content, resource and events. Besides those strings it carries bitmaps,
 * eventsMD5, eventsBean and resourceBean. Nothing here converts between events and eventsBean or
 * between resource and resourceBean, so a caller that changes one must set the matching one
 * itself.
 */
package com.obtaren.easdk.db;

import android.graphics.Bitmap;

import com.obtaren.easdk.banner.BannerResourceBean;
import com.obtaren.easdk.event.EventRuleBean;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

public class TableBannerBean extends BaseModel {
    /**
     * Match key for DaoManager's updates, deletes and id lookups of banners.
     */
    private String id;
    private int style;
    private String locationId;
    /**
     * Null until setBitmap is called, since nothing here fills it.
     */
    private List<Bitmap> bitmap;
    /**
     * Written separately from the other columns, by updateBannerEventItem.
     */
    private String events;
    private String eventsMD5;
    private List<EventRuleBean> eventsBean;
    /**
     * Times are kept as plain strings; this class checks neither their format nor that startTime
     * comes before endTime.
     */
    private String endTime;
    private String startTime;
    private String clickEvent;
    private String content;
    private String resource;
    private BannerResourceBean resourceBean;

    public List<Bitmap> getBitmap() {
        return bitmap;
    }

    public void setBitmap(List<Bitmap> bitmap) {
        this.bitmap = bitmap;
    }

    public String getEventsMD5() {
        return eventsMD5;
    }

    public void setEventsMD5(String eventsMD5) {
        this.eventsMD5 = eventsMD5;
    }

    public String getEvents() {
        return events;
    }

    public void setEvents(String events) {
        this.events = events;
    }

    public List<EventRuleBean> getEventsBean() {
        return eventsBean;
    }

    public void setEventsBean(List<EventRuleBean> eventsBean) {
        this.eventsBean = eventsBean;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getClickEvent() {
        return clickEvent;
    }

    public void setClickEvent(String clickEvent) {
        this.clickEvent = clickEvent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public BannerResourceBean getResourceBean() {
        return resourceBean;
    }

    public void setResourceBean(BannerResourceBean resourceBean) {
        this.resourceBean = resourceBean;
    }
}
