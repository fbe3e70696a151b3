/*
 * Holds named int values as public static fields, read by other code as AttrIds.name, with no
 * logic of its own. The values are all distinct and rise in the same order as the fields are
 * listed, from 2130968578 for WheelStyle to 2130970052 for wheel_yearLabel.
 */
package app.resources2;

/**
 * Declared abstract with no abstract members, so it cannot be instantiated directly and only
 * serves as a holder. The fields are not final, so they are not compile-time constants: each read
 * fetches the current value at run time, they cannot be used as switch case labels, and any code
 * with access can reassign them.
 */
public abstract class AttrIds {
    public static int WheelStyle = 2130968578;
    public static int alpha = 2130968630;
    public static int font = 2130969119;
    /**
     * fontProviderAuthority through fontWeight take ten consecutive values, 2130969121 to
     * 2130969130, while font sits two below at 2130969119.
     */
    public static int fontProviderAuthority = 2130969121;
    public static int fontProviderCerts = 2130969122;
    public static int fontProviderFetchStrategy = 2130969123;
    public static int fontProviderFetchTimeout = 2130969124;
    public static int fontProviderPackage = 2130969125;
    public static int fontProviderQuery = 2130969126;
    public static int fontProviderSystemFontFamily = 2130969127;
    public static int fontStyle = 2130969128;
    public static int fontVariationSettings = 2130969129;
    public static int fontWeight = 2130969130;
    public static int ttcIndex = 2130969985;
    /**
     * The 39 wheel_ fields run one apart from 2130970014 to 2130970052, so a value can be placed
     * by its offset: 2130970014 + 5 = 2130970019 is wheel_curvedEnabled.
     */
    public static int wheel_atmosphericEnabled = 2130970014;
    public static int wheel_curtainColor = 2130970015;
    public static int wheel_curtainCorner = 2130970016;
    public static int wheel_curtainEnabled = 2130970017;
    public static int wheel_curtainRadius = 2130970018;
    public static int wheel_curvedEnabled = 2130970019;
    public static int wheel_curvedIndicatorSpace = 2130970020;
    public static int wheel_curvedMaxAngle = 2130970021;
    public static int wheel_cyclicEnabled = 2130970022;
    public static int wheel_dateMode = 2130970023;
    public static int wheel_dayLabel = 2130970024;
    public static int wheel_firstLabel = 2130970025;
    public static int wheel_firstVisible = 2130970026;
    public static int wheel_hourLabel = 2130970027;
    public static int wheel_indicatorColor = 2130970028;
    public static int wheel_indicatorEnabled = 2130970029;
    public static int wheel_indicatorSize = 2130970030;
    public static int wheel_isDecimal = 2130970031;
    public static int wheel_itemSpace = 2130970032;
    public static int wheel_itemTextAlign = 2130970033;
    public static int wheel_itemTextBoldSelected = 2130970034;
    public static int wheel_itemTextColor = 2130970035;
    public static int wheel_itemTextColorSelected = 2130970036;
    public static int wheel_itemTextSize = 2130970037;
    public static int wheel_itemTextSizeSelected = 2130970038;
    public static int wheel_label = 2130970039;
    public static int wheel_maxNumber = 2130970040;
    public static int wheel_maxWidthText = 2130970041;
    public static int wheel_minNumber = 2130970042;
    public static int wheel_minuteLabel = 2130970043;
    public static int wheel_monthLabel = 2130970044;
    public static int wheel_sameWidthEnabled = 2130970045;
    public static int wheel_secondLabel = 2130970046;
    public static int wheel_stepNumber = 2130970047;
    public static int wheel_thirdLabel = 2130970048;
    public static int wheel_thirdVisible = 2130970049;
    public static int wheel_timeMode = 2130970050;
    public static int wheel_visibleItemCount = 2130970051;
    public static int wheel_yearLabel = 2130970052;
}
