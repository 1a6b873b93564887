/*
 * Maps each drawable-style name to a fixed int constant, so code can refer to an image or animated
 * asset by a stable symbolic name instead of a bare number. The class holds no state and no
 * methods beyond a private constructor, and every member is a public static final int with a
 * literal initializer. Values rise strictly in declaration order, so no two names share a value
 * and any of them can serve as a distinct case label in a switch. Because each is a compile-time
 * constant, the Java compiler copies its value into every class that reads it. Changing a number
 * here therefore takes effect elsewhere only after those classes are recompiled as well.
 */
package com.google.android.material;

/**
 * Declared final with only a private constructor, so the class can be neither subclassed nor
 * instantiated and serves purely as a namespace for its constants. The dollar sign is an ordinary
 * identifier character in Java, so code names the class exactly as R$drawable.
 */
public final class R$drawable {
  /**
   * This is the smallest value in the class, and every later constant is larger. The set stays
   * free of duplicates only as long as new entries keep this ascending order.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230729;
  
  public static final int abc_action_bar_item_background_material = 2131230730;
  
  public static final int abc_btn_borderless_material = 2131230731;
  
  public static final int abc_btn_check_material = 2131230732;
  
  /**
   * Names ending in _anim, or sharing a stem with frame-like suffixes, still hold plain ints like
   * the rest. Nothing in this class links one entry to another, so any pairing exists only in the
   * names.
   */
  public static final int abc_btn_check_material_anim = 2131230733;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
  
  public static final int abc_btn_colored_material = 2131230736;
  
  public static final int abc_btn_default_mtrl_shape = 2131230737;
  
  public static final int abc_btn_radio_material = 2131230738;
  
  public static final int abc_btn_radio_material_anim = 2131230739;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;
  
  public static final int abc_cab_background_internal_bg = 2131230744;
  
  public static final int abc_cab_background_top_material = 2131230745;
  
  public static final int abc_cab_background_top_mtrl_alpha = 2131230746;
  
  public static final int abc_control_background_material = 2131230747;
  
  public static final int abc_dialog_material_background = 2131230748;
  
  public static final int abc_edit_text_material = 2131230749;
  
  public static final int abc_ic_ab_back_material = 2131230750;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
  
  public static final int abc_ic_clear_material = 2131230752;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230753;
  
  public static final int abc_ic_go_search_api_material = 2131230754;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230756;
  
  public static final int abc_ic_menu_overflow_material = 2131230757;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230759;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 2131230760;
  
  public static final int abc_ic_search_api_material = 2131230761;
  
  public static final int abc_ic_voice_search_api_material = 2131230762;
  
  public static final int abc_item_background_holo_dark = 2131230763;
  
  public static final int abc_item_background_holo_light = 2131230764;
  
  public static final int abc_list_divider_material = 2131230765;
  
  public static final int abc_list_divider_mtrl_alpha = 2131230766;
  
  public static final int abc_list_focused_holo = 2131230767;
  
  public static final int abc_list_longpressed_holo = 2131230768;
  
  public static final int abc_list_pressed_holo_dark = 2131230769;
  
  public static final int abc_list_pressed_holo_light = 2131230770;
  
  public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
  
  public static final int abc_list_selector_background_transition_holo_light = 2131230772;
  
  public static final int abc_list_selector_disabled_holo_dark = 2131230773;
  
  public static final int abc_list_selector_disabled_holo_light = 2131230774;
  
  public static final int abc_list_selector_holo_dark = 2131230775;
  
  public static final int abc_list_selector_holo_light = 2131230776;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
  
  public static final int abc_popup_background_mtrl_mult = 2131230778;
  
  public static final int abc_ratingbar_indicator_material = 2131230779;
  
  public static final int abc_ratingbar_material = 2131230780;
  
  public static final int abc_ratingbar_small_material = 2131230781;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
  
  public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
  
  public static final int abc_seekbar_thumb_material = 2131230787;
  
  public static final int abc_seekbar_tick_mark_material = 2131230788;
  
  public static final int abc_seekbar_track_material = 2131230789;
  
  public static final int abc_spinner_mtrl_am_alpha = 2131230790;
  
  /**
   * The sequence skips two values after this line, going from 2131230791 to 2131230794. The
   * numbers are not contiguous, so no entry's value can be computed by adding one to its
   * neighbor's.
   */
  public static final int abc_spinner_textfield_background_material = 2131230791;
  
  public static final int abc_switch_thumb_material = 2131230794;
  
  public static final int abc_switch_track_mtrl_alpha = 2131230795;
  
  public static final int abc_tab_indicator_material = 2131230796;
  
  public static final int abc_tab_indicator_mtrl_alpha = 2131230797;
  
  public static final int abc_text_cursor_material = 2131230798;
  
  /**
   * Another skip, from 2131230798 on the line above to 2131230802, leaves three unused values
   * between these neighbors.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230802;
  
  public static final int abc_textfield_default_mtrl_alpha = 2131230803;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230804;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 2131230805;
  
  public static final int abc_textfield_search_material = 2131230806;
  
  public static final int abc_vector_test = 2131230807;
  
  /**
   * This is a wide jump, from 2131230807 to 2131230849. Code must look up each constant by its
   * name rather than by an offset from another constant.
   */
  public static final int avd_hide_password = 2131230849;
  
  public static final int avd_show_password = 2131230850;
  
  public static final int btn_checkbox_checked_mtrl = 2131230891;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230892;
  
  public static final int btn_checkbox_unchecked_mtrl = 2131230893;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230894;
  
  public static final int btn_radio_off_mtrl = 2131230895;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 2131230896;
  
  public static final int btn_radio_on_mtrl = 2131230897;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 2131230898;
  
  /**
   * The values jump again, from 2131230898 to 2131231001, although the ascending order is
   * unbroken.
   */
  public static final int design_fab_background = 2131231001;
  
  public static final int design_ic_visibility = 2131231002;
  
  public static final int design_ic_visibility_off = 2131231003;
  
  public static final int design_password_eye = 2131231004;
  
  public static final int design_snackbar_background = 2131231005;
  
  /**
   * From here on the entries are sparse, for example 2131231162 followed by 2131231197. Nearby
   * names can be far apart in value, so sorting by name and sorting by value happen to agree here
   * without implying adjacency.
   */
  public static final int ic_clock_black_24dp = 2131231162;
  
  public static final int ic_keyboard_black_24dp = 2131231197;
  
  public static final int ic_mtrl_checked_circle = 2131231208;
  
  public static final int ic_mtrl_chip_checked_black = 2131231209;
  
  public static final int ic_mtrl_chip_checked_circle = 2131231210;
  
  public static final int ic_mtrl_chip_close_circle = 2131231211;
  
  public static final int material_cursor_drawable = 2131231343;
  
  public static final int material_ic_calendar_black_24dp = 2131231344;
  
  public static final int material_ic_clear_black_24dp = 2131231345;
  
  public static final int material_ic_edit_black_24dp = 2131231346;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231347;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231348;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231349;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231350;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 2131231351;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 2131231352;
  
  public static final int mtrl_dialog_background = 2131231369;
  
  public static final int mtrl_dropdown_arrow = 2131231370;
  
  public static final int mtrl_ic_arrow_drop_down = 2131231371;
  
  public static final int mtrl_ic_arrow_drop_up = 2131231372;
  
  public static final int mtrl_ic_cancel = 2131231373;
  
  public static final int mtrl_ic_error = 2131231374;
  
  public static final int mtrl_navigation_bar_item_background = 2131231375;
  
  public static final int mtrl_popupmenu_background = 2131231376;
  
  public static final int mtrl_popupmenu_background_dark = 2131231377;
  
  public static final int mtrl_tabs_default_indicator = 2131231378;
  
  public static final int navigation_empty_icon = 2131231385;
  
  public static final int notification_action_background = 2131231404;
  
  /**
   * The value 2131231405 is skipped between the previous entry and this one, so the
   * notification-named constants do not form one unbroken run.
   */
  public static final int notification_bg = 2131231406;
  
  public static final int notification_bg_low = 2131231407;
  
  public static final int notification_bg_low_normal = 2131231408;
  
  public static final int notification_bg_low_pressed = 2131231409;
  
  public static final int notification_bg_normal = 2131231410;
  
  public static final int notification_bg_normal_pressed = 2131231411;
  
  public static final int notification_icon_background = 2131231412;
  
  public static final int notification_template_icon_bg = 2131231413;
  
  public static final int notification_template_icon_low_bg = 2131231414;
  
  public static final int notification_tile_bg = 2131231415;
  
  public static final int notify_panel_notification_icon_bg = 2131231417;
  
  /**
   * The values jump from 2131231417 to 2131231668 while the strict ascent still holds. A constant
   * placed between these two lines would need a value inside that range to keep the order.
   */
  public static final int test_custom_background = 2131231668;
  
  public static final int tooltip_frame_dark = 2131231675;
  
  /**
   * This is the last and largest value. A lookup that assumes an upper bound from this class would
   * stop at 2131231676.
   */
  public static final int tooltip_frame_light = 2131231676;
  
  /**
   * Private and empty, this constructor exists only to stop instances from being made. Nothing
   * calls it within the class, and the constants are reached through the class name alone.
   */
  private R$drawable() {}
}
