/*
 * Names int identifiers in an abstract holder of non-final public static fields, ordered so values
 * increase with the string order of the names; the number inside a name does not set its value.
 */
package app.resources;

public abstract class DimenRes {

    public static int dimen_mp_30 = 2131165331;
    /**
     * The dimen_text_ run is consecutive, 2131165332 to 2131165344 across thirteen fields, so
     * dimen_text_20 is 2131165339, seven above dimen_text_12.
     */
    public static int dimen_text_12 = 2131165332;
    public static int dimen_text_13 = 2131165333;
    public static int dimen_text_14 = 2131165334;
    public static int dimen_text_15 = 2131165335;
    public static int dimen_text_16 = 2131165336;
    public static int dimen_text_17 = 2131165337;
    public static int dimen_text_18 = 2131165338;
    public static int dimen_text_20 = 2131165339;
    public static int dimen_text_22 = 2131165340;
    public static int dimen_text_23 = 2131165341;
    public static int dimen_text_26 = 2131165342;
    public static int dimen_text_30 = 2131165343;
    public static int dimen_text_34 = 2131165344;
    public static int fab_margin = 2131165347;
    public static int public_dimen_02 = 2131165992;
    public static int public_dimen_04 = 2131165993;
    public static int public_dimen_06 = 2131165994;
    public static int public_dimen_08 = 2131165995;
    /**
     * public_dimen_100 sits between public_dimen_08 and public_dimen_110 because characters are
     * compared one by one and 1 sorts after 0; here 2131165996 follows 2131165995.
     */
    public static int public_dimen_100 = 2131165996;
    public static int public_dimen_110 = 2131165997;
    public static int public_dimen_120 = 2131165998;
    public static int public_dimen_130 = 2131165999;
    /**
     * public_dimen_24, 2131166000, comes after public_dimen_130 since 2 sorts after 1, despite the
     * smaller number in its name.
     */
    public static int public_dimen_24 = 2131166000;
    public static int public_dimen_28 = 2131166001;
    public static int public_dimen_32 = 2131166002;
    public static int public_dimen_36 = 2131166003;
    public static int public_dimen_38 = 2131166004;
    public static int public_dimen_40 = 2131166005;
    public static int public_dimen_42 = 2131166006;
    public static int public_dimen_44 = 2131166007;
    public static int public_dimen_46 = 2131166008;
    public static int public_dimen_48 = 2131166009;
    public static int public_dimen_50 = 2131166010;
    public static int public_dimen_52 = 2131166011;
    public static int public_dimen_54 = 2131166012;
    public static int public_dimen_56 = 2131166013;
    public static int public_dimen_58 = 2131166014;
    public static int public_dimen_60 = 2131166015;
    public static int public_dimen_70 = 2131166016;
    public static int public_dimen_80 = 2131166017;
    /**
     * The text_size_ group runs 2131166020 to 2131166035 in sixteen consecutive values; repeated
     * parts such as super_max_max sort after their shorter forms.
     */
    public static int text_size_max = 2131166020;
    public static int text_size_max_max = 2131166021;
    public static int text_size_middle = 2131166022;
    public static int text_size_small = 2131166023;
    public static int text_size_small_small = 2131166024;
    public static int text_size_super_max = 2131166025;
    public static int text_size_super_max_max = 2131166026;
    public static int text_size_super_max_max_max = 2131166027;
    public static int text_size_super_max_max_max_max = 2131166028;
    public static int text_size_super_middle = 2131166029;
    public static int text_size_super_small = 2131166030;
    public static int text_size_super_small_small = 2131166031;
    public static int text_size_super_small_small_small = 2131166032;
    public static int text_size_super_super_small = 2131166033;
    public static int text_size_super_super_small_small = 2131166034;
    /**
     * text_size_tmp_middle closes the class at 2131166035, sorted after every text_size_super_
     * entry since t follows s.
     */
    public static int text_size_tmp_middle = 2131166035;
}
