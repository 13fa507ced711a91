/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods and no state beyond the constants. The values run consecutively from 2130837504 in the
 * same order the fields are declared, so each field holds 2130837504 plus its zero-based position.
 * For example edit_text is the 98th field, so it holds 2130837504 + 97 = 2130837601. Most fields
 * are initialized where they are declared, which makes them compile-time constants. Nine are left
 * blank and filled in by the static initializer at the end. That keeps the numbering unbroken but
 * changes how code elsewhere sees those nine values.
 */
package com.MelviRex.PicketLib;

/**
 * Every member is static and final, so the values are reached through the class itself, and none
 * can change once class initialization has finished.
 */
public final class DrawableResourceIds {
    /**
     * Lowest value in the table. Each later field is one above the field declared before it, and
     * that includes the blank ones counted at their declared positions. Inserting a new name
     * mid-table without shifting every later value would break the rule that value equals
     * 2130837504 plus position.
     */
    public static final int actionbar_background = 2130837504;
    public static final int actionbar_compat_item = 2130837505;
    public static final int actionbar_compat_item_normal = 2130837506;
    public static final int actionbar_compat_item_pressed = 2130837507;
    public static final int actionbar_shadow = 2130837508;
    public static final int ad_ctp_free = 2130837509;
    public static final int ad_ctp_paid = 2130837510;
    public static final int ad_picket_free = 2130837511;
    public static final int ad_picket_paid = 2130837512;
    public static final int background_button = 2130837513;
    public static final int background_comming_movies = 2130837514;
    public static final int background_dates = 2130837515;
    public static final int background_fb_button = 2130837516;
    public static final int background_fb_button_normal = 2130837517;
    public static final int background_fb_button_pressed = 2130837518;
    public static final int background_logo = 2130837519;
    public static final int background_logo_top = 2130837520;
    public static final int background_movie_row_no_clicks = 2130837521;
    public static final int background_order_by = 2130837522;
    public static final int background_overflow_list = 2130837523;
    public static final int background_poster = 2130837524;
    public static final int background_row_white_gray = 2130837525;
    public static final int background_settings = 2130837526;
    public static final int background_settings_normal = 2130837527;
    public static final int background_settings_pressed = 2130837528;
    public static final int background_tab = 2130837529;
    /**
     * Fields initialized in place like these are constant variables, so their values are copied
     * into any class that uses them at compile time. Changing a number here only takes effect
     * there after that class is recompiled.
     */
    public static final int btn_default_normal = 2130837530;
    public static final int btn_default_pressed = 2130837531;
    public static final int btn_default_selected = 2130837532;
    public static final int checkbox = 2130837533;
    public static final int checkbox_checked = 2130837534;
    public static final int checkbox_pressed = 2130837535;
    public static final int checkbox_unchecked = 2130837536;
    public static final int color_black = 2130837537;
    public static final int color_light_gray = 2130837538;
    public static final int color_orange = 2130837539;
    public static final int color_pink = 2130837540;
    public static final int color_pink_transparent = 2130837541;
    public static final int color_spinner_gray = 2130837542;
    public static final int color_transparent = 2130837543;
    public static final int color_white = 2130837544;
    /**
     * This prefixed run keeps the same one-per-field spacing as the rest of the table. The prefix
     * has no effect on the numbering: com_facebook_button_check is 2130837504 + 41.
     */
    public static final int com_facebook_button_check = 2130837545;
    public static final int com_facebook_button_check_off = 2130837546;
    public static final int com_facebook_button_check_on = 2130837547;
    public static final int com_facebook_button_grey_focused = 2130837548;
    public static final int com_facebook_button_grey_normal = 2130837549;
    public static final int com_facebook_button_grey_pressed = 2130837550;
    public static final int com_facebook_close = 2130837551;
    public static final int com_facebook_icon = 2130837552;
    public static final int com_facebook_list_divider = 2130837553;
    public static final int com_facebook_list_section_header_background = 2130837554;
    public static final int com_facebook_loginbutton_blue = 2130837555;
    public static final int com_facebook_loginbutton_blue_focused = 2130837556;
    public static final int com_facebook_loginbutton_blue_normal = 2130837557;
    public static final int com_facebook_loginbutton_blue_pressed = 2130837558;
    public static final int com_facebook_loginbutton_silver = 2130837559;
    public static final int com_facebook_logo = 2130837560;
    public static final int com_facebook_picker_item_background = 2130837561;
    public static final int com_facebook_picker_list_focused = 2130837562;
    public static final int com_facebook_picker_list_longpressed = 2130837563;
    public static final int com_facebook_picker_list_pressed = 2130837564;
    public static final int com_facebook_picker_list_selector = 2130837565;
    public static final int com_facebook_picker_list_selector_background_transition = 2130837566;
    public static final int com_facebook_picker_list_selector_disabled = 2130837567;
    public static final int com_facebook_picker_top_button = 2130837568;
    public static final int com_facebook_place_default_icon = 2130837569;
    public static final int com_facebook_profile_default_icon = 2130837570;
    public static final int com_facebook_profile_picture_blank_portrait = 2130837571;
    public static final int com_facebook_profile_picture_blank_square = 2130837572;
    public static final int com_facebook_top_background = 2130837573;
    public static final int com_facebook_top_button = 2130837574;
    public static final int com_facebook_usersettingsfragment_background_gradient = 2130837575;
    /**
     * The sign-in button names below form a block of 24 consecutive values, 2130837576 through
     * 2130837599, and are declared in sorted name order like the rest of the table.
     */
    public static final int common_signin_btn_icon_dark = 2130837576;
    public static final int common_signin_btn_icon_disabled_dark = 2130837577;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837578;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837579;
    public static final int common_signin_btn_icon_disabled_light = 2130837580;
    public static final int common_signin_btn_icon_focus_dark = 2130837581;
    public static final int common_signin_btn_icon_focus_light = 2130837582;
    public static final int common_signin_btn_icon_light = 2130837583;
    public static final int common_signin_btn_icon_normal_dark = 2130837584;
    public static final int common_signin_btn_icon_normal_light = 2130837585;
    public static final int common_signin_btn_icon_pressed_dark = 2130837586;
    public static final int common_signin_btn_icon_pressed_light = 2130837587;
    public static final int common_signin_btn_text_dark = 2130837588;
    public static final int common_signin_btn_text_disabled_dark = 2130837589;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837590;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837591;
    public static final int common_signin_btn_text_disabled_light = 2130837592;
    public static final int common_signin_btn_text_focus_dark = 2130837593;
    public static final int common_signin_btn_text_focus_light = 2130837594;
    public static final int common_signin_btn_text_light = 2130837595;
    public static final int common_signin_btn_text_normal_dark = 2130837596;
    public static final int common_signin_btn_text_normal_light = 2130837597;
    public static final int common_signin_btn_text_pressed_dark = 2130837598;
    public static final int common_signin_btn_text_pressed_light = 2130837599;
    /**
     * Blank final with no initializer, so it is not a compile-time constant. The static
     * initializer gives it 2130837600, the value that fits between
     * common_signin_btn_text_pressed_light (2130837599) and edit_text (2130837601). Because it is
     * not constant, it cannot be a switch case label, and users read it at run time instead of
     * having it copied in. That read also forces this class to be initialized first.
     */
    public static final int default_poster;
    public static final int edit_text = 2130837601;
    public static final int editbox_background_focus_yellow = 2130837602;
    public static final int editbox_background_normal = 2130837603;
    /**
     * Also blank; it receives 2130837604 later, filling the gap between editbox_background_normal
     * (2130837603) and facebook_login (2130837605).
     */
    public static final int facebook_default;
    public static final int facebook_login = 2130837605;
    public static final int fastscroll_thumb_default_orange = 2130837606;
    public static final int fastscroll_thumb_orange = 2130837607;
    public static final int fastscroll_thumb_pressed_orange = 2130837608;
    public static final int fb_signin_background = 2130837609;
    public static final int gradient_black = 2130837610;
    public static final int gradient_gray = 2130837611;
    public static final int gradient_gray_light = 2130837612;
    public static final int gradient_orange = 2130837613;
    public static final int gradient_orange_dialog_title = 2130837614;
    public static final int gradient_pink = 2130837615;
    /**
     * Blank; it receives 2130837616 in the static initializer, one above gradient_pink
     * (2130837615) and one below ic_ab_back (2130837617).
     */
    public static final int gradient_pink_synopsis_title;
    public static final int ic_ab_back = 2130837617;
    public static final int ic_action_refresh = 2130837618;
    public static final int ic_action_search = 2130837619;
    public static final int ic_action_share = 2130837620;
    public static final int ic_add_header = 2130837621;
    public static final int ic_add_header_normal = 2130837622;
    public static final int ic_add_header_pressed = 2130837623;
    public static final int ic_comment = 2130837624;
    public static final int ic_comment_normal = 2130837625;
    public static final int ic_comment_pressed = 2130837626;
    public static final int ic_ctp = 2130837627;
    public static final int ic_fb = 2130837628;
    public static final int ic_fb_normal = 2130837629;
    public static final int ic_fb_post = 2130837630;
    public static final int ic_fb_pressed = 2130837631;
    /**
     * Blank; it is set to 2130837632, between ic_fb_pressed (2130837631) and ic_info (2130837633).
     */
    public static final int ic_home;
    public static final int ic_info = 2130837633;
    public static final int ic_info_normal = 2130837634;
    public static final int ic_info_pressed = 2130837635;
    /**
     * Blank; it is set to 2130837636, between ic_info_pressed and ic_location.
     */
    public static final int ic_launcher;
    public static final int ic_location = 2130837637;
    public static final int ic_location_normal = 2130837638;
    public static final int ic_location_pressed = 2130837639;
    public static final int ic_location_theater_bar = 2130837640;
    public static final int ic_location_theater_bar_normal = 2130837641;
    public static final int ic_location_theater_bar_pressed = 2130837642;
    public static final int ic_menu_share = 2130837643;
    public static final int ic_overflow = 2130837644;
    public static final int ic_picket = 2130837645;
    public static final int ic_play = 2130837646;
    public static final int ic_play_normal = 2130837647;
    public static final int ic_play_pressed = 2130837648;
    public static final int ic_refresh = 2130837649;
    /**
     * Blank, yet the two names after it are initialized in place. The trio still reads 2130837650,
     * 2130837651 and 2130837652 once the static initializer has run.
     */
    public static final int ic_remove;
    public static final int ic_remove_normal = 2130837651;
    public static final int ic_remove_pressed = 2130837652;
    public static final int ic_search = 2130837653;
    public static final int ic_settings = 2130837654;
    public static final int ic_share = 2130837655;
    public static final int ic_spam = 2130837656;
    /**
     * Blank; it gets 2130837657, directly between ic_spam (2130837656) and logo (2130837658).
     */
    public static final int list_divider;
    public static final int logo = 2130837658;
    public static final int panel_background = 2130837659;
    /**
     * Two blank finals in a row. pin_theater gets 2130837660 and pin_user gets 2130837661, which
     * lines up with progress_horizontal at 2130837662.
     */
    public static final int pin_theater;
    public static final int pin_user;
    public static final int progress_horizontal = 2130837662;
    public static final int prueba_1 = 2130837663;
    public static final int prueba_2 = 2130837664;
    public static final int prueba_3 = 2130837665;
    public static final int radio_button = 2130837666;
    public static final int radio_button_checked = 2130837667;
    public static final int radio_button_pressed = 2130837668;
    public static final int radio_button_unchecked = 2130837669;
    /**
     * The three sizes each take three consecutive values, in the order base, off, on. For example
     * the big trio is 2130837670 to 2130837672.
     */
    public static final int ratingbar_star_big = 2130837670;
    public static final int ratingbar_star_big_off = 2130837671;
    public static final int ratingbar_star_big_on = 2130837672;
    public static final int ratingbar_star_medium = 2130837673;
    public static final int ratingbar_star_medium_off = 2130837674;
    public static final int ratingbar_star_medium_on = 2130837675;
    public static final int ratingbar_star_small = 2130837676;
    public static final int ratingbar_star_small_off = 2130837677;
    public static final int ratingbar_star_small_on = 2130837678;
    public static final int scrubber_control_disabled_orange = 2130837679;
    public static final int scrubber_control_focused_orange = 2130837680;
    public static final int scrubber_control_normal_orange = 2130837681;
    public static final int scrubber_control_pressed_orange = 2130837682;
    public static final int scrubber_control_selector_orange = 2130837683;
    public static final int scrubber_primary_orange = 2130837684;
    public static final int scrubber_progress_horizontal_orange = 2130837685;
    public static final int scrubber_secondary_orange = 2130837686;
    public static final int scrubber_track = 2130837687;
    public static final int seek_thumb = 2130837688;
    public static final int seek_thumb_normal = 2130837689;
    public static final int seek_thumb_pressed = 2130837690;
    public static final int seek_thumb_selected = 2130837691;
    public static final int spinner = 2130837692;
    public static final int star_big_off_normal = 2130837693;
    public static final int star_big_off_pressed = 2130837694;
    public static final int star_big_on_normal = 2130837695;
    public static final int star_big_on_pressed = 2130837696;
    public static final int star_medium_off_normal = 2130837697;
    public static final int star_medium_off_pressed = 2130837698;
    public static final int star_medium_on_normal = 2130837699;
    public static final int star_medium_on_pressed = 2130837700;
    public static final int star_small_off_normal = 2130837701;
    public static final int star_small_off_pressed = 2130837702;
    public static final int star_small_on_normal = 2130837703;
    public static final int star_small_on_pressed = 2130837704;
    public static final int textfield_default = 2130837705;
    public static final int textfield_disabled = 2130837706;
    public static final int textfield_disabled_selected = 2130837707;
    /**
     * Highest value in the table. With 205 fields starting at 2130837504, the range 2130837504 to
     * 2130837708 is used exactly once after the static initializer fills the nine gaps.
     */
    public static final int textfield_selected = 2130837708;

    static {
        // Runs once, when the class is first initialized, and gives each of the nine blank finals
        // its single required assignment. Removing a line here, or assigning a field a second
        // time, is a compile error, because every blank static final must be definitely assigned
        // exactly once. Values changed here are picked up without recompiling the code that reads
        // them.
        default_poster = 2130837600;
        facebook_default = 2130837604;
        gradient_pink_synopsis_title = 2130837616;
        ic_home = 2130837632;
        ic_launcher = 2130837636;
        ic_remove = 2130837650;
        list_divider = 2130837657;
        pin_theater = 2130837660;
        // Last blank final. After this block completes, all 205 fields hold their final values.
        pin_user = 2130837661;
    }
}
