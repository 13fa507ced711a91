/*
 * Holds a fixed set of int constants, one per named entry, grouped by prefix into login view,
 * profile picture, text size, action bar and button padding values. The class only declares them
 * and has no behavior. They are static final compile-time constants, so their values are copied
 * into any code that reads them. A change here takes effect there only after that code is
 * recompiled.
 */
package com.MelviRex.PicketLib;

public final class DimenIds {

    public static final int com_facebook_loginview_padding_left = 2131296258;
    public static final int com_facebook_loginview_padding_right = 2131296259;
    public static final int com_facebook_loginview_padding_top = 2131296260;
    public static final int com_facebook_loginview_padding_bottom = 2131296261;
    public static final int com_facebook_loginview_width = 2131296262;
    public static final int com_facebook_loginview_height = 2131296263;
    public static final int com_facebook_loginview_text_size = 2131296264;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131296265;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131296266;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131296267;
    /**
     * These two values are lower than every other entry, so the declaration order does not match
     * the numeric order.
     */
    public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131296256;
    public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131296257;
    public static final int textXL = 2131296273;
    public static final int textLarge = 2131296274;
    public static final int textMedium = 2131296275;
    public static final int textSmall = 2131296276;
    public static final int actionbar_compat_height = 2131296268;
    public static final int actionbar_compat_button_width = 2131296269;
    public static final int actionbar_compat_button_home_width = 2131296270;
    public static final int actionbar_title_textSize = 2131296271;
    public static final int actionbar_icon_padding = 2131296272;
    public static final int fbButtonPadding = 2131296277;
}
