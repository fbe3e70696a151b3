/*
 * Holds named int values as public static fields and has no logic, so other code reads them
 * directly as ViewIds.name. The values are all distinct and ascend in listing order, from
 * 2131296280 for accessibility_action_clickable_span to 2131297499 for year_month_day. Some runs
 * of names are one apart and others have gaps, so adjacency in the list does not mean adjacent
 * values.
 */
package app.resources2;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly. The fields
 * are not final, so they are not compile-time constants: each read fetches the current value at
 * run time, they cannot appear as switch case labels, and any code with access can reassign them.
 */
public abstract class ViewIds {
    public static int accessibility_action_clickable_span = 2131296280;
    /**
     * accessibility_custom_action_0 to _31 take 32 consecutive values, 2131296281 to 2131296312,
     * assigned in the text order of the names rather than by numeric suffix. For example, _1 is
     * 2131296282, _10 is 2131296283, _19 is 2131296292, and _2 only comes after those at
     * 2131296293. A value therefore cannot be computed as a base plus the suffix.
     */
    public static int accessibility_custom_action_0 = 2131296281;
    public static int accessibility_custom_action_1 = 2131296282;
    public static int accessibility_custom_action_10 = 2131296283;
    public static int accessibility_custom_action_11 = 2131296284;
    public static int accessibility_custom_action_12 = 2131296285;
    public static int accessibility_custom_action_13 = 2131296286;
    public static int accessibility_custom_action_14 = 2131296287;
    public static int accessibility_custom_action_15 = 2131296288;
    public static int accessibility_custom_action_16 = 2131296289;
    public static int accessibility_custom_action_17 = 2131296290;
    public static int accessibility_custom_action_18 = 2131296291;
    public static int accessibility_custom_action_19 = 2131296292;
    public static int accessibility_custom_action_2 = 2131296293;
    public static int accessibility_custom_action_20 = 2131296294;
    public static int accessibility_custom_action_21 = 2131296295;
    public static int accessibility_custom_action_22 = 2131296296;
    public static int accessibility_custom_action_23 = 2131296297;
    public static int accessibility_custom_action_24 = 2131296298;
    public static int accessibility_custom_action_25 = 2131296299;
    public static int accessibility_custom_action_26 = 2131296300;
    public static int accessibility_custom_action_27 = 2131296301;
    public static int accessibility_custom_action_28 = 2131296302;
    public static int accessibility_custom_action_29 = 2131296303;
    public static int accessibility_custom_action_3 = 2131296304;
    public static int accessibility_custom_action_30 = 2131296305;
    public static int accessibility_custom_action_31 = 2131296306;
    public static int accessibility_custom_action_4 = 2131296307;
    public static int accessibility_custom_action_5 = 2131296308;
    public static int accessibility_custom_action_6 = 2131296309;
    public static int accessibility_custom_action_7 = 2131296310;
    public static int accessibility_custom_action_8 = 2131296311;
    public static int accessibility_custom_action_9 = 2131296312;
    /**
     * From action_container on, values still ascend but with gaps: action_container is 2131296323
     * and action_divider 2131296325, so neighbouring names need not be one apart.
     */
    public static int action_container = 2131296323;
    public static int action_divider = 2131296325;
    public static int action_image = 2131296326;
    public static int action_text = 2131296332;
    public static int actions = 2131296333;
    public static int all = 2131296338;
    public static int async = 2131296349;
    public static int blocking = 2131296361;
    public static int bottom = 2131296362;
    public static int center = 2131296429;
    public static int chronometer = 2131296441;
    public static int dialog_button = 2131296483;
    public static int dialog_modal_cancel = 2131296484;
    public static int dialog_modal_ok = 2131296485;
    public static int dialog_modal_title = 2131296486;
    public static int forever = 2131296556;
    /**
     * The four hour_ fields run 2131296581 to 2131296584, then continue without a gap into icon at
     * 2131296585 and icon_group at 2131296586.
     */
    public static int hour_12_has_second = 2131296581;
    public static int hour_12_no_second = 2131296582;
    public static int hour_24_has_second = 2131296583;
    public static int hour_24_no_second = 2131296584;
    public static int icon = 2131296585;
    public static int icon_group = 2131296586;
    public static int info = 2131296595;
    public static int italic = 2131296599;
    public static int left = 2131296674;
    public static int line1 = 2131296677;
    public static int line3 = 2131296679;
    public static int month_day = 2131296849;
    public static int none = 2131296898;
    public static int normal = 2131296899;
    public static int notification_background = 2131296901;
    public static int notification_main_column = 2131296902;
    public static int notification_main_column_container = 2131296903;
    public static int right = 2131296970;
    public static int right_icon = 2131296972;
    public static int right_side = 2131296973;
    /**
     * The 13 tag_ fields take consecutive values, 2131297098 to 2131297110, in text order of their
     * names.
     */
    public static int tag_accessibility_actions = 2131297098;
    public static int tag_accessibility_clickable_spans = 2131297099;
    public static int tag_accessibility_heading = 2131297100;
    public static int tag_accessibility_pane_title = 2131297101;
    public static int tag_on_apply_window_listener = 2131297102;
    public static int tag_on_receive_content_listener = 2131297103;
    public static int tag_on_receive_content_mime_types = 2131297104;
    public static int tag_screen_reader_focusable = 2131297105;
    public static int tag_state_description = 2131297106;
    public static int tag_transition_group = 2131297107;
    public static int tag_unhandled_key_event_manager = 2131297108;
    public static int tag_unhandled_key_listeners = 2131297109;
    public static int tag_window_insets_animation_callback = 2131297110;
    public static int text = 2131297116;
    public static int text2 = 2131297117;
    public static int time = 2131297137;
    public static int title = 2131297138;
    public static int top = 2131297143;
    public static int view_tree_lifecycle_owner = 2131297448;
    public static int view_tree_saved_state_registry_owner = 2131297450;
    public static int view_tree_view_model_store_owner = 2131297451;
    /**
     * The 26 wheel_picker_ fields run one apart from 2131297463 to 2131297488. For example,
     * wheel_picker_time_hour_wheel at 2131297482 is the 20th of them (2131297463 + 19).
     */
    public static int wheel_picker_date_day_label = 2131297463;
    public static int wheel_picker_date_day_wheel = 2131297464;
    public static int wheel_picker_date_month_label = 2131297465;
    public static int wheel_picker_date_month_wheel = 2131297466;
    public static int wheel_picker_date_wheel = 2131297467;
    public static int wheel_picker_date_year_label = 2131297468;
    public static int wheel_picker_date_year_wheel = 2131297469;
    public static int wheel_picker_linkage_first_label = 2131297470;
    public static int wheel_picker_linkage_first_wheel = 2131297471;
    public static int wheel_picker_linkage_loading = 2131297472;
    public static int wheel_picker_linkage_second_label = 2131297473;
    public static int wheel_picker_linkage_second_wheel = 2131297474;
    public static int wheel_picker_linkage_third_label = 2131297475;
    public static int wheel_picker_linkage_third_wheel = 2131297476;
    public static int wheel_picker_number_label = 2131297477;
    public static int wheel_picker_number_wheel = 2131297478;
    public static int wheel_picker_option_label = 2131297479;
    public static int wheel_picker_option_wheel = 2131297480;
    public static int wheel_picker_time_hour_label = 2131297481;
    public static int wheel_picker_time_hour_wheel = 2131297482;
    public static int wheel_picker_time_meridiem_wheel = 2131297483;
    public static int wheel_picker_time_minute_label = 2131297484;
    public static int wheel_picker_time_minute_wheel = 2131297485;
    public static int wheel_picker_time_second_label = 2131297486;
    public static int wheel_picker_time_second_wheel = 2131297487;
    public static int wheel_picker_time_wheel = 2131297488;
    /**
     * year_month and year_month_day close the list with the two highest values, 2131297498 and
     * 2131297499.
     */
    public static int year_month = 2131297498;
    public static int year_month_day = 2131297499;
}
