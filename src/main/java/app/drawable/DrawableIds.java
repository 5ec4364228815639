/*
 * Holds a flat table of int values keyed by name, one public static final field each, with no
 * methods or other state. Most fields get a literal in the declaration and are compile-time
 * constants, so the compiler copies the number into every class that reads them. Twelve fields are
 * blank finals filled in once by the static initializer at the end, so reads of those go through
 * this class at run time. Values rise with declaration order from 2131165224 to 2131165469, no two
 * fields share one, and some runs skip numbers.
 */
package app.drawable;

/**
 * Final, so no subclass can add or shadow names; every member is static, so callers read the
 * fields through the class name and never need an instance.
 */
public final class DrawableIds {
  /**
   * First and lowest value in the table. From here through abc_vector_test the values run without
   * gaps, one higher per field: 79 fields span 2131165224 to 2131165302, a difference of 78.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165224;
  public static final int abc_action_bar_item_background_material = 2131165225;
  public static final int abc_btn_borderless_material = 2131165226;
  public static final int abc_btn_check_material = 2131165227;
  public static final int abc_btn_check_material_anim = 2131165228;
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165229;
  public static final int abc_btn_check_to_on_mtrl_015 = 2131165230;
  public static final int abc_btn_colored_material = 2131165231;
  public static final int abc_btn_default_mtrl_shape = 2131165232;
  public static final int abc_btn_radio_material = 2131165233;
  public static final int abc_btn_radio_material_anim = 2131165234;
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165235;
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165236;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165237;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165238;
  public static final int abc_cab_background_internal_bg = 2131165239;
  public static final int abc_cab_background_top_material = 2131165240;
  public static final int abc_cab_background_top_mtrl_alpha = 2131165241;
  public static final int abc_control_background_material = 2131165242;
  public static final int abc_dialog_material_background = 2131165243;
  public static final int abc_edit_text_material = 2131165244;
  public static final int abc_ic_ab_back_material = 2131165245;
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131165246;
  public static final int abc_ic_clear_material = 2131165247;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165248;
  public static final int abc_ic_go_search_api_material = 2131165249;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165250;
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131165251;
  public static final int abc_ic_menu_overflow_material = 2131165252;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165253;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165254;
  public static final int abc_ic_menu_share_mtrl_alpha = 2131165255;
  public static final int abc_ic_search_api_material = 2131165256;
  public static final int abc_ic_voice_search_api_material = 2131165257;
  public static final int abc_item_background_holo_dark = 2131165258;
  public static final int abc_item_background_holo_light = 2131165259;
  public static final int abc_list_divider_material = 2131165260;
  public static final int abc_list_divider_mtrl_alpha = 2131165261;
  public static final int abc_list_focused_holo = 2131165262;
  public static final int abc_list_longpressed_holo = 2131165263;
  public static final int abc_list_pressed_holo_dark = 2131165264;
  public static final int abc_list_pressed_holo_light = 2131165265;
  public static final int abc_list_selector_background_transition_holo_dark = 2131165266;
  public static final int abc_list_selector_background_transition_holo_light = 2131165267;
  public static final int abc_list_selector_disabled_holo_dark = 2131165268;
  public static final int abc_list_selector_disabled_holo_light = 2131165269;
  public static final int abc_list_selector_holo_dark = 2131165270;
  public static final int abc_list_selector_holo_light = 2131165271;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165272;
  public static final int abc_popup_background_mtrl_mult = 2131165273;
  public static final int abc_ratingbar_indicator_material = 2131165274;
  public static final int abc_ratingbar_material = 2131165275;
  public static final int abc_ratingbar_small_material = 2131165276;
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131165277;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165278;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165279;
  public static final int abc_scrubber_primary_mtrl_alpha = 2131165280;
  public static final int abc_scrubber_track_mtrl_alpha = 2131165281;
  public static final int abc_seekbar_thumb_material = 2131165282;
  public static final int abc_seekbar_tick_mark_material = 2131165283;
  public static final int abc_seekbar_track_material = 2131165284;
  public static final int abc_spinner_mtrl_am_alpha = 2131165285;
  public static final int abc_spinner_textfield_background_material = 2131165286;
  public static final int abc_star_black_48dp = 2131165287;
  public static final int abc_star_half_black_48dp = 2131165288;
  public static final int abc_switch_thumb_material = 2131165289;
  public static final int abc_switch_track_mtrl_alpha = 2131165290;
  public static final int abc_tab_indicator_material = 2131165291;
  public static final int abc_tab_indicator_mtrl_alpha = 2131165292;
  public static final int abc_text_cursor_material = 2131165293;
  public static final int abc_text_select_handle_left_mtrl = 2131165294;
  public static final int abc_text_select_handle_middle_mtrl = 2131165295;
  public static final int abc_text_select_handle_right_mtrl = 2131165296;
  public static final int abc_textfield_activated_mtrl_alpha = 2131165297;
  public static final int abc_textfield_default_mtrl_alpha = 2131165298;
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165299;
  public static final int abc_textfield_search_default_mtrl_alpha = 2131165300;
  public static final int abc_textfield_search_material = 2131165301;
  public static final int abc_vector_test = 2131165302;
  /**
   * Continues the run right after abc_vector_test at 2131165303 and 2131165304; the next field
   * jumps to 2131165310, so 2131165305 through 2131165309 belong to no name here.
   */
  public static final int avd_hide_password = 2131165303;
  public static final int avd_show_password = 2131165304;
  public static final int btn_checkbox_checked_mtrl = 2131165310;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165311;
  public static final int btn_checkbox_unchecked_mtrl = 2131165312;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165313;
  public static final int btn_radio_off_mtrl = 2131165314;
  public static final int btn_radio_off_to_on_mtrl_animation = 2131165315;
  public static final int btn_radio_on_mtrl = 2131165316;
  public static final int btn_radio_on_to_off_mtrl_animation = 2131165317;
  /**
   * 2131165319 follows btn_radio_on_to_off_mtrl_animation at 2131165317, leaving 2131165318
   * unnamed.
   */
  public static final int design_fab_background = 2131165319;
  public static final int design_ic_visibility = 2131165320;
  public static final int design_ic_visibility_off = 2131165321;
  /**
   * Blank final: with no initializer, the static block must assign it exactly once, here with
   * 2131165322, which fits between design_ic_visibility_off and design_snackbar_background.
   * Because it is not a constant variable, it can't serve as a switch case label, and readers
   * fetch it at run time instead of having the number copied in.
   */
  public static final int design_password_eye;
  public static final int design_snackbar_background = 2131165323;
  /**
   * Another blank final, set to 2131165330 in the static block; the values 2131165324 through
   * 2131165329 sit between design_snackbar_background and this field without a name here.
   */
  public static final int ic_arrow_back_black_24;
  public static final int ic_clear_black_24 = 2131165331;
  public static final int ic_clock_black_24dp = 2131165332;
  public static final int ic_keyboard_black_24dp = 2131165333;
  public static final int ic_m3_chip_check = 2131165334;
  public static final int ic_m3_chip_checked_circle = 2131165335;
  public static final int ic_m3_chip_close = 2131165336;
  public static final int ic_mtrl_checked_circle = 2131165337;
  public static final int ic_mtrl_chip_checked_black = 2131165338;
  public static final int ic_mtrl_chip_checked_circle = 2131165339;
  public static final int ic_mtrl_chip_close_circle = 2131165340;
  /**
   * Assigned 2131165341 in the static block, one past ic_mtrl_chip_close_circle; the next field
   * then jumps to 2131165366.
   */
  public static final int ic_search_black_24;
  /**
   * Starts a run after the gap 2131165342 through 2131165365; from here through
   * material_cursor_drawable the values climb by one, ending at 2131165378.
   */
  public static final int m3_appbar_background = 2131165366;
  public static final int m3_avd_hide_password = 2131165367;
  public static final int m3_avd_show_password = 2131165368;
  public static final int m3_bottom_sheet_drag_handle = 2131165369;
  public static final int m3_password_eye = 2131165370;
  public static final int m3_popupmenu_background_overlay = 2131165371;
  public static final int m3_radiobutton_ripple = 2131165372;
  public static final int m3_selection_control_ripple = 2131165373;
  public static final int m3_tabs_background = 2131165374;
  public static final int m3_tabs_line_indicator = 2131165375;
  public static final int m3_tabs_rounded_line_indicator = 2131165376;
  public static final int m3_tabs_transparent_background = 2131165377;
  public static final int material_cursor_drawable = 2131165378;
  /**
   * Two blank finals in this run, this one and material_ic_edit_black_24dp, take 2131165379 and
   * 2131165381 from the static block, interleaving with the literal 2131165380 of the field
   * between them so the sequence still steps by one.
   */
  public static final int material_ic_calendar_black_24dp;
  public static final int material_ic_clear_black_24dp = 2131165380;
  public static final int material_ic_edit_black_24dp;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165382;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165383;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165384;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165385;
  public static final int material_ic_menu_arrow_down_black_24dp = 2131165386;
  public static final int material_ic_menu_arrow_up_black_24dp = 2131165387;
  /**
   * Jumps from 2131165387 to 2131165416, so 2131165388 through 2131165415 are unnamed here.
   */
  public static final int mtrl_bottomsheet_drag_handle = 2131165416;
  /**
   * These three blank finals get 2131165417, 2131165418 and 2131165419 in the static block,
   * filling the slots between mtrl_bottomsheet_drag_handle and the literal 2131165420 below.
   */
  public static final int mtrl_checkbox_button;
  public static final int mtrl_checkbox_button_checked_unchecked;
  public static final int mtrl_checkbox_button_icon;
  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131165420;
  public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131165421;
  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131165422;
  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131165423;
  public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131165424;
  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131165425;
  public static final int mtrl_checkbox_button_unchecked_checked = 2131165426;
  public static final int mtrl_dialog_background = 2131165427;
  /**
   * Together with mtrl_ic_arrow_drop_down and mtrl_ic_cancel, assigned 2131165428, 2131165429 and
   * 2131165431 in the static block, around the literals 2131165427, 2131165430 and 2131165432.
   */
  public static final int mtrl_dropdown_arrow;
  public static final int mtrl_ic_arrow_drop_down;
  public static final int mtrl_ic_arrow_drop_up = 2131165430;
  public static final int mtrl_ic_cancel;
  public static final int mtrl_ic_check_mark = 2131165432;
  public static final int mtrl_ic_checkbox_checked = 2131165433;
  public static final int mtrl_ic_checkbox_unchecked = 2131165434;
  public static final int mtrl_ic_error = 2131165435;
  public static final int mtrl_ic_indeterminate = 2131165436;
  public static final int mtrl_navigation_bar_item_background = 2131165437;
  public static final int mtrl_popupmenu_background = 2131165438;
  public static final int mtrl_popupmenu_background_overlay = 2131165439;
  public static final int mtrl_switch_thumb = 2131165440;
  public static final int mtrl_switch_thumb_checked = 2131165441;
  public static final int mtrl_switch_thumb_checked_pressed = 2131165442;
  public static final int mtrl_switch_thumb_checked_unchecked = 2131165443;
  public static final int mtrl_switch_thumb_pressed = 2131165444;
  public static final int mtrl_switch_thumb_pressed_checked = 2131165445;
  public static final int mtrl_switch_thumb_pressed_unchecked = 2131165446;
  public static final int mtrl_switch_thumb_unchecked = 2131165447;
  public static final int mtrl_switch_thumb_unchecked_checked = 2131165448;
  public static final int mtrl_switch_thumb_unchecked_pressed = 2131165449;
  public static final int mtrl_switch_track = 2131165450;
  public static final int mtrl_switch_track_decoration = 2131165451;
  public static final int mtrl_tabs_default_indicator = 2131165452;
  /**
   * Blank final set to 2131165453, right after mtrl_tabs_default_indicator at 2131165452 and right
   * before notification_action_background at 2131165454.
   */
  public static final int navigation_empty_icon;
  public static final int notification_action_background = 2131165454;
  public static final int notification_bg = 2131165455;
  public static final int notification_bg_low = 2131165456;
  public static final int notification_bg_low_normal = 2131165457;
  public static final int notification_bg_low_pressed = 2131165458;
  public static final int notification_bg_normal = 2131165459;
  public static final int notification_bg_normal_pressed = 2131165460;
  public static final int notification_icon_background = 2131165461;
  public static final int notification_template_icon_bg = 2131165462;
  public static final int notification_template_icon_low_bg = 2131165463;
  public static final int notification_tile_bg = 2131165464;
  public static final int notify_panel_notification_icon_bg = 2131165465;
  /**
   * Skips 2131165466: notify_panel_notification_icon_bg above holds 2131165465.
   */
  public static final int test_level_drawable = 2131165467;
  public static final int tooltip_frame_dark = 2131165468;
  /**
   * Last and highest value, 2131165469.
   */
  public static final int tooltip_frame_light = 2131165469;

  static {
    // Runs once, when the class is initialized, and assigns each blank final in the same ascending
    // order as the declarations. Reading a literal-initialized field from another class does not
    // start this, since that number was already copied in at compile time; the first read of a
    // field such as this one does. Removing any line here leaves a blank final unassigned, which
    // the compiler rejects.
    design_password_eye = 2131165322;
    ic_arrow_back_black_24 = 2131165330;
    ic_search_black_24 = 2131165341;
    material_ic_calendar_black_24dp = 2131165379;
    material_ic_edit_black_24dp = 2131165381;
    mtrl_checkbox_button = 2131165417;
    mtrl_checkbox_button_checked_unchecked = 2131165418;
    mtrl_checkbox_button_icon = 2131165419;
    mtrl_dropdown_arrow = 2131165428;
    mtrl_ic_arrow_drop_down = 2131165429;
    mtrl_ic_cancel = 2131165431;
    // Last assignment; an added blank final needs its own line in this block, and any value
    // changed among the literal fields above only reaches other classes once they are recompiled.
    navigation_empty_icon = 2131165453;
  }
}
