/*
 * Holds named int values as public static, non-final fields with no logic. The values are distinct
 * and ascend in listing order, from 2131886379 to 2131886917.
 */
package app.resources2;

public abstract class StyleIds {
    public static int DialogFadeAnimation = 2131886379;
    public static int DialogSheetAnimation = 2131886380;
    public static int DialogTheme_Base = 2131886381;
    public static int DialogTheme_Fade = 2131886382;
    public static int DialogTheme_Sheet = 2131886383;
    /**
     * The five TextAppearance_Compat_Notification fields take consecutive values 2131886548 to
     * 2131886552, with the unsuffixed name first.
     */
    public static int TextAppearance_Compat_Notification = 2131886548;
    public static int TextAppearance_Compat_Notification_Info = 2131886549;
    public static int TextAppearance_Compat_Notification_Line2 = 2131886550;
    public static int TextAppearance_Compat_Notification_Time = 2131886551;
    public static int TextAppearance_Compat_Notification_Title = 2131886552;
    public static int WheelDefault = 2131886840;
    public static int Widget_Compat_NotificationActionContainer = 2131886916;
    public static int Widget_Compat_NotificationActionText = 2131886917;
}
