/*
 * Integer resource identifiers for animations, exposed as public static constants in one final
 * class so other code can reference them by name.
 */
package com.MelviRex.PicketLib;

public final class AnimResources {
	public static final int 
	decelerate_quint = 2130968577,
	indeterminate_spinner = 2130968585,
	dialog_exit = 2130968578,
	background_logo_bottom = 2130968576,
	fade_in        = 2130968579,
	fade_out       = 2130968580,
	fragment_slide_right_exit = 2130968584,
	fragment_slide_right_enter = 2130968583,
	fragment_slide_left_exit = 2130968582,
	fragment_slide_left_enter = 2130968581;
}
