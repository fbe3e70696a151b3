/*
 * Mirrors layout resource ids from this package's R class as public static int fields. Each field
 * is assigned once, when the class is initialized. Because the fields are not final, a read
 * returns the value last assigned, which starts as the matching R.layout id.
 */
package ui.picker;

public abstract class LayoutRes {

  /**
   * The notification_ entries are copied from R.layout one to one, keeping the same names.
   */
  public static int notification_action = R.layout.notification_action;
  public static int notification_action_tombstone = R.layout.notification_action_tombstone;
  public static int notification_template_custom_big =
      R.layout.notification_template_custom_big;
  public static int notification_template_icon_group =
      R.layout.notification_template_icon_group;
  public static int notification_template_part_chronometer =
      R.layout.notification_template_part_chronometer;
  public static int notification_template_part_time = R.layout.notification_template_part_time;

  /**
   * Footer layouts numbered 1 to 3; unlike the headers below, there is no default footer.
   */
  public static int dialog_footer_style_1 = R.layout.dialog_footer_style_1;
  public static int dialog_footer_style_2 = R.layout.dialog_footer_style_2;
  public static int dialog_footer_style_3 = R.layout.dialog_footer_style_3;

  /**
   * Header layouts numbered 1 to 3, plus a default variant.
   */
  public static int dialog_header_style_1 = R.layout.dialog_header_style_1;
  public static int dialog_header_style_2 = R.layout.dialog_header_style_2;
  public static int dialog_header_style_3 = R.layout.dialog_header_style_3;
  public static int dialog_header_style_default = R.layout.dialog_header_style_default;

  /**
   * A single layout copied on its own, outside the header and footer groups.
   */
  public static int custom_dialog = R.layout.custom_dialog;
}
