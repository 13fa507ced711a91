/*
 * Holds a second table of named int identifiers, again as public static final fields with no
 * behaviour. Unlike the other table, the values do not follow declaration order: fields are listed
 * by name and their numbers are scattered. The 176 fields span 2131099648 (adContainerID) to
 * 2131099823 (menu_share_id). 105 of them are blank finals assigned in the trailing static
 * initializer. Those are read at run time and are not compile-time constants, while the other 71
 * are copied into the code that uses them.
 */
package com.MelviRex.PicketLib;

/**
 * Every member is static and final, so callers use the class name and nothing here changes after
 * initialization.
 */
public final class ViewResourceIds {
    /**
     * Initialized in place, so it is a compile-time constant inlined into users. Editing its value
     * means recompiling those users before the new number is seen there.
     */
    public static final int actionbar_compat = 2131099656;
    /**
     * Declaration order and value order differ here. This field holds 2131099659, yet the next
     * field, declared after it, holds the smaller 2131099658. So do not infer one field's value
     * from its neighbour.
     */
    public static final int actionbar_compat_item_refresh = 2131099659;
    public static final int actionbar_compat_item_refresh_progress = 2131099658;
    /**
     * Blank final: its value, 2131099657, comes from the static initializer. Unlike
     * actionbar_compat just above, it cannot be used as a switch case label or in any other
     * constant expression.
     */
    public static final int actionbar_compat_title;
    public static final int adContainerID;
    public static final int btnAccept;
    public static final int btnCancel;
    public static final int btnSave = 2131099812;
    public static final int cb;
    public static final int check1;
    public static final int com_facebook_login_activity_progress_bar = 2131099679;
    public static final int com_facebook_picker_activity_circle = 2131099678;
    public static final int com_facebook_picker_checkbox = 2131099681;
    public static final int com_facebook_picker_checkbox_stub = 2131099685;
    public static final int com_facebook_picker_divider = 2131099689;
    public static final int com_facebook_picker_done_button = 2131099688;
    public static final int com_facebook_picker_image = 2131099682;
    public static final int com_facebook_picker_list_section_header = 2131099686;
    public static final int com_facebook_picker_list_view = 2131099677;
    public static final int com_facebook_picker_profile_pic_stub = 2131099683;
    public static final int com_facebook_picker_row_activity_circle = 2131099680;
    public static final int com_facebook_picker_title = 2131099684;
    public static final int com_facebook_picker_title_bar = 2131099691;
    public static final int com_facebook_picker_title_bar_stub = 2131099690;
    public static final int com_facebook_picker_top_bar = 2131099687;
    public static final int com_facebook_placepickerfragment_search_box_stub = 2131099692;
    public static final int com_facebook_usersettingsfragment_login_button = 2131099697;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131099695;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131099696;
    public static final int comment_sign_in = 2131099718;
    public static final int configDistance;
    public static final int configFavoriteTheaters;
    public static final int configSearchMode;
    public static final int contact_config_header = 2131099806;
    public static final int dialogHelpLinearLayout = 2131099756;
    public static final int editText;
    public static final int emptyView;
    public static final int etComment;
    public static final int etConfirmPassword;
    public static final int etDate;
    public static final int etEmail;
    public static final int etEnd;
    public static final int etMessage;
    public static final int etName;
    public static final int etPassword;
    public static final int etSearch;
    public static final int etStart;
    public static final int etTitle;
    public static final int etWhere;
    public static final int facebookLogin;
    public static final int fixed_tabs;
    public static final int flContainer;
    public static final int flPoster = 2131099667;
    public static final int getLocationFrom;
    public static final int gridview = 2131099775;
    /**
     * Distinct from horizontal_divider on the next line despite the near-identical name. This one
     * is assigned 2131099786 later, while that one holds 2131099810 in place, so using one for the
     * other selects a different value.
     */
    public static final int horizontalDivider;
    public static final int horizontal_divider = 2131099810;
    public static final int hybrid = 2131099653;
    public static final int ivComment;
    public static final int ivCustomAction;
    public static final int ivFacebook;
    public static final int ivHeader;
    public static final int ivLocation;
    public static final int ivLogo = 2131099665;
    public static final int ivPicture;
    public static final int ivPoster;
    public static final int ivShare;
    public static final int ivSpam;
    public static final int ivSynopsis;
    public static final int ivTrailer;
    public static final int large = 2131099655;
    public static final int lfPoster = 2131099705;
    public static final int listView;
    public static final int llCommentsHeader = 2131099704;
    public static final int llDialogFooter;
    public static final int llDialogTemplateListView = 2131099767;
    public static final int llDialogTemplateScrollView = 2131099698;
    public static final int llDialogTemplateScrollView2 = 2131099762;
    public static final int llDialogTitle;
    public static final int llMoviesActHeader;
    public static final int llOrderBy;
    public static final int llRoot = 2131099778;
    public static final int llRootView = 2131099661;
    public static final int llTheaterActHeader;
    public static final int lvDates;
    public static final int lvTheaters = 2131099811;
    public static final int map;
    public static final int menu_info;
    public static final int menu_prefs;
    public static final int menu_recommend;
    public static final int menu_refresh;
    public static final int menu_search;
    public static final int menu_send_log;
    /**
     * menu_share (2131099817, set in place) and menu_share_id (2131099823, set in the static
     * initializer) are separate constants. Only menu_share can appear in a switch case label.
     */
    public static final int menu_share = 2131099817;
    public static final int menu_share_id;
    public static final int menu_support;
    /**
     * none, normal, satellite, terrain and hybrid hold five consecutive values, 2131099649 through
     * 2131099653, just above the table minimum, although they are declared far apart. small and
     * large follow at 2131099654 and 2131099655.
     */
    public static final int none = 2131099649;
    public static final int normal = 2131099650;
    public static final int pager;
    public static final int parentRelative = 2131099800;
    public static final int pbLoading = 2131099774;
    public static final int picker_subtitle = 2131099694;
    public static final int picketLogin;
    public static final int picket_sign_in_pager;
    public static final int predefinedLocation;
    public static final int progressBar = 2131099779;
    public static final int ratingBar;
    public static final int rbFriends;
    public static final int rbGeneralRating;
    public static final int rbInvited;
    public static final int rbMyRaiting;
    public static final int rbUserRating;
    public static final int rgPrivacy;
    public static final int rlCommentRow = 2131099699;
    public static final int rlLogoContainer = 2131099664;
    public static final int rlMovieShowtime = 2131099794;
    public static final int rlMyRating;
    public static final int rlPoster = 2131099776;
    public static final int rlRootView;
    public static final int rlSelectFriends = 2131099770;
    public static final int rlTitle = 2131099662;
    public static final int rlTitulo = 2131099713;
    public static final int satellite = 2131099651;
    public static final int sbDistance;
    public static final int search_box = 2131099693;
    public static final int small = 2131099654;
    public static final int svDialogContent = 2131099752;
    public static final int svSendInvitation = 2131099734;
    public static final int terrain = 2131099652;
    public static final int toggle_title = 2131099781;
    public static final int tvActionBarTitle = 2131099672;
    public static final int tvActor;
    public static final int tvAddress;
    public static final int tvCTP;
    public static final int tvCaption;
    public static final int tvComment;
    public static final int tvConfirmPassword = 2131099722;
    public static final int tvDayMonth;
    public static final int tvDayName;
    public static final int tvDefaultLocation;
    public static final int tvDescription;
    public static final int tvDialogContent;
    public static final int tvDialogTitle;
    public static final int tvDirector;
    public static final int tvDistance;
    public static final int tvFeaturedApps = 2131099757;
    public static final int tvFechaEstreno;
    public static final int tvFollowUsInTwitter = 2131099760;
    public static final int tvFollowUsInTwitterLink = 2131099761;
    public static final int tvHeader;
    public static final int tvInfo;
    public static final int tvMessage;
    /**
     * Initialized in place, while its neighbours tvMessage and tvName are blank. Its value,
     * 2131099709, sits next to rlMyRating (2131099708) and rbMyRaiting (2131099710) rather than
     * next to the fields declared around it.
     */
    public static final int tvMyRating = 2131099709;
    public static final int tvName;
    public static final int tvNombre;
    public static final int tvNombreOriginal;
    public static final int tvOrderByCustom;
    public static final int tvOrderByLabel;
    public static final int tvOrderByShowtime;
    public static final int tvPicket;
    public static final int tvPoster;
    public static final int tvRating;
    public static final int tvShowtimes;
    public static final int tvSynopsis;
    public static final int tvText;
    public static final int tvText1;
    public static final int tvText2;
    public static final int tvTitle;
    public static final int tvUser;
    /**
     * Blank; it is assigned 2131099660 below, close to the low end of the range, even though it is
     * declared near the end of the list.
     */
    public static final int updateNotificationId;
    /**
     * view0 through view3 hold four consecutive values, 2131099746 to 2131099749, in name order.
     */
    public static final int view0 = 2131099746;
    public static final int view1 = 2131099747;
    public static final int view2 = 2131099748;
    public static final int view3 = 2131099749;
    public static final int viewPaddingTop;
    /**
     * Last declared field. Its value, 2131099773, is not the largest in the table, because
     * declaration order here says nothing about numeric order.
     */
    public static final int viewStub;

    static {
        // Assigns the 105 blank finals once each, in the same order as their declarations. Each
        // line is an independent store, so reordering lines changes nothing. Dropping one, or
        // repeating one, fails compilation under the definite-assignment rules for blank static
        // finals.
        actionbar_compat_title = 2131099657;
        // Smallest value in the table. It sits one below none (2131099649) and 175 below
        // menu_share_id, the largest.
        adContainerID = 2131099648;
        btnAccept = 2131099724;
        btnCancel = 2131099754;
        cb = 2131099803;
        check1 = 2131099801;
        configDistance = 2131099728;
        configFavoriteTheaters = 2131099727;
        configSearchMode = 2131099729;
        editText = 2131099666;
        emptyView = 2131099711;
        etComment = 2131099703;
        etConfirmPassword = 2131099723;
        etDate = 2131099736;
        etEmail = 2131099720;
        etEnd = 2131099738;
        etMessage = 2131099742;
        etName = 2131099719;
        etPassword = 2131099721;
        etSearch = 2131099771;
        etStart = 2131099737;
        etTitle = 2131099702;
        etWhere = 2131099735;
        facebookLogin = 2131099731;
        fixed_tabs = 2131099675;
        flContainer = 2131099663;
        getLocationFrom = 2131099726;
        horizontalDivider = 2131099786;
        ivComment = 2131099793;
        ivCustomAction = 2131099814;
        ivFacebook = 2131099792;
        ivHeader = 2131099813;
        ivLocation = 2131099808;
        ivPicture = 2131099802;
        ivPoster = 2131099668;
        ivShare = 2131099795;
        ivSpam = 2131099712;
        ivSynopsis = 2131099790;
        ivTrailer = 2131099791;
        listView = 2131099772;
        llDialogFooter = 2131099755;
        llDialogTitle = 2131099768;
        llMoviesActHeader = 2131099784;
        llOrderBy = 2131099787;
        llTheaterActHeader = 2131099807;
        lvDates = 2131099785;
        map = 2131099782;
        // The menu_ names are set here rather than in place, so each read goes through class
        // initialization at run time. Their values run 2131099815 to 2131099823, and menu_share,
        // initialized in place, takes 2131099817 within that run.
        menu_info = 2131099819;
        menu_prefs = 2131099818;
        menu_recommend = 2131099820;
        menu_refresh = 2131099815;
        menu_search = 2131099816;
        menu_send_log = 2131099822;
        // Highest value in the table, 2131099823. The field is assigned here, not at its
        // declaration.
        menu_share_id = 2131099823;
        menu_support = 2131099821;
        pager = 2131099676;
        picketLogin = 2131099730;
        picket_sign_in_pager = 2131099763;
        predefinedLocation = 2131099725;
        ratingBar = 2131099700;
        rbFriends = 2131099740;
        rbGeneralRating = 2131099707;
        rbInvited = 2131099741;
        rbMyRaiting = 2131099710;
        rbUserRating = 2131099715;
        rgPrivacy = 2131099739;
        rlMyRating = 2131099708;
        rlRootView = 2131099673;
        sbDistance = 2131099751;
        tvActor = 2131099765;
        tvAddress = 2131099783;
        tvCTP = 2131099759;
        tvCaption = 2131099670;
        tvComment = 2131099717;
        tvDayMonth = 2131099745;
        tvDayName = 2131099744;
        tvDefaultLocation = 2131099805;
        tvDescription = 2131099671;
        tvDialogContent = 2131099753;
        tvDialogTitle = 2131099769;
        tvDirector = 2131099764;
        tvDistance = 2131099750;
        tvFechaEstreno = 2131099796;
        tvHeader = 2131099809;
        tvInfo = 2131099789;
        tvMessage = 2131099780;
        tvName = 2131099669;
        tvNombre = 2131099706;
        tvNombreOriginal = 2131099788;
        tvOrderByCustom = 2131099799;
        tvOrderByLabel = 2131099797;
        tvOrderByShowtime = 2131099798;
        tvPicket = 2131099758;
        tvPoster = 2131099777;
        tvRating = 2131099701;
        tvShowtimes = 2131099804;
        tvSynopsis = 2131099766;
        tvText = 2131099743;
        tvText1 = 2131099732;
        tvText2 = 2131099733;
        tvTitle = 2131099714;
        tvUser = 2131099716;
        updateNotificationId = 2131099660;
        viewPaddingTop = 2131099674;
        // Final assignment. Once the block ends, every one of the 176 fields holds its value, and
        // the class is fully initialized for any later reader.
        viewStub = 2131099773;
    }
}
