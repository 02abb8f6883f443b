/*
 * Models a reply with a success flag, a message and a list of game entries. Each DataBean
 * describes one game by its marks, name, key_id, process name, exec strings, icon and background,
 * along with int flags. A game may also carry a region tree: region lists RegionBean items, each
 * RegionBean lists LargeAreaBean items under large_area, and each LargeAreaBean lists
 * SmallAreaBean items under small_area. All three levels carry the same id, region_name and
 * region_position strings, so the tree is read by descending through the two child-list getters.
 * Several DataBean fields share names with GameInfo, but no conversion between the two types
 * appears here.
 */
package com.lornelia.cloudpcsdk.cloudpc.bean;

import com.lornelia.gamestream.core.bean.INoProguard;

import java.util.List;

public class FindGameInfo implements INoProguard {

    /**
     * data stays null when never set, so check it before iterating.
     */
    private List<DataBean> data;
    private String msg;
    private boolean success;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public static class DataBean {

        private String g_mark;
        private String g_name;
        private String key_id;
        private String process_name;
        private String s_mark;
        private String version;
        private String id;
        /**
         * force_pointer_mode, is_archive and is_region are ints, not booleans. They read 0 when
         * unset, and no meaning for any value is defined here.
         */
        private int force_pointer_mode;
        private int is_archive;
        private int is_region;
        /**
         * g_exec_pre and g_exec are independent Strings, and nothing here combines them.
         */
        private String g_exec_pre;
        /**
         * This is the top of the region tree. It may be null or empty regardless of is_region,
         * since nothing here ties the list to that flag.
         */
        private List<RegionBean> region;
        private String g_icon;
        private String g_bg;
        private String g_exec;

        public int getForce_pointer_mode() {
            return force_pointer_mode;
        }

        public void setForce_pointer_mode(int force_pointer_mode) {
            this.force_pointer_mode = force_pointer_mode;
        }

        public int getIs_archive() {
            return is_archive;
        }

        public void setIs_archive(int is_archive) {
            this.is_archive = is_archive;
        }

        public int getIs_region() {
            return is_region;
        }

        public void setIs_region(int is_region) {
            this.is_region = is_region;
        }

        public String getG_exec_pre() {
            return g_exec_pre;
        }

        public void setG_exec_pre(String g_exec_pre) {
            this.g_exec_pre = g_exec_pre;
        }

        public List<RegionBean> getRegion() {
            return region;
        }

        public void setRegion(List<RegionBean> region) {
            this.region = region;
        }

        public String getG_icon() {
            return g_icon;
        }

        public void setG_icon(String g_icon) {
            this.g_icon = g_icon;
        }

        public String getG_bg() {
            return g_bg;
        }

        public void setG_bg(String g_bg) {
            this.g_bg = g_bg;
        }

        public String getG_exec() {
            return g_exec;
        }

        public void setG_exec(String g_exec) {
            this.g_exec = g_exec;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getG_mark() {
            return g_mark;
        }

        public void setG_mark(String g_mark) {
            this.g_mark = g_mark;
        }

        public String getG_name() {
            return g_name;
        }

        public void setG_name(String g_name) {
            this.g_name = g_name;
        }

        public String getKey_id() {
            return key_id;
        }

        public void setKey_id(String key_id) {
            this.key_id = key_id;
        }

        public String getProcess_name() {
            return process_name;
        }

        public void setProcess_name(String process_name) {
            this.process_name = process_name;
        }

        public String getS_mark() {
            return s_mark;
        }

        public void setS_mark(String s_mark) {
            this.s_mark = s_mark;
        }

        /**
         * This is the top tree level. Its children are LargeAreaBean items, a class declared as a
         * sibling inside DataBean rather than nested in RegionBean.
         */
        public static class RegionBean {

            private String id;
            private String region_name;
            private String region_position;
            /**
             * large_area is null when never set, so walking the tree needs a null check at this
             * level.
             */
            private List<LargeAreaBean> large_area;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public String getRegion_position() {
                return region_position;
            }

            public void setRegion_position(String region_position) {
                this.region_position = region_position;
            }

            public List<LargeAreaBean> getLarge_area() {
                return large_area;
            }

            public void setLarge_area(List<LargeAreaBean> large_area) {
                this.large_area = large_area;
            }
        }

        /**
         * This is the middle tree level. It has the same id, region_position and region_name
         * strings as RegionBean, plus the small_area child list.
         */
        public static class LargeAreaBean {

            private String id;
            private String region_position;
            private String region_name;
            private List<SmallAreaBean> small_area;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getRegion_position() {
                return region_position;
            }

            public void setRegion_position(String region_position) {
                this.region_position = region_position;
            }

            public String getRegion_name() {
                return region_name;
            }

            public void setRegion_name(String region_name) {
                this.region_name = region_name;
            }

            public List<SmallAreaBean> getSmall_area() {
                return small_area;
            }

            public void setSmall_area(List<SmallAreaBean> small_area) {
                this.small_area = small_area;
            }

            /**
             * This is the leaf level. It has no child list, so descent through the tree stops
             * here.
             */
            public static class SmallAreaBean {

                private String id;
                private String region_position;
                private String region_name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getRegion_position() {
                    return region_position;
                }

                public void setRegion_position(String region_position) {
                    this.region_position = region_position;
                }

                public String getRegion_name() {
                    return region_name;
                }

                public void setRegion_name(String region_name) {
                    this.region_name = region_name;
                }
            }
        }
    }
}
