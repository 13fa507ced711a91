/*
 * Maps each layout name to a fixed int id, held as public static final fields of a final class, so
 * code reads LayoutResources.x without an instance. The values start at 2130903040, which is
 * 0x7f030000, and rise by exactly one per field in the order listed, ending at 2130903114 after 75
 * fields, so no two layouts share an id. Each field is a constant variable set from a literal, so
 * the Java compiler copies its value into every class that reads it. A changed number here reaches
 * those classes only when they are recompiled.
 */
package com.MelviRex.PicketLib;

/**
 * The class declares no methods and no instance state; it serves only as a namespace for the ids
 * below.
 */
public final class LayoutResources {
	public static final int act_friends_picker = 2130903040;
	public static final int act_logo = 2130903041;
	public static final int act_wall_post = 2130903042;
	public static final int action_bar_title = 2130903043;
	public static final int actionbar_compat = 2130903044;
	public static final int actionbar_indeterminate_progress = 2130903045;
	public static final int activity_fixed_tabs = 2130903046;
	/**
	 * The com_facebook_ entries run without a gap from 2130903047 to 2130903059, thirteen ids in
	 * all.
	 */
	public static final int com_facebook_friendpickerfragment = 2130903047;
	public static final int com_facebook_login_activity_layout = 2130903048;
	public static final int com_facebook_picker_activity_circle_row = 2130903049;
	public static final int com_facebook_picker_checkbox = 2130903050;
	public static final int com_facebook_picker_image = 2130903051;
	public static final int com_facebook_picker_list_row = 2130903052;
	public static final int com_facebook_picker_list_section_header = 2130903053;
	public static final int com_facebook_picker_search_box = 2130903054;
	public static final int com_facebook_picker_title_bar = 2130903055;
	public static final int com_facebook_picker_title_bar_stub = 2130903056;
	public static final int com_facebook_placepickerfragment = 2130903057;
	public static final int com_facebook_placepickerfragment_list_row = 2130903058;
	public static final int com_facebook_usersettingsfragment = 2130903059;
	/**
	 * The comentario_ and comment_ ids continue the same unbroken run, 2130903060 through
	 * 2130903065.
	 */
	public static final int comentario_dialog = 2130903060;
	public static final int comentario_header = 2130903061;
	public static final int comentario_row = 2130903062;
	public static final int comentarios = 2130903063;
	public static final int comment_create_account = 2130903064;
	public static final int comment_sign_in = 2130903065;
	public static final int config_act = 2130903066;
	public static final int config_row = 2130903067;
	public static final int create_event_fragment = 2130903068;
	public static final int custom_simple_list_item_1 = 2130903069;
	public static final int date_row_item = 2130903070;
	public static final int dates_row = 2130903071;
	/**
	 * Fourteen dialog_ ids sit in one unbroken run, 2130903072 to 2130903085.
	 */
	public static final int dialog_cities_row = 2130903072;
	public static final int dialog_config_distance = 2130903073;
	public static final int dialog_content_scrollview = 2130903074;
	public static final int dialog_facebook_title = 2130903075;
	public static final int dialog_footer = 2130903076;
	public static final int dialog_info = 2130903077;
	public static final int dialog_listview = 2130903078;
	public static final int dialog_signin = 2130903079;
	public static final int dialog_simple = 2130903080;
	public static final int dialog_synopsis = 2130903081;
	public static final int dialog_synopsis_content = 2130903082;
	public static final int dialog_template_listview = 2130903083;
	public static final int dialog_template_scrollview = 2130903084;
	public static final int dialog_title = 2130903085;
	public static final int divider = 2130903086;
	public static final int divider_config = 2130903087;
	public static final int friends_picker_fragment = 2130903088;
	public static final int gridview_movies = 2130903089;
	public static final int gridview_movies_item = 2130903090;
	public static final int listview = 2130903091;
	public static final int loading_view_horizontal = 2130903092;
	/**
	 * The name main also exists in MenuResources with the value 0x7f0d0000, so references must
	 * keep the class qualifier to get this layout id, 2130903093.
	 */
	public static final int main = 2130903093;
	public static final int map_get_location = 2130903094;
	public static final int map_my_location = 2130903095;
	public static final int movie_act_header_rel = 2130903096;
	public static final int movie_row = 2130903097;
	public static final int order_by_container = 2130903098;
	public static final int order_by_item = 2130903099;
	public static final int poster = 2130903100;
	public static final int row_image_checkbox = 2130903101;
	public static final int row_radiobutton_simple_light = 2130903102;
	public static final int row_simple_cb = 2130903103;
	public static final int row_tv = 2130903104;
	public static final int showtimes_row = 2130903105;
	public static final int sync_dialog = 2130903106;
	public static final int tab_fixed = 2130903107;
	public static final int textview_list_separator = 2130903108;
	public static final int theater_act_header = 2130903109;
	public static final int theater_name_bar = 2130903110;
	public static final int theater_picker_dialog = 2130903111;
	public static final int theater_row = 2130903112;
	public static final int theaters_list_header = 2130903113;
	/**
	 * The last id, 2130903114, is 0x7f03004a, which is the first value plus 74 for the 75th field.
	 */
	public static final int theaters_list_row = 2130903114;
}
