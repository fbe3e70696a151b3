/*
 * Mirrors view id values from this package's R class as public static int fields. Each field is
 * assigned once, when the class is first initialized. Callers then read the ids through this class
 * instead of R. The fields are not final, so a read returns the value last assigned, which at
 * first equals the matching R.id entry. The class is abstract and has no members besides these
 * fields, so it cannot be instantiated directly and is used only statically. Names are kept
 * identical to the R.id names, so a field can be matched to its source by name alone.
 */
package ui.picker;

public abstract class IdRes {

  /**
   * The next three copy the ids whose names begin with dialog_modal, in the order title, ok,
   * cancel.
   */
  public static int dialog_modal_title = R.id.dialog_modal_title;
  public static int dialog_modal_ok = R.id.dialog_modal_ok;
  public static int dialog_modal_cancel = R.id.dialog_modal_cancel;

  /**
   * A single id copied apart from the modal group.
   */
  public static int dialog_button = R.id.dialog_button;

  /**
   * From here to the view_tree entries, ids are listed in alphabetical order by name.
   */
  public static int action_container = R.id.action_container;
  public static int action_divider = R.id.action_divider;
  public static int action_image = R.id.action_image;
  public static int action_text = R.id.action_text;
  public static int actions = R.id.actions;
  public static int async = R.id.async;
  public static int blocking = R.id.blocking;
  public static int chronometer = R.id.chronometer;
  public static int forever = R.id.forever;
  public static int icon = R.id.icon;
  public static int icon_group = R.id.icon_group;
  public static int info = R.id.info;
  public static int italic = R.id.italic;
  public static int line1 = R.id.line1;
  public static int line3 = R.id.line3;
  public static int normal = R.id.normal;
  public static int notification_background = R.id.notification_background;
  public static int notification_main_column = R.id.notification_main_column;
  /**
   * Long declarations are wrapped onto a second line; the value is still a plain copy of the R.id
   * entry with the same name.
   */
  public static int notification_main_column_container =
      R.id.notification_main_column_container;
  public static int right_icon = R.id.right_icon;
  public static int right_side = R.id.right_side;
  public static int tag_transition_group = R.id.tag_transition_group;
  public static int tag_unhandled_key_event_manager = R.id.tag_unhandled_key_event_manager;
  public static int tag_unhandled_key_listeners = R.id.tag_unhandled_key_listeners;
  public static int text = R.id.text;
  public static int text2 = R.id.text2;
  public static int time = R.id.time;
  public static int title = R.id.title;
  public static int view_tree_lifecycle_owner = R.id.view_tree_lifecycle_owner;
  public static int view_tree_saved_state_registry_owner =
      R.id.view_tree_saved_state_registry_owner;
  public static int view_tree_view_model_store_owner = R.id.view_tree_view_model_store_owner;

  /**
   * The accessibility group begins with the clickable span id, followed by the numbered custom
   * actions.
   */
  public static int accessibility_action_clickable_span =
      R.id.accessibility_action_clickable_span;
  /**
   * The custom action ids are listed in string order, so 10 to 19 come before 2 and 30 and 31 come
   * before 4. Counting the runs 0 and 1, 10 to 19, 2, 20 to 29, 3, 30 and 31, and 4 to 9 gives 32
   * fields, so each index from 0 to 31 appears exactly once.
   */
  public static int accessibility_custom_action_0 = R.id.accessibility_custom_action_0;
  public static int accessibility_custom_action_1 = R.id.accessibility_custom_action_1;
  public static int accessibility_custom_action_10 = R.id.accessibility_custom_action_10;
  public static int accessibility_custom_action_11 = R.id.accessibility_custom_action_11;
  public static int accessibility_custom_action_12 = R.id.accessibility_custom_action_12;
  public static int accessibility_custom_action_13 = R.id.accessibility_custom_action_13;
  public static int accessibility_custom_action_14 = R.id.accessibility_custom_action_14;
  public static int accessibility_custom_action_15 = R.id.accessibility_custom_action_15;
  public static int accessibility_custom_action_16 = R.id.accessibility_custom_action_16;
  public static int accessibility_custom_action_17 = R.id.accessibility_custom_action_17;
  public static int accessibility_custom_action_18 = R.id.accessibility_custom_action_18;
  public static int accessibility_custom_action_19 = R.id.accessibility_custom_action_19;
  public static int accessibility_custom_action_2 = R.id.accessibility_custom_action_2;
  public static int accessibility_custom_action_20 = R.id.accessibility_custom_action_20;
  public static int accessibility_custom_action_21 = R.id.accessibility_custom_action_21;
  public static int accessibility_custom_action_22 = R.id.accessibility_custom_action_22;
  public static int accessibility_custom_action_23 = R.id.accessibility_custom_action_23;
  public static int accessibility_custom_action_24 = R.id.accessibility_custom_action_24;
  public static int accessibility_custom_action_25 = R.id.accessibility_custom_action_25;
  public static int accessibility_custom_action_26 = R.id.accessibility_custom_action_26;
  public static int accessibility_custom_action_27 = R.id.accessibility_custom_action_27;
  public static int accessibility_custom_action_28 = R.id.accessibility_custom_action_28;
  public static int accessibility_custom_action_29 = R.id.accessibility_custom_action_29;
  public static int accessibility_custom_action_3 = R.id.accessibility_custom_action_3;
  public static int accessibility_custom_action_30 = R.id.accessibility_custom_action_30;
  public static int accessibility_custom_action_31 = R.id.accessibility_custom_action_31;
  public static int accessibility_custom_action_4 = R.id.accessibility_custom_action_4;
  public static int accessibility_custom_action_5 = R.id.accessibility_custom_action_5;
  public static int accessibility_custom_action_6 = R.id.accessibility_custom_action_6;
  public static int accessibility_custom_action_7 = R.id.accessibility_custom_action_7;
  public static int accessibility_custom_action_8 = R.id.accessibility_custom_action_8;
  public static int accessibility_custom_action_9 = R.id.accessibility_custom_action_9;
  /**
   * The remaining tag_ ids follow in alphabetical order, each copied from the R.id entry of the
   * same name.
   */
  public static int tag_accessibility_actions = R.id.tag_accessibility_actions;
  public static int tag_accessibility_clickable_spans =
      R.id.tag_accessibility_clickable_spans;
  public static int tag_accessibility_heading = R.id.tag_accessibility_heading;
  public static int tag_accessibility_pane_title = R.id.tag_accessibility_pane_title;
  public static int tag_on_apply_window_listener = R.id.tag_on_apply_window_listener;
  public static int tag_on_receive_content_listener = R.id.tag_on_receive_content_listener;
  public static int tag_on_receive_content_mime_types =
      R.id.tag_on_receive_content_mime_types;
  public static int tag_screen_reader_focusable = R.id.tag_screen_reader_focusable;
  public static int tag_state_description = R.id.tag_state_description;
  public static int tag_window_insets_animation_callback =
      R.id.tag_window_insets_animation_callback;
}
