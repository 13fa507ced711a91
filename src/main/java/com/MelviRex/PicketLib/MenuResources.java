/*
 * Holds three menu ids; share_menu's decimal 2131558402 equals 0x7f0d0002, one past the two hex
 * values.
 */
package com.MelviRex.PicketLib;

public final class MenuResources {
	public static final int main = 0x7f0d0000;
	public static final int main_menu = 0x7f0d0001;
	public static final int share_menu = 2131558402;
}
