/*
 * Binds names to integer identifiers, one public static int per name, with values from 2131492892
 * to 2131493159 that callers read as LayoutRes.field. There are no methods and no state beyond
 * these fields, so no call order matters. Values rise with the names in character order and step
 * by one inside each run, but several runs are separated by skipped values, so numeric distance
 * between two fields says nothing about how many fields lie between them.
 */
package app.resources;

/**
 * The class is abstract with only static members, so its fields are used through the class name
 * and no instance is ever created here.
 */
public abstract class LayoutRes {
    /**
     * This is the lowest value in the class. Because the fields are non-final, a switch statement
     * cannot use any of them as a case label, and an assignment anywhere changes the value for
     * every later reader. The name is used exactly as spelled.
     */
    public static int acitivty_sedentary_reminder = 2131492892;

    public static int activity_about_app = 2131492893;

    public static int activity_about_device = 2131492894;

    public static int activity_activity_target = 2131492895;

    public static int activity_add_device = 2131492896;

    public static int activity_ai_analysis = 2131492897;

    public static int activity_area_code = 2131492898;

    /**
     * The day, month, week and year variants take consecutive values in alphabetical order. Week,
     * at 2131492901, therefore sits above month at 2131492900, so numeric order does not follow
     * period length.
     */
    public static int activity_bo_detail_day = 2131492899;

    public static int activity_bo_detail_month = 2131492900;

    public static int activity_bo_detail_week = 2131492901;

    public static int activity_bo_detail_year = 2131492902;

    public static int activity_bp_data_explanation = 2131492903;

    public static int activity_bp_detail_day = 2131492904;

    public static int activity_bp_detail_month = 2131492905;

    public static int activity_bp_detail_week = 2131492906;

    public static int activity_bp_detail_year = 2131492907;

    public static int activity_calibration = 2131492908;

    public static int activity_calibration_steps = 2131492909;

    public static int activity_card_manage = 2131492910;

    public static int activity_cvra = 2131492911;

    public static int activity_cvra_result = 2131492912;

    public static int activity_data_share = 2131492913;

    public static int activity_delete_account = 2131492914;

    public static int activity_device_control = 2131492915;

    public static int activity_dnd = 2131492916;

    public static int activity_dynamic_monitor_cycle = 2131492917;

    public static int activity_ecg_day_list = 2131492918;

    public static int activity_ecg_detail = 2131492919;

    public static int activity_ecg_month_list = 2131492920;

    public static int activity_ecg_wave_detail = 2131492921;

    public static int activity_ecg_week_list = 2131492922;

    public static int activity_ecg_year_list = 2131492923;

    public static int activity_family_contacts = 2131492924;

    public static int activity_feedback = 2131492925;

    public static int activity_forget_pwd = 2131492926;

    public static int activity_has_bind_email = 2131492927;

    public static int activity_has_bind_phone = 2131492928;

    public static int activity_hr_day_list = 2131492929;

    public static int activity_hr_month_list = 2131492930;

    public static int activity_hr_week_list = 2131492931;

    public static int activity_hr_year_list = 2131492932;

    /**
     * activity_login at 2131492933 precedes its three by_ variants at 2131492934 to 2131492936,
     * because a name that is a prefix of another sorts first.
     */
    public static int activity_login = 2131492933;

    public static int activity_login_by_email = 2131492934;

    public static int activity_login_by_phone_code = 2131492935;

    public static int activity_login_by_pwd = 2131492936;

    public static int activity_main = 2131492937;

    public static int activity_measure_all = 2131492938;

    public static int activity_measure_all_result = 2131492939;

    public static int activity_measure_bp = 2131492940;

    public static int activity_measure_bp_result = 2131492941;

    public static int activity_measure_target = 2131492942;

    public static int activity_mine_settings = 2131492943;

    public static int activity_not_bind_email = 2131492944;

    public static int activity_not_bind_phone = 2131492945;

    public static int activity_privacy_policy = 2131492946;

    public static int activity_raise_to_wake = 2131492947;

    public static int activity_reset = 2131492948;

    public static int activity_reset_pwd_by_email = 2131492949;

    public static int activity_reset_pwd_by_phone = 2131492950;

    public static int activity_scan_device = 2131492951;

    public static int activity_splash = 2131492952;

    public static int activity_tab_bar = 2131492953;

    public static int activity_temp_detail_day = 2131492954;

    public static int activity_temp_detail_month = 2131492955;

    public static int activity_temp_detail_week = 2131492956;

    public static int activity_temp_detail_year = 2131492957;

    /**
     * activity_test and activity_test2, like activity_title and activity_title2, are adjacent
     * fields one value apart. The unsuffixed name comes first.
     */
    public static int activity_test = 2131492958;

    public static int activity_test2 = 2131492959;

    public static int activity_title = 2131492960;

    public static int activity_title2 = 2131492961;

    public static int activity_update = 2131492962;

    public static int activity_user_agreement = 2131492963;

    public static int activity_user_info = 2131492964;

    public static int activity_user_survey = 2131492965;

    /**
     * A run of five values, 2131492966 through 2131492970, is skipped between activity_user_survey
     * and this field.
     */
    public static int custom_mine_item_view = 2131492971;

    public static int custom_toast_view = 2131492972;

    public static int custom_view_user_info_item = 2131492973;

    /**
     * Sixteen values, 2131492974 through 2131492989, are skipped between
     * custom_view_user_info_item and this field.
     */
    public static int dialog_add_contact = 2131492990;

    public static int dialog_address = 2131492991;

    public static int dialog_ascvd = 2131492992;

    public static int dialog_base_dual_select = 2131492993;

    public static int dialog_base_excp = 2131492994;

    public static int dialog_base_measure_fail = 2131492995;

    public static int dialog_base_update = 2131492996;

    public static int dialog_birth = 2131492997;

    public static int dialog_ble_connect = 2131492998;

    public static int dialog_city_country = 2131492999;

    public static int dialog_edit_contact = 2131493000;

    public static int dialog_explanation = 2131493001;

    /**
     * Three values, 2131493002 through 2131493004, are skipped after dialog_explanation.
     */
    public static int dialog_gender = 2131493005;

    public static int dialog_hd_cholesterol = 2131493006;

    /**
     * Four values, 2131493007 through 2131493010, are skipped after dialog_hd_cholesterol. From
     * here through item_temp_month the values step by one with no break.
     */
    public static int dialog_how_add_contact = 2131493011;

    public static int dialog_info_tip = 2131493012;

    public static int dialog_input_blood_pressure = 2131493013;

    public static int dialog_input_name = 2131493014;

    public static int dialog_input_sys = 2131493015;

    public static int dialog_input_waist = 2131493016;

    public static int dialog_loading = 2131493017;

    public static int dialog_month = 2131493018;

    public static int dialog_name = 2131493019;

    public static int dialog_north_south = 2131493020;

    public static int dialog_pass = 2131493021;

    public static int dialog_privacy_policy = 2131493022;

    public static int dialog_ready_to_measure = 2131493023;

    public static int dialog_reminder = 2131493024;

    public static int dialog_report_day_calendar = 2131493025;

    public static int dialog_reset_pwd = 2131493026;

    public static int dialog_select = 2131493027;

    public static int dialog_select_avatar = 2131493028;

    public static int dialog_single_choice = 2131493029;

    public static int dialog_single_num = 2131493030;

    public static int dialog_single_select = 2131493031;

    public static int dialog_sync_data = 2131493032;

    public static int dialog_total_cholesterol = 2131493033;

    public static int dialog_ua2pp = 2131493034;

    public static int dialog_year = 2131493035;

    /**
     * The fragment_ run follows dialog_year with no skipped value: 2131493035 + 1 gives
     * 2131493036.
     */
    public static int fragment_bo_day = 2131493036;

    public static int fragment_bo_month = 2131493037;

    public static int fragment_bo_week = 2131493038;

    public static int fragment_bo_year = 2131493039;

    public static int fragment_bp_day = 2131493040;

    public static int fragment_bp_month = 2131493041;

    public static int fragment_bp_week = 2131493042;

    public static int fragment_bp_year = 2131493043;

    public static int fragment_device = 2131493044;

    public static int fragment_health = 2131493045;

    public static int fragment_hr_day = 2131493046;

    public static int fragment_hr_month = 2131493047;

    public static int fragment_hr_week = 2131493048;

    public static int fragment_hr_year = 2131493049;

    public static int fragment_mine = 2131493050;

    public static int fragment_sleep_day = 2131493051;

    public static int fragment_sleep_month = 2131493052;

    public static int fragment_sleep_week = 2131493053;

    public static int fragment_sleep_year = 2131493054;

    public static int fragment_step_day = 2131493055;

    public static int fragment_step_month = 2131493056;

    public static int fragment_step_week = 2131493057;

    public static int fragment_step_year = 2131493058;

    public static int fragment_temp_day = 2131493059;

    public static int fragment_temp_month = 2131493060;

    public static int fragment_temp_week = 2131493061;

    public static int fragment_temp_year = 2131493062;

    /**
     * The item_ fields occupy 2131493063 through 2131493082 with no skipped value between them.
     */
    public static int item_area_code = 2131493063;

    public static int item_ble_device_scan_list = 2131493064;

    public static int item_bo_day = 2131493065;

    public static int item_bo_month = 2131493066;

    public static int item_bp_child = 2131493067;

    public static int item_bp_day = 2131493068;

    public static int item_bp_month = 2131493069;

    public static int item_calendar_day = 2131493070;

    public static int item_card_manager = 2131493071;

    public static int item_contacts = 2131493072;

    public static int item_custom_bottom_navigation = 2131493073;

    public static int item_date_header = 2131493074;

    public static int item_device_setting = 2131493075;

    public static int item_ecg_day = 2131493076;

    public static int item_ecg_month = 2131493077;

    public static int item_health_card = 2131493078;

    public static int item_hr_day = 2131493079;

    public static int item_hr_month = 2131493080;

    public static int item_temp_day = 2131493081;

    public static int item_temp_month = 2131493082;

    /**
     * The largest skip in this class falls here: 58 values, 2131493083 through 2131493140, lie
     * between item_temp_month and this field.
     */
    public static int permissionx_default_dialog_layout = 2131493141;

    public static int permissionx_permission_item = 2131493142;

    /**
     * Six values, 2131493143 through 2131493148, are skipped between permissionx_permission_item
     * and this field.
     */
    public static int title = 2131493149;

    public static int view_bo = 2131493150;

    public static int view_bp_tips = 2131493151;

    public static int view_hr = 2131493152;

    public static int view_nodata = 2131493153;

    public static int view_select_day = 2131493154;

    public static int view_select_month = 2131493155;

    public static int view_select_week = 2131493156;

    public static int view_select_year = 2131493157;

    public static int view_show_bp = 2131493158;

    /**
     * This is the highest value. The range 2131492892 to 2131493159 spans 268 values, and the 176
     * fields plus the 92 skipped values (5 + 16 + 3 + 4 + 58 + 6) account for all of them.
     */
    public static int view_temp = 2131493159;
}
