package com.obtaren.easdk.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/** A trigger rule from the server: id, the rule (EventRuleBean JSON) and when it is active. */
public class TableTriggerEventBean extends BaseModel {
    private String id;
    /**
     * The rule as EventRuleBean JSON text; downloadEventList serializes it when the server sends
     * an object.
     */
    private String event;
    /**
     * Start and end are kept as received and passed to checkActivityTime unchanged.
     */
    private String startTime;
    private String endTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
}
