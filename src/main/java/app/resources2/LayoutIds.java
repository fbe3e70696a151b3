/*
 * Holds named int values as public static, non-final fields with no logic. The values are all
 * distinct and ascend in listing order, from 2131492970 for custom_dialog to 2131493165 for
 * wheel_picker_time.
 */
package app.resources2;

public abstract class LayoutIds {
    public static int custom_dialog = 2131492970;
    /**
     * Footer styles 1 to 3 run 2131493002 to 2131493004, and header styles 1 to 3 plus _default
     * run 2131493007 to 2131493010. The six notification_ fields follow at 2131493134 to
     * 2131493139, and the six wheel_picker_ fields at 2131493160 to 2131493165.
     */
    public static int dialog_footer_style_1 = 2131493002;
    public static int dialog_footer_style_2 = 2131493003;
    public static int dialog_footer_style_3 = 2131493004;
    public static int dialog_header_style_1 = 2131493007;
    public static int dialog_header_style_2 = 2131493008;
    public static int dialog_header_style_3 = 2131493009;
    public static int dialog_header_style_default = 2131493010;
    public static int notification_action = 2131493134;
    public static int notification_action_tombstone = 2131493135;
    public static int notification_template_custom_big = 2131493136;
    public static int notification_template_icon_group = 2131493137;
    public static int notification_template_part_chronometer = 2131493138;
    public static int notification_template_part_time = 2131493139;
    public static int wheel_picker_date = 2131493160;
    public static int wheel_picker_datime = 2131493161;
    public static int wheel_picker_linkage = 2131493162;
    public static int wheel_picker_number = 2131493163;
    public static int wheel_picker_option = 2131493164;
    public static int wheel_picker_time = 2131493165;
}
