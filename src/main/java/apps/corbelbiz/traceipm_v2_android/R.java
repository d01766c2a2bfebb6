package apps.corbelbiz.traceipm_v2_android;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

        public static final int country_codes = 0x7f030000;

        public static final int preferences_front_light_options = 0x7f030001;

        public static final int preferences_front_light_values = 0x7f030002;

        public static final int progress_colors = 0x7f030003;
  }

  public static final class attr {
    private attr() {}

        public static final int autoPlaying = 0x7f040043;

        public static final int indicatorGravity = 0x7f040236;

        public static final int indicatorMarginBottom = 0x7f040238;

        public static final int indicatorMarginLeft = 0x7f040239;

        public static final int indicatorMarginRight = 0x7f04023a;

        public static final int indicatorSelectedSrc = 0x7f04023b;

        public static final int indicatorSpace = 0x7f04023d;

        public static final int indicatorUnselectedSrc = 0x7f04023e;

        public static final int innercirclewidth = 0x7f040241;

        public static final int interval = 0x7f040243;

        /**
         * (boolean) off soild color
         */
        public static final int isinnercircle = 0x7f040249;

        /**
         * (int) keep round style when line end
         */
        public static final int keepRoundType = 0x7f040267;

        /**
         * the max background progress
         */
        public static final int max = 0x7f040310;

        public static final int orientationCustom = 0x7f040370;

        public static final int roundColor = 0x7f0403c2;

        /**
         * the progress bar
         */
        public static final int roundProgressColor = 0x7f0403c4;

        /**
         * the width of the progress bar
         */
        public static final int roundWidth = 0x7f0403c5;

        public static final int showIndicator = 0x7f0403f1;

        /**
         * progress bar style
         */
        public static final int style = 0x7f040430;

        /**
         * text color
         */
        public static final int textColor = 0x7f040497;

        /**
         * (boolean) whether to draw the progress text
         */
        public static final int textIsDisplayable = 0x7f0404a4;

        public static final int textSize = 0x7f0404aa;

        /**
         * 圆形imageview的属性
         */
        public static final int civ_border_color = 0x7f0400d9;

        /**
         * type:boolean
         */
        public static final int civ_border_overlay = 0x7f0400da;

        /**
         * type:dimension
         */
        public static final int civ_border_width = 0x7f0400db;

        /**
         * type:color
         */
        public static final int civ_circle_background_color = 0x7f0400dc;

        /**
         * type:color
         */
        public static final int civ_fill_color = 0x7f0400dd;

        /**
         * 自定义边框的颜色
         */
        public static final int sriv_border_color = 0x7f040414;

        /**
         * 自定义边框的宽度
         */
        public static final int sriv_border_width = 0x7f040415;

        /**
         * 左下角的半径
         */
        public static final int sriv_left_bottom_corner_radius = 0x7f040416;

        /**
         * 左上角的半径
         */
        public static final int sriv_left_top_corner_radius = 0x7f040417;

        /**
         * 是否为圆形
         */
        public static final int sriv_oval = 0x7f040418;

        /**
         * 右下角的半径
         */
        public static final int sriv_right_bottom_corner_radius = 0x7f040419;

        /**
         * 右上角的半径
         */
        public static final int sriv_right_top_corner_radius = 0x7f04041a;
  }

  public static final class color {
    private color() {}

        public static final int accent = 0x7f060019;

        public static final int appbar = 0x7f06001e;

        public static final int appbartxt = 0x7f06001f;

        public static final int approve = 0x7f060020;

        public static final int black = 0x7f060025;

        public static final int border = 0x7f060026;

        public static final int btcolor = 0x7f06002d;

        public static final int bttext = 0x7f06002e;

        public static final int checkBox = 0x7f060035;

        public static final int color1 = 0x7f060036;

        public static final int color2 = 0x7f060037;

        public static final int colorAccent = 0x7f060038;

        public static final int colorPrimary = 0x7f060039;

        public static final int colorPrimaryDark = 0x7f06003a;

        public static final int footerLightGrey = 0x7f060072;

        public static final int func_ca_bg = 0x7f060075;

        public static final int func_ca_h = 0x7f060076;

        public static final int func_pa_bg = 0x7f060077;

        public static final int func_pa_h = 0x7f060078;

        public static final int func_pd_bg = 0x7f060079;

        public static final int func_pd_h = 0x7f06007a;

        public static final int green = 0x7f06007b;

        public static final int grey = 0x7f06007c;

        public static final int grey_dark = 0x7f06007d;

        public static final int grey_dark1 = 0x7f06007e;

        public static final int grey_pop = 0x7f06007f;

        public static final int icon_color = 0x7f060082;

        public static final int map_color = 0x7f0601ca;

        public static final int map_color_border = 0x7f0601cb;

        public static final int pop_det = 0x7f06026e;

        public static final int pop_list_bg = 0x7f06026f;

        public static final int prime50 = 0x7f060279;

        public static final int prime501 = 0x7f06027a;

        public static final int readonly_box = 0x7f06027b;

        public static final int red = 0x7f06027c;

        public static final int reject = 0x7f06027d;

        public static final int separtor = 0x7f060284;

        public static final int statusBarColor = 0x7f060285;

        public static final int support_grey = 0x7f060286;

        public static final int targetColor = 0x7f06028d;

        public static final int tb_bg = 0x7f06028e;

        public static final int textDark = 0x7f06028f;

        public static final int textPrim = 0x7f060290;

        public static final int textSeparator = 0x7f060291;

        public static final int thisweekBG = 0x7f060292;

        public static final int transparent = 0x7f060295;

        public static final int white = 0x7f060296;

        public static final int windowBackground = 0x7f060297;

        public static final int yellowDark1 = 0x7f060298;
  }

  public static final class dimen {
    private dimen() {}

        public static final int card_color_margin = 0x7f070052;

        public static final int home_banner_height = 0x7f07009c;

        public static final int lineSpacingMultiplier = 0x7f0700a0;

        public static final int padding_before = 0x7f070267;

        public static final int separtor_h = 0x7f07026f;

        public static final int weather_icon_pad_bot = 0x7f07027c;

        public static final int weather_icon_size = 0x7f07027d;
  }

  public static final class drawable {
    private drawable() {}

        public static final int a01d = 0x7f080026;

        public static final int a02d = 0x7f080027;

        public static final int a03d = 0x7f080028;

        public static final int a04d = 0x7f080029;

        public static final int a09d = 0x7f08002a;

        public static final int a10d = 0x7f08002b;

        public static final int a11d = 0x7f08002c;

        public static final int a13d = 0x7f08002d;

        public static final int a50d = 0x7f08002e;

        public static final int bt_border = 0x7f080082;

        public static final int bt_border_login = 0x7f080083;

        public static final int bt_border_trans = 0x7f080084;

        public static final int bt_grey_stroke = 0x7f080085;

        public static final int bt_ll_white = 0x7f080086;

        public static final int bt_ll_white_bot = 0x7f080087;

        public static final int bt_round = 0x7f080088;

        public static final int dele_rbt_tab_reg = 0x7f0800a8;

        public static final int dele_rbt_tab_reg_txt = 0x7f0800a9;

        public static final int delete_alerts = 0x7f0800aa;

        public static final int delete_dummy_avatar = 0x7f0800ab;

        public static final int delete_management = 0x7f0800ac;

        public static final int delete_noimage = 0x7f0800ad;

        public static final int divider_activities = 0x7f0800b3;

        public static final int divider_empty = 0x7f0800b4;

        public static final int divider_recycler = 0x7f0800b5;

        public static final int edt_border = 0x7f0800b6;

        public static final int edt_border_prim = 0x7f0800b7;

        public static final int edt_login = 0x7f0800b8;

        public static final int gradient_circle = 0x7f0800bb;

        public static final int ic_account_circle = 0x7f0800bc;

        public static final int ic_add = 0x7f0800bd;

        public static final int ic_add_circle = 0x7f0800be;

        public static final int ic_app_notification = 0x7f0800bf;

        public static final int ic_apple = 0x7f0800c0;

        public static final int ic_arrow_down = 0x7f0800c1;

        public static final int ic_arrow_front = 0x7f0800c3;

        public static final int ic_arrow_front_white = 0x7f0800c4;

        public static final int ic_arrow_up = 0x7f0800c5;

        public static final int ic_attachment = 0x7f0800c6;

        public static final int ic_audiotrack = 0x7f0800c7;

        public static final int ic_banned = 0x7f0800c8;

        public static final int ic_bookmark = 0x7f0800c9;

        public static final int ic_broken_image = 0x7f0800ca;

        public static final int ic_call = 0x7f0800cb;

        public static final int ic_call_per = 0x7f0800cc;

        public static final int ic_camera = 0x7f0800cd;

        public static final int ic_chat = 0x7f0800ce;

        public static final int ic_chat_per = 0x7f0800cf;

        public static final int ic_check_box_checked = 0x7f0800d0;

        public static final int ic_check_box_indeterminate = 0x7f0800d1;

        public static final int ic_check_circle = 0x7f0800d2;

        public static final int ic_check_circle_outline = 0x7f0800d3;

        public static final int ic_clear_circle = 0x7f0800d4;

        public static final int ic_close = 0x7f0800d6;

        public static final int ic_cloud_done = 0x7f0800d7;

        public static final int ic_date_outline = 0x7f0800d8;

        public static final int ic_date_range = 0x7f0800d9;

        public static final int ic_delete = 0x7f0800da;

        public static final int ic_delete_file = 0x7f0800db;

        public static final int ic_delete_outline = 0x7f0800dc;

        public static final int ic_do_not = 0x7f0800dd;

        public static final int ic_download_video = 0x7f0800de;

        public static final int ic_folder = 0x7f0800df;

        public static final int ic_groups = 0x7f0800e0;

        public static final int ic_history = 0x7f0800e1;

        public static final int ic_home_database = 0x7f0800e2;

        public static final int ic_home_farmer_add = 0x7f0800e3;

        public static final int ic_home_farmers = 0x7f0800e4;

        public static final int ic_home_files = 0x7f0800e5;

        public static final int ic_home_maps = 0x7f0800e6;

        public static final int ic_home_nkc = 0x7f0800e7;

        public static final int ic_home_pest = 0x7f0800e8;

        public static final int ic_home_pesticide_approved = 0x7f0800e9;

        public static final int ic_home_pesticide_banned = 0x7f0800ea;

        public static final int ic_home_pop = 0x7f0800eb;

        public static final int ic_home_restart = 0x7f0800ec;

        public static final int ic_home_reverse = 0x7f0800ed;

        public static final int ic_home_round = 0x7f0800ee;

        public static final int ic_home_scan = 0x7f0800ef;

        public static final int ic_home_summary = 0x7f0800f0;

        public static final int ic_home_sync = 0x7f0800f1;

        public static final int ic_home_training = 0x7f0800f2;

        public static final int ic_home_upload = 0x7f0800f3;

        public static final int ic_home_weather = 0x7f0800f4;

        public static final int ic_info = 0x7f0800f5;

        public static final int ic_keyboard_arrow_down = 0x7f0800f6;

        public static final int ic_keyboard_arrow_right = 0x7f0800f7;

        public static final int ic_launcher_background = 0x7f0800f9;

        public static final int ic_launcher_foreground = 0x7f0800fa;

        public static final int ic_loc = 0x7f0800fb;

        public static final int ic_location = 0x7f0800fc;

        public static final int ic_location_pin = 0x7f0800fd;

        public static final int ic_logo_login = 0x7f0800fe;

        public static final int ic_mandatory = 0x7f080102;

        public static final int ic_map_outline = 0x7f080103;

        public static final int ic_mic = 0x7f080104;

        public static final int ic_more_vert = 0x7f080105;

        public static final int ic_outline_arrow_back_ios = 0x7f08010a;

        public static final int ic_outline_check_box_outline_blank = 0x7f08010b;

        public static final int ic_outline_comment = 0x7f08010c;

        public static final int ic_outline_edit = 0x7f08010d;

        public static final int ic_outline_folder = 0x7f08010e;

        public static final int ic_outline_group_add = 0x7f08010f;

        public static final int ic_outline_info_12 = 0x7f080110;

        public static final int ic_outline_location = 0x7f080111;

        public static final int ic_outline_monetization_on = 0x7f080112;

        public static final int ic_outline_report = 0x7f080113;

        public static final int ic_outline_save = 0x7f080114;

        public static final int ic_pause = 0x7f080115;

        public static final int ic_pdf = 0x7f080116;

        public static final int ic_pest_symptom = 0x7f080117;

        public static final int ic_phone_android = 0x7f080118;

        public static final int ic_plant = 0x7f080119;

        public static final int ic_play_arrow = 0x7f08011a;

        public static final int ic_play_circle_outline = 0x7f08011b;

        public static final int ic_play_circle_stroke = 0x7f08011c;

        public static final int ic_repeat_icon = 0x7f08011d;

        public static final int ic_reply = 0x7f08011e;

        public static final int ic_right_arrow_large = 0x7f08011f;

        public static final int ic_search = 0x7f080120;

        public static final int ic_settings = 0x7f080121;

        public static final int ic_sharp_attach_money = 0x7f080122;

        public static final int ic_sort = 0x7f080123;

        public static final int ic_stop_circle = 0x7f080124;

        public static final int ic_storage = 0x7f080125;

        public static final int ic_video = 0x7f080126;

        public static final int ic_visit_report = 0x7f080127;

        public static final int indicator_grey = 0x7f080128;

        public static final int ll_bg_prim = 0x7f080129;

        public static final int ll_border = 0x7f08012a;

        public static final int ll_border_dark = 0x7f08012b;

        public static final int ll_grid = 0x7f08012c;

        public static final int ll_spinner = 0x7f08012d;

        public static final int ll_spinner_cor = 0x7f08012e;

        public static final int ll_stroke_prim = 0x7f08012f;

        public static final int ll_white_rad = 0x7f080130;

        public static final int plot_bg = 0x7f080175;

        public static final int pop_list_side = 0x7f080176;

        public static final int pop_ll_grey_stroke = 0x7f080177;

        public static final int sele_edt_border = 0x7f080179;

        public static final int shape_circle = 0x7f08017a;

        public static final int splash = 0x7f08017b;

        public static final int training_category_cardview_border = 0x7f08017f;

        public static final int tv_grey_end_stroke = 0x7f080180;

        public static final int vr_selector = 0x7f080181;
  }

  public static final class id {
    private id() {}

        public static final int FILL = 0x7f090004;

        public static final int KEEP = 0x7f090006;

        public static final int LabelDOS = 0x7f090007;

        public static final int NOT_KEEP = 0x7f090009;

        public static final int STROKE = 0x7f09000f;

        public static final int action_menu_divider = 0x7f090044;

        public static final int appBar = 0x7f09005c;

        public static final int appBarCirImage = 0x7f09005d;

        public static final int app_btspin = 0x7f09005e;

        public static final int appbar = 0x7f09005f;

        public static final int area = 0x7f090061;

        public static final int audit = 0x7f090064;

        public static final int bExit = 0x7f090069;

        public static final int bOk = 0x7f09006a;

        public static final int banner_recycler = 0x7f09006b;

        public static final int bt1 = 0x7f090077;

        public static final int bt2 = 0x7f090078;

        public static final int bt3 = 0x7f090079;

        public static final int btAddFarmer = 0x7f09007a;

        public static final int btAddPlot = 0x7f09007b;

        public static final int btApprove = 0x7f09007c;

        public static final int btAudit = 0x7f09007d;

        public static final int btBack = 0x7f09007e;

        public static final int btBuy = 0x7f09007f;

        public static final int btCancel = 0x7f090080;

        public static final int btChooseFarmer = 0x7f090081;

        public static final int btCreateTopic = 0x7f090082;

        public static final int btDelete = 0x7f090083;

        public static final int btDeleteAudio = 0x7f090084;

        public static final int btEnd = 0x7f090085;

        public static final int btIssue = 0x7f090086;

        public static final int btManagement = 0x7f090087;

        public static final int btMapMenu = 0x7f090088;

        public static final int btNext = 0x7f090089;

        public static final int btOK = 0x7f09008a;

        public static final int btOk = 0x7f09008b;

        public static final int btPick = 0x7f09008c;

        public static final int btRecord = 0x7f09008d;

        public static final int btReject = 0x7f09008e;

        public static final int btReturn = 0x7f09008f;

        public static final int btSave = 0x7f090090;

        public static final int btSort = 0x7f090091;

        public static final int btSymptoms = 0x7f090092;

        public static final int btadd = 0x7f090093;

        public static final int btcamera = 0x7f090094;

        public static final int btchoosePhoto = 0x7f090095;

        public static final int btdoc = 0x7f090096;

        public static final int btlocation = 0x7f090097;

        public static final int buffering_textview = 0x7f090098;

        public static final int card = 0x7f09009e;

        public static final int cardCountries = 0x7f09009f;

        public static final int cardLoc = 0x7f0900a0;

        public static final int cardPlot = 0x7f0900a1;

        public static final int cardView = 0x7f0900a2;

        public static final int card_active_ing = 0x7f0900a3;

        public static final int card_diseases = 0x7f0900a4;

        public static final int card_pesticides = 0x7f0900a5;

        public static final int card_spinner = 0x7f0900a6;

        public static final int cbEsculate = 0x7f0900a8;

        public static final int center = 0x7f0900a9;

        public static final int checkBox = 0x7f0900b1;

        public static final int checkVisited = 0x7f0900b2;

        public static final int con = 0x7f0900be;

        public static final int consLocFetch = 0x7f0900c0;

        public static final int constraintProgress = 0x7f0900c2;

        public static final int contentLayout = 0x7f0900c5;

        public static final int delete = 0x7f0900d7;

        public static final int editFake = 0x7f0900f4;

        public static final int edtReason = 0x7f0900f6;

        public static final int edtSearch = 0x7f0900f7;

        public static final int emptyLayout = 0x7f0900fa;

        public static final int endCard = 0x7f0900fc;

        public static final int etCode = 0x7f090101;

        public static final int etDelayDay = 0x7f090102;

        public static final int etDiseaseOthers = 0x7f090103;

        public static final int etFallowArea = 0x7f090104;

        public static final int etIssue = 0x7f090105;

        public static final int etIssueOutlined = 0x7f090106;

        public static final int etLossPer = 0x7f090107;

        public static final int etObservations = 0x7f090108;

        public static final int etOthers = 0x7f090109;

        public static final int etOthersDisease = 0x7f09010a;

        public static final int etPassword = 0x7f09010b;

        public static final int etPesticideOthers = 0x7f09010c;

        public static final int etQty = 0x7f09010d;

        public static final int etReason = 0x7f09010e;

        public static final int etSearch = 0x7f09010f;

        public static final int etUsername = 0x7f090110;

        public static final int etbrand = 0x7f090111;

        public static final int etplotarea = 0x7f090112;

        public static final int etplotname = 0x7f090113;

        public static final int etplotname_yield = 0x7f090114;

        public static final int etremarks = 0x7f090115;

        public static final int expendablelistview = 0x7f090119;

        public static final int fabAdd = 0x7f09011a;

        public static final int fabScan = 0x7f09011b;

        public static final int farmer_d2 = 0x7f09011d;

        public static final int fragment = 0x7f09012b;

        public static final int framelayout = 0x7f09012d;

        public static final int fullscreenimage = 0x7f090130;

        public static final int gridHome = 0x7f090136;

        public static final int gridLayout = 0x7f090137;

        public static final int grid_image = 0x7f090138;

        public static final int grid_text = 0x7f090139;

        public static final int hide1 = 0x7f09013f;

        public static final int hide2 = 0x7f090140;

        public static final int hide3 = 0x7f090141;

        public static final int hide4 = 0x7f090142;

        public static final int horizontal = 0x7f090147;

        public static final int horizontalView = 0x7f090148;

        public static final int hybrid = 0x7f09014a;

        public static final int image = 0x7f090152;

        public static final int imageButton = 0x7f090153;

        public static final int imageView = 0x7f090154;

        public static final int img = 0x7f090155;

        public static final int img1 = 0x7f090156;

        public static final int img2 = 0x7f090157;

        public static final int img3 = 0x7f090158;

        public static final int img4 = 0x7f090159;

        public static final int img5 = 0x7f09015a;

        public static final int img6 = 0x7f09015b;

        public static final int imgAudio = 0x7f09015c;

        public static final int imgCamera = 0x7f09015d;

        public static final int imgDelete = 0x7f09015e;

        public static final int imgEdit = 0x7f09015f;

        public static final int imgEmpty = 0x7f090160;

        public static final int imgFilter = 0x7f090161;

        public static final int imgFirst = 0x7f090162;

        public static final int imgFlag = 0x7f090163;

        public static final int imgLoc = 0x7f090164;

        public static final int imgLogo = 0x7f090165;

        public static final int imgNkc = 0x7f090166;

        public static final int imgPlay = 0x7f090167;

        public static final int imgProf = 0x7f090168;

        public static final int imgRepeat = 0x7f090169;

        public static final int img_plant = 0x7f09016a;

        public static final int img_play = 0x7f09016b;

        public static final int imgcall = 0x7f09016c;

        public static final int imgcircle = 0x7f09016d;

        public static final int imgicon = 0x7f09016e;

        public static final int imgsearch = 0x7f09016f;

        public static final int in_viewpager = 0x7f090171;

        public static final int include = 0x7f090172;

        public static final int infoLayout = 0x7f090176;

        public static final int ivEdit = 0x7f09017b;

        public static final int ivEditPlotName = 0x7f09017c;

        public static final int ivEsculate = 0x7f09017d;

        public static final int ivFarmerListAcres = 0x7f09017e;

        public static final int ivFarmerListFrmers = 0x7f09017f;

        public static final int ivIcon = 0x7f090180;

        public static final int ivImage = 0x7f090181;

        public static final int ivMenu = 0x7f090182;

        public static final int ivPf = 0x7f090183;

        public static final int ivPic = 0x7f090184;

        public static final int layout = 0x7f090188;

        public static final int lb1 = 0x7f090189;

        public static final int lb1a = 0x7f09018a;

        public static final int lb2 = 0x7f09018b;

        public static final int lb3 = 0x7f09018c;

        public static final int lb4 = 0x7f09018d;

        public static final int left = 0x7f09018e;

        public static final int linearLayout = 0x7f090195;

        public static final int list = 0x7f090196;

        public static final int ll = 0x7f090199;

        public static final int ll1 = 0x7f09019a;

        public static final int ll2 = 0x7f09019b;

        public static final int ll3 = 0x7f09019c;

        public static final int ll4 = 0x7f09019d;

        public static final int ll5 = 0x7f09019e;

        public static final int ll6 = 0x7f09019f;

        public static final int llAdvise = 0x7f0901a0;

        public static final int llAll = 0x7f0901a1;

        public static final int llApplied = 0x7f0901a2;

        public static final int llArea = 0x7f0901a3;

        public static final int llAudit = 0x7f0901a4;

        public static final int llBar = 0x7f0901a5;

        public static final int llBio = 0x7f0901a6;

        public static final int llBtPick = 0x7f0901a7;

        public static final int llChe = 0x7f0901a8;

        public static final int llCheck = 0x7f0901a9;

        public static final int llContent = 0x7f0901aa;

        public static final int llCustom = 0x7f0901ab;

        public static final int llData = 0x7f0901ac;

        public static final int llDiseaseOthers = 0x7f0901ad;

        public static final int llFertiliser = 0x7f0901ae;

        public static final int llHist = 0x7f0901af;

        public static final int llImg = 0x7f0901b0;

        public static final int llMainPlot = 0x7f0901b1;

        public static final int llMainPlotName = 0x7f0901b2;

        public static final int llMana = 0x7f0901b3;

        public static final int llMeasure = 0x7f0901b4;

        public static final int llNext = 0x7f0901b5;

        public static final int llNote = 0x7f0901b6;

        public static final int llOthers = 0x7f0901b7;

        public static final int llPesticideOthers = 0x7f0901b8;

        public static final int llPlotDetails = 0x7f0901b9;

        public static final int llPlots = 0x7f0901ba;

        public static final int llPlotsMain = 0x7f0901bb;

        public static final int llProgress = 0x7f0901bc;

        public static final int llQuotas = 0x7f0901bd;

        public static final int llRecord = 0x7f0901be;

        public static final int llRecordView = 0x7f0901bf;

        public static final int llRowFarmer = 0x7f0901c0;

        public static final int llSearch = 0x7f0901c1;

        public static final int llSpinner = 0x7f0901c2;

        public static final int llSub = 0x7f0901c3;

        public static final int llSym = 0x7f0901c4;

        public static final int llSync = 0x7f0901c5;

        public static final int llVersion = 0x7f0901c6;

        public static final int ll_banner = 0x7f0901c7;

        public static final int ll_crop = 0x7f0901c8;

        public static final int ll_grid = 0x7f0901c9;

        public static final int lladdview = 0x7f0901ca;

        public static final int llbot_msg = 0x7f0901cb;

        public static final int llbrand = 0x7f0901cc;

        public static final int lldefaultcrop = 0x7f0901cd;

        public static final int lldetails = 0x7f0901ce;

        public static final int llhead = 0x7f0901cf;

        public static final int llseasonedcrop = 0x7f0901d0;

        public static final int lvCompletdActivity = 0x7f0901d3;

        public static final int lvList = 0x7f0901d4;

        public static final int lvPendingActivity = 0x7f0901d5;

        public static final int lvPlotDetails = 0x7f0901d6;

        public static final int mSize = 0x7f0901d7;

        public static final int mainCL = 0x7f0901d8;

        public static final int mainimageView = 0x7f0901d9;

        public static final int map = 0x7f0901da;

        public static final int my_awesome_toolbar = 0x7f090215;

        public static final int nav_diseases_xml = 0x7f090216;

        public static final int normal = 0x7f090224;

        public static final int pdfView = 0x7f090238;

        public static final int plots = 0x7f09023c;

        public static final int progress = 0x7f090243;

        public static final int progressBar = 0x7f090244;

        public static final int progressIndicator = 0x7f090245;

        public static final int progressbar = 0x7f090248;

        public static final int rbCount = 0x7f09024b;

        public static final int rbGroupOrder = 0x7f09024c;

        public static final int rbGroupSort = 0x7f09024d;

        public static final int rbName = 0x7f09024e;

        public static final int rbOAsc = 0x7f09024f;

        public static final int rbODesc = 0x7f090250;

        public static final int recycler = 0x7f090252;

        public static final int recyclerCountries = 0x7f090253;

        public static final int recyclerDate = 0x7f090254;

        public static final int recyclerPest = 0x7f090255;

        public static final int recyclerView = 0x7f090256;

        public static final int recyclerViewAlt = 0x7f090257;

        public static final int recyclerViewFarmers = 0x7f090258;

        public static final int recycler_chemicals = 0x7f090259;

        public static final int recycler_dise = 0x7f09025a;

        public static final int recycler_list = 0x7f09025b;

        public static final int recycler_pesticides = 0x7f09025c;

        public static final int recyclertrain = 0x7f09025e;

        public static final int right = 0x7f090260;

        public static final int root = 0x7f090264;

        public static final int rootView = 0x7f090265;

        public static final int roundProgressBar = 0x7f090266;

        public static final int satellite = 0x7f09026a;

        public static final int scroll = 0x7f090270;

        public static final int scrollView = 0x7f090273;

        public static final int searchView = 0x7f090275;

        public static final int seekBar = 0x7f090280;

        public static final int seperator = 0x7f090286;

        public static final int sp1 = 0x7f090296;

        public static final int spApplied = 0x7f090297;

        public static final int spCategories = 0x7f090298;

        public static final int spCrops = 0x7f090299;

        public static final int spDisease = 0x7f09029a;

        public static final int spDiseases = 0x7f09029b;

        public static final int spFertilizers = 0x7f09029c;

        public static final int spLoc = 0x7f09029d;

        public static final int spPesticides = 0x7f09029e;

        public static final int spPlot = 0x7f09029f;

        public static final int spPlots = 0x7f0902a0;

        public static final int spPlotsMain = 0x7f0902a1;

        public static final int spQuota = 0x7f0902a2;

        public static final int spType = 0x7f0902a3;

        public static final int spUnit = 0x7f0902a4;

        public static final int spUnits = 0x7f0902a5;

        public static final int sp_category = 0x7f0902a6;

        public static final int spinner = 0x7f0902a9;

        public static final int spinnerCrops = 0x7f0902aa;

        public static final int spinnerStage = 0x7f0902ab;

        public static final int spinnercrop = 0x7f0902ac;

        public static final int stockRecycler = 0x7f0902be;

        public static final int swiperefresh = 0x7f0902c4;

        public static final int tableLayout = 0x7f0902c7;

        public static final int tabs = 0x7f0902c8;

        public static final int terrain = 0x7f0902d6;

        public static final int textView = 0x7f0902de;

        public static final int textView1 = 0x7f0902df;

        public static final int tfAmt = 0x7f0902e9;

        public static final int tfAmtRxd = 0x7f0902ea;

        public static final int tfBought = 0x7f0902eb;

        public static final int tfDate = 0x7f0902ec;

        public static final int tfEligible = 0x7f0902ed;

        public static final int tfLocation = 0x7f0902ee;

        public static final int tfNote = 0x7f0902ef;

        public static final int tfNotes = 0x7f0902f0;

        public static final int tfObtainable = 0x7f0902f1;

        public static final int tfQty = 0x7f0902f2;

        public static final int tfReceipt = 0x7f0902f3;

        public static final int tfRemarks = 0x7f0902f4;

        public static final int tfSpeakers = 0x7f0902f5;

        public static final int tfTopic = 0x7f0902f6;

        public static final int thumb = 0x7f0902f7;

        public static final int title = 0x7f0902f9;

        public static final int tlLoc = 0x7f0902fc;

        public static final int toggleButton = 0x7f0902fe;

        public static final int toolbar = 0x7f0902ff;

        public static final int toolbar1 = 0x7f090300;

        public static final int tv1 = 0x7f09030c;

        public static final int tv12pm = 0x7f09030d;

        public static final int tv1date = 0x7f09030e;

        public static final int tv1temp = 0x7f09030f;

        public static final int tv2 = 0x7f090310;

        public static final int tv2date = 0x7f090311;

        public static final int tv2temp = 0x7f090312;

        public static final int tv3 = 0x7f090313;

        public static final int tv3date = 0x7f090314;

        public static final int tv3pm = 0x7f090315;

        public static final int tv3temp = 0x7f090316;

        public static final int tv4 = 0x7f090317;

        public static final int tv4date = 0x7f090318;

        public static final int tv4temp = 0x7f090319;

        public static final int tv5date = 0x7f09031a;

        public static final int tv5temp = 0x7f09031b;

        public static final int tv6am = 0x7f09031c;

        public static final int tv6date = 0x7f09031d;

        public static final int tv6pm = 0x7f09031e;

        public static final int tv6temp = 0x7f09031f;

        public static final int tv9am = 0x7f090320;

        public static final int tvA1 = 0x7f090321;

        public static final int tvA2 = 0x7f090322;

        public static final int tvA3 = 0x7f090323;

        public static final int tvAdvise = 0x7f090324;

        public static final int tvAlertType = 0x7f090325;

        public static final int tvAltTitle = 0x7f090326;

        public static final int tvAmt = 0x7f090327;

        public static final int tvAmtRxd = 0x7f090328;

        public static final int tvAppName = 0x7f090329;

        public static final int tvApplied = 0x7f09032a;

        public static final int tvArea = 0x7f09032b;

        public static final int tvAreaUnit = 0x7f09032c;

        public static final int tvAudio = 0x7f09032d;

        public static final int tvBatch = 0x7f09032e;

        public static final int tvBio = 0x7f09032f;

        public static final int tvBoughtUnit = 0x7f090330;

        public static final int tvCC = 0x7f090331;

        public static final int tvCall = 0x7f090332;

        public static final int tvCameraHint = 0x7f090333;

        public static final int tvChat = 0x7f090334;

        public static final int tvChe = 0x7f090335;

        public static final int tvCluster = 0x7f090336;

        public static final int tvComments = 0x7f090337;

        public static final int tvCompletdActivity = 0x7f090338;

        public static final int tvContact = 0x7f090339;

        public static final int tvCount = 0x7f09033a;

        public static final int tvCountFarmers = 0x7f09033b;

        public static final int tvCountry = 0x7f09033c;

        public static final int tvCrop = 0x7f09033d;

        public static final int tvCropName = 0x7f09033e;

        public static final int tvCropVari = 0x7f09033f;

        public static final int tvCultType = 0x7f090340;

        public static final int tvCustomActivity = 0x7f090341;

        public static final int tvDOGTitle = 0x7f090342;

        public static final int tvDOS = 0x7f090343;

        public static final int tvDate = 0x7f090344;

        public static final int tvDesc = 0x7f090345;

        public static final int tvDisease = 0x7f090346;

        public static final int tvDog = 0x7f090347;

        public static final int tvEdit = 0x7f090348;

        public static final int tvEligibleUnit = 0x7f090349;

        public static final int tvEmptySubTitle = 0x7f09034a;

        public static final int tvEmptyTitle = 0x7f09034b;

        public static final int tvError = 0x7f09034c;

        public static final int tvExp = 0x7f09034d;

        public static final int tvFallowUnit = 0x7f09034e;

        public static final int tvFarmArea = 0x7f09034f;

        public static final int tvFarmAreaTotal = 0x7f090350;

        public static final int tvFarmerCode = 0x7f090351;

        public static final int tvFathersName = 0x7f090352;

        public static final int tvFertilizer = 0x7f090353;

        public static final int tvFirstName = 0x7f090354;

        public static final int tvGen = 0x7f090355;

        public static final int tvGerm = 0x7f090356;

        public static final int tvH1 = 0x7f090357;

        public static final int tvH2 = 0x7f090358;

        public static final int tvH2a = 0x7f090359;

        public static final int tvH3 = 0x7f09035a;

        public static final int tvHarvest = 0x7f09035b;

        public static final int tvHider = 0x7f09035c;

        public static final int tvHumi = 0x7f09035d;

        public static final int tvInfo = 0x7f09035e;

        public static final int tvIssueDt = 0x7f09035f;

        public static final int tvLoc = 0x7f090360;

        public static final int tvLocFetch = 0x7f090361;

        public static final int tvLoss = 0x7f090362;

        public static final int tvMana = 0x7f090363;

        public static final int tvMaxTemp = 0x7f090364;

        public static final int tvMeas = 0x7f090365;

        public static final int tvMessage = 0x7f090366;

        public static final int tvMfg = 0x7f090367;

        public static final int tvMinTemp = 0x7f090368;

        public static final int tvName = 0x7f090369;

        public static final int tvNoFarmers = 0x7f09036a;

        public static final int tvNote = 0x7f09036b;

        public static final int tvNoteTitle = 0x7f09036c;

        public static final int tvNumber = 0x7f09036d;

        public static final int tvObservation = 0x7f09036e;

        public static final int tvObtainableUnit = 0x7f09036f;

        public static final int tvOthers = 0x7f090370;

        public static final int tvPath = 0x7f090371;

        public static final int tvPendingActivity = 0x7f090372;

        public static final int tvPesticide = 0x7f090373;

        public static final int tvPlace = 0x7f090374;

        public static final int tvPlot = 0x7f090375;

        public static final int tvPollType = 0x7f090376;

        public static final int tvPrice = 0x7f090377;

        public static final int tvPriceTotal = 0x7f090378;

        public static final int tvProgress = 0x7f090379;

        public static final int tvQty = 0x7f09037a;

        public static final int tvQty2 = 0x7f09037b;

        public static final int tvQtyAvl = 0x7f09037c;

        public static final int tvQtyUnit = 0x7f09037d;

        public static final int tvRain = 0x7f09037e;

        public static final int tvReceipt = 0x7f09037f;

        public static final int tvSeason = 0x7f090380;

        public static final int tvSize = 0x7f090381;

        public static final int tvSkip = 0x7f090382;

        public static final int tvSource = 0x7f090383;

        public static final int tvSpCash = 0x7f090384;

        public static final int tvStaffName = 0x7f090385;

        public static final int tvStageName = 0x7f090386;

        public static final int tvStatus = 0x7f090387;

        public static final int tvStorage = 0x7f090388;

        public static final int tvSub1 = 0x7f090389;

        public static final int tvSub2 = 0x7f09038a;

        public static final int tvSubTitle = 0x7f09038b;

        public static final int tvSync = 0x7f09038c;

        public static final int tvSyncTb = 0x7f09038d;

        public static final int tvTapInfo = 0x7f09038e;

        public static final int tvTemp = 0x7f09038f;

        public static final int tvTime = 0x7f090390;

        public static final int tvTitle = 0x7f090391;

        public static final int tvTotQty = 0x7f090392;

        public static final int tvTotalHect = 0x7f090393;

        public static final int tvTotalPrice = 0x7f090394;

        public static final int tvTreat = 0x7f090395;

        public static final int tvType = 0x7f090396;

        public static final int tvValue = 0x7f090397;

        public static final int tvVersion = 0x7f090398;

        public static final int tvVersion1 = 0x7f090399;

        public static final int tvWinSpeed = 0x7f09039a;

        public static final int tvYear = 0x7f09039b;

        public static final int tvYield = 0x7f09039c;

        public static final int tvYieldTotal = 0x7f09039d;

        public static final int tvZoom = 0x7f09039e;

        public static final int tv_cancel = 0x7f09039f;

        public static final int tv_delete = 0x7f0903a0;

        public static final int tv_stream = 0x7f0903a1;

        public static final int tvbrand = 0x7f0903a2;

        public static final int tvchemical = 0x7f0903a3;

        public static final int tvcropstage = 0x7f0903a4;

        public static final int tvdate = 0x7f0903a5;

        public static final int tvdetails_title = 0x7f0903a6;

        public static final int tvdownload = 0x7f0903a7;

        public static final int tvfarmername = 0x7f0903a8;

        public static final int tvhead = 0x7f0903a9;

        public static final int tvinvoice = 0x7f0903aa;

        public static final int tvloc = 0x7f0903ab;

        public static final int tvmaterial = 0x7f0903ac;

        public static final int tvmax = 0x7f0903ad;

        public static final int tvname = 0x7f0903ae;

        public static final int tvnote = 0x7f0903af;

        public static final int tvpercent = 0x7f0903b0;

        public static final int tvphi = 0x7f0903b1;

        public static final int tvprice_dealer = 0x7f0903b2;

        public static final int tvprice_mrp = 0x7f0903b3;

        public static final int tvprice_sell = 0x7f0903b4;

        public static final int tvqty = 0x7f0903b5;

        public static final int tvsubtitle = 0x7f0903b6;

        public static final int tvsymptoms = 0x7f0903b7;

        public static final int tvtext1 = 0x7f0903b8;

        public static final int tvtitle = 0x7f0903b9;

        public static final int tvtoast_1 = 0x7f0903ba;

        public static final int tvtoast_2 = 0x7f0903bb;

        public static final int tvtoxicity = 0x7f0903bc;

        public static final int tvvolume = 0x7f0903bd;

        public static final int tvwatchvideo = 0x7f0903be;

        public static final int tvwea_desc = 0x7f0903bf;

        public static final int txt_about_plant = 0x7f0903c0;

        public static final int txt_disease_name = 0x7f0903c1;

        public static final int vertical = 0x7f0903c7;

        public static final int videoview = 0x7f0903c9;

        public static final int viewpager = 0x7f0903d0;

        public static final int webView = 0x7f0903d3;
  }

  public static final class integer {
    private integer() {}

        public static final int custom_grid_column = 0x7f0a0006;
  }

  public static final class layout {
    private layout() {}

        public static final int activity_add_plot = 0x7f0c001c;

        public static final int activity_add_plot_multi_crop = 0x7f0c001d;

        public static final int activity_alert_details = 0x7f0c001e;

        public static final int activity_app_summary = 0x7f0c001f;

        public static final int activity_approval_summary = 0x7f0c0020;

        public static final int activity_buying = 0x7f0c0021;

        public static final int activity_buying_new = 0x7f0c0022;

        public static final int activity_chemical_application = 0x7f0c0023;

        public static final int activity_connection_error = 0x7f0c0024;

        public static final int activity_contract_farmer_details = 0x7f0c0025;

        public static final int activity_disease_details = 0x7f0c0026;

        public static final int activity_disease_list = 0x7f0c0027;

        public static final int activity_dog = 0x7f0c0028;

        public static final int activity_farmer_details = 0x7f0c0029;

        public static final int activity_farmer_summary = 0x7f0c002a;

        public static final int activity_farmers_list = 0x7f0c002b;

        public static final int activity_file_manager = 0x7f0c002c;

        public static final int activity_form = 0x7f0c002d;

        public static final int activity_form_farmer = 0x7f0c002e;

        public static final int activity_form_list_history = 0x7f0c002f;

        public static final int activity_forms_list = 0x7f0c0030;

        public static final int activity_history_view = 0x7f0c0031;

        public static final int activity_home_screen = 0x7f0c0032;

        public static final int activity_home_screen_new = 0x7f0c0033;

        public static final int activity_login = 0x7f0c0034;

        public static final int activity_maps = 0x7f0c0035;

        public static final int activity_maps_download = 0x7f0c0036;

        public static final int activity_mrl = 0x7f0c0037;

        public static final int activity_nav = 0x7f0c0038;

        public static final int activity_perimeter_mapping = 0x7f0c0039;

        public static final int activity_pesticide_details = 0x7f0c003a;

        public static final int activity_pesticide_list = 0x7f0c003b;

        public static final int activity_pesticide_report = 0x7f0c003c;

        public static final int activity_pesticide_report_details = 0x7f0c003d;

        public static final int activity_pop_details = 0x7f0c003e;

        public static final int activity_pop_documents = 0x7f0c003f;

        public static final int activity_pop_list = 0x7f0c0040;

        public static final int activity_pop_training = 0x7f0c0041;

        public static final int activity_seed_inventory = 0x7f0c0042;

        public static final int activity_seed_inventory_details = 0x7f0c0043;

        public static final int activity_test = 0x7f0c0044;

        public static final int activity_training = 0x7f0c0045;

        public static final int activity_training_batch_history = 0x7f0c0046;

        public static final int activity_training_topics = 0x7f0c0047;

        public static final int activity_video_player = 0x7f0c0048;

        public static final int activity_visit_report = 0x7f0c0049;

        public static final int activity_visit_report_add = 0x7f0c004a;

        public static final int activity_visit_report_add_new = 0x7f0c004b;

        public static final int activity_visit_report_summary = 0x7f0c004c;

        public static final int activity_warehouse_stock = 0x7f0c004d;

        public static final int activity_weather = 0x7f0c004e;

        public static final int activity_web = 0x7f0c004f;

        public static final int appbar = 0x7f0c0053;

        public static final int dialog_audit_reject = 0x7f0c0064;

        public static final int dialog_issue = 0x7f0c0065;

        public static final int dialog_issue_cash = 0x7f0c0066;

        public static final int dialog_issue_return = 0x7f0c0067;

        public static final int dialog_location_picker = 0x7f0c0068;

        public static final int dialog_training_add = 0x7f0c0069;

        public static final int fragment_add_chemical_application = 0x7f0c006b;

        public static final int fragment_add_fertilizer = 0x7f0c006c;

        public static final int fragment_add_harvest = 0x7f0c006d;

        public static final int fragment_add_irrigation = 0x7f0c006e;

        public static final int fragment_alert_add = 0x7f0c006f;

        public static final int fragment_alert_history = 0x7f0c0070;

        public static final int fragment_buy = 0x7f0c0071;

        public static final int fragment_chemical_appliction_view = 0x7f0c0072;

        public static final int fragment_crop_activity = 0x7f0c0073;

        public static final int fragment_crop_delay = 0x7f0c0074;

        public static final int fragment_crop_loss = 0x7f0c0075;

        public static final int fragment_dynamic_add = 0x7f0c0076;

        public static final int fragment_fertilizer_application_view = 0x7f0c0077;

        public static final int fragment_functionalities = 0x7f0c0078;

        public static final int fragment_irrigation_application_view = 0x7f0c0079;

        public static final int fragment_issue = 0x7f0c007a;

        public static final int fragment_issue_cash = 0x7f0c007b;

        public static final int fragment_issue_summary = 0x7f0c007c;

        public static final int fragment_list_history = 0x7f0c007d;

        public static final int fragment_patch = 0x7f0c007e;

        public static final int item_image_slider = 0x7f0c0080;

        public static final int item_pesticide_report = 0x7f0c0081;

        public static final int item_pesticide_report_date = 0x7f0c0082;

        public static final int item_pop_list_child_row = 0x7f0c0083;

        public static final int item_pop_list_head_row = 0x7f0c0084;

        public static final int layout_audit = 0x7f0c0085;

        public static final int layout_dialog = 0x7f0c0086;

        public static final int layout_empty_content = 0x7f0c0087;

        public static final int layout_farmer_detail_div = 0x7f0c0088;

        public static final int layout_farmer_detail_div_2 = 0x7f0c0089;

        public static final int layout_farmer_img_pop = 0x7f0c008a;

        public static final int layout_frame = 0x7f0c008b;

        public static final int layout_login = 0x7f0c008c;

        public static final int layout_viewpager = 0x7f0c008d;

        public static final int menu_farmer_list = 0x7f0c00a0;

        public static final int row_acivity_list = 0x7f0c00de;

        public static final int row_active_ingredient = 0x7f0c00df;

        public static final int row_alert_history = 0x7f0c00e0;

        public static final int row_alterna_diseases = 0x7f0c00e1;

        public static final int row_approval_list = 0x7f0c00e2;

        public static final int row_buy_list = 0x7f0c00e3;

        public static final int row_farmers_list = 0x7f0c00e4;

        public static final int row_file_list = 0x7f0c00e5;

        public static final int row_functionality_list = 0x7f0c00e6;

        public static final int row_home_grid = 0x7f0c00e7;

        public static final int row_irrigation_history = 0x7f0c00e8;

        public static final int row_issue_cash_list = 0x7f0c00e9;

        public static final int row_issue_return_list = 0x7f0c00ea;

        public static final int row_issue_return_stock_item = 0x7f0c00eb;

        public static final int row_issue_return_summary = 0x7f0c00ec;

        public static final int row_issue_return_summary_sub_list = 0x7f0c00ed;

        public static final int row_issue_summary_list = 0x7f0c00ee;

        public static final int row_issue_summary_list2 = 0x7f0c00ef;

        public static final int row_issue_summary_sub_list = 0x7f0c00f0;

        public static final int row_nkc = 0x7f0c00f1;

        public static final int row_pest_disease_list = 0x7f0c00f2;

        public static final int row_pesticides_list = 0x7f0c00f3;

        public static final int row_pop_training = 0x7f0c00f4;

        public static final int row_seed_inventory_list = 0x7f0c00f5;

        public static final int row_stage_activity = 0x7f0c00f6;

        public static final int row_stock_issue_item = 0x7f0c00f7;

        public static final int row_table_list_single = 0x7f0c00f8;

        public static final int row_trace_form_group_list = 0x7f0c00f9;

        public static final int row_trace_form_history_list = 0x7f0c00fa;

        public static final int row_trace_form_list = 0x7f0c00fb;

        public static final int row_training_batch = 0x7f0c00fc;

        public static final int row_training_category = 0x7f0c00fd;

        public static final int row_training_title = 0x7f0c00fe;

        public static final int row_training_topic = 0x7f0c00ff;

        public static final int row_visit_report_history = 0x7f0c0100;

        public static final int row_visit_report_history_new = 0x7f0c0101;

        public static final int select_dialog_singlechoice = 0x7f0c0104;

        public static final int simple_spinner_dropdown_item = 0x7f0c0106;
  }

  public static final class menu {
    private menu() {}

        public static final int file_list_menu = 0x7f0e0000;

        public static final int map_history = 0x7f0e0001;

        public static final int map_menu = 0x7f0e0002;
  }

  public static final class mipmap {
    private mipmap() {}

        public static final int activities_pending = 0x7f0f0000;

        public static final int alerts = 0x7f0f0001;

        public static final int alerts_open = 0x7f0f0002;

        public static final int alerts_raised = 0x7f0f0003;

        public static final int crop_loss = 0x7f0f0004;

        public static final int crop_start_date = 0x7f0f0005;

        public static final int geo_tagging = 0x7f0f0006;

        public static final int harvest_fn = 0x7f0f0007;

        public static final int ic_launcher = 0x7f0f0008;

        public static final int ic_launcher_round = 0x7f0f0009;

        public static final int land_preparation = 0x7f0f000a;

        public static final int loss_reported = 0x7f0f000b;

        public static final int no_of_plots = 0x7f0f000c;

        public static final int pesticide = 0x7f0f000d;

        public static final int sampling = 0x7f0f000e;

        public static final int total_area_of_farm = 0x7f0f000f;

        public static final int watering = 0x7f0f0010;
  }

  public static final class navigation {
    private navigation() {}

        public static final int nav_diseases = 0x7f100000;
  }

  public static final class string {
    private string() {}

        public static final int BACK = 0x7f130000;

        public static final int Farmers = 0x7f130001;

        public static final int MRL = 0x7f130002;

        public static final int Na = 0x7f130003;

        public static final int No = 0x7f130004;

        public static final int PHI = 0x7f130005;

        public static final int POP = 0x7f130006;

        public static final int about = 0x7f130022;

        public static final int acre = 0x7f130023;

        public static final int active_ingredients = 0x7f130024;

        public static final int activity = 0x7f130025;

        public static final int activity_history_view = 0x7f130026;

        public static final int add = 0x7f130027;

        public static final int addIrrigationApplication = 0x7f130028;

        public static final int add_activity = 0x7f130029;

        public static final int add_alert = 0x7f13002a;

        public static final int add_crop = 0x7f13002b;

        public static final int add_farmers = 0x7f13002c;

        public static final int add_harvest_application = 0x7f13002d;

        public static final int add_new_plots_blocked = 0x7f13002e;

        public static final int add_pesticide_application = 0x7f13002f;

        public static final int add_plot = 0x7f130030;

        public static final int add_plot_to_continue = 0x7f130031;

        public static final int add_report = 0x7f130032;

        public static final int alert = 0x7f130033;

        public static final int alerts = 0x7f130034;

        public static final int all = 0x7f130035;

        public static final int all_crops_added = 0x7f130036;

        public static final int allocation = 0x7f130037;

        public static final int allow_app_permissions = 0x7f130038;

        public static final int allow_permission_to_continue = 0x7f130039;

        public static final int alpha_numeric = 0x7f13003a;

        public static final int already_synced_cant_delete = 0x7f13003b;

        public static final int alternative_pesticides = 0x7f13003c;

        public static final int amount = 0x7f13003d;

        public static final int amount_rxd = 0x7f13003e;

        public static final int amount_should_equal_receipt_amount_non_nkc = 0x7f13003f;

        public static final int app_block_msg = 0x7f130041;

        public static final int app_name = 0x7f130042;

        public static final int app_name_home = 0x7f130043;

        public static final int app_name_login = 0x7f130044;

        public static final int app_summary = 0x7f130045;

        public static final int app_update_required = 0x7f130046;

        public static final int application_not_found = 0x7f130049;

        public static final int applied = 0x7f13004a;

        public static final int approve = 0x7f13004b;

        public static final int approved = 0x7f13004c;

        public static final int approved_pesticides = 0x7f13004d;

        public static final int area = 0x7f13004e;

        public static final int area_affected = 0x7f13004f;

        public static final int asc = 0x7f130050;

        public static final int attendees = 0x7f130051;

        public static final int audio_file_not_found = 0x7f130052;

        public static final int audit_status = 0x7f130053;

        public static final int available = 0x7f130054;

        public static final int back = 0x7f130055;

        public static final int banned_in_countries = 0x7f130056;

        public static final int banned_pesticides = 0x7f130057;

        public static final int batch = 0x7f130058;

        public static final int biological_control = 0x7f130059;

        public static final int bookmark_picker_name = 0x7f13005a;

        public static final int bought = 0x7f130061;

        public static final int brand = 0x7f130062;

        public static final int button_add_calendar = 0x7f130063;

        public static final int button_add_contact = 0x7f130064;

        public static final int button_book_search = 0x7f130065;

        public static final int button_cancel = 0x7f130066;

        public static final int button_custom_product_search = 0x7f130067;

        public static final int button_dial = 0x7f130068;

        public static final int button_email = 0x7f130069;

        public static final int button_get_directions = 0x7f13006a;

        public static final int button_mms = 0x7f13006b;

        public static final int button_ok = 0x7f13006c;

        public static final int button_open_browser = 0x7f13006d;

        public static final int button_product_search = 0x7f13006e;

        public static final int button_reset = 0x7f13006f;

        public static final int button_search_book_contents = 0x7f130070;

        public static final int button_share_app = 0x7f130071;

        public static final int button_share_bookmark = 0x7f130072;

        public static final int button_share_by_email = 0x7f130073;

        public static final int button_share_by_sms = 0x7f130074;

        public static final int button_share_clipboard = 0x7f130075;

        public static final int button_share_contact = 0x7f130076;

        public static final int button_show_map = 0x7f130077;

        public static final int button_sms = 0x7f130078;

        public static final int button_web_search = 0x7f130079;

        public static final int button_wifi = 0x7f13007a;

        public static final int buy = 0x7f13007b;

        public static final int call = 0x7f13007c;

        public static final int camera = 0x7f13007d;

        public static final int cancel = 0x7f13007e;

        public static final int cant_get_address_location = 0x7f13007f;

        public static final int cash = 0x7f130080;

        public static final int cash_credit = 0x7f130081;

        public static final int categories = 0x7f130082;

        public static final int category = 0x7f130083;

        public static final int chemical_application = 0x7f130087;

        public static final int chemical_control = 0x7f130088;

        public static final int chemical_report = 0x7f130089;

        public static final int chemicals = 0x7f13008a;

        public static final int choose_farmer = 0x7f13008b;

        public static final int choose_file = 0x7f13008c;

        public static final int choose_msg_farmer_visit = 0x7f13008d;

        public static final int choose_photo = 0x7f13008e;

        public static final int choose_your_area = 0x7f13008f;

        public static final int click_choose_camera = 0x7f130091;

        public static final int close = 0x7f130092;

        public static final int code = 0x7f130093;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f130094;

        public static final int comments = 0x7f130095;

        public static final int completed = 0x7f1300a8;

        public static final int completed_activity = 0x7f1300a9;

        public static final int confirm = 0x7f1300aa;

        public static final int connect_save = 0x7f1300ab;

        public static final int contact = 0x7f1300ac;

        public static final int contact_your_supervisor = 0x7f1300ad;

        public static final int contents_contact = 0x7f1300ae;

        public static final int contract_farming_blocked = 0x7f1300af;

        public static final int contract_farming_not_enabled = 0x7f1300b0;

        public static final int contracts = 0x7f1300b1;

        public static final int count = 0x7f1300b3;

        public static final int countries = 0x7f1300b4;

        public static final int country = 0x7f1300b5;

        public static final int create_topic = 0x7f1300b6;

        public static final int create_training = 0x7f1300b7;

        public static final int crop = 0x7f1300b8;

        public static final int crop_delay_reason = 0x7f1300b9;

        public static final int crop_loss = 0x7f1300ba;

        public static final int crop_loss_error_value = 0x7f1300bb;

        public static final int crop_loss_per = 0x7f1300bc;

        public static final int crop_loss_reason = 0x7f1300bd;

        public static final int crop_variety = 0x7f1300be;

        public static final int crops = 0x7f1300bf;

        public static final int cultivation_type = 0x7f1300c0;

        public static final int database_exported_successfully = 0x7f1300c1;

        public static final int date = 0x7f1300c2;

        public static final int date_hint = 0x7f1300c3;

        public static final int date_of_germination = 0x7f1300c4;

        public static final int date_of_germination_registered = 0x7f1300c5;

        public static final int date_of_reference = 0x7f1300c6;

        public static final int date_of_start = 0x7f1300c7;

        public static final int date_of_start_registered = 0x7f1300c8;

        public static final int date_range = 0x7f1300c9;

        public static final int days = 0x7f1300ca;

        public static final int default_web_client_id = 0x7f1300cb;

        public static final int delay_days = 0x7f1300cd;

        public static final int delete = 0x7f1300ce;

        public static final int delete_msg = 0x7f1300cf;

        public static final int deleted_successfully = 0x7f1300d0;

        public static final int desc = 0x7f1300d1;

        public static final int deselect_all = 0x7f1300d2;

        public static final int disease = 0x7f1300d3;

        public static final int diseaseOthers = 0x7f1300d4;

        public static final int diseases = 0x7f1300d5;

        public static final int docs_not_available = 0x7f1300d6;

        public static final int document = 0x7f1300d7;

        public static final int done = 0x7f1300d8;

        public static final int dosage = 0x7f1300d9;

        public static final int download_all_farmer_data = 0x7f1300da;

        public static final int download_map = 0x7f1300db;

        public static final int downloading = 0x7f1300dc;

        public static final int downloading_file_please_wait = 0x7f1300dd;

        public static final int edit = 0x7f1300de;

        public static final int eligible = 0x7f1300df;

        public static final int end_date = 0x7f1300e0;

        public static final int enter_delay_days = 0x7f1300e1;

        public static final int enter_disease_name = 0x7f1300e2;

        public static final int enter_reason = 0x7f1300e3;

        public static final int error = 0x7f1300e4;

        public static final int error_network_try_again = 0x7f1300e7;

        public static final int error_try_again = 0x7f1300e8;

        public static final int escalate = 0x7f1300e9;

        public static final int exit = 0x7f1300ea;

        public static final int exit_back = 0x7f1300eb;

        public static final int exit_without_saving = 0x7f1300ec;

        public static final int export_db = 0x7f1300ee;

        public static final int export_file = 0x7f1300ef;

        public static final int export_pictures = 0x7f1300f0;

        public static final int failed_to_capture_image = 0x7f1300f4;

        public static final int fallow_land = 0x7f1300f5;

        public static final int farmer_details = 0x7f1300f6;

        public static final int farmers = 0x7f1300f7;

        public static final int female = 0x7f1300f8;

        public static final int fertilizer = 0x7f1300f9;

        public static final int fertilizerOthers = 0x7f1300fa;

        public static final int fertilizer_application = 0x7f1300fb;

        public static final int fertilizer_applied = 0x7f1300fc;

        public static final int fetching_geo_location = 0x7f1300fd;

        public static final int file_not_found = 0x7f1300fe;

        public static final int file_uploaded_successfully = 0x7f1300ff;

        public static final int files = 0x7f130100;

        public static final int forms = 0x7f130101;

        public static final int functionality = 0x7f130102;

        public static final int gcm_defaultSenderId = 0x7f130103;

        public static final int generation = 0x7f130104;

        public static final int geo_tag = 0x7f130105;

        public static final int germination = 0x7f130106;

        public static final int google_api_key = 0x7f130107;

        public static final int google_app_id = 0x7f130108;

        public static final int google_crash_reporting_api_key = 0x7f130109;

        public static final int google_storage_bucket = 0x7f13010a;

        public static final int groups = 0x7f13010b;

        public static final int harvest = 0x7f13010c;

        public static final int harvest_application = 0x7f13010d;

        public static final int harvested_on = 0x7f13010e;

        public static final int hint_search_stock = 0x7f130110;

        public static final int history = 0x7f130111;

        public static final int historyView = 0x7f130112;

        public static final int history_empty = 0x7f130113;

        public static final int how_to_do = 0x7f130114;

        public static final int humidity = 0x7f130115;

        public static final int incomplete_data = 0x7f130117;

        public static final int invalid_credentials = 0x7f130118;

        public static final int invalid_farmer_id = 0x7f130119;

        public static final int invalid_plot_id = 0x7f13011a;

        public static final int irrigation = 0x7f13011b;

        public static final int irrigation_application = 0x7f13011c;

        public static final int irrigation_done = 0x7f13011d;

        public static final int issue = 0x7f13011e;

        public static final int issue_qty = 0x7f13011f;

        public static final int issue_return = 0x7f130120;

        public static final int issue_return_summary = 0x7f130121;

        public static final int issue_unlock_warning = 0x7f130122;

        public static final int issued = 0x7f130123;

        public static final int items_exceeded_issued_qty = 0x7f130125;

        public static final int its_loading = 0x7f130126;

        public static final int limit = 0x7f130130;

        public static final int loading = 0x7f130131;

        public static final int location = 0x7f130132;

        public static final int location_marker_delete_confirm = 0x7f130133;

        public static final int location_permission_denied = 0x7f130134;

        public static final int location_rxd = 0x7f130135;

        public static final int logging_in = 0x7f130136;

        public static final int login = 0x7f130137;

        public static final int male = 0x7f130143;

        public static final int management = 0x7f130144;

        public static final int map_downloading = 0x7f130145;

        public static final int maps = 0x7f130146;

        public static final int mark_farmers = 0x7f130147;

        public static final int message = 0x7f13015c;

        public static final int more_details = 0x7f13015d;

        public static final int msg_bulk_mode_scanned = 0x7f13015e;

        public static final int msg_camera_framework_bug = 0x7f13015f;

        public static final int msg_default_format = 0x7f130160;

        public static final int msg_default_meta = 0x7f130161;

        public static final int msg_default_mms_subject = 0x7f130162;

        public static final int msg_default_status = 0x7f130163;

        public static final int msg_default_time = 0x7f130164;

        public static final int msg_default_type = 0x7f130165;

        public static final int msg_encode_contents_failed = 0x7f130166;

        public static final int msg_error = 0x7f130167;

        public static final int msg_google_books = 0x7f130168;

        public static final int msg_google_product = 0x7f130169;

        public static final int msg_intent_failed = 0x7f13016a;

        public static final int msg_invalid_value = 0x7f13016b;

        public static final int msg_redirect = 0x7f13016c;

        public static final int msg_sbc_book_not_searchable = 0x7f13016d;

        public static final int msg_sbc_failed = 0x7f13016e;

        public static final int msg_sbc_no_page_returned = 0x7f13016f;

        public static final int msg_sbc_page = 0x7f130170;

        public static final int msg_sbc_results = 0x7f130171;

        public static final int msg_sbc_searching_book = 0x7f130172;

        public static final int msg_sbc_snippet_unavailable = 0x7f130173;

        public static final int msg_share_explanation = 0x7f130174;

        public static final int msg_share_text = 0x7f130175;

        public static final int msg_sure = 0x7f130176;

        public static final int msg_unmount_usb = 0x7f130177;

        public static final int name = 0x7f1301b0;

        public static final int name_of_alert = 0x7f1301b1;

        public static final int new_plot = 0x7f1301b2;

        public static final int next = 0x7f1301b3;

        public static final int no_camera_found = 0x7f1301b4;

        public static final int no_contract_mappings_found = 0x7f1301b5;

        public static final int no_crops_added = 0x7f1301b6;

        public static final int no_crops_found = 0x7f1301b7;

        public static final int no_data_found = 0x7f1301b8;

        public static final int no_farmer_details_found = 0x7f1301b9;

        public static final int no_image_found = 0x7f1301ba;

        public static final int no_images_to_download = 0x7f1301bb;

        public static final int no_internet = 0x7f1301bc;

        public static final int no_internet_try_again_connected_internet = 0x7f1301bd;

        public static final int no_items_selected = 0x7f1301be;

        public static final int no_material_found = 0x7f1301bf;

        public static final int no_plots_found = 0x7f1301c0;

        public static final int no_plots_selected = 0x7f1301c1;

        public static final int no_quota_selected = 0x7f1301c2;

        public static final int no_stock = 0x7f1301c3;

        public static final int no_title_selected = 0x7f1301c4;

        public static final int no_units_found = 0x7f1301c5;

        public static final int no_ware_house_found = 0x7f1301c6;

        public static final int none = 0x7f1301c7;

        public static final int not_applied = 0x7f1301c8;

        public static final int not_available = 0x7f1301c9;

        public static final int not_visited = 0x7f1301cb;

        public static final int note = 0x7f1301cc;

        public static final int note_ = 0x7f1301cd;

        public static final int notes = 0x7f1301ce;

        public static final int nothing_to_save = 0x7f1301cf;

        public static final int nothing_to_sync = 0x7f1301d0;

        public static final int observations = 0x7f1301d1;

        public static final int obtainable = 0x7f1301d2;

        public static final int ok = 0x7f1301d3;

        public static final int open = 0x7f1301d4;

        public static final int open_weather_maps_app_id = 0x7f1301d5;

        public static final int order = 0x7f1301d6;

        public static final int others = 0x7f1301d7;

        public static final int password = 0x7f1301d8;

        public static final int patching = 0x7f1301da;

        public static final int pending_activity = 0x7f1301df;

        public static final int perimeter_area = 0x7f1301e0;

        public static final int perimeter_mapping = 0x7f1301e1;

        public static final int permission_denied = 0x7f1301e2;

        public static final int permission_not_allowed = 0x7f1301e3;

        public static final int pest_and_diseases = 0x7f1301e4;

        public static final int pest_diseases = 0x7f1301e5;

        public static final int pesticide_application = 0x7f1301e6;

        public static final int pesticide_applied = 0x7f1301e7;

        public static final int pesticide_mrl = 0x7f1301e8;

        public static final int pesticides = 0x7f1301e9;

        public static final int pesticidesOthers = 0x7f1301ea;

        public static final int phone = 0x7f1301eb;

        public static final int phone_not_available = 0x7f1301ec;

        public static final int pick_point = 0x7f1301ed;

        public static final int pictures = 0x7f1301ee;

        public static final int place_not_found = 0x7f1301ef;

        public static final int please_add_item = 0x7f1301f0;

        public static final int please_add_plot = 0x7f1301f1;

        public static final int please_enable_gps = 0x7f1301f2;

        public static final int please_enable_storage_permission = 0x7f1301f3;

        public static final int please_enter_amount = 0x7f1301f4;

        public static final int please_enter_amount_rxd = 0x7f1301f5;

        public static final int please_enter_area = 0x7f1301f6;

        public static final int please_enter_area_affected = 0x7f1301f7;

        public static final int please_enter_brand = 0x7f1301f8;

        public static final int please_enter_code = 0x7f1301f9;

        public static final int please_enter_credentials = 0x7f1301fa;

        public static final int please_enter_crop_loss_per = 0x7f1301fb;

        public static final int please_enter_date = 0x7f1301fc;

        public static final int please_enter_farmer_details = 0x7f1301fd;

        public static final int please_enter_fertilizer_name = 0x7f1301fe;

        public static final int please_enter_observations = 0x7f1301ff;

        public static final int please_enter_pestcide_name = 0x7f130200;

        public static final int please_enter_plot_area = 0x7f130201;

        public static final int please_enter_plot_name = 0x7f130202;

        public static final int please_enter_pwd = 0x7f130203;

        public static final int please_enter_qnty = 0x7f130204;

        public static final int please_enter_qty = 0x7f130205;

        public static final int please_enter_receipt_no = 0x7f130206;

        public static final int please_enter_topic_name = 0x7f130207;

        public static final int please_enter_user_name = 0x7f130208;

        public static final int please_enter_valid_amount = 0x7f130209;

        public static final int please_remove_items = 0x7f13020a;

        public static final int please_select_date = 0x7f13020b;

        public static final int please_select_farmer = 0x7f13020c;

        public static final int please_select_file = 0x7f13020d;

        public static final int please_select_multiple_points = 0x7f13020e;

        public static final int please_select_picture = 0x7f13020f;

        public static final int please_select_plot = 0x7f130210;

        public static final int plot = 0x7f130211;

        public static final int plot_added_successfully = 0x7f130212;

        public static final int plot_area = 0x7f130213;

        public static final int plot_details = 0x7f130214;

        public static final int plot_name = 0x7f130215;

        public static final int plot_name_exits = 0x7f130216;

        public static final int plots = 0x7f130217;

        public static final int pollination_type = 0x7f130218;

        public static final int pop_training = 0x7f130219;

        public static final int powered_by = 0x7f13021a;

        public static final int preferences_actions_title = 0x7f13021c;

        public static final int preferences_auto_focus_title = 0x7f13021d;

        public static final int preferences_auto_open_web_title = 0x7f13021e;

        public static final int preferences_bulk_mode_summary = 0x7f13021f;

        public static final int preferences_bulk_mode_title = 0x7f130220;

        public static final int preferences_copy_to_clipboard_title = 0x7f130221;

        public static final int preferences_custom_product_search_summary = 0x7f130222;

        public static final int preferences_custom_product_search_title = 0x7f130223;

        public static final int preferences_decode_1D_industrial_title = 0x7f130224;

        public static final int preferences_decode_1D_product_title = 0x7f130225;

        public static final int preferences_decode_Aztec_title = 0x7f130226;

        public static final int preferences_decode_Data_Matrix_title = 0x7f130227;

        public static final int preferences_decode_PDF417_title = 0x7f130228;

        public static final int preferences_decode_QR_title = 0x7f130229;

        public static final int preferences_device_bug_workarounds_title = 0x7f13022a;

        public static final int preferences_disable_barcode_scene_mode_title = 0x7f13022b;

        public static final int preferences_disable_continuous_focus_summary = 0x7f13022c;

        public static final int preferences_disable_continuous_focus_title = 0x7f13022d;

        public static final int preferences_disable_exposure_title = 0x7f13022e;

        public static final int preferences_disable_metering_title = 0x7f13022f;

        public static final int preferences_front_light_auto = 0x7f130230;

        public static final int preferences_front_light_off = 0x7f130231;

        public static final int preferences_front_light_on = 0x7f130232;

        public static final int preferences_front_light_summary = 0x7f130233;

        public static final int preferences_front_light_title = 0x7f130234;

        public static final int preferences_general_title = 0x7f130235;

        public static final int preferences_history_summary = 0x7f130236;

        public static final int preferences_history_title = 0x7f130237;

        public static final int preferences_invert_scan_summary = 0x7f130238;

        public static final int preferences_invert_scan_title = 0x7f130239;

        public static final int preferences_name = 0x7f13023a;

        public static final int preferences_orientation_title = 0x7f13023b;

        public static final int preferences_play_beep_title = 0x7f13023c;

        public static final int preferences_remember_duplicates_summary = 0x7f13023d;

        public static final int preferences_remember_duplicates_title = 0x7f13023e;

        public static final int preferences_result_title = 0x7f13023f;

        public static final int preferences_scanning_title = 0x7f130240;

        public static final int preferences_search_country = 0x7f130241;

        public static final int preferences_supplemental_summary = 0x7f130242;

        public static final int preferences_supplemental_title = 0x7f130243;

        public static final int preferences_vibrate_title = 0x7f130244;

        public static final int preparing_to_sync = 0x7f130245;

        public static final int preventive_measures = 0x7f130246;

        public static final int preview_photo = 0x7f130247;

        public static final int price = 0x7f130248;

        public static final int project_id = 0x7f130249;

        public static final int qty = 0x7f13024a;

        public static final int quantity = 0x7f13024b;

        public static final int rain = 0x7f13024c;

        public static final int reason = 0x7f13024d;

        public static final int receipt_no = 0x7f13024e;

        public static final int record_payment = 0x7f13024f;

        public static final int refresh_pics = 0x7f130250;

        public static final int reject = 0x7f130251;

        public static final int rejected = 0x7f130252;

        public static final int release_to_save_audio = 0x7f130253;

        public static final int remarks = 0x7f130254;

        public static final int result_address_book = 0x7f130255;

        public static final int result_calendar = 0x7f130256;

        public static final int result_email_address = 0x7f130257;

        public static final int result_geo = 0x7f130258;

        public static final int result_isbn = 0x7f130259;

        public static final int result_product = 0x7f13025a;

        public static final int result_sms = 0x7f13025b;

        public static final int result_tel = 0x7f13025c;

        public static final int result_text = 0x7f13025d;

        public static final int result_uri = 0x7f13025e;

        public static final int result_wifi = 0x7f13025f;

        public static final int retry = 0x7f130260;

        public static final int retrying = 0x7f130261;

        public static final int return_items_confirm = 0x7f130262;

        public static final int rs = 0x7f130263;

        public static final int save = 0x7f130264;

        public static final int saved_successfully = 0x7f130265;

        public static final int sbc_name = 0x7f130266;

        public static final int search = 0x7f130267;

        public static final int season = 0x7f130269;

        public static final int seed = 0x7f13026a;

        public static final int seed_inventory = 0x7f13026b;

        public static final int select = 0x7f13026c;

        public static final int select_all = 0x7f13026d;

        public static final int select_crop = 0x7f13026e;

        public static final int select_date = 0x7f13026f;

        public static final int select_language = 0x7f130270;

        public static final int select_location = 0x7f130271;

        public static final int select_picture = 0x7f130272;

        public static final int settings = 0x7f130273;

        public static final int size = 0x7f130274;

        public static final int skip = 0x7f130275;

        public static final int sort = 0x7f130276;

        public static final int sort_by_size = 0x7f130277;

        public static final int source = 0x7f130278;

        public static final int speakers_coma_separated = 0x7f130279;

        public static final int stage = 0x7f13027a;

        public static final int start = 0x7f13027b;

        public static final int start_date = 0x7f13027c;

        public static final int stop = 0x7f13027e;

        public static final int storage = 0x7f13027f;

        public static final int store_area = 0x7f130280;

        public static final int store_geo_location = 0x7f130281;

        public static final int stream = 0x7f130282;

        public static final int success = 0x7f130283;

        public static final int successfully_logged_in = 0x7f130284;

        public static final int summary = 0x7f130285;

        public static final int symptoms = 0x7f130287;

        public static final int sync_data = 0x7f130288;

        public static final int sync_data_pending = 0x7f130289;

        public static final int syncing = 0x7f13028a;

        public static final int take_photo = 0x7f13028b;

        public static final int tap_hold_to_record = 0x7f13028c;

        public static final int temp_max = 0x7f13028d;

        public static final int temp_min = 0x7f13028e;

        public static final int temperature = 0x7f13028f;

        public static final int thisweek = 0x7f130290;

        public static final int to = 0x7f130291;

        public static final int today = 0x7f130292;

        public static final int topic = 0x7f130293;

        public static final int total = 0x7f130294;

        public static final int total_plot_area = 0x7f130295;

        public static final int total_plot_area_exceed_to_crop_plot_area = 0x7f130296;

        public static final int toxicity = 0x7f130297;

        public static final int training = 0x7f130298;

        public static final int training_category = 0x7f130299;

        public static final int training_topics = 0x7f13029a;

        public static final int treatment = 0x7f13029b;

        public static final int type = 0x7f13029c;

        public static final int uidai = 0x7f13029d;

        public static final int unlock_warehouse = 0x7f13029e;

        public static final int update = 0x7f13029f;

        public static final int uploading = 0x7f1302a0;

        public static final int user_canceled = 0x7f1302a1;

        public static final int user_canceled_capture = 0x7f1302a2;

        public static final int user_data_reset = 0x7f1302a3;

        public static final int user_id = 0x7f1302a4;

        public static final int user_name = 0x7f1302a5;

        public static final int view = 0x7f1302a8;

        public static final int visit_count = 0x7f1302a9;

        public static final int visit_report = 0x7f1302aa;

        public static final int visit_report_min_hrs_block_msg = 0x7f1302ab;

        public static final int visit_report_same_day_block_msg = 0x7f1302ac;

        public static final int visit_summary = 0x7f1302ad;

        public static final int visit_type = 0x7f1302ae;

        public static final int visited = 0x7f1302af;

        public static final int warehouse = 0x7f1302b0;

        public static final int warehouse_locked = 0x7f1302b1;

        public static final int warehouse_status = 0x7f1302b2;

        public static final int warehouse_stock = 0x7f1302b3;

        public static final int weather = 0x7f1302b4;

        public static final int wifi_changing_network = 0x7f1302b5;

        public static final int win_speed = 0x7f1302b6;

        public static final int year = 0x7f1302b7;

        public static final int yes = 0x7f1302b8;
  }

  public static final class style {
    private style() {}

        public static final int AlertDialog_Button_Cancel = 0x7f140002;

        public static final int AlertDialog_progress = 0x7f140003;

        public static final int CheckBoxTristate = 0x7f140114;

        public static final int DialogTheme = 0x7f140115;

        public static final int IconButton = 0x7f140116;

        public static final int SplashTheme = 0x7f140195;

        public static final int Theme_Traceipm_v2_android = 0x7f140273;

        public static final int buttonCancel = 0x7f140449;

        public static final int buttonPositive = 0x7f14044a;

        public static final int tabTheme = 0x7f14044b;

        public static final int tabTheme_history = 0x7f14044c;

        public static final int textFieldPad = 0x7f14044d;
  }

  public static final class styleable {
    private styleable() {}

        public static final int[] CircleImageView = {
            0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dc,
            0x7f0400dd
        };

        public static final int CircleImageView_civ_border_color = 0;

        public static final int CircleImageView_civ_border_overlay = 1;

        public static final int CircleImageView_civ_border_width = 2;

        public static final int CircleImageView_civ_circle_background_color = 3;

        public static final int CircleImageView_civ_fill_color = 4;

        public static final int[] MultiSpinner = {
            0x010100b2
        };

        public static final int MultiSpinner_android_entries = 0;

        public static final int RecyclerViewBannerBase_autoPlaying = 0;

        public static final int RecyclerViewBannerBase_indicatorGravity = 1;

        public static final int RecyclerViewBannerBase_indicatorMarginBottom = 2;

        public static final int RecyclerViewBannerBase_indicatorMarginLeft = 3;

        public static final int RecyclerViewBannerBase_indicatorMarginRight = 4;

        public static final int RecyclerViewBannerBase_indicatorSelectedSrc = 5;

        public static final int RecyclerViewBannerBase_indicatorSpace = 6;

        public static final int RecyclerViewBannerBase_indicatorUnselectedSrc = 7;

        public static final int RecyclerViewBannerBase_interval = 8;

        public static final int RecyclerViewBannerBase_orientationCustom = 9;

        public static final int RecyclerViewBannerBase_showIndicator = 10;

        /**
         * Attributes that user can use in the <declare-styleable> tag.
         */
        public static final int[] RecyclerViewBannerBase = {
            0x7f040043, 0x7f040236, 0x7f040238, 0x7f040239,
            0x7f04023a, 0x7f04023b, 0x7f04023d, 0x7f04023e,
            0x7f040243, 0x7f040370, 0x7f0403f1
        };

        public static final int RoundProgressBar_innercirclewidth = 0;

        public static final int RoundProgressBar_isinnercircle = 1;

        public static final int RoundProgressBar_keepRoundType = 2;

        public static final int RoundProgressBar_max = 3;

        public static final int RoundProgressBar_roundColor = 4;

        public static final int RoundProgressBar_roundProgressColor = 5;

        public static final int RoundProgressBar_roundWidth = 6;

        public static final int RoundProgressBar_style = 7;

        public static final int RoundProgressBar_textColor = 8;

        public static final int RoundProgressBar_textIsDisplayable = 9;

        public static final int RoundProgressBar_textSize = 10;

        public static final int[] RoundProgressBar = {
            0x7f040241, 0x7f040249, 0x7f040267, 0x7f040310,
            0x7f0403c2, 0x7f0403c4, 0x7f0403c5, 0x7f040430,
            0x7f040497, 0x7f0404a4, 0x7f0404aa
        };

        public static final int SelectableRoundedImageView_android_scaleType = 0;

        public static final int SelectableRoundedImageView_sriv_border_color = 1;

        public static final int SelectableRoundedImageView_sriv_border_width = 2;

        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;

        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 4;

        public static final int SelectableRoundedImageView_sriv_oval = 5;

        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 6;

        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 7;

        public static final int[] SelectableRoundedImageView = {
            0x0101011d, 0x7f040414, 0x7f040415, 0x7f040416,
            0x7f040417, 0x7f040418, 0x7f040419, 0x7f04041a
        };
  }

  public static final class xml {
    private xml() {}

        public static final int file_provider_paths = 0x7f160000;

        public static final int preferences = 0x7f160001;
  }
}
