/*
 * Holds 42 int constants named after colors and UI elements, gathered as static final fields of a
 * final class with no methods. Each field is a constant with a literal initializer, so Java copies
 * its value into every class that reads it, and a changed value only reaches those classes after
 * they are recompiled.
 */
package com.MelviRex.PicketLib;

public final class ColorIds {
    
    /**
     * The values are all distinct and together fill one unbroken run of consecutive integers; the
     * lowest nine belong to the common_signin_btn group further down.
     */
    public static final int common_action_bar_splitter = 2131230729;
    
    public static final int com_facebook_blue = 2131230730;
    public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131230732;
    public static final int com_facebook_usersettingsfragment_connected_text_color = 2131230731;
    public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131230733;
    public static final int com_facebook_loginview_text_color = 2131230734;
    public static final int actionbar_title_color = 2131230736;
    public static final int actionbar_background_color = 2131230735;
    /**
     * Declaration order does not follow value order: light_gray sits above gray yet holds the next
     * higher number, and the same swap occurs in other pairs such as pink_dark and pink.
     */
    public static final int light_gray = 2131230738;
    public static final int gray = 2131230737;
    
    public static final int spinner_gray = 2131230739;
     
    public static final int pink_dark = 2131230741;
    public static final int pink = 2131230740;
    public static final int pink_btn_normal = 2131230742;
    public static final int pink_btn_normal_dark = 2131230743;
    public static final int pink_btn_normal_border = 2131230744;
    public static final int pink_btn_pressed = 2131230745;
    public static final int pink_btn_pressed_dark = 2131230746;
    public static final int pink_btn_pressed_border = 2131230747;
    public static final int pink_transparent = 2131230748;
            
    

    
    public static final int orange_clear = 2131230751;
    public static final int transparent = 2131230752;
    public static final int black = 2131230753;   
    
    /**
     * orange and white come after orange_clear, transparent and black in the file but hold the two
     * values just below them.
     */
    public static final int orange = 2131230750;
    public static final int white = 2131230749;
    public static final int background_settings_normal = 2131230754;
    public static final int background_settings_pressed = 2131230755;
    
    public static final int fbButtonStrokeColorPink = 2131230756;
    public static final int fbButtonStrokeColorOrange = 2131230757;
            
    public static final int common_signin_btn_dark_text_default = 2131230720;
    public static final int common_signin_btn_dark_text_pressed = 2131230721;
    public static final int common_signin_btn_dark_text_disabled = 2131230722;
    public static final int common_signin_btn_dark_text_focused = 2131230723;
    public static final int common_signin_btn_light_text_default = 2131230724;
    public static final int common_signin_btn_light_text_pressed = 2131230725;
    public static final int common_signin_btn_light_text_disabled = 2131230726;
    public static final int common_signin_btn_light_text_focused = 2131230727;
    public static final int common_signin_btn_default_background = 2131230728;
    
    public static final int description_settings = 2131230760;
    public static final int movie_title = 2131230761;
    
    public static final int common_signin_btn_text_dark = 2131230758;
    public static final int common_signin_btn_text_light = 2131230759;
    
}
