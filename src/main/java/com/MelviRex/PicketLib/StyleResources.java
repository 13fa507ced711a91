/*
 * Names the themes and styles by constant int ids in a final class with no state. The 39 fields
 * together hold every value from 0x7f0a0000 to 0x7f0a0026 exactly once, but the listing does not
 * follow that order.
 */
package com.MelviRex.PicketLib;

public final class StyleResources {
	public static final int AppBaseTheme = 0x7f0a0002;
	public static final int AppTheme = 0x7f0a0003;
	public static final int AppThemeDark = 0x7f0a0004;
	public static final int ActionBarCompat = 0x7f0a0005;
	public static final int ActionBarCompatItemBase = 0x7f0a0006;
	public static final int ActionBarCompatProgressIndicator = 0x7f0a0007;
	public static final int ActionBarCompatTitleBase = 0x7f0a0008;
	public static final int ActionBarCompatTitle = 0x7f0a0009;
	public static final int ActionBarCompatItem = 0x7f0a000a;
	public static final int ActionBarCompatHomeItem = 0x7f0a000b;
	/**
	 * Values here are written in hex; 0x7f0a000c is 2131361804 in decimal, the form most of the
	 * other id classes use.
	 */
	public static final int AppTheme_ActionBarStyle = 0x7f0a000c;
	public static final int ActionButtonStyle = 0x7f0a000d;
	public static final int AppTheme_ActionBarStyle_TitleTextStyle = 0x7f0a000e;
	public static final int CustomActionBarButtonOverflow = 0x7f0a000f;
	public static final int IndeterminateProgress = 0x7f0a0010;
	public static final int CustomActionBarPopupMenuStyle = 0x7f0a0011;
	public static final int PicketTheme = 0x7f0a0012;
	public static final int DialogNoTitle = 0x7f0a0013;
	public static final int EditTextStyle = 0x7f0a0014;
	public static final int RatingBarStyleBig = 0x7f0a0015;
	public static final int RatingBarStyleMedium = 0x7f0a0016;
	public static final int RatingBarStyleSmall = 0x7f0a0017;
	public static final int SeekBarStyle = 0x7f0a0018;
	public static final int RowImageStyle = 0x7f0a0019;
	public static final int RowSimpleTextView1Style = 0x7f0a001a;
	public static final int RowSimpleRelativeLayoutStyle = 0x7f0a001b;
	public static final int LoadingDialogNoTitle = 0x7f0a001c;
	public static final int MyAnimation_Window = 0x7f0a001d;
	/**
	 * DialogContentLarge, 0x7f0a001f, is one above DialogContent on the next line, so sorting by
	 * value swaps these two.
	 */
	public static final int DialogContentLarge = 0x7f0a001f;
	public static final int DialogContent = 0x7f0a001e;
	public static final int DialogScrollView = 0x7f0a0020;
	public static final int HeaderTextView = 0x7f0a0021;
	public static final int HeaderImageView = 0x7f0a0022;
	public static final int TwoTextViews1 = 0x7f0a0023;
	public static final int TwoTextViews2 = 0x7f0a0024;
	public static final int EventLabelTextView = 0x7f0a0025;
	public static final int EventLabelEditText = 0x7f0a0026;

	/**
	 * These two sit apart at the end yet hold the lowest ids, 0x7f0a0000 and 0x7f0a0001. Before
	 * adding a style, check the whole list for a free value, not just the last entry, or an id may
	 * be reused.
	 */
	public static final int com_facebook_loginview_default_style = 0x7f0a0000;
	public static final int com_facebook_loginview_silver_style = 0x7f0a0001;
}
