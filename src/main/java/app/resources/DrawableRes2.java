/*
 * Pairs names with integer identifiers: each public static int field binds one name to a value
 * from 2131689472 up to 2131689680, and other code reads it through the class, as in
 * DrawableRes2.ic_add. Nothing here computes, calls or shares anything beyond these values, so no
 * call order applies. The values rise with the field names in character order, so names that sort
 * next to each other hold neighbouring numbers.
 */
package app.resources;

/**
 * The class is abstract and has nothing but static fields, so it is never instantiated and every
 * read goes through the class name. Abstract stops new DrawableRes2() but would still allow a
 * subclass.
 */
public abstract class DrawableRes2 {
    /**
     * None of these fields is final, so none is a compile-time constant. A switch cannot use them
     * as case labels, and any code that can see the class may assign a new value at run time,
     * which every later reader then gets.
     */
    public static int bg_main_1 = 2131689472;

    public static int bg_measure_all = 2131689473;

    public static int bg_white_light = 2131689474;

    public static int btn_measure_stop = 2131689475;

    /**
     * The numbering skips one value here: btn_measure_stop holds 2131689475 and this field holds
     * 2131689477, so no field in this class carries 2131689476. From this field to the end the
     * values step by exactly one per field.
     */
    public static int dialog_loading_bg = 2131689477;

    public static int dialog_loading_circle = 2131689478;

    /**
     * guide1 through guide4 take 2131689479, 2131689480, 2131689481 and 2131689482, so the numeric
     * suffix and the value rise together in steps of one.
     */
    public static int guide1 = 2131689479;

    public static int guide2 = 2131689480;

    public static int guide3 = 2131689481;

    public static int guide4 = 2131689482;

    /**
     * The ic_ run starts directly after guide4, since 2131689482 + 1 gives 2131689483, and it
     * continues without a break through ic_zj at 2131689676.
     */
    public static int ic_about = 2131689483;

    /**
     * ic_about2 sits between ic_about and ic_about_watch because the digit 2 sorts before the
     * underscore. The same rule puts ic_warning2 at 2131689665, ahead of ic_warning_down at
     * 2131689666.
     */
    public static int ic_about2 = 2131689484;

    public static int ic_about_watch = 2131689485;

    public static int ic_action = 2131689486;

    public static int ic_action2 = 2131689487;

    public static int ic_add = 2131689488;

    public static int ic_album = 2131689489;

    public static int ic_app = 2131689490;

    public static int ic_app_icon1 = 2131689491;

    public static int ic_app_icon2 = 2131689492;

    public static int ic_app_round = 2131689493;

    public static int ic_arrow_orange_left = 2131689494;

    public static int ic_arrow_right = 2131689495;

    public static int ic_back = 2131689496;

    public static int ic_battery = 2131689497;

    public static int ic_battery_low = 2131689498;

    public static int ic_battery_normal = 2131689499;

    public static int ic_bg_disconnect = 2131689500;

    public static int ic_bg_disconnect_press = 2131689501;

    public static int ic_bg_login = 2131689502;

    public static int ic_bg_mine = 2131689503;

    public static int ic_bg_unbind = 2131689504;

    public static int ic_bind_mail = 2131689505;

    public static int ic_bind_phone = 2131689506;

    public static int ic_ble_address = 2131689507;

    public static int ic_ble_connected = 2131689508;

    public static int ic_ble_disconnected = 2131689509;

    public static int ic_blood_oxy = 2131689510;

    public static int ic_blood_oxy_light = 2131689511;

    public static int ic_blood_pressure = 2131689512;

    public static int ic_blood_pressure_light = 2131689513;

    public static int ic_calendar_left = 2131689514;

    public static int ic_calendar_left2 = 2131689515;

    public static int ic_calendar_right = 2131689516;

    public static int ic_calendar_right2 = 2131689517;

    public static int ic_calibration = 2131689518;

    public static int ic_calibration_tip = 2131689519;

    public static int ic_camera = 2131689520;

    public static int ic_camera_2 = 2131689521;

    public static int ic_card_manage = 2131689522;

    public static int ic_card_manage_selected = 2131689523;

    public static int ic_clear = 2131689524;

    public static int ic_close = 2131689525;

    /**
     * ic_close, ic_close_press and ic_close_unpressed hold 2131689525, 2131689526 and 2131689527.
     * A shorter name that is a prefix of a longer one always comes first.
     */
    public static int ic_close_press = 2131689526;

    public static int ic_close_unpressed = 2131689527;

    public static int ic_connect = 2131689528;

    public static int ic_contacts = 2131689529;

    public static int ic_coronary_heart_disease = 2131689530;

    public static int ic_data_share = 2131689531;

    public static int ic_data_share_pic = 2131689532;

    public static int ic_default_avatar = 2131689533;

    public static int ic_delete = 2131689534;

    public static int ic_device_add = 2131689535;

    public static int ic_device_battery = 2131689536;

    public static int ic_device_bt_connect = 2131689537;

    public static int ic_device_bt_not_connect = 2131689538;

    public static int ic_device_control = 2131689539;

    public static int ic_device_scan = 2131689540;

    public static int ic_device_scan_anim = 2131689541;

    public static int ic_disconnect = 2131689542;

    public static int ic_dont_disturb = 2131689543;

    public static int ic_down = 2131689544;

    public static int ic_down_2 = 2131689545;

    public static int ic_down_press = 2131689546;

    public static int ic_download = 2131689547;

    public static int ic_ecg = 2131689548;

    public static int ic_ecg_demo = 2131689549;

    public static int ic_ecg_detail_bg = 2131689550;

    /**
     * ic_excp_not_pressed comes before ic_excp_pressed because n sorts before p, so the not form
     * holds the lower value, 2131689551.
     */
    public static int ic_excp_not_pressed = 2131689551;

    public static int ic_excp_pressed = 2131689552;

    /**
     * ic_eye_close at 2131689553 precedes ic_eyes_open at 2131689554 because the underscore after
     * eye sorts before the letter s.
     */
    public static int ic_eye_close = 2131689553;

    public static int ic_eyes_open = 2131689554;

    public static int ic_family_emergency_contact = 2131689555;

    public static int ic_feedback = 2131689556;

    public static int ic_goal = 2131689557;

    public static int ic_health_report = 2131689558;

    public static int ic_heart_beat = 2131689559;

    public static int ic_heart_beat_light = 2131689560;

    public static int ic_hide_card = 2131689561;

    public static int ic_high_risk = 2131689562;

    public static int ic_hr = 2131689563;

    public static int ic_id = 2131689564;

    public static int ic_key = 2131689565;

    public static int ic_latest_updates = 2131689566;

    /**
     * ic_launcher and ic_launcher_round are adjacent at 2131689567 and 2131689568. ic_app_round at
     * 2131689493 and ic_round_app at 2131689622 are separate fields, so swapping the word order in
     * a reference reads a different value.
     */
    public static int ic_launcher = 2131689567;

    public static int ic_launcher_round = 2131689568;

    public static int ic_left = 2131689569;

    public static int ic_left_selected = 2131689570;

    public static int ic_left_unselected = 2131689571;

    public static int ic_light = 2131689572;

    public static int ic_light_screen = 2131689573;

    public static int ic_loading = 2131689574;

    public static int ic_loading_shadow = 2131689575;

    public static int ic_logout = 2131689576;

    public static int ic_low_risk = 2131689577;

    public static int ic_mail = 2131689578;

    /**
     * The six main_tab fields run from 2131689579 to 2131689584. In each of the device, health and
     * mime pairs, the selected name holds the lower value because s sorts before u.
     */
    public static int ic_main_tab_device_selected = 2131689579;

    public static int ic_main_tab_device_unselected = 2131689580;

    public static int ic_main_tab_health_selected = 2131689581;

    public static int ic_main_tab_health_unselected = 2131689582;

    public static int ic_main_tab_mime_selected = 2131689583;

    public static int ic_main_tab_mime_unselected = 2131689584;

    public static int ic_man = 2131689585;

    public static int ic_measure_all = 2131689586;

    public static int ic_measure_cycle = 2131689587;

    public static int ic_measure_data = 2131689588;

    public static int ic_medium_risk = 2131689589;

    public static int ic_message = 2131689590;

    public static int ic_modify = 2131689591;

    public static int ic_modify_avatar = 2131689592;

    public static int ic_moring = 2131689593;

    public static int ic_my_device = 2131689594;

    public static int ic_next_blood = 2131689595;

    public static int ic_next_page = 2131689596;

    public static int ic_night = 2131689597;

    public static int ic_nodata = 2131689598;

    public static int ic_off = 2131689599;

    public static int ic_ok_blue = 2131689600;

    public static int ic_ok_white = 2131689601;

    public static int ic_on = 2131689602;

    public static int ic_pan = 2131689603;

    public static int ic_pause = 2131689604;

    public static int ic_pause_press = 2131689605;

    public static int ic_phone_blue = 2131689606;

    public static int ic_phone_white = 2131689607;

    public static int ic_pills = 2131689608;

    public static int ic_play = 2131689609;

    public static int ic_play_press = 2131689610;

    public static int ic_popular_science = 2131689611;

    public static int ic_privacy_policy = 2131689612;

    public static int ic_pull_refresh = 2131689613;

    public static int ic_reboot = 2131689614;

    public static int ic_reconnect = 2131689615;

    public static int ic_reset_pwd = 2131689616;

    public static int ic_reset_watch = 2131689617;

    public static int ic_right = 2131689618;

    public static int ic_right_selected = 2131689619;

    public static int ic_right_unselected = 2131689620;

    public static int ic_risk = 2131689621;

    public static int ic_round_app = 2131689622;

    public static int ic_search = 2131689623;

    public static int ic_search_anim_view = 2131689624;

    public static int ic_search_device = 2131689625;

    public static int ic_search_device_bg = 2131689626;

    public static int ic_search_device_gif = 2131689627;

    public static int ic_seat = 2131689628;

    public static int ic_selected = 2131689629;

    public static int ic_selected2 = 2131689630;

    public static int ic_service_agreement = 2131689631;

    /**
     * ic_setting and ic_settings are two fields one value apart, 2131689632 and 2131689633, so a
     * single trailing letter changes which identifier a caller gets.
     */
    public static int ic_setting = 2131689632;

    public static int ic_settings = 2131689633;

    public static int ic_share = 2131689634;

    public static int ic_share_2 = 2131689635;

    public static int ic_show_card = 2131689636;

    public static int ic_shutdown = 2131689637;

    public static int ic_sign = 2131689638;

    public static int ic_signal_good = 2131689639;

    public static int ic_signal_normal = 2131689640;

    public static int ic_signal_poor = 2131689641;

    public static int ic_sleep = 2131689642;

    public static int ic_sleep_light = 2131689643;

    public static int ic_sp_watch = 2131689644;

    public static int ic_sport_target = 2131689645;

    public static int ic_steps = 2131689646;

    public static int ic_steps_light = 2131689647;

    public static int ic_success = 2131689648;

    public static int ic_tel = 2131689649;

    public static int ic_temperature = 2131689650;

    public static int ic_temperature_light = 2131689651;

    /**
     * ic_temperature, ic_temperature_light and this field hold 2131689650, 2131689651 and
     * 2131689652. The underscore form sorts first, so the two light names are distinct fields with
     * distinct values.
     */
    public static int ic_temperaturelight = 2131689652;

    public static int ic_text2 = 2131689653;

    public static int ic_tips = 2131689654;

    public static int ic_tpt = 2131689655;

    public static int ic_trash = 2131689656;

    public static int ic_unbind = 2131689657;

    public static int ic_up = 2131689658;

    public static int ic_up_2 = 2131689659;

    public static int ic_up_press = 2131689660;

    public static int ic_update = 2131689661;

    public static int ic_update_refresh = 2131689662;

    public static int ic_user_info = 2131689663;

    public static int ic_warning = 2131689664;

    public static int ic_warning2 = 2131689665;

    public static int ic_warning_down = 2131689666;

    public static int ic_warning_down2 = 2131689667;

    public static int ic_warning_up = 2131689668;

    public static int ic_warning_up2 = 2131689669;

    public static int ic_watch = 2131689670;

    public static int ic_watch_bind = 2131689671;

    public static int ic_watch_default = 2131689672;

    public static int ic_watch_update = 2131689673;

    public static int ic_wechat = 2131689674;

    public static int ic_woman = 2131689675;

    /**
     * ic_zj at 2131689676 comes before icon_battery at 2131689677 because ic_ followed by an
     * underscore sorts before ico.
     */
    public static int ic_zj = 2131689676;

    public static int icon_battery = 2131689677;

    public static int icon_cardiovascular_and_cerebrovascular_risk = 2131689678;

    public static int icon_close_pressed = 2131689679;

    /**
     * This is the highest value. It sits 208 above bg_main_1, and with 2131689476 unused the class
     * holds 208 fields in total.
     */
    public static int sex_checkbox_bg_unchecked = 2131689680;
}
