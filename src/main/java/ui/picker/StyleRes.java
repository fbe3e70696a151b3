/*
 * Mirrors style resource ids from this package's R class as public static int fields, copied when
 * the class is initialized. Because the fields are not final, a read returns the value last
 * assigned, which starts as the matching R.style id.
 */
package ui.picker;

public abstract class StyleRes {

  /**
   * Notification widget and text appearance styles, copied under the same names as in R.style.
   */
  public static int Widget_Compat_NotificationActionContainer =
      R.style.Widget_Compat_NotificationActionContainer;
  public static int Widget_Compat_NotificationActionText =
      R.style.Widget_Compat_NotificationActionText;
  public static int TextAppearance_Compat_Notification =
      R.style.TextAppearance_Compat_Notification;
  public static int TextAppearance_Compat_Notification_Info =
      R.style.TextAppearance_Compat_Notification_Info;
  public static int TextAppearance_Compat_Notification_Line2 =
      R.style.TextAppearance_Compat_Notification_Line2;
  public static int TextAppearance_Compat_Notification_Time =
      R.style.TextAppearance_Compat_Notification_Time;

  public static int TextAppearance_Compat_Notification_Title =
      R.style.TextAppearance_Compat_Notification_Title;

  /**
   * The three dialog themes, Base, Sheet and Fade, in that order.
   */
  public static int DialogTheme_Base = R.style.DialogTheme_Base;
  public static int DialogTheme_Sheet = R.style.DialogTheme_Sheet;
  public static int DialogTheme_Fade = R.style.DialogTheme_Fade;

  /**
   * Animation styles whose names pair with the Sheet and Fade themes above.
   */
  public static int DialogSheetAnimation = R.style.DialogSheetAnimation;
  public static int DialogFadeAnimation = R.style.DialogFadeAnimation;
}
