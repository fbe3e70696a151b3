/*
 * Non-final int IDs for the base, default, dark and light card view styles.
 */
package app.res;

public abstract class CardViewStyle {
    public static int Base_CardView = 2131886096;
    public static int CardView = 2131886368;
    public static int CardView_Dark = 2131886369;
    public static int CardView_Light = 2131886370;
}
