/*
 * Holds named integer identifiers as public static int fields, 59 in all, from 2131886200 to
 * 2131887264, read through the class name. Values follow the names in character order, so every
 * capitalised name sorts and numbers below every lowercase one.
 */
package app.resources;

public abstract class StyleRes {
    /**
     * This is the lowest value. The next field, CustomBottomNavigationViewStyle, is 171 higher at
     * 2131886371, so 170 values are unused between them.
     */
    public static int Base_Theme_PhoneApp = 2131886200;

    public static int CustomBottomNavigationViewStyle = 2131886371;

    public static int CustomButton = 2131886372;

    public static int CustomCheckBoxStyle = 2131886373;

    public static int CustomLoadingDialogDark = 2131886374;

    public static int CustomLoadingDialogLight = 2131886375;

    public static int CustomMainDialog = 2131886376;

    public static int CustomNumberPickerTheme = 2131886377;

    public static int CustomSpinnerStyle = 2131886378;

    /**
     * TextActive, TextInactive, Theme_FullScreen, Theme_PhoneApp and Translucent_Dialog sit far
     * apart: 2131886499, 2131886620, 2131886649, 2131886724 and 2131886839.
     */
    public static int TextActive = 2131886499;

    public static int TextInactive = 2131886620;

    public static int Theme_FullScreen = 2131886649;

    public static int Theme_PhoneApp = 2131886724;

    public static int Translucent_Dialog = 2131886839;

    /**
     * The image_style and text_style fields form one unbroken run from 2131887220 to 2131887264.
     * The numbers inside the names do not step the same way; for example, text_style_14_3 is
     * followed directly by text_style_14_5 at the next value.
     */
    public static int image_style_12_14 = 2131887220;

    public static int image_style_16 = 2131887221;

    public static int image_style_24 = 2131887222;

    public static int image_style_30 = 2131887223;

    public static int image_style_40 = 2131887224;

    public static int image_style_50 = 2131887225;

    public static int image_style_60 = 2131887226;

    public static int text_style_12_1 = 2131887227;

    public static int text_style_12_2 = 2131887228;

    public static int text_style_12_3 = 2131887229;

    public static int text_style_12_black = 2131887230;

    public static int text_style_12_white = 2131887231;

    public static int text_style_13_1 = 2131887232;

    public static int text_style_13_2 = 2131887233;

    public static int text_style_14_1 = 2131887234;

    public static int text_style_14_2 = 2131887235;

    public static int text_style_14_3 = 2131887236;

    public static int text_style_14_5 = 2131887237;

    public static int text_style_14_black = 2131887238;

    public static int text_style_14_main = 2131887239;

    public static int text_style_14_white = 2131887240;

    public static int text_style_15_black = 2131887241;

    public static int text_style_16_1 = 2131887242;

    public static int text_style_16_2 = 2131887243;

    public static int text_style_16_3 = 2131887244;

    public static int text_style_16_4 = 2131887245;

    public static int text_style_16_8 = 2131887246;

    public static int text_style_16_9 = 2131887247;

    public static int text_style_16_black = 2131887248;

    public static int text_style_16_main = 2131887249;

    public static int text_style_16_white = 2131887250;

    public static int text_style_17_black = 2131887251;

    public static int text_style_18_1 = 2131887252;

    public static int text_style_18_2 = 2131887253;

    public static int text_style_18_black = 2131887254;

    public static int text_style_18_main = 2131887255;

    public static int text_style_18_white = 2131887256;

    public static int text_style_20_black = 2131887257;

    public static int text_style_20_white = 2131887258;

    public static int text_style_22_black = 2131887259;

    public static int text_style_23_main = 2131887260;

    public static int text_style_26_black = 2131887261;

    public static int text_style_26_main = 2131887262;

    public static int text_style_30_black = 2131887263;

    public static int text_style_34_black = 2131887264;
}
