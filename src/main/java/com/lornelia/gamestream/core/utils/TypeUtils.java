/*
 * Holds integer and string constants shared by the stream client. They cover key styles, shapes
 * and groups, skill-key states, keyboard entry points and kinds, user flags, assistant list stages
 * and game start modes. There is no behavior. A value only has meaning within its own group, since
 * different groups reuse the same numbers.
 */
package com.lornelia.gamestream.core.utils;

/**
 * 数据类型
 */

public class TypeUtils {
    /**
     * 按键类型
     */
    public static final int KEY_TYPE_NORMAL = 0;

    /**
     * TrackUtil compares KeyConfig.getKeyStyle against these key-style values to classify keys for
     * its configuration summary. Styles 0 to 3 are the only ones it recognizes.
     */
    public static final int KEY_TYPE_ROCKER = 1;
    public static final int KEY_TYPE_COMBINATION = 2;
    //技能环按键
    public static final int KEY_TYPE_SKILL = 3;
    /**
     * 按键展现形状
     */
    public static final int KEY_SHPE_SQUARE = 1;
    /**
     * Shape values start at 1; no shape constant uses 0.
     */
    public static final int KEY_SHAPE_CIRCLE = 2;
    /**
     * 按键分组
     */
    public static final int KEY_NORMAL = 1;
    public static final int KEY_MOUSE = 2;
    public static final int KEY_SCROLLER = 3;
    public static final int KEY_MOVE_FIRE = 4;
    public static final int KEY_HAND = 5;

    /**
     * 技能按键使用状态
     */
    public static final int LONG_PRESS_DOWN = 1;
    public static final int LONG_PRESS_UP = 2;
    public static final int DRAG_START = 3;
    public static final int DRAG_END = 4;
    /**
     * 特定模式,强制指针模式
     */
    public static final int FORCE_PONITER_MODE = 1;
    /**
     * Values 0 and 1 recur across many flag groups here, so the constant name, not the number,
     * carries the meaning.
     */
    public static final int NOT_FORCE_POINTER_MODE = 0;
    /**
     * 虚拟键盘对话框入口
     */
    public final static int VIRTUAL_KEYBOARD_ENTRY_CREATE = 5;
    public final static int VIRTUAL_KEYBOARD_ENTRY_EDIT = 6;
    public final static int VIRTUAL_KEYBOARD_ENTRY_USE = 7;
    /**
     * 新手指导点击广告
     */
    public final static int AD_CLICKED_NONE = 1;
    public final static int AD_CLICKED_WEBVIEW = 2;
    public final static int AD_CLICKED_CLIENT = 3;
    /**
     * 是否是会员
     */
    public final static int USER_VIP = 1;
    public final static int USER_NOT_VIP = 0;

    /**
     * 键盘开启方式
     */
    public final static String OPEN_WORDKEYBOARD_THREE_FINGLER = "1";
    /**
     * These are String values, not ints. TrackUtil.trackWordKeyboardOpenType sends "2" when no
     * open type is given.
     */
    public final static String OPEN_WORDKEYBOARD_MENU = "2";
    public final static String OPEN_WORDKEYBOARD_KEYBOARD_TITLE = "3";
    public final static String OPEN_WORDKEYBOARD_AUTO = "4";

    /**
     * 是否点赞
     */
    public final static int TYPE_UNLIKE = 0;
    public final static int TYPE_LIKE = 1;

    /**
     * 是否收藏
     */
    public final static int TYPE_UNCOLLECT = 0;
    public final static int TYPE_COLLECTED = 1;

    /**
     * 是否已执行过新手指导
     */
    public final static int TYPE_UNSTEPED = 0;
    public final static int TYPE_STEPED = 1;

    /**
     * 上传时 保存按键还是新建键盘
     */
    public final static int TYPE_SAVE = 0;
    public final static int TYPE_UPLOAD = 1;
    /**
     * TYPE_OFFICAL_KEYBOARD shares 1 with TYPE_UPLOAD, and TYPE_CUSTOM_KEYBOARD shares 0 with
     * TYPE_SAVE, though all sit under one heading. Compare against the constant that belongs to
     * the right group.
     */
    public final static int TYPE_OFFICAL_KEYBOARD = 1;
    public final static int TYPE_HANDLE_KEYBOARD = 2;
    public final static int TYPE_CUSTOM_HANDLE_KEYBOARD = 3;
    public final static int TYPE_CUSTOM_KEYBOARD = 0;

    /**
     * 我的档案是否不可见
     */
    public final static int TYPE_ARCHIVES = 1;
    public final static int TYPE_NOT_ARCHIVES = 0;

    /**
     * 云助手游戏列表数据类型
     */
    public final static int TYPE_ASSISTANT_FIRST_LIST = 0;//初始列表
    public final static int TYPE_ASSISTANT_FIRST_APPOINT = 1;//第一次预约
    public final static int TYPE_ASSISTANT_LOGIN = 2;//云助手登录
    /**
     * The stage values skip 3, so they do not form a contiguous range.
     */
    public final static int TYPE_ASSISTANT_RECONNECT = 4;//重连阶段
    public final static int TYPE_ASSISTANT_REPAIR = 5;//修复


    /**
     * 游戏开启模式
     */
    public final static int START_MODE_NORMAL = -1;
    public final static int START_MODE_DESK = 0;
    public final static int START_MODE_APPLICATION = 1;
    public final static int START_MODE_STEAM = 2;
    public final static int START_MODE_EPIC = 4;
    public final static int START_MODE_UPLAY = 5;
    /**
     * Start modes are declared out of numeric order and leave gaps at 6 and 7; -1 is the normal
     * mode.
     */
    public final static int START_MODE_STEAM_OVERSEAS = 3;
    public final static int START_MODE_STEAM_OFFLINE = 8;

    /**
     * 商品体验码
     */
    public static final int PRODUCT_EXPERIENCE = 1;

}
