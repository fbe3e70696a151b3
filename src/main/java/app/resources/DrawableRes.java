/*
 * Names int identifiers as public static fields of an abstract holder; each is a separate
 * non-final variable that callers read by name. No method here converts a value into anything
 * else. Values rise from each line to the next in the string order of the names.
 */
package app.resources;

/**
 * With only static members and an abstract declaration, the class is never instantiated; a field
 * read goes straight to the single shared variable, and a write, which the lack of final permits,
 * replaces it for all code in the class loader.
 */
public abstract class DrawableRes {

    /**
     * Non-final fields are not constant expressions, so a value here cannot appear as a switch
     * case label or annotation argument; other classes read it at run time instead of holding an
     * inlined copy.
     */
    public static int bg_measure_all = 2131230844;
    public static int bg_round_rect = 2131230845;
    public static int bg_round_rect_13 = 2131230846;
    public static int bg_transparent = 2131230847;
    /**
     * Between bg_transparent at 2131230847 and checkbox_selected at 2131230856 the step is 9, so
     * neighbouring values are not always one apart.
     */
    public static int checkbox_selected = 2131230856;
    public static int custom_spinner_arrow = 2131230857;
    public static int ic_launcher_background = 2131230877;
    public static int ic_launcher_foreground = 2131230878;
    public static int ic_loading_shadow = 2131230879;
    public static int ic_move = 2131230883;
    public static int ic_progress = 2131230888;
    /**
     * ic_selected2 follows ic_selected because the longer name shares its start, and
     * ic_unselected2 follows ic_unselected the same way, each one higher.
     */
    public static int ic_selected = 2131230890;
    public static int ic_selected2 = 2131230891;
    public static int ic_unselected = 2131230892;
    public static int ic_unselected2 = 2131230893;
    /**
     * layer_list_battery_bg, 2131230894, precedes layer_list_battery_low_bg because b sorts before
     * l after the shared prefix.
     */
    public static int layer_list_battery_bg = 2131230894;
    public static int layer_list_battery_low_bg = 2131230895;
    public static int layer_list_loading = 2131230896;
    public static int layer_list_measure_all = 2131230897;
    public static int marker_background = 2131230909;
    public static int progress_rotate = 2131230975;
    public static int select_change_bind = 2131230976;
    /**
     * The selector_ run fills 40 fields with consecutive values, 2131230977 through 2131231016;
     * selector_bg_checked_color11 precedes selector_bg_checked_main because c sorts before m.
     */
    public static int selector_bg_cancel = 2131230977;
    public static int selector_bg_checked_color11 = 2131230978;
    public static int selector_bg_checked_main = 2131230979;
    /**
     * selector_bg_color4_5 comes before selector_bg_color_white since the digit 4 sorts before the
     * underscore.
     */
    public static int selector_bg_color4_5 = 2131230980;
    public static int selector_bg_color_white = 2131230981;
    public static int selector_bg_disconnect = 2131230982;
    public static int selector_bg_false = 2131230983;
    public static int selector_bg_false_5 = 2131230984;
    public static int selector_bg_main_10 = 2131230985;
    public static int selector_bg_main_5 = 2131230986;
    public static int selector_bg_true = 2131230987;
    public static int selector_bg_white_10 = 2131230988;
    public static int selector_bg_white_5 = 2131230989;
    public static int selector_calendar_left = 2131230990;
    public static int selector_calendar_press = 2131230991;
    public static int selector_calendar_right = 2131230992;
    public static int selector_card_manage = 2131230993;
    public static int selector_checkbox = 2131230994;
    public static int selector_close = 2131230995;
    public static int selector_color_main_5 = 2131230996;
    public static int selector_connect_state_ic_down = 2131230997;
    public static int selector_connect_state_ic_up = 2131230998;
    public static int selector_custom_checkbox_background = 2131230999;
    public static int selector_device = 2131231000;
    public static int selector_excp = 2131231001;
    public static int selector_left = 2131231002;
    public static int selector_login_icon = 2131231003;
    public static int selector_main_tab_bg = 2131231004;
    public static int selector_main_tab_device = 2131231005;
    public static int selector_main_tab_health = 2131231006;
    public static int selector_main_tab_mine = 2131231007;
    public static int selector_measure_all = 2131231008;
    public static int selector_play_pause = 2131231009;
    public static int selector_pwd_visible = 2131231010;
    public static int selector_radio_button_background = 2131231011;
    public static int selector_radio_button_text_color = 2131231012;
    public static int selector_right = 2131231013;
    public static int selector_scan_blue_device_close = 2131231014;
    public static int selector_text_color_2_to_main = 2131231015;
    public static int selector_text_color_main_to_1 = 2131231016;
    /**
     * The shape_ run covers 66 fields from 2131231017 to 2131231082, each one above the last, so
     * the final entry, shape_with_shadow, holds the largest value in the class.
     */
    public static int shape_28 = 2131231017;
    public static int shape_ave_dia_4 = 2131231018;
    public static int shape_ave_hr_4 = 2131231019;
    public static int shape_ave_sys_4 = 2131231020;
    public static int shape_awake = 2131231021;
    /**
     * shape_bg_color25_5 precedes shape_bg_color2_5 because the 5 after the 2 sorts before the
     * underscore, even though 25 is the larger number.
     */
    public static int shape_bg_color25_5 = 2131231022;
    public static int shape_bg_color2_5 = 2131231023;
    public static int shape_bg_color5_10 = 2131231024;
    public static int shape_bg_color8_5 = 2131231025;
    /**
     * shape_bg_color_14_10 comes after every shape_bg_color entry that has a digit at that point,
     * because the underscore sorts after digits.
     */
    public static int shape_bg_color_14_10 = 2131231026;
    public static int shape_bg_color_26_4 = 2131231027;
    public static int shape_bg_color_5 = 2131231028;
    public static int shape_bg_color_5_10 = 2131231029;
    public static int shape_bg_main_5_without_press = 2131231030;
    public static int shape_bg_report = 2131231031;
    public static int shape_bg_report_select = 2131231032;
    public static int shape_bg_white_10 = 2131231033;
    public static int shape_bg_white_10_2 = 2131231034;
    public static int shape_bg_white_10_bottom = 2131231035;
    public static int shape_bg_white_10_top = 2131231036;
    public static int shape_bg_white_5 = 2131231037;
    public static int shape_button_test = 2131231038;
    public static int shape_calendar_marker = 2131231039;
    public static int shape_checkbox = 2131231040;
    public static int shape_circle_dia = 2131231041;
    public static int shape_circle_hr = 2131231042;
    public static int shape_circle_sys = 2131231043;
    public static int shape_dashed_line = 2131231044;
    public static int shape_day_normal = 2131231045;
    public static int shape_day_selected = 2131231046;
    public static int shape_deep_sleep = 2131231047;
    public static int shape_device_info = 2131231048;
    public static int shape_dialog_base_bg = 2131231049;
    public static int shape_dot_marker = 2131231050;
    public static int shape_health_card = 2131231051;
    /**
     * Sorting splits the risk-named shapes apart: high_risk at 2131231052, low_risk at 2131231062
     * and medium_risk at 2131231065, with other names between them.
     */
    public static int shape_high_risk_10 = 2131231052;
    public static int shape_high_risk_5 = 2131231053;
    public static int shape_light_sleep = 2131231054;
    public static int shape_line_fast_10 = 2131231055;
    public static int shape_line_low_10 = 2131231056;
    public static int shape_line_normal_10 = 2131231057;
    public static int shape_login_bar = 2131231058;
    public static int shape_login_bar_press = 2131231059;
    public static int shape_login_icon = 2131231060;
    public static int shape_login_icon_press = 2131231061;
    public static int shape_low_risk_10 = 2131231062;
    public static int shape_low_risk_5 = 2131231063;
    public static int shape_measure_all = 2131231064;
    public static int shape_medium_risk_10 = 2131231065;
    public static int shape_medium_risk_5 = 2131231066;
    /**
     * The eight shape_pie_color_ fields are consecutive, 2131231067 to 2131231074, in alphabetical
     * order of the suffix, so normal_high directly follows normal.
     */
    public static int shape_pie_color_fast = 2131231067;
    public static int shape_pie_color_high = 2131231068;
    public static int shape_pie_color_low = 2131231069;
    public static int shape_pie_color_mild = 2131231070;
    public static int shape_pie_color_moderate = 2131231071;
    public static int shape_pie_color_normal = 2131231072;
    public static int shape_pie_color_normal_high = 2131231073;
    public static int shape_pie_color_severe = 2131231074;
    public static int shape_query_area_code = 2131231075;
    public static int shape_radio_button_background = 2131231076;
    public static int shape_rem = 2131231077;
    public static int shape_selected_date_bg = 2131231078;
    public static int shape_toast_bg = 2131231079;
    public static int shape_update = 2131231080;
    public static int shape_wave_bg_start = 2131231081;
    public static int shape_with_shadow = 2131231082;
}
