/*
 * Names int identifiers, one public static non-final field each, in an abstract holder that cannot
 * be instantiated; nothing here turns a number into anything further. Values rise line by line in
 * the string order of the names.
 */
package app.resources;

public abstract class ColorRes {

    /**
     * String order, not numeric order, decides placement: bg_color_10 holds 2131099682, right
     * after bg_color_1 at 2131099681, while bg_color_2 sits at 2131099692, eleven higher, because
     * a 1 followed by more digits sorts before 2.
     */
    public static int bg_color_1 = 2131099681;
    public static int bg_color_10 = 2131099682;
    public static int bg_color_11 = 2131099683;
    public static int bg_color_12 = 2131099684;
    public static int bg_color_13 = 2131099685;
    public static int bg_color_14 = 2131099686;
    public static int bg_color_15 = 2131099687;
    public static int bg_color_16 = 2131099688;
    public static int bg_color_17 = 2131099689;
    public static int bg_color_18 = 2131099690;
    public static int bg_color_19 = 2131099691;
    public static int bg_color_2 = 2131099692;
    public static int bg_color_20 = 2131099693;
    public static int bg_color_21 = 2131099694;
    public static int bg_color_22 = 2131099695;
    public static int bg_color_23 = 2131099696;
    public static int bg_color_24 = 2131099697;
    public static int bg_color_25 = 2131099698;
    public static int bg_color_26 = 2131099699;
    public static int bg_color_27 = 2131099700;
    public static int bg_color_3 = 2131099701;
    public static int bg_color_4 = 2131099702;
    public static int bg_color_5 = 2131099703;
    public static int bg_color_6 = 2131099704;
    public static int bg_color_7 = 2131099705;
    public static int bg_color_8 = 2131099706;
    public static int bg_color_9 = 2131099707;
    /**
     * bg_color_base_login_end precedes bg_color_base_login_start since e sorts before s, so the
     * lower value, 2131099708, goes to the end entry.
     */
    public static int bg_color_base_login_end = 2131099708;
    public static int bg_color_base_login_start = 2131099709;
    public static int bg_color_high_risk = 2131099710;
    public static int bg_color_low_risk = 2131099711;
    public static int bg_color_medium_risk = 2131099712;
    public static int black = 2131099713;
    public static int black_50 = 2131099714;
    public static int blue = 2131099715;
    /**
     * From blue at 2131099715 to circle_color_1 at 2131099730 the step is 15, so a value cannot be
     * derived from a neighbour's.
     */
    public static int circle_color_1 = 2131099730;
    /**
     * circle_color_1_0_5 follows circle_color_1 because a longer name with the same start sorts
     * after it; the two differ by one.
     */
    public static int circle_color_1_0_5 = 2131099731;
    public static int circle_color_2 = 2131099732;
    public static int circle_color_2_0_5 = 2131099733;
    public static int circle_color_3 = 2131099734;
    public static int circle_color_3_0_5 = 2131099735;
    public static int circle_color_4 = 2131099736;
    public static int circle_color_5 = 2131099737;
    public static int green = 2131099789;
    public static int line_color_1 = 2131099794;
    public static int line_color_10 = 2131099795;
    public static int line_color_2 = 2131099796;
    public static int line_color_3 = 2131099797;
    public static int line_color_4 = 2131099798;
    public static int line_color_5 = 2131099799;
    public static int line_color_6 = 2131099800;
    public static int line_color_7 = 2131099801;
    public static int line_color_8 = 2131099802;
    public static int line_color_9 = 2131099803;
    public static int line_color_wave = 2131099804;
    /**
     * The step from line_color_wave, 2131099804, to main_bg_color, 2131100237, is 433, the largest
     * in this class.
     */
    public static int main_bg_color = 2131100237;
    public static int main_text_color = 2131100238;
    public static int pie_color_fast = 2131100465;
    public static int pie_color_high = 2131100466;
    public static int pie_color_low = 2131100467;
    public static int pie_color_mild = 2131100468;
    public static int pie_color_moderate = 2131100469;
    public static int pie_color_normal = 2131100470;
    public static int pie_color_normal_high = 2131100471;
    public static int pie_color_severe = 2131100472;
    public static int red = 2131100481;
    /**
     * Because these fields are not final, none can label a switch case, and assigning one, for
     * instance selector_text_main, changes it for every reader in the process.
     */
    public static int selector_bg_health_card = 2131100488;
    public static int selector_text_66_to_black = 2131100489;
    public static int selector_text_agreement = 2131100490;
    public static int selector_text_main = 2131100491;
    public static int selector_text_white80 = 2131100492;
    public static int selector_text_white_selected = 2131100493;
    public static int text_color_1 = 2131100500;
    public static int text_color_10 = 2131100501;
    public static int text_color_2 = 2131100502;
    public static int text_color_3 = 2131100503;
    public static int text_color_4 = 2131100504;
    public static int text_color_5 = 2131100505;
    public static int text_color_6 = 2131100506;
    public static int text_color_7 = 2131100507;
    public static int text_color_8 = 2131100508;
    public static int text_color_9 = 2131100509;
    public static int text_color_base = 2131100510;
    /**
     * transparent, 2131100513, and white, 2131100514, are consecutive, and white_50 and white_80
     * follow at 2131100515 and 2131100516, the last value here.
     */
    public static int transparent = 2131100513;
    public static int white = 2131100514;
    public static int white_50 = 2131100515;
    public static int white_80 = 2131100516;
}
