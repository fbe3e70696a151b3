/*
 * Plain int constants holding attribute resource IDs for card view styling: background color,
 * corner radius, elevations, overlap and compat-padding flags, default style, and content padding.
 * The fields are public and not final, so any code can reassign them and they cannot serve as
 * switch case labels.
 */
package app.res;

public abstract class CardViewAttr {
    public static int cardBackgroundColor = 2130968743;
    public static int cardCornerRadius = 2130968744;
    public static int cardElevation = 2130968745;
    public static int cardMaxElevation = 2130968747;
    public static int cardPreventCornerOverlap = 2130968748;
    public static int cardUseCompatPadding = 2130968749;
    public static int cardViewStyle = 2130968750;
    public static int contentPadding = 2130968917;
    public static int contentPaddingBottom = 2130968918;
    public static int contentPaddingLeft = 2130968920;
    public static int contentPaddingRight = 2130968921;
    public static int contentPaddingTop = 2130968923;
}
