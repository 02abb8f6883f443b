/*
 * Name and schema version constants for the SDK's local database.
 */
package com.obtaren.easdk.db;

public class DateBaseBean {
    public static final String DB_NAME = "ObtarenEAData";
    public static final int DB_VERSION = 7;
}
