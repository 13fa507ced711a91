/*
 * Names each string by a constant int id, one public static final field per string, inside a final
 * class that holds no state. Each value is an int, so no text lives in this class and only the id
 * passes through the code. The listing does not follow value order: Actors is 2131165328 while the
 * next field, Back, is 2131165384, so a field's position says nothing about its number. As
 * compile-time constants the values are copied into every class that reads them, so a renumbered
 * id reaches those classes only after they are recompiled.
 */
package com.MelviRex.PicketLib;

public final class StringResources {
	/**
	 * Capitalized names come first in the listing, and their values are scattered between
	 * 2131165244 and 2131165456 rather than grouped.
	 */
	public static final int Actors = 2131165328;
	public static final int Back = 2131165384;
	public static final int Configured = 2131165448;
	public static final int Date = 2131165375;
	public static final int Director = 2131165327;
	public static final int Download = 2131165352;
	public static final int DownloadYouTubeTitle = 2131165406;
	public static final int DownloadYoutubeContent = 2131165407;
	public static final int End = 2131165377;
	public static final int EventCreateError = 2131165391;
	public static final int EventCreateOk = 2131165392;
	public static final int EventCreating = 2131165390;
	public static final int EventNameHint = 2131165381;
	public static final int EventWhereHint = 2131165382;
	/**
	 * Facebook, Google and Picket hold 2131165244, 2131165245 and 2131165246, a run that continues
	 * with mainActLabel, moviesActLabel and theaterActLabel at 2131165247 to 2131165249.
	 */
	public static final int Facebook = 2131165244;
	public static final int FbConnectionError = 2131165358;
	public static final int FollowInTwitter = 2131165350;
	public static final int Friends = 2131165379;
	public static final int Google = 2131165245;
	public static final int Information = 2131165351;
	public static final int Install = 2131165408;
	public static final int Installed = 2131165409;
	public static final int InvitedOnly = 2131165380;
	public static final int LoadingComments = 2131165428;
	public static final int LoggedIn = 2131165359;
	public static final int LoggedOut = 2131165360;
	public static final int LoggingIn = 2131165361;
	public static final int LoggingOut = 2131165362;
	public static final int Name = 2131165258;
	public static final int Next = 2131165385;
	public static final int NoComments = 2131165429;
	public static final int NoFriendsSelected = 2131165393;
	public static final int NoInfoToast = 2131165329;
	public static final int NotConfigured = 2131165449;
	public static final int Picket = 2131165246;
	public static final int PicketSignIn = 2131165415;
	public static final int Post = 2131165383;
	public static final int Privacy = 2131165378;
	public static final int SendLog = 2131165410;
	public static final int SendingComment = 2131165430;
	public static final int SentFromPicket = 2131165396;
	public static final int ShareShowtimes = 2131165395;
	public static final int ShowAll = 2131165456;
	public static final int Sinopsis = 2131165398;
	public static final int Start = 2131165376;
	/**
	 * Where, Date, Start, End, Privacy, Friends and InvitedOnly take the consecutive ids
	 * 2131165374 to 2131165380. The run goes on through EventNameHint, EventWhereHint, Post, Back
	 * and Next, then eventNameMandatory, startTimeMandatory and the two WrongFormat entries, and
	 * ends with EventCreating, EventCreateError and EventCreateOk at 2131165392.
	 */
	public static final int Where = 2131165374;
	public static final int accept = 2131165313;
	public static final int activateAccountInstructions = 2131165419;
	public static final int adBlockerDetected = 2131165331;
	/**
	 * adMobPublisherId, android_maps_v2_key, fb_app_id and ga_api_key are only ids of string
	 * entries, not the configured values, so reading the actual text needs a lookup by this id.
	 */
	public static final int adMobPublisherId = 2131165185;
	public static final int addTheaters = 2131165275;
	public static final int alternate_title = 2131165232;
	public static final int android_maps_v2_key = 2131165243;
	/**
	 * app_name holds 2131165184, which is 0x7f070000, and adMobPublisherId at 2131165185 follows
	 * it directly.
	 */
	public static final int app_name = 2131165184;
	public static final int april = 2131165289;
	public static final int august = 2131165293;
	/**
	 * The auth_client_ entries at 2131165201 to 2131165203 are followed by the three
	 * location_client_ entries at 2131165204 to 2131165206. The com_facebook_ block then begins at
	 * 2131165207.
	 */
	public static final int auth_client_availability_notification_title = 2131165201;
	public static final int auth_client_play_services_err_notification_msg = 2131165202;
	public static final int auth_client_requested_by_msg = 2131165203;
	public static final int authorities = 2131165239;
	public static final int buy = 2131165315;
	public static final int cancel = 2131165314;
	public static final int closeTheaters = 2131165253;
	public static final int com_MelviRex_PicketLib_MainAct = 2131165241;
	/**
	 * The 25 com_facebook_ fields take every id from 2131165207 to 2131165231 exactly once, though
	 * the listing does not put them in value order.
	 */
	public static final int com_facebook_choose_friends = 2131165222;
	public static final int com_facebook_dialogloginactivity_ok_button = 2131165207;
	public static final int com_facebook_internet_permission_error_message = 2131165226;
	public static final int com_facebook_internet_permission_error_title = 2131165225;
	public static final int com_facebook_loading = 2131165224;
	public static final int com_facebook_loginview_cancel_action = 2131165213;
	public static final int com_facebook_loginview_log_in_button = 2131165209;
	public static final int com_facebook_loginview_log_out_action = 2131165212;
	public static final int com_facebook_loginview_log_out_button = 2131165208;
	public static final int com_facebook_loginview_logged_in_as = 2131165210;
	public static final int com_facebook_loginview_logged_in_using_facebook = 2131165211;
	public static final int com_facebook_logo_content_description = 2131165214;
	public static final int com_facebook_nearby = 2131165223;
	public static final int com_facebook_picker_done_button_text = 2131165221;
	public static final int com_facebook_placepicker_subtitle_catetory_only_format = 2131165219;
	public static final int com_facebook_placepicker_subtitle_format = 2131165218;
	public static final int com_facebook_placepicker_subtitle_were_here_only_format = 2131165220;
	public static final int com_facebook_requesterror_password_changed = 2131165229;
	public static final int com_facebook_requesterror_permissions = 2131165231;
	public static final int com_facebook_requesterror_reconnect = 2131165230;
	public static final int com_facebook_requesterror_relogin = 2131165228;
	public static final int com_facebook_requesterror_web_login = 2131165227;
	public static final int com_facebook_usersettingsfragment_log_in_button = 2131165215;
	public static final int com_facebook_usersettingsfragment_logged_in = 2131165216;
	public static final int com_facebook_usersettingsfragment_not_logged_in = 2131165217;
	public static final int comment = 2131165413;
	public static final int commentPublished = 2131165363;
	public static final int commentRatedOk = 2131165433;
	public static final int commingMovies = 2131165299;
	public static final int commingMoviesUpdated = 2131165311;
	/**
	 * The thirteen common_google_play_services_ fields fill 2131165186 to 2131165198 with no gap.
	 * The two common_signin_ fields take the next ids, 2131165199 and 2131165200.
	 */
	public static final int common_google_play_services_enable_button = 2131165192;
	public static final int common_google_play_services_enable_text = 2131165191;
	public static final int common_google_play_services_enable_title = 2131165190;
	public static final int common_google_play_services_install_button = 2131165189;
	public static final int common_google_play_services_install_text_phone = 2131165187;
	public static final int common_google_play_services_install_text_tablet = 2131165188;
	public static final int common_google_play_services_install_title = 2131165186;
	public static final int common_google_play_services_unknown_issue = 2131165195;
	public static final int common_google_play_services_unsupported_text = 2131165197;
	public static final int common_google_play_services_unsupported_title = 2131165196;
	public static final int common_google_play_services_update_button = 2131165198;
	public static final int common_google_play_services_update_text = 2131165194;
	public static final int common_google_play_services_update_title = 2131165193;
	public static final int common_signin_button_text = 2131165199;
	public static final int common_signin_button_text_long = 2131165200;
	public static final int configure = 2131165274;
	public static final int confirmExit = 2131165335;
	public static final int confirmExitUpdatingDialog = 2131165336;
	public static final int confirmPassword = 2131165442;
	public static final int createAccount = 2131165417;
	public static final int creatingAccount = 2131165418;
	public static final int ctpPaid = 2131165345;
	public static final int currentLocation = 2131165450;
	public static final int currentMovies = 2131165298;
	public static final int december = 2131165297;
	public static final int descPoster = 2131165405;
	public static final int displayingMovies = 2131165320;
	public static final int distance = 2131165254;
	public static final int distanceNotAvailable = 2131165268;
	public static final int downloadingMovies = 2131165319;
	public static final int downloadingTheaters = 2131165321;
	public static final int email = 2131165440;
	public static final int emailChooser = 2131165340;
	public static final int emailTitle = 2131165339;
	public static final int enableLocationDialogContent = 2131165273;
	public static final int enableLocationDialogTitle = 2131165272;
	public static final int endTimeWrongFormat = 2131165389;
	public static final int errorBuyLink = 2131165343;
	public static final int errorInvalidEmail = 2131165439;
	public static final int errorInvalidPassword = 2131165438;
	public static final int errorUserNotActivated = 2131165437;
	public static final int errorUserNotCreated = 2131165436;
	public static final int eventMessage = 2131165397;
	public static final int eventNameMandatory = 2131165386;
	public static final int existingAcountContent = 2131165427;
	public static final int favCloseTheaters = 2131165252;
	public static final int favTheaters = 2131165251;
	public static final int favTheatersDistanceChange = 2131165271;
	public static final int fbErrorLimitExceeded = 2131165394;
	public static final int fb_app_id = 2131165242;
	public static final int featuredApps = 2131165349;
	public static final int february = 2131165287;
	public static final int friday = 2131165283;
	public static final int ga_api_key = 2131165240;
	public static final int genre = 2131165324;
	public static final int getLodationDialogContent = 2131165452;
	public static final int helpful = 2131165444;
	public static final int internalError = 2131165307;
	public static final int invalidLicense = 2131165332;
	public static final int invite = 2131165372;
	public static final int inviteFriends = 2131165371;
	/**
	 * The month names sit on consecutive ids in calendar order, from january at 2131165286 to
	 * december at 2131165297. Counting january as 0, month n is january plus n; for example,
	 * january plus 11 gives december.
	 */
	public static final int january = 2131165286;
	public static final int july = 2131165292;
	public static final int june = 2131165291;
	public static final int km = 2131165255;
	public static final int linkFB = 2131165347;
	public static final int linkPlayStore = 2131165346;
	public static final int linkTwitter = 2131165348;
	public static final int loadingFriends = 2131165366;
	public static final int locatingTheaters = 2131165318;
	public static final int locationNotEnabledToast = 2131165333;
	public static final int location_client_ulr_inactive_age_under_13 = 2131165204;
	public static final int location_client_ulr_inactive_age_unknown = 2131165205;
	public static final int location_client_ulr_inactive_unknown_restriction = 2131165206;
	public static final int loginError = 2131165435;
	public static final int loginSuccessfull = 2131165434;
	public static final int mainActLabel = 2131165247;
	public static final int march = 2131165288;
	public static final int maximumTheaters = 2131165322;
	public static final int may = 2131165290;
	public static final int menu_refresh = 2131165234;
	public static final int menu_search = 2131165235;
	public static final int menu_share = 2131165236;
	public static final int min = 2131165312;
	/**
	 * today is 2131165278, and the weekdays follow it from monday at 2131165279 to sunday at
	 * 2131165285. So today plus 1 is monday, today plus 7 is sunday, and sunday plus 1 is january.
	 */
	public static final int monday = 2131165279;
	public static final int movieMessage = 2131165404;
	public static final int movieNotFound = 2131165262;
	public static final int movieNotRated = 2131165431;
	public static final int moviesActLabel = 2131165248;
	public static final int moviesUpdated = 2131165310;
	public static final int myComment = 2131165414;
	public static final int myLocation = 2131165451;
	public static final int networkError = 2131165306;
	public static final int noBuyLink = 2131165316;
	public static final int noCloseTheaters = 2131165303;
	public static final int noCommingMoviesFound = 2131165308;
	public static final int noFavCloseTheaters = 2131165301;
	public static final int noFavTheaters = 2131165302;
	public static final int noInternetConnection = 2131165304;
	public static final int noMoviesFound = 2131165305;
	public static final int noShowtimesFound = 2131165309;
	public static final int noTheatersFoundContent = 2131165342;
	public static final int noTheatersFoundTitle = 2131165341;
	public static final int notNowBtn = 2131165353;
	public static final int november = 2131165296;
	public static final int october = 2131165295;
	/**
	 * orderByDistance and orderByShowtime sit just below orderBy, at 2131165259 and 2131165260
	 * against 2131165261.
	 */
	public static final int orderBy = 2131165261;
	public static final int orderByDistance = 2131165259;
	public static final int orderByShowtime = 2131165260;
	/**
	 * email, password, confirmPassword and passwordsDontMatch are consecutive, 2131165440 to
	 * 2131165443. They come right after the four error entries from errorUserNotCreated to
	 * errorInvalidEmail, which hold 2131165436 to 2131165439, and helpful, unhelpful and spam
	 * follow at 2131165444 to 2131165446.
	 */
	public static final int password = 2131165441;
	public static final int passwordsDontMatch = 2131165443;
	public static final int phone = 2131165323;
	public static final int picketAccount = 2131165426;
	public static final int picketPaid = 2131165344;
	public static final int predefinedLocation = 2131165454;
	public static final int rate = 2131165354;
	public static final int rateCotnent = 2131165357;
	public static final int rateTitle = 2131165355;
	public static final int rated = 2131165325;
	/**
	 * rating0 to rating5 take six consecutive ids starting at 2131165420, so rating0 plus n equals
	 * ratingn for n from 0 to 5; n = 3 gives 2131165423, the value of rating3.
	 */
	public static final int rating0 = 2131165420;
	public static final int rating1 = 2131165421;
	public static final int rating2 = 2131165422;
	public static final int rating3 = 2131165423;
	public static final int rating4 = 2131165424;
	public static final int rating5 = 2131165425;
	public static final int recommend = 2131165364;
	/**
	 * recommendName, recommendCaption, recommendDescription, recommendPictureLink and
	 * recommendMessage take 2131165399 to 2131165403 in that order, which differs from their order
	 * in the listing.
	 */
	public static final int recommendCaption = 2131165400;
	public static final int recommendDescription = 2131165401;
	public static final int recommendMessage = 2131165403;
	public static final int recommendName = 2131165399;
	public static final int recommendPictureLink = 2131165402;
	/**
	 * reviews, title, comment and myComment run from 2131165411 to 2131165414. PicketSignIn,
	 * signIn, createAccount, creatingAccount and activateAccountInstructions continue that run to
	 * 2131165419.
	 */
	public static final int reviews = 2131165411;
	public static final int runningTime = 2131165326;
	public static final int saturday = 2131165284;
	public static final int save = 2131165276;
	/**
	 * searchDistance at 2131165270 sits in a run that starts with theaterNotUpdated at 2131165267.
	 * It continues through selectACity, favTheatersDistanceChange, the two enableLocationDialog
	 * entries, configure, addTheaters, save and searchModeChanged to 2131165277, just before
	 * today.
	 */
	public static final int searchDistance = 2131165270;
	public static final int searchFriend = 2131165365;
	public static final int searchInTheaters = 2131165257;
	public static final int searchMode = 2131165256;
	public static final int searchModeChanged = 2131165277;
	public static final int searchMovie = 2131165250;
	public static final int selectACity = 2131165269;
	public static final int send = 2131165373;
	public static final int sending = 2131165370;
	public static final int september = 2131165294;
	public static final int settings = 2131165334;
	public static final int share = 2131165264;
	public static final int showtime = 2131165317;
	public static final int signIn = 2131165416;
	public static final int spam = 2131165446;
	public static final int startTimeMandatory = 2131165387;
	public static final int startTimeWrongFormat = 2131165388;
	public static final int sunday = 2131165285;
	public static final int support = 2131165338;
	public static final int supportEmail = 2131165238;
	public static final int theaterActLabel = 2131165249;
	public static final int theaterLocation = 2131165447;
	public static final int theaterLocationNotFound = 2131165265;
	public static final int theaterNotUpdated = 2131165267;
	public static final int theaters = 2131165300;
	public static final int thursday = 2131165282;
	public static final int timeMillis = 2131165237;
	public static final int title = 2131165412;
	public static final int titleNotPresent = 2131165432;
	public static final int today = 2131165278;
	public static final int toggle_title = 2131165233;
	public static final int trailerNotFound = 2131165263;
	public static final int tuesday = 2131165280;
	public static final int unhelpful = 2131165445;
	public static final int unknown = 2131165266;
	public static final int unknownPhoneNumber = 2131165330;
	public static final int update = 2131165337;
	public static final int updateAvailableTitle = 2131165356;
	public static final int useDefaultLocation = 2131165455;
	public static final int viaPicket = 2131165369;
	public static final int wednesday = 2131165281;
	public static final int wifiAndGps = 2131165453;
	public static final int writeComment = 2131165367;
	/**
	 * writeMessage, at 2131165368, closes the listing, while ids such as ShowAll at 2131165456 lie
	 * well above it, so the end of the listing says nothing about which id is largest.
	 */
	public static final int writeMessage = 2131165368;
}
