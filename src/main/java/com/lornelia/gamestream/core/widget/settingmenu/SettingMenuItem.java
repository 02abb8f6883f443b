/*
 * Holds one settings menu row: a string style key in itemType and a nested MenuItemDetail with the
 * row's name, tip, click code, position and menu flag. getItemType, required by MultiItemEntity,
 * turns the style string into one of the int view-type constants so a multi-type list can pick a
 * layout per row. The click-type codes are plain constants that this class never reads; callers
 * compare them with MenuItemDetail.clickType. The INoProguard marker sits on both the outer and
 * nested class.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity;
import com.lornelia.gamestream.core.bean.INoProguard;

public class SettingMenuItem implements MultiItemEntity, INoProguard {

    /*SettingMenuItem Item menu style*/
    public static final String SETTING_MENU_TYPE_NORMAL = "setting_menu_type_normal";
    /*SettingMenuItem Item switch style*/
    public static final String SETTING_MENU_TYPE_SWITCH = "setting_menu_type_switch";
    /*SettingMenuItem Mouse speed style*/
    public static final String SETTING_MENU_TYPE_MOUSE_SPEED = "setting_menu_type_mouse_speed";
    /*SettingMenuItem Screen quality style*/
    public static final String SETTING_MENU_TYPE_PICTURE_QUALITY = "setting_menu_type_picture_quality";
    /*SettingMenuItem operation style*/
    public static final String SETTING_MENU_TYPE_OPERATE_MODE = "setting_menu_type_operate_type";
    /*SettingMenuItem Timing shutdown style*/
    public static final String SETTING_MENU_TYPE_TIMED_SHUTDOWN = "setting_menu_type_timed_shutdown";

    /*SettingMenuItem Sensor style*/
    public static final String SETTING_MENU_TYPE_SENSOR_ASSISTANT = "setting_menu_type_sensor_assistant";

    /**
     * Sensitivity style, mapped by getItemType to SETTING_MENU_ITEM_TYPE_SENSITIVITY.
     */
    public static final String SETTING_MENU_TYPE_SENSITIVITY = "setting_menu_type_sensitivity";


    /**
     * View-type ints returned by getItemType, one per style string, 0xFF01 to 0xFF08. Keep them
     * distinct, since two styles sharing a value would get the same view type.
     */
    public static final int SETTING_MENU_ITEM_TYPE_NORMAL = 0xFF01;
    public static final int SETTING_MENU_ITEM_TYPE_SWITCH = 0xFF02;
    public static final int SETTING_MENU_ITEM_TYPE_MOUSE_SPEED = 0xFF03;
    public static final int SETTING_MENU_ITEM_TYPE_PICTURE_QUALITY = 0xFF04;
    public static final int SETTING_MENU_ITEM_TYPE_OPERATE_MODE = 0xFF05;
    public static final int SETTING_MENU_ITEM_TYPE_TIMED_SHUTDOWN = 0xFF06;
    public static final int SETTING_MENU_ITEM_TYPE_SENSOR= 0xFF07;
    public static final int SETTING_MENU_ITEM_TYPE_SENSITIVITY= 0xFF08;


    /**
     * Click codes for MenuItemDetail.clickType. They are unique but not in declaration order:
     * REAL_MONITOR is 0x08, FULL_SCREEN 0x09, AUDIO 0x13 and LEAVE_DESKTOP 0x15, so check the
     * whole list before picking a value for a new code.
     */
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_PROCESS_SWITCH = 0x01;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TASK_MANAGER = 0x02;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_ACCOUNT_ASSISTANT = 0x03;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TIMED_SHUTDOWN = 0x04;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_MOUSE_SPEED = 0x05;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_PICTURE_QUALITY = 0x06;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_OPERATE_TYPE = 0x07;

    public static final int SETTING_MENU_ITEM_CLICK_TYPE_AUDIO = 0x13;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_FULL_SCREEN = 0x09;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_REAL_MONITOR = 0x08;


    public static final int SETTING_MENU_ITEM_CLICK_TYPE_SENSOR = 0x10;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_SENSITIVITY = 0x11;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_VIBRATION = 0x12;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_LEAVE_DESKTOP = 0x15;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_WRODKEYBOARD = 0x14;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_GAME_REPAIR = 0x16;
    public static final int SETTING_MENU_ITEM_CLICK_TYPE_TOUCH_LR = 0x17;

    /*Set the item menu style*/
    public String itemType;
    /*Set the details of the menu item*/
    public MenuItemDetail menuItemDetail;


    /**
     * Unknown style strings fall through to SETTING_MENU_ITEM_TYPE_NORMAL, so a mistyped itemType
     * renders as a normal row instead of failing.
     */
    @Override
    public int getItemType() {
        // A switch on a String calls itemType.hashCode(), so a null itemType throws
        // NullPointerException here rather than reaching the default. Example:
        // "setting_menu_type_sensor_assistant" matches the sensor case and returns 0xFF07.
        switch (this.itemType) {
            case SETTING_MENU_TYPE_NORMAL:
                return SETTING_MENU_ITEM_TYPE_NORMAL;
            case SETTING_MENU_TYPE_SWITCH:
                return SETTING_MENU_ITEM_TYPE_SWITCH;
            case SETTING_MENU_TYPE_MOUSE_SPEED:
                return SETTING_MENU_ITEM_TYPE_MOUSE_SPEED;
            case SETTING_MENU_TYPE_PICTURE_QUALITY:
                return SETTING_MENU_ITEM_TYPE_PICTURE_QUALITY;
            case SETTING_MENU_TYPE_OPERATE_MODE:
                return SETTING_MENU_ITEM_TYPE_OPERATE_MODE;
            case SETTING_MENU_TYPE_TIMED_SHUTDOWN:
                return SETTING_MENU_ITEM_TYPE_TIMED_SHUTDOWN;
            case SETTING_MENU_TYPE_SENSOR_ASSISTANT:
                return SETTING_MENU_ITEM_TYPE_SENSOR;
            case SETTING_MENU_TYPE_SENSITIVITY:
                return SETTING_MENU_ITEM_TYPE_SENSITIVITY;

        }
        // Fallback for any string not matched above.
        return SETTING_MENU_ITEM_TYPE_NORMAL;
    }

    /**
     * Set the details of the menu item
     */
    public static class MenuItemDetail implements INoProguard {
        /*Set the name of the item*/
        private String itemName;
        /*Tip text of the item*/
        private String itemTip;
        /*Set item clicks to display the corresponding page of the menu*/
        private int clickType;
        /*Set item positioning*/
        private int itemPosition;
        /**
         * Public field with no accessor, false unless a caller sets it.
         */
        public boolean isShowMenu;

        public int getClickType() {
            return clickType;
        }

        public String getItemName() {
            return itemName;
        }

        public int getItemPosition() {
            return itemPosition;
        }

        public String getItemTip() {
            return itemTip;
        }


        public void setClickType(int clickType) {
            this.clickType = clickType;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public void setItemPosition(int itemPosition) {
            this.itemPosition = itemPosition;
        }

        public void setItemTip(String itemTip) {
            this.itemTip = itemTip;
        }
    }
}
