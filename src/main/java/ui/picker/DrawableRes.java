/*
 * Exposes one drawable resource id, copied from R when the class loads.
 */
package ui.picker;

public abstract class DrawableRes {

  public static int dialog_close_icon = R.drawable.dialog_close_icon;
}
