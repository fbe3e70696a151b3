/*
 * Non-final int IDs for the card view's dark and light backgrounds and its shadow start and end
 * colors.
 */
package app.res;

public abstract class CardViewColor {
    public static int cardview_dark_background = 2131099726;
    public static int cardview_light_background = 2131099727;
    public static int cardview_shadow_end_color = 2131099728;
    public static int cardview_shadow_start_color = 2131099729;
}
