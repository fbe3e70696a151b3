/*
 * Maps names to int identifiers through public static fields of an abstract holder, with no
 * methods and no logic beyond the fields themselves. Callers read a field by name and pass the int
 * on; nothing here turns the number into text. The fields are not final, so each is an ordinary
 * static variable: a write to one is seen by every later reader in the same class loader, and none
 * of them is a compile-time constant. Values rise from each line to the next, following the
 * alphabetical order of the names.
 */
package app.res.string;

/**
 * Being abstract, the class cannot be created with new, so all access goes through the class name;
 * a subclass, though allowed, shares these same static fields rather than getting copies.
 */
public abstract class StringRes {

    /**
     * Because these fields are not constant expressions, none can serve as a case label in a
     * switch or as an annotation value, so comparisons must use if on the int. Code in other
     * classes reads the field at run time rather than holding an inlined literal.
     */
    public static int abc_action_bar_home_description = 2131820544;
    public static int abc_action_bar_up_description = 2131820545;
    public static int abc_action_menu_overflow_description = 2131820546;
    public static int abc_action_mode_done = 2131820547;
    public static int abc_activity_chooser_view_see_all = 2131820548;
    public static int abc_activitychooserview_choose_application = 2131820549;
    public static int abc_capital_off = 2131820550;
    public static int abc_capital_on = 2131820551;
    public static int abc_menu_alt_shortcut_label = 2131820552;
    public static int abc_menu_ctrl_shortcut_label = 2131820553;
    public static int abc_menu_delete_shortcut_label = 2131820554;
    public static int abc_menu_enter_shortcut_label = 2131820555;
    public static int abc_menu_function_shortcut_label = 2131820556;
    public static int abc_menu_meta_shortcut_label = 2131820557;
    public static int abc_menu_shift_shortcut_label = 2131820558;
    public static int abc_menu_space_shortcut_label = 2131820559;
    public static int abc_menu_sym_shortcut_label = 2131820560;
    public static int abc_prepend_shortcut_label = 2131820561;
    public static int abc_search_hint = 2131820562;
    public static int abc_searchview_description_clear = 2131820563;
    public static int abc_searchview_description_query = 2131820564;
    public static int abc_searchview_description_search = 2131820565;
    public static int abc_searchview_description_submit = 2131820566;
    public static int abc_searchview_description_voice = 2131820567;
    public static int abc_shareactionprovider_share_with = 2131820568;
    public static int abc_shareactionprovider_share_with_application = 2131820569;
    public static int abc_toolbar_collapse_description = 2131820570;
    /**
     * The abc_ run above fills 27 fields with consecutive values, 2131820544 through 2131820570,
     * but this entry is 2131820595, a step of 25. Adjacent lines therefore need not hold adjacent
     * numbers, and no value should be computed by adding an offset to another field.
     */
    public static int appbar_scrolling_view_behavior = 2131820595;
    public static int bottom_sheet_behavior = 2131820647;
    public static int bottomsheet_action_collapse = 2131820648;
    public static int bottomsheet_action_expand = 2131820649;
    public static int bottomsheet_action_expand_halfway = 2131820650;
    public static int bottomsheet_drag_handle_clicked = 2131820651;
    public static int bottomsheet_drag_handle_content_description = 2131820652;
    /**
     * The three character_counter_ entries are consecutive, 2131820692 to 2131820694; reassigning
     * one at run time does not shift the others, since each field holds its own int.
     */
    public static int character_counter_content_description = 2131820692;
    public static int character_counter_overflowed_content_description = 2131820693;
    public static int character_counter_pattern = 2131820694;
    public static int clear_text_end_icon_content_description = 2131820705;
    /**
     * Order follows the names as strings: error_a11y_label sorts before
     * error_icon_content_description because a precedes i, and its value, 2131820846, is the
     * smaller by one.
     */
    public static int error_a11y_label = 2131820846;
    public static int error_icon_content_description = 2131820847;
    public static int exposed_dropdown_menu_content_description = 2131820853;
    public static int fab_transformation_scrim_behavior = 2131820854;
    public static int fab_transformation_sheet_behavior = 2131820855;
    public static int hide_bottom_view_on_scroll_behavior = 2131820920;
    public static int icon_content_description = 2131820948;
    public static int item_view_role_description = 2131820972;
    /**
     * The prefix m3_ sorts before material_ and mtrl_ because the digit 3 precedes every lowercase
     * letter, which is why this block, starting at 2131820992, comes first of the three.
     */
    public static int m3_exceed_max_badge_text_suffix = 2131820992;
    public static int m3_ref_typeface_brand_medium = 2131820993;
    public static int m3_ref_typeface_brand_regular = 2131820994;
    public static int m3_ref_typeface_plain_medium = 2131820995;
    public static int m3_ref_typeface_plain_regular = 2131820996;
    /**
     * The eleven m3_sys_motion_easing_ fields run from 2131820997 to 2131821007 in steps of one; a
     * name that extends another, such as the _accelerate form, sorts right after its base name.
     */
    public static int m3_sys_motion_easing_emphasized = 2131820997;
    public static int m3_sys_motion_easing_emphasized_accelerate = 2131820998;
    public static int m3_sys_motion_easing_emphasized_decelerate = 2131820999;
    public static int m3_sys_motion_easing_emphasized_path_data = 2131821000;
    public static int m3_sys_motion_easing_legacy = 2131821001;
    public static int m3_sys_motion_easing_legacy_accelerate = 2131821002;
    public static int m3_sys_motion_easing_legacy_decelerate = 2131821003;
    public static int m3_sys_motion_easing_linear = 2131821004;
    public static int m3_sys_motion_easing_standard = 2131821005;
    public static int m3_sys_motion_easing_standard_accelerate = 2131821006;
    public static int m3_sys_motion_easing_standard_decelerate = 2131821007;
    /**
     * Numbers inside names have no order of their own: material_hour_24h_suffix, 2131821022,
     * precedes material_hour_selection only because the digit 2 sorts before s.
     */
    public static int material_clock_display_divider = 2131821020;
    public static int material_clock_toggle_content_description = 2131821021;
    public static int material_hour_24h_suffix = 2131821022;
    public static int material_hour_selection = 2131821023;
    public static int material_hour_suffix = 2131821024;
    public static int material_minute_selection = 2131821025;
    public static int material_minute_suffix = 2131821026;
    public static int material_motion_easing_accelerated = 2131821027;
    public static int material_motion_easing_decelerated = 2131821028;
    public static int material_motion_easing_emphasized = 2131821029;
    public static int material_motion_easing_linear = 2131821030;
    public static int material_motion_easing_standard = 2131821031;
    public static int material_slider_range_end = 2131821032;
    public static int material_slider_range_start = 2131821033;
    public static int material_slider_value = 2131821034;
    public static int material_timepicker_am = 2131821035;
    public static int material_timepicker_clock_mode_description = 2131821036;
    public static int material_timepicker_hour = 2131821037;
    public static int material_timepicker_minute = 2131821038;
    public static int material_timepicker_pm = 2131821039;
    public static int material_timepicker_select_time = 2131821040;
    public static int material_timepicker_text_input_mode_description = 2131821041;
    /**
     * The mtrl_ block spans 62 fields with consecutive values, 2131821096 to 2131821157; the
     * badge, checkbox, chip, picker, switch and timepicker entries follow one another in this one
     * sequence purely by name.
     */
    public static int mtrl_badge_numberless_content_description = 2131821096;
    public static int mtrl_checkbox_button_icon_path_checked = 2131821097;
    public static int mtrl_checkbox_button_icon_path_group_name = 2131821098;
    public static int mtrl_checkbox_button_icon_path_indeterminate = 2131821099;
    public static int mtrl_checkbox_button_icon_path_name = 2131821100;
    public static int mtrl_checkbox_button_path_checked = 2131821101;
    public static int mtrl_checkbox_button_path_group_name = 2131821102;
    public static int mtrl_checkbox_button_path_name = 2131821103;
    public static int mtrl_checkbox_button_path_unchecked = 2131821104;
    public static int mtrl_checkbox_state_description_checked = 2131821105;
    public static int mtrl_checkbox_state_description_indeterminate = 2131821106;
    public static int mtrl_checkbox_state_description_unchecked = 2131821107;
    public static int mtrl_chip_close_icon_content_description = 2131821108;
    public static int mtrl_exceed_max_badge_number_content_description = 2131821109;
    public static int mtrl_exceed_max_badge_number_suffix = 2131821110;
    /**
     * mtrl_picker_a11y_next_month, 2131821111, comes before the prev_month entry since n precedes
     * p; the two differ by one.
     */
    public static int mtrl_picker_a11y_next_month = 2131821111;
    public static int mtrl_picker_a11y_prev_month = 2131821112;
    public static int mtrl_picker_announce_current_range_selection = 2131821113;
    public static int mtrl_picker_announce_current_selection = 2131821114;
    public static int mtrl_picker_announce_current_selection_none = 2131821115;
    public static int mtrl_picker_cancel = 2131821116;
    public static int mtrl_picker_confirm = 2131821117;
    public static int mtrl_picker_date_header_selected = 2131821118;
    public static int mtrl_picker_date_header_title = 2131821119;
    public static int mtrl_picker_date_header_unselected = 2131821120;
    public static int mtrl_picker_day_of_week_column_header = 2131821121;
    public static int mtrl_picker_end_date_description = 2131821122;
    public static int mtrl_picker_invalid_format = 2131821123;
    public static int mtrl_picker_invalid_format_example = 2131821124;
    public static int mtrl_picker_invalid_format_use = 2131821125;
    public static int mtrl_picker_invalid_range = 2131821126;
    public static int mtrl_picker_navigate_to_current_year_description = 2131821127;
    public static int mtrl_picker_navigate_to_year_description = 2131821128;
    public static int mtrl_picker_out_of_range = 2131821129;
    public static int mtrl_picker_range_header_only_end_selected = 2131821130;
    public static int mtrl_picker_range_header_only_start_selected = 2131821131;
    public static int mtrl_picker_range_header_selected = 2131821132;
    public static int mtrl_picker_range_header_title = 2131821133;
    public static int mtrl_picker_range_header_unselected = 2131821134;
    public static int mtrl_picker_save = 2131821135;
    public static int mtrl_picker_start_date_description = 2131821136;
    public static int mtrl_picker_text_input_date_hint = 2131821137;
    public static int mtrl_picker_text_input_date_range_end_hint = 2131821138;
    public static int mtrl_picker_text_input_date_range_start_hint = 2131821139;
    public static int mtrl_picker_text_input_day_abbr = 2131821140;
    public static int mtrl_picker_text_input_month_abbr = 2131821141;
    public static int mtrl_picker_text_input_year_abbr = 2131821142;
    public static int mtrl_picker_today_description = 2131821143;
    public static int mtrl_picker_toggle_to_calendar_input_mode = 2131821144;
    public static int mtrl_picker_toggle_to_day_selection = 2131821145;
    public static int mtrl_picker_toggle_to_text_input_mode = 2131821146;
    public static int mtrl_picker_toggle_to_year_selection = 2131821147;
    /**
     * Names that share a stem, such as mtrl_switch_thumb_ and mtrl_switch_track_, stay together,
     * 2131821148 through 2131821155, because sorting keeps common prefixes side by side.
     */
    public static int mtrl_switch_thumb_group_name = 2131821148;
    public static int mtrl_switch_thumb_path_checked = 2131821149;
    public static int mtrl_switch_thumb_path_morphing = 2131821150;
    public static int mtrl_switch_thumb_path_name = 2131821151;
    public static int mtrl_switch_thumb_path_pressed = 2131821152;
    public static int mtrl_switch_thumb_path_unchecked = 2131821153;
    public static int mtrl_switch_track_decoration_path = 2131821154;
    public static int mtrl_switch_track_path = 2131821155;
    public static int mtrl_timepicker_cancel = 2131821156;
    public static int mtrl_timepicker_confirm = 2131821157;
    /**
     * From 2131821157 to this entry's 2131821192 the step is 35, and path_password_eye follows at
     * 2131821199, a step of 7, so distances between neighbours vary.
     */
    public static int password_toggle_content_description = 2131821192;
    public static int path_password_eye = 2131821199;
    public static int path_password_eye_mask_strike_through = 2131821200;
    public static int path_password_eye_mask_visible = 2131821201;
    public static int path_password_strike_through = 2131821202;
    /**
     * search_menu_title, 2131821418, precedes searchbar_scrolling_view_behavior because the
     * underscore after search sorts before b.
     */
    public static int search_menu_title = 2131821418;
    public static int searchbar_scrolling_view_behavior = 2131821419;
    public static int searchview_clear_text_content_description = 2131821420;
    public static int searchview_navigation_content_description = 2131821421;
    public static int side_sheet_accessibility_pane_title = 2131821455;
    public static int side_sheet_behavior = 2131821456;
    /**
     * The srl_ pair, 2131821460 and 2131821461, sits after the side_sheet_ entries since r sorts
     * after i.
     */
    public static int srl_component_falsify = 2131821460;
    public static int srl_content_empty = 2131821461;
    /**
     * Last and largest value in the class, 2131821479, closing the run that rises line by line
     * from 2131820544.
     */
    public static int status_bar_notification_info_overflow = 2131821479;
}
