package com.lornelia.base.io;

/** A failed request as the log upload reports it: where it failed, the URL and the error. */
public class DLFailLog {
    private final int type;
    private String tag;
    private String className;
    private String functionName;
    private String url;
    private Throwable throwable;

    /**
     * The type is fixed here; every other field stays null until its setter is called.
     */
    public DLFailLog(int type) {
        this.type = type;
    }

    public int getType() { return type; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getFunctionName() { return functionName; }
    public void setFunctionName(String functionName) { this.functionName = functionName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public Throwable getThrowable() { return throwable; }
    public void setThrowable(Throwable throwable) { this.throwable = throwable; }

    @Override
    public String toString() {
        // Unset fields print as "null", e.g. "at=null.null" when neither class nor function name
        // was set.
        return "DLFailLog{type=" + type + ", tag=" + tag + ", at=" + className + "." + functionName
                + ", url=" + url + ", error=" + throwable + '}';
    }
}
