/*
 * Holds a flat table of named int values, one public static field per name, which other code reads
 * as ResourceIds.<field>. The class has no methods and no state beyond these fields, so nothing
 * here computes or checks a value; each field is only its initializer. Names are declared in ASCII
 * sort order, and the values rise strictly with them, in runs of consecutive numbers separated by
 * skips. None of the fields is final, so each is a mutable static variable: a write anywhere
 * changes what every later reader in the same class loader sees, and no field can serve as a
 * switch case label.
 */
package app.resources;

/**
 * Declared abstract, so new ResourceIds() does not compile. Static fields belong to the class
 * rather than to any object, so reading a field through a subclass name reaches the same single
 * variable.
 */
public abstract class ResourceIds {
    /**
     * bar_chart and barchart, the next field, are distinct names holding 2131296354 and
     * 2131296355, so code keyed by one never matches the other. The underscore (95) sorts before
     * 'c' (99), which is why bar_chart comes first.
     */
    public static int bar_chart = 2131296354;

    /**
     * The next value, on bottom_navigation_view, jumps from 2131296355 to 2131296363, and the
     * seven numbers in between have no field here. Code that walks from the lowest value to the
     * highest will therefore meet numbers that no name holds.
     */
    public static int barchart = 2131296355;

    /**
     * A further skip of four numbers, 2131296364 to 2131296367, follows before btn1.
     */
    public static int bottom_navigation_view = 2131296363;

    /**
     * Starts a run of 46 fields, btn1 through btn_year, with consecutive values from 2131296368 to
     * 2131296413: 2131296413 minus 2131296368 is 45, and adding one gives 46. Inside such a run no
     * free number lies between neighbours. A new name placed here in sort order can keep the
     * values rising only if later fields are renumbered.
     */
    public static int btn1 = 2131296368;

    public static int btn_agreement = 2131296369;

    public static int btn_ai_analysis = 2131296370;

    public static int btn_alg_update = 2131296371;

    public static int btn_area_code = 2131296372;

    public static int btn_assessment = 2131296373;

    public static int btn_cancel = 2131296374;

    public static int btn_card_manage = 2131296375;

    public static int btn_close = 2131296376;

    public static int btn_commit = 2131296377;

    public static int btn_confirm = 2131296378;

    public static int btn_day = 2131296379;

    public static int btn_delete = 2131296380;

    public static int btn_false = 2131296381;

    public static int btn_forget_pwd = 2131296382;

    public static int btn_get_verify_code = 2131296383;

    public static int btn_left = 2131296384;

    public static int btn_login = 2131296385;

    public static int btn_logout = 2131296386;

    public static int btn_measure_again = 2131296387;

    public static int btn_month = 2131296388;

    public static int btn_next = 2131296389;

    /**
     * btn_next_day (2131296390) and btn_prev_day (2131296396) are not adjacent in value, because
     * order follows the names and not any pairing between them. Any code that finds one by adding
     * 6 to the other relies on that gap staying fixed.
     */
    public static int btn_next_day = 2131296390;

    public static int btn_next_month = 2131296391;

    public static int btn_next_week = 2131296392;

    /**
     * btn_next_week and btn_next_week1 differ only by the trailing digit and hold 2131296392 and
     * 2131296393. The same pattern recurs in btn_prev_week1, ll_select_week1 and tv_cur_week1.
     * Each pair holds two separate values, so using one in place of the other changes behaviour;
     * it is not just a rename.
     */
    public static int btn_next_week1 = 2131296393;

    public static int btn_next_year = 2131296394;

    public static int btn_ota_update = 2131296395;

    public static int btn_prev_day = 2131296396;

    public static int btn_prev_month = 2131296397;

    public static int btn_prev_week = 2131296398;

    public static int btn_prev_week1 = 2131296399;

    public static int btn_prev_year = 2131296400;

    public static int btn_privacy_policy = 2131296401;

    public static int btn_re_connect = 2131296402;

    public static int btn_reset = 2131296403;

    public static int btn_right = 2131296404;

    public static int btn_right_btn = 2131296405;

    public static int btn_save = 2131296406;

    public static int btn_search_device_tips = 2131296407;

    public static int btn_stop = 2131296408;

    public static int btn_sure = 2131296409;

    public static int btn_true = 2131296410;

    public static int btn_update = 2131296411;

    public static int btn_week = 2131296412;

    /**
     * Ends the btn_ run. The next value, cb_agree, is 2131296423, which leaves the nine numbers
     * 2131296414 to 2131296422 without a field.
     */
    public static int btn_year = 2131296413;

    /**
     * The six cb_ names take the consecutive values 2131296423 through 2131296428.
     */
    public static int cb_agree = 2131296423;

    public static int cb_confirm_pwd_visibility = 2131296424;

    public static int cb_mg = 2131296425;

    public static int cb_mmol = 2131296426;

    public static int cb_play = 2131296427;

    public static int cb_pwd_visibility = 2131296428;

    /**
     * Preceded by a skip of eight numbers after 2131296428, and followed by a skip of two before
     * child_recycler at 2131296440.
     */
    public static int chart = 2131296437;

    public static int child_recycler = 2131296440;

    /**
     * The value 2131296467 sits 26 unused numbers above child_recycler. Forty more unused numbers
     * follow before ecg_scroll_view at 2131296508.
     */
    public static int cv_avatar = 2131296467;

    public static int ecg_scroll_view = 2131296508;

    /**
     * ecgview (2131296509) directly follows ecg_scroll_view because the underscore sorts before
     * 'v'. Eight unused numbers then precede et_area.
     */
    public static int ecgview = 2131296509;

    /**
     * Starts an 18-field run of et_ names, consecutive from 2131296518 to 2131296535.
     */
    public static int et_area = 2131296518;

    public static int et_confirm_new_pwd = 2131296519;

    public static int et_confirm_pwd = 2131296520;

    public static int et_diastolic_pressure = 2131296521;

    public static int et_feedback = 2131296522;

    public static int et_input_code = 2131296523;

    public static int et_input_email = 2131296524;

    public static int et_input_name = 2131296525;

    public static int et_input_new_pwd = 2131296526;

    public static int et_input_phone = 2131296527;

    public static int et_input_pwd = 2131296528;

    public static int et_name = 2131296529;

    public static int et_new_pwd = 2131296530;

    public static int et_phone_code = 2131296531;

    public static int et_phone_number = 2131296532;

    public static int et_sys = 2131296533;

    public static int et_systolic_pressure = 2131296534;

    public static int et_value = 2131296535;

    /**
     * fl_content begins four consecutive values, 2131296550 to 2131296553, after a skip of 14
     * numbers above et_value.
     */
    public static int fl_content = 2131296550;

    public static int fl_man = 2131296551;

    public static int fl_risk = 2131296552;

    public static int fl_woman = 2131296553;

    /**
     * frame_layout, grid_view and imageView each stand alone. They are separated by skips of 5, 10
     * and 20 unused numbers, counted from 2131296553.
     */
    public static int frame_layout = 2131296559;

    public static int grid_view = 2131296570;

    public static int imageView = 2131296591;

    /**
     * Starts the iv_ run of 69 fields, consecutive from 2131296601 (nine unused numbers above
     * imageView) to 2131296669.
     */
    public static int iv1 = 2131296601;

    /**
     * iv_avg_dia is followed by iv_avg_dia_22_6 at 2131296603 and iv_avg_dia_6_22 at 2131296604.
     * '2' sorts before '6', so in these triples the _22_6 name takes the lower value. Swapping the
     * suffixes would swap which value a caller gets.
     */
    public static int iv_avg_dia = 2131296602;

    public static int iv_avg_dia_22_6 = 2131296603;

    public static int iv_avg_dia_6_22 = 2131296604;

    public static int iv_avg_hr = 2131296605;

    public static int iv_avg_hr_22_6 = 2131296606;

    public static int iv_avg_hr_6_22 = 2131296607;

    public static int iv_avg_sys = 2131296608;

    public static int iv_avg_sys_22_6 = 2131296609;

    public static int iv_avg_sys_6_22 = 2131296610;

    public static int iv_bat_charge = 2131296611;

    public static int iv_card_icon = 2131296612;

    public static int iv_close = 2131296613;

    public static int iv_conn_state = 2131296614;

    public static int iv_day_dia_cv = 2131296615;

    public static int iv_day_dia_load = 2131296616;

    public static int iv_day_sys_cv = 2131296617;

    public static int iv_day_sys_load = 2131296618;

    public static int iv_dia = 2131296619;

    public static int iv_dia_cv = 2131296620;

    public static int iv_dia_diurnal_rhythm = 2131296621;

    public static int iv_dia_load = 2131296622;

    /**
     * iv_dia_max and its three suffixed forms, _22_6, _6_10 and _6_22, take 2131296623 to
     * 2131296626, one apart each. '1' sorts before '2', which puts _6_10 between the other two.
     * iv_dia_min, iv_sys_max and iv_sys_min repeat this four-name order.
     */
    public static int iv_dia_max = 2131296623;

    public static int iv_dia_max_22_6 = 2131296624;

    public static int iv_dia_max_6_10 = 2131296625;

    public static int iv_dia_max_6_22 = 2131296626;

    public static int iv_dia_min = 2131296627;

    public static int iv_dia_min_22_6 = 2131296628;

    public static int iv_dia_min_6_10 = 2131296629;

    public static int iv_dia_min_6_22 = 2131296630;

    public static int iv_expand = 2131296631;

    public static int iv_gift = 2131296632;

    public static int iv_hr = 2131296633;

    public static int iv_icon = 2131296634;

    public static int iv_item_icon = 2131296635;

    public static int iv_left = 2131296636;

    public static int iv_light = 2131296637;

    public static int iv_map = 2131296638;

    public static int iv_modify = 2131296639;

    public static int iv_modify_avatar = 2131296640;

    public static int iv_next = 2131296641;

    public static int iv_next_page = 2131296642;

    public static int iv_night_dia_cv = 2131296643;

    public static int iv_night_dia_load = 2131296644;

    public static int iv_night_sys_cv = 2131296645;

    public static int iv_night_sys_load = 2131296646;

    public static int iv_oxy = 2131296647;

    public static int iv_prev = 2131296648;

    public static int iv_right = 2131296649;

    public static int iv_risk = 2131296650;

    public static int iv_search_anim = 2131296651;

    public static int iv_signal_strength = 2131296652;

    public static int iv_sr_switch = 2131296653;

    public static int iv_state = 2131296654;

    public static int iv_sys = 2131296655;

    public static int iv_sys_cv = 2131296656;

    public static int iv_sys_diurnal_rhythm = 2131296657;

    public static int iv_sys_load = 2131296658;

    public static int iv_sys_max = 2131296659;

    public static int iv_sys_max_22_6 = 2131296660;

    public static int iv_sys_max_6_10 = 2131296661;

    public static int iv_sys_max_6_22 = 2131296662;

    public static int iv_sys_min = 2131296663;

    public static int iv_sys_min_22_6 = 2131296664;

    public static int iv_sys_min_6_10 = 2131296665;

    public static int iv_sys_min_6_22 = 2131296666;

    public static int iv_temp = 2131296667;

    public static int iv_tp_qr_code = 2131296668;

    public static int iv_up_or_down = 2131296669;

    /**
     * line1 and line2 take 2131296677 and 2131296678 after seven unused numbers. Four more unused
     * numbers follow before ll1.
     */
    public static int line1 = 2131296677;

    public static int line2 = 2131296678;

    /**
     * Starts the ll_ run of 127 fields, consecutive from 2131296683 to 2131296809: 2131296809
     * minus 2131296683 is 126, and adding one gives 127.
     */
    public static int ll1 = 2131296683;

    /**
     * '1' (49) sorts before '_' (95), and '4' sorts before any lowercase letter. That is why ll1
     * and then ll_4g_sleep and ll_4g_wake_up open the run.
     */
    public static int ll_4g_sleep = 2131296684;

    public static int ll_4g_wake_up = 2131296685;

    public static int ll_add_contact = 2131296686;

    public static int ll_add_device = 2131296687;

    public static int ll_add_more_contact = 2131296688;

    public static int ll_agree = 2131296689;

    public static int ll_album = 2131296690;

    public static int ll_battery_info = 2131296691;

    public static int ll_blood_measure_fail = 2131296692;

    public static int ll_blood_scope = 2131296693;

    public static int ll_bo = 2131296694;

    public static int ll_bo_low = 2131296695;

    public static int ll_bo_normal = 2131296696;

    public static int ll_bottom = 2131296697;

    public static int ll_bp = 2131296698;

    public static int ll_bp_22_6 = 2131296699;

    public static int ll_bp_6_22 = 2131296700;

    public static int ll_by_pan = 2131296701;

    public static int ll_by_tel = 2131296702;

    public static int ll_calibration = 2131296703;

    public static int ll_camera = 2131296704;

    public static int ll_card_content = 2131296705;

    public static int ll_change_email = 2131296706;

    public static int ll_change_phone = 2131296707;

    public static int ll_clear_calibration = 2131296708;

    public static int ll_connect_state = 2131296709;

    public static int ll_contacts = 2131296710;

    public static int ll_content = 2131296711;

    public static int ll_delete = 2131296712;

    public static int ll_detail = 2131296713;

    public static int ll_device_info_bottom = 2131296714;

    public static int ll_device_info_top = 2131296715;

    public static int ll_dia_22_6 = 2131296716;

    public static int ll_dia_6_10 = 2131296717;

    public static int ll_dia_6_22 = 2131296718;

    public static int ll_disconnect = 2131296719;

    public static int ll_ecg_detail = 2131296720;

    public static int ll_empty = 2131296721;

    public static int ll_factory_reset = 2131296722;

    public static int ll_find_new_alg_ver = 2131296723;

    public static int ll_find_new_ota_ver = 2131296724;

    public static int ll_found_device = 2131296725;

    public static int ll_grade = 2131296726;

    public static int ll_has_blood_data = 2131296727;

    public static int ll_has_contact = 2131296728;

    public static int ll_has_data = 2131296729;

    public static int ll_has_hr_data = 2131296730;

    public static int ll_has_oxy_data = 2131296731;

    public static int ll_has_temp_data = 2131296732;

    public static int ll_health_report = 2131296733;

    public static int ll_hr = 2131296734;

    public static int ll_hr_22_6 = 2131296735;

    public static int ll_hr_6_22 = 2131296736;

    public static int ll_hr_fast = 2131296737;

    public static int ll_hr_normal = 2131296738;

    public static int ll_hr_scope = 2131296739;

    public static int ll_hr_slow = 2131296740;

    public static int ll_item = 2131296741;

    public static int ll_left = 2131296742;

    public static int ll_login_by_email = 2131296743;

    public static int ll_login_by_password = 2131296744;

    public static int ll_login_by_phone_code = 2131296745;

    public static int ll_login_by_wechat = 2131296746;

    public static int ll_low = 2131296747;

    public static int ll_mcu_sleep = 2131296748;

    public static int ll_mcu_wake_up = 2131296749;

    public static int ll_measure_all = 2131296750;

    public static int ll_measure_bp = 2131296751;

    public static int ll_measure_hr_fail = 2131296752;

    public static int ll_measure_oxy_fail = 2131296753;

    public static int ll_measure_target = 2131296754;

    public static int ll_measure_temp_fail = 2131296755;

    public static int ll_measured_data = 2131296756;

    public static int ll_mild = 2131296757;

    public static int ll_moderate = 2131296758;

    public static int ll_name = 2131296759;

    public static int ll_new_ver = 2131296760;

    public static int ll_no_blood_data = 2131296761;

    /**
     * ll_no_data_22_6, ll_no_data_6_10 and ll_no_data_6_22 follow the same digit ordering as the
     * iv_ triples. They hold 2131296762 to 2131296764 in that order.
     */
    public static int ll_no_data_22_6 = 2131296762;

    public static int ll_no_data_6_10 = 2131296763;

    public static int ll_no_data_6_22 = 2131296764;

    public static int ll_no_hr_data = 2131296765;

    public static int ll_no_oxy_data = 2131296766;

    public static int ll_no_temp_data = 2131296767;

    public static int ll_nodata = 2131296768;

    public static int ll_normal = 2131296769;

    public static int ll_normal_high = 2131296770;

    public static int ll_not_found_device = 2131296771;

    public static int ll_oxy_scope = 2131296772;

    public static int ll_pie = 2131296773;

    public static int ll_popular_science = 2131296774;

    public static int ll_progress = 2131296775;

    public static int ll_ready = 2131296776;

    public static int ll_reboot = 2131296777;

    public static int ll_recent_news = 2131296778;

    public static int ll_right = 2131296779;

    public static int ll_root = 2131296780;

    public static int ll_search_device = 2131296781;

    public static int ll_select_day = 2131296782;

    public static int ll_select_month = 2131296783;

    public static int ll_select_week = 2131296784;

    public static int ll_select_week1 = 2131296785;

    public static int ll_select_year = 2131296786;

    public static int ll_severe = 2131296787;

    public static int ll_ship = 2131296788;

    public static int ll_show = 2131296789;

    public static int ll_show_or_hide = 2131296790;

    public static int ll_shutdown = 2131296791;

    public static int ll_sticky = 2131296792;

    public static int ll_sticky_content = 2131296793;

    public static int ll_sync_data = 2131296794;

    public static int ll_sys_22_6 = 2131296795;

    public static int ll_sys_6_10 = 2131296796;

    public static int ll_sys_6_22 = 2131296797;

    public static int ll_temp = 2131296798;

    public static int ll_temp_high = 2131296799;

    public static int ll_temp_normal = 2131296800;

    public static int ll_temp_normal_high = 2131296801;

    public static int ll_temp_scope = 2131296802;

    public static int ll_tips = 2131296803;

    public static int ll_title_bar_container = 2131296804;

    public static int ll_tp_qr_code = 2131296805;

    public static int ll_unbind = 2131296806;

    public static int ll_user_info = 2131296807;

    public static int ll_wave = 2131296808;

    public static int ll_wheels = 2131296809;

    /**
     * main_navigation_device opens four consecutive values, 2131296813 to 2131296816, after three
     * unused numbers. Twenty-seven unused numbers then separate main_viewpager from messageText at
     * 2131296844.
     */
    public static int main_navigation_device = 2131296813;

    public static int main_navigation_health = 2131296814;

    public static int main_navigation_mine = 2131296815;

    public static int main_viewpager = 2131296816;

    public static int messageText = 2131296844;

    /**
     * negativeBtn is 2131296890 and negativeLayout is 2131296892, with 2131296891 skipped between
     * them. positiveBtn and positiveLayout show the same gap of 2.
     */
    public static int negativeBtn = 2131296890;

    public static int negativeLayout = 2131296892;

    /**
     * np_duration takes 2131296905 after twelve unused numbers. The three nwv names follow
     * consecutively up to 2131296908, and 30 unused numbers precede pb_bat_capacity.
     */
    public static int np_duration = 2131296905;

    public static int nwv = 2131296906;

    public static int nwv_hour = 2131296907;

    public static int nwv_minute = 2131296908;

    public static int pb_bat_capacity = 2131296939;

    public static int pb_sync_data = 2131296940;

    /**
     * Two unused numbers separate pb_sync_data (2131296940) from permissionIcon (2131296943). The
     * three permission names then run consecutively.
     */
    public static int permissionIcon = 2131296943;

    public static int permissionText = 2131296944;

    public static int permissionsLayout = 2131296945;

    public static int picker_city = 2131296946;

    public static int picker_province = 2131296947;

    /**
     * pieChart (2131296948) and pie_chart (2131296949) are different fields. Uppercase 'C' (67)
     * sorts before '_' (95), which gives pieChart the lower value.
     */
    public static int pieChart = 2131296948;

    public static int pie_chart = 2131296949;

    /**
     * positiveBtn is 2131296953, three numbers above pie_chart. positiveLayout at 2131296955
     * leaves one number unused, mirroring the negative pair.
     */
    public static int positiveBtn = 2131296953;

    public static int positiveLayout = 2131296955;

    /**
     * progress_bar and progress_bar_update take 2131296959 and 2131296960. Skips of six numbers
     * follow before recycler_view and again before rl_address.
     */
    public static int progress_bar = 2131296959;

    public static int progress_bar_update = 2131296960;

    public static int recycler_view = 2131296967;

    /**
     * Starts the rl_ run of 36 fields, consecutive from 2131296974 to 2131297009.
     */
    public static int rl_address = 2131296974;

    public static int rl_age = 2131296975;

    public static int rl_ascvd = 2131296976;

    public static int rl_bind_email = 2131296977;

    public static int rl_bind_phone = 2131296978;

    public static int rl_birth = 2131296979;

    public static int rl_check_self = 2131296980;

    public static int rl_country_city = 2131296981;

    public static int rl_del_account = 2131296982;

    public static int rl_device_bound = 2131296983;

    public static int rl_device_not_bound = 2131296984;

    public static int rl_diabetes = 2131296985;

    public static int rl_ecg_page = 2131296986;

    public static int rl_end = 2131296987;

    public static int rl_first = 2131296988;

    public static int rl_gender = 2131296989;

    public static int rl_height = 2131296990;

    public static int rl_high_density_cholesterol = 2131296991;

    public static int rl_hypertension = 2131296992;

    public static int rl_interval = 2131296993;

    public static int rl_item = 2131296994;

    public static int rl_measure_target = 2131296995;

    public static int rl_name = 2131296996;

    public static int rl_noon = 2131296997;

    public static int rl_north_south = 2131296998;

    public static int rl_privacy_policy = 2131296999;

    public static int rl_reset_pwd = 2131297000;

    public static int rl_smoking = 2131297001;

    public static int rl_start = 2131297002;

    public static int rl_sys = 2131297003;

    public static int rl_take_medicine = 2131297004;

    public static int rl_total_cholesterol = 2131297005;

    public static int rl_user_agreement = 2131297006;

    public static int rl_waistline = 2131297007;

    public static int rl_weight = 2131297008;

    public static int rl_wheels = 2131297009;

    /**
     * rv begins four consecutive values, 2131297013 to 2131297016, three numbers above rl_wheels.
     */
    public static int rv = 2131297013;

    public static int rv_device_list = 2131297014;

    public static int rv_hidden = 2131297015;

    public static int rv_visible = 2131297016;

    /**
     * scroll, smart_refresh_layout, srl and sv_search each stand alone. The skips before them are
     * 7, 33, 16 and 20 unused numbers.
     */
    public static int scroll = 2131297024;

    public static int smart_refresh_layout = 2131297058;

    public static int srl = 2131297075;

    public static int sv_search = 2131297096;

    /**
     * tb opens five consecutive values, 2131297111 to 2131297115, 14 numbers above sv_search.
     */
    public static int tb = 2131297111;

    public static int tb_noon_switch = 2131297112;

    public static int tb_sr_switch = 2131297113;

    public static int tb_switch = 2131297114;

    public static int tb_target_state = 2131297115;

    /**
     * top (2131297143) stands alone, 27 unused numbers above tb_target_state. Twelve more unused
     * numbers follow before tv_address.
     */
    public static int top = 2131297143;

    /**
     * Starts the tv_ run, the longest here: 235 fields, consecutive from 2131297156 to 2131297390.
     */
    public static int tv_address = 2131297156;

    public static int tv_age = 2131297157;

    public static int tv_ai_analysis = 2131297158;

    public static int tv_alg_ver = 2131297159;

    public static int tv_alg_ver_is_latest = 2131297160;

    public static int tv_all_days = 2131297161;

    public static int tv_app_name = 2131297162;

    public static int tv_app_ver = 2131297163;

    public static int tv_area = 2131297164;

    public static int tv_area_code = 2131297165;

    public static int tv_avg_bo = 2131297166;

    public static int tv_avg_bp = 2131297167;

    public static int tv_avg_dia = 2131297168;

    public static int tv_avg_dia_22_6 = 2131297169;

    public static int tv_avg_dia_6_22 = 2131297170;

    public static int tv_avg_hr = 2131297171;

    public static int tv_avg_hr_22_6 = 2131297172;

    /**
     * tv_avg_hr_22_6_empty falls between tv_avg_hr_22_6 and tv_avg_hr_6_22 because its name
     * extends the first. Its value, 2131297173, is its own and is not derived from either
     * neighbour.
     */
    public static int tv_avg_hr_22_6_empty = 2131297173;

    public static int tv_avg_hr_6_22 = 2131297174;

    public static int tv_avg_map = 2131297175;

    public static int tv_avg_sys = 2131297176;

    public static int tv_avg_sys_22_6 = 2131297177;

    public static int tv_avg_sys_6_22 = 2131297178;

    public static int tv_avg_temp = 2131297179;

    public static int tv_bat_capacity = 2131297180;

    public static int tv_begin_time = 2131297181;

    public static int tv_birth = 2131297182;

    public static int tv_blood_connect = 2131297183;

    public static int tv_blood_unit = 2131297184;

    public static int tv_bo = 2131297185;

    public static int tv_bo_avg = 2131297186;

    public static int tv_bo_cv = 2131297187;

    public static int tv_bo_range = 2131297188;

    public static int tv_bo_selected = 2131297189;

    public static int tv_bo_title = 2131297190;

    public static int tv_body_temp = 2131297191;

    public static int tv_body_temp_base_line = 2131297192;

    public static int tv_body_temp_base_line_diff = 2131297193;

    public static int tv_bp_22_6_empty = 2131297194;

    public static int tv_bp_6_22_empty = 2131297195;

    public static int tv_bp_selected = 2131297196;

    public static int tv_card_data = 2131297197;

    public static int tv_card_data_unit = 2131297198;

    public static int tv_check_time = 2131297199;

    public static int tv_city_country = 2131297200;

    public static int tv_code = 2131297201;

    public static int tv_company_name = 2131297202;

    public static int tv_connected_state = 2131297203;

    public static int tv_contacts_count = 2131297204;

    /**
     * '2' sorts before '6', so tv_count_20_23 (2131297205) precedes tv_count_6_10 (2131297206).
     * tv_finish_ and tv_unit_ repeat this, so value order does not follow the numbers written in
     * the suffixes.
     */
    public static int tv_count_20_23 = 2131297205;

    public static int tv_count_6_10 = 2131297206;

    public static int tv_count_down = 2131297207;

    public static int tv_cur_date = 2131297208;

    public static int tv_cur_day = 2131297209;

    public static int tv_cur_month = 2131297210;

    public static int tv_cur_step = 2131297211;

    public static int tv_cur_time = 2131297212;

    public static int tv_cur_week = 2131297213;

    public static int tv_cur_week1 = 2131297214;

    public static int tv_cur_year = 2131297215;

    public static int tv_date = 2131297216;

    public static int tv_day_dia_cv_per = 2131297217;

    public static int tv_day_dia_load_per = 2131297218;

    public static int tv_day_sys_cv_per = 2131297219;

    public static int tv_day_sys_load_per = 2131297220;

    public static int tv_day_unit = 2131297221;

    public static int tv_days_finished = 2131297222;

    public static int tv_device_name = 2131297223;

    public static int tv_dia_22_6_empty = 2131297224;

    public static int tv_dia_6_10_empty = 2131297225;

    public static int tv_dia_6_22_empty = 2131297226;

    public static int tv_dia_blood = 2131297227;

    public static int tv_dia_cv = 2131297228;

    public static int tv_dia_cv_day = 2131297229;

    public static int tv_dia_cv_night = 2131297230;

    public static int tv_dia_cv_per = 2131297231;

    public static int tv_dia_diurnal_rhythm = 2131297232;

    public static int tv_dia_diurnal_rhythm_unit = 2131297233;

    public static int tv_dia_load = 2131297234;

    public static int tv_dia_load_day = 2131297235;

    public static int tv_dia_load_night = 2131297236;

    public static int tv_dia_load_per = 2131297237;

    public static int tv_dia_max = 2131297238;

    public static int tv_dia_max_22_6 = 2131297239;

    public static int tv_dia_max_6_10 = 2131297240;

    public static int tv_dia_max_6_22 = 2131297241;

    public static int tv_dia_min = 2131297242;

    public static int tv_dia_min_22_6 = 2131297243;

    public static int tv_dia_min_6_10 = 2131297244;

    public static int tv_dia_min_6_22 = 2131297245;

    public static int tv_diabetes = 2131297246;

    public static int tv_ecg_heart = 2131297247;

    public static int tv_ecg_lead_except = 2131297248;

    public static int tv_ecg_rhythm = 2131297249;

    public static int tv_email = 2131297250;

    public static int tv_end_time = 2131297251;

    public static int tv_energy = 2131297252;

    public static int tv_excp_msg = 2131297253;

    public static int tv_excp_title = 2131297254;

    public static int tv_family_history = 2131297255;

    public static int tv_fast_count = 2131297256;

    public static int tv_fast_percent = 2131297257;

    public static int tv_finish_20_23 = 2131297258;

    public static int tv_finish_6_10 = 2131297259;

    public static int tv_first_name = 2131297260;

    public static int tv_gender = 2131297261;

    public static int tv_grade = 2131297262;

    public static int tv_heart = 2131297263;

    public static int tv_heart_rate = 2131297264;

    public static int tv_height = 2131297265;

    public static int tv_high_density_cholesterol = 2131297266;

    public static int tv_hr = 2131297267;

    public static int tv_hr_6_22_empty = 2131297268;

    public static int tv_hr_avg = 2131297269;

    public static int tv_hr_range = 2131297270;

    public static int tv_hr_selected = 2131297271;

    public static int tv_hr_title = 2131297272;

    public static int tv_hr_unit = 2131297273;

    public static int tv_hw_ver = 2131297274;

    public static int tv_hypertension = 2131297275;

    public static int tv_id = 2131297276;

    public static int tv_img_res_ver = 2131297277;

    public static int tv_info = 2131297278;

    public static int tv_last_time = 2131297279;

    public static int tv_left = 2131297280;

    public static int tv_len = 2131297281;

    public static int tv_low_count = 2131297282;

    public static int tv_low_percent = 2131297283;

    public static int tv_mac = 2131297284;

    public static int tv_mail = 2131297285;

    public static int tv_map_unit = 2131297286;

    public static int tv_measure_count = 2131297287;

    public static int tv_measure_month = 2131297288;

    public static int tv_measure_time = 2131297289;

    public static int tv_menu = 2131297290;

    public static int tv_message = 2131297291;

    public static int tv_mild_count = 2131297292;

    public static int tv_mild_percent = 2131297293;

    public static int tv_model = 2131297294;

    public static int tv_moderate_count = 2131297295;

    public static int tv_moderate_percent = 2131297296;

    public static int tv_msg = 2131297297;

    public static int tv_msg1 = 2131297298;

    public static int tv_name = 2131297299;

    public static int tv_new_alg_ver = 2131297300;

    public static int tv_new_ota_ver = 2131297301;

    public static int tv_new_ver = 2131297302;

    public static int tv_night_dia_cv_per = 2131297303;

    public static int tv_night_dia_load_per = 2131297304;

    public static int tv_night_sys_cv_per = 2131297305;

    public static int tv_night_sys_load_per = 2131297306;

    public static int tv_no_data = 2131297307;

    public static int tv_no_oxygen_unit = 2131297308;

    public static int tv_normal_count = 2131297309;

    public static int tv_normal_high_count = 2131297310;

    public static int tv_normal_high_percent = 2131297311;

    public static int tv_normal_percent = 2131297312;

    public static int tv_north_south = 2131297313;

    public static int tv_ota_ver = 2131297314;

    public static int tv_ota_ver_is_latest = 2131297315;

    public static int tv_oxy = 2131297316;

    public static int tv_oxy_unit = 2131297317;

    public static int tv_phone_number = 2131297318;

    public static int tv_play = 2131297319;

    public static int tv_poor_oxygen_duration = 2131297320;

    public static int tv_ppg_lead_except = 2131297321;

    public static int tv_privacy_policy = 2131297322;

    public static int tv_progress = 2131297323;

    public static int tv_right = 2131297324;

    public static int tv_risk = 2131297325;

    public static int tv_risk_percent = 2131297326;

    public static int tv_rssi = 2131297327;

    public static int tv_selected_date = 2131297328;

    public static int tv_selected_month = 2131297329;

    public static int tv_selected_time = 2131297330;

    public static int tv_severe_count = 2131297331;

    public static int tv_severe_percent = 2131297332;

    public static int tv_show_or_hide = 2131297333;

    public static int tv_slow_count = 2131297334;

    public static int tv_slow_percent = 2131297335;

    public static int tv_smoking = 2131297336;

    public static int tv_sn = 2131297337;

    public static int tv_source = 2131297338;

    public static int tv_state = 2131297339;

    public static int tv_status = 2131297340;

    public static int tv_sys = 2131297341;

    /**
     * tv_sys2dia (2131297342) directly follows tv_sys because '2' sorts before '_'. It therefore
     * sits ahead of every tv_sys_ name.
     */
    public static int tv_sys2dia = 2131297342;

    public static int tv_sys_22_6_empty = 2131297343;

    public static int tv_sys_6_10_empty = 2131297344;

    public static int tv_sys_6_22_empty = 2131297345;

    public static int tv_sys_blood = 2131297346;

    public static int tv_sys_cv = 2131297347;

    public static int tv_sys_cv_day = 2131297348;

    public static int tv_sys_cv_night = 2131297349;

    public static int tv_sys_cv_per = 2131297350;

    public static int tv_sys_diurnal_rhythm = 2131297351;

    public static int tv_sys_diurnal_rhythm_unit = 2131297352;

    public static int tv_sys_load = 2131297353;

    public static int tv_sys_load_day = 2131297354;

    public static int tv_sys_load_night = 2131297355;

    public static int tv_sys_load_per = 2131297356;

    public static int tv_sys_max = 2131297357;

    public static int tv_sys_max_22_6 = 2131297358;

    public static int tv_sys_max_6_10 = 2131297359;

    public static int tv_sys_max_6_22 = 2131297360;

    public static int tv_sys_min = 2131297361;

    public static int tv_sys_min_22_6 = 2131297362;

    public static int tv_sys_min_6_10 = 2131297363;

    public static int tv_sys_min_6_22 = 2131297364;

    public static int tv_take_medicine = 2131297365;

    public static int tv_temp = 2131297366;

    public static int tv_temp_avg = 2131297367;

    public static int tv_temp_high_count = 2131297368;

    public static int tv_temp_high_percent = 2131297369;

    public static int tv_temp_normal_count = 2131297370;

    public static int tv_temp_normal_high_count = 2131297371;

    public static int tv_temp_normal_high_percent = 2131297372;

    public static int tv_temp_normal_percent = 2131297373;

    public static int tv_temp_range = 2131297374;

    public static int tv_temp_selected = 2131297375;

    public static int tv_temp_title = 2131297376;

    public static int tv_temp_unit = 2131297377;

    public static int tv_time = 2131297378;

    public static int tv_tips = 2131297379;

    public static int tv_title = 2131297380;

    public static int tv_toast = 2131297381;

    public static int tv_total_cholesterol = 2131297382;

    public static int tv_type = 2131297383;

    public static int tv_unit = 2131297384;

    public static int tv_unit_20_23 = 2131297385;

    public static int tv_unit_6_10 = 2131297386;

    public static int tv_user_agreement = 2131297387;

    public static int tv_user_name = 2131297388;

    public static int tv_waist = 2131297389;

    public static int tv_weight = 2131297390;

    /**
     * The tv_ run ends at 2131297390, and eight unused numbers follow. view_about then opens a run
     * of 33 view_ fields, consecutive up to 2131297431.
     */
    public static int view_about = 2131297399;

    public static int view_about_device = 2131297400;

    public static int view_activity_target = 2131297401;

    public static int view_birth = 2131297402;

    public static int view_bo_day = 2131297403;

    public static int view_bo_month = 2131297404;

    public static int view_bo_week = 2131297405;

    public static int view_bo_year = 2131297406;

    public static int view_bp_day = 2131297407;

    public static int view_bp_month = 2131297408;

    public static int view_bp_week = 2131297409;

    public static int view_bp_year = 2131297410;

    public static int view_cvra = 2131297411;

    public static int view_data_share = 2131297412;

    public static int view_device_control = 2131297413;

    public static int view_dot = 2131297414;

    public static int view_dynamic_monitor_cycle = 2131297415;

    public static int view_ecg_wave = 2131297416;

    public static int view_fast = 2131297417;

    public static int view_feedback = 2131297418;

    public static int view_gender = 2131297419;

    public static int view_height = 2131297420;

    public static int view_hr_day = 2131297421;

    public static int view_hr_month = 2131297422;

    public static int view_hr_week = 2131297423;

    public static int view_hr_year = 2131297424;

    public static int view_hypertension = 2131297425;

    public static int view_low = 2131297426;

    public static int view_medicine = 2131297427;

    public static int view_name = 2131297428;

    public static int view_no_data = 2131297429;

    public static int view_normal = 2131297430;

    public static int view_not_disturb_mode = 2131297431;

    /**
     * 2131297432 has no field, which splits the view_ names into two runs. The second runs from
     * view_ppg_wave at 2131297433 to view_temp_year at 2131297446.
     */
    public static int view_ppg_wave = 2131297433;

    public static int view_raise_to_wake = 2131297434;

    public static int view_sedentary_reminder = 2131297435;

    public static int view_select_day = 2131297436;

    public static int view_select_month = 2131297437;

    public static int view_select_week = 2131297438;

    public static int view_select_year = 2131297439;

    public static int view_settings = 2131297440;

    public static int view_state = 2131297441;

    public static int view_status = 2131297442;

    public static int view_temp_day = 2131297443;

    public static int view_temp_month = 2131297444;

    public static int view_temp_week = 2131297445;

    public static int view_temp_year = 2131297446;

    /**
     * view_update (2131297452) comes after five unused numbers. view_weight and webview follow at
     * 2131297453 and 2131297456.
     */
    public static int view_update = 2131297452;

    public static int view_weight = 2131297453;

    public static int webview = 2131297456;

    /**
     * wheel, wheel_day and wheel_month take 2131297460 to 2131297462, three numbers above webview.
     */
    public static int wheel = 2131297460;

    public static int wheel_day = 2131297461;

    public static int wheel_month = 2131297462;

    /**
     * 2131297489 is the highest value here, 26 unused numbers above wheel_month. It leaves
     * 16186158 below Integer.MAX_VALUE (2147483647). The table spans 2131296354 to 2131297489,
     * which is 1136 numbers, and 647 of them carry a field.
     */
    public static int wheel_year = 2131297489;

}
