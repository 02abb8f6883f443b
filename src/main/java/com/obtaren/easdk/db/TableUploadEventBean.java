package com.obtaren.easdk.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/** An event waiting to be uploaded: its id and JSON. */
public class TableUploadEventBean extends BaseModel {
    /**
     * A random UUID set in UploadEventManager.store; event is the full JSON that is uploaded.
     */
    private String id;
    private String event;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getEvent() { return event; }
    public void setEvent(String event) { this.event = event; }
}
