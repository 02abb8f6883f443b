package com.lornelia.dlbaselib.recyclerview.entity;

/** An item of a multi-type list: its item type picks the row layout registered for that type. */
public interface MultiItemEntity {
    int getItemType();
}
