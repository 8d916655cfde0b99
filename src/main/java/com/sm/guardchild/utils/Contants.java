/*
 * Shared string constants: storage keys, setting flags, two app key values, keys for passing
 * values, and Chinese event labels. Every member is a static field with no behaviour. Only the
 * first six are final, so the rest can be reassigned at runtime by any code in the process, and
 * later readers will see the new value.
 */
package com.sm.guardchild.utils;

public class Contants {
    /**
     * Each of these keys has a value equal to its own name. Parent-side and child-side tokens live
     * under separate keys, so the two roles never overwrite each other.
     */
    public static final String SP_KEY_UM_APPKEY_PANRENT = "SP_KEY_UM_APPKEY_PANRENT";
    public static final String SP_KEY_UM_TOKEN_PANRENT = "SP_KEY_UM_TOKEN_PANRENT";
    public static final String SP_KEY_UM_SCRETE_PANRENT = "SP_KEY_UM_SCRETE_PANRENT";
    public static final String SP_KEY_UM_TOKEN_CHILD = "SP_KEY_UM_TOKEN_CHILD";
    /**
     * Setting keys for the ad and music toggles; their values are lower-case and differ from the
     * constant names.
     */
    public static final String ISOPENAD = "is_open_ad";
    public static final String ISOPEN_MUSIC ="is_open_music" ;
    public static String UM_APP_KEY_CHILD = "YOUR_UMENG_APP_KEY";
    public static String UM_APP_MASTER_SCERET_CHILD = "YOUR_UMENG_MASTER_SECRET";
    /**
     * Most keys equal their own names, but KEY_IS_WIDGETACTIVITY, KEY_PACKAGE_NAME, KEY_IS_LOCK,
     * KEY_FROM_WIDGET and KEY_ADD_WIDGET carry different text. The writer and the reader of a
     * value must both use the constant rather than retype its name.
     */
    public static String KEY_PWD = "KEY_PWD";
    public static String KEY_PAGE = "KEY_PAGE";
    public static String KEY_SET = "KEY_SET";
    public static String KEY_CHECK = "KEY_CHECK";
    public static String KEY_IS_OPEN_FLOAT = "KEY_IS_OPEN_FLOAT";
    public static String KEY_IS_WIDGETACTIVITY = "IsWidgetActivity";
    public static String KEY_PACKAGE_NAME = "pkg";
    public static String KEY_IS_LOCK = "lock";
    public static String KEY_FROM_WIDGET = "iswidget";
    public static String KEY_ADD_WIDGET = "add_widget";
    /**
     * Event labels whose Chinese text is itself the value, so editing the text changes the label
     * any recorded event is grouped under.
     */
    public static String report_event_setting = "点击设置";
    public static String report_event_open_float_menu = "打开悬浮开关";
    public static String report_event_off_float_menu = "关闭悬浮开关";
    public static String report_event_forget_pwd_setting = "点击设置中忘记密码";
    public static String report_event_click_float_menu = "点击悬浮按钮";
    public static String report_event_open_app_inlist = "列表中打开应用";
    public static String report_event_forget_pwd_unlock = "点击解锁界面右上角忘记密码";
    public static String report_event_forget_pwd_unlock_bottom = "点击解锁界面底部忘记密码";
    public static String report_event_forget_pwd_self_unlock_bottom = "点击身份确认界面底部忘记密码";
    public static String report_event_forget_pwd_self_unlock = "点击身份确认界面右上角忘记密码";
    public static String report_event_forget_pwd_set = "忘记密码设置成功";
    public static String report_event_main_sys_app = "主页点击系统应用";
    public static String report_event_main_third_app = "主页点击第三方应用";
    public static String report_event_add_widget = "添加widget";
    public static String report_event_click_widget = "点击widget";
    public static String report_event_help = "点击帮助中心";
    public static String report_event_update = "点击版本更新";
    public static String report_event_unlock_success = "解锁成功";
    public static String report_event_unlock_success_act_self = "身份确认界面解锁成功";
    public static String report_event_unlock_success_from_lock_main = "从主页进入解锁成功";
    public static String report_event_act_gesture_unlock = "进入解锁界面";
    public static String report_event_act_permission = "进入授权界面";
    public static String report_event_act_permission_success = "授权成功";
    public static String report_event_click_new = "首页new";
}
