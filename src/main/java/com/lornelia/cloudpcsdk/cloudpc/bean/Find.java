/*
 * Holds one entry made of a picture, a video position, a click type and target URL, a name, a
 * version constraint, an untyped video title and a nested extra-configuration object, with only
 * getters and setters.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

public class Find {
    private String pic;
    private String video_pos;
    private String clickType;
    private String clickUrl;
    private String name;
    private String version_constraint;
    /**
     * Declared as Object, so it holds any value stored into it. Callers must check its runtime
     * type before casting.
     */
    private Object video_title;
    /**
     * extra_configure is null until set, and reading video_duration through it needs a null check
     * first.
     */
    private ExtraConfigurebean extra_configure;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getVideo_pos() {
        return video_pos;
    }

    public void setVideo_pos(String video_pos)
    {
        this.video_pos = video_pos;
    }

    public String getClickType() {
        return clickType;
    }

    public void setClickType(String clickType)
    {
        this.clickType = clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl)
    {
        this.clickUrl = clickUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getVersion_constraint() {
        return version_constraint;
    }

    public void setVersion_constraint(String version_constraint)
    {
        this.version_constraint = version_constraint;
    }

    public Object getVideo_title() {
        return video_title;
    }

    public void setVideo_title(Object video_title)
    {
        this.video_title = video_title;
    }

    public ExtraConfigurebean getExtra_configure() {
        return extra_configure;
    }

    public void setExtra_configure(ExtraConfigurebean extra_configure)
    {
        this.extra_configure = extra_configure;
    }

    /**
     * video_duration is kept as a String, so any numeric use requires parsing it first.
     */
    public static class ExtraConfigurebean {
        private String video_duration;

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }
    }
}
