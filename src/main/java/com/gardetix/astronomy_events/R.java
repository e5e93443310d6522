package com.gardetix.astronomy_events;

public final class R
{
  private R()
  {
  }

  public static final class array
  {
    public static int Tone = 2130903040;
    public static int lang = 2130903041;
    public static int month = 2130903042;

    private array()
    {
    }
  }

  public static final class attr
  {
    public static int scalableType = 2130969477;

    private attr()
    {
    }
  }

  public static final class color
  {
    public static int cardBg = 2131099695;
    public static int colorAccent = 2131099700;
    public static int colorPrimary = 2131099701;
    public static int colorPrimaryDark = 2131099702;
    public static int colorPrimaryDarkTran = 2131099703;
    public static int colorPrimaryLite = 2131099704;
    public static int colorPrimaryLiteTran = 2131099705;
    public static int colorPrimaryTran = 2131099706;
    public static int colorViolate = 2131099707;
    public static int darkgray = 2131099719;
    public static int gray = 2131099766;
    public static int trans = 2131100447;

    private color()
    {
    }
  }

  public static final class dimen
  {
    public static int activity_horizontal_margin = 2131165265;
    public static int activity_vertical_margin = 2131165266;

    private dimen()
    {
    }
  }

  public static final class drawable
  {
    public static int bg1 = 2131230842;
    public static int bg2 = 2131230843;
    public static int bg3 = 2131230844;
    public static int bg4 = 2131230845;
    public static int bg_anim = 2131230846;
    public static int bnv_tab_item_foreground = 2131230847;
    public static int card_bg = 2131230856;
    public static int e_ob = 2131230881;
    public static int events = 2131230882;
    public static int f_ob = 2131230883;
    public static int ic_alarm = 2131230886;
    public static int ic_arrow_down = 2131230888;
    public static int ic_arrow_up = 2131230889;
    public static int ic_close = 2131230898;
    public static int ic_dashboard_black_24dp = 2131230899;
    public static int ic_event_date = 2131230900;
    public static int ic_events = 2131230901;
    public static int ic_filter = 2131230902;
    public static int ic_help = 2131230903;
    public static int ic_home_black_24dp = 2131230904;
    public static int ic_info = 2131230905;
    public static int ic_launcher_background = 2131230907;
    public static int ic_launcher_foreground = 2131230908;
    public static int ic_left = 2131230909;
    public static int ic_moon = 2131230913;
    public static int ic_more = 2131230914;
    public static int ic_news = 2131230919;
    public static int ic_notifications_black_24dp = 2131230920;
    public static int ic_right = 2131230922;
    public static int ic_search = 2131230923;
    public static int ic_security = 2131230925;
    public static int ic_settings = 2131230926;
    public static int ic_stat_onesignal_default = 2131230927;
    public static int ic_time = 2131230928;
    public static int joinus = 2131230930;
    public static int logo = 2131230931;
    public static int meteor = 2131230953;
    public static int nav_bg_selector = 2131230991;
    public static int nav_text = 2131230992;
    public static int popup_bg = 2131231007;
    public static int settings = 2131231008;
    public static int splogo = 2131231009;

    private drawable()
    {
    }
  }

  public static final class font
  {
    public static int avenir = 2131296256;
    public static int cairo = 2131296257;
    public static int cairo_black = 2131296258;
    public static int cairo_bold = 2131296259;
    public static int cairo_regular = 2131296260;

    private font()
    {
    }
  }

  public static final class id
  {
    public static int Aswitch = 2131361793;
    public static int Done = 2131361797;
    public static int LangCard = 2131361799;
    public static int Manual = 2131361801;
    public static int about = 2131361810;
    public static int afterAnimation = 2131361867;
    public static int after_logo_tv = 2131361868;
    public static int alartTone = 2131361869;
    public static int animationView = 2131361876;
    public static int background = 2131361885;
    public static int before_logo_tv = 2131361888;
    public static int byMonth = 2131361900;
    public static int catName = 2131361902;
    public static int center = 2131361903;
    public static int centerBottom = 2131361904;
    public static int centerBottomCrop = 2131361905;
    public static int centerCrop = 2131361906;
    public static int centerInside = 2131361907;
    public static int centerTop = 2131361908;
    public static int centerTopCrop = 2131361909;
    public static int close = 2131361922;
    public static int container = 2131361926;
    public static int content = 2131361927;
    public static int done = 2131361957;
    public static int dontDis = 2131361958;
    public static int endInside = 2131361976;
    public static int eventDate = 2131361981;
    public static int eventDateLay = 2131361982;
    public static int eventIcon = 2131361983;
    public static int eventName = 2131361984;
    public static int eventTime = 2131361985;
    public static int eventTimeLay = 2131361986;
    public static int events = 2131361987;
    public static int filter = 2131361996;
    public static int fitCenter = 2131361997;
    public static int fitEnd = 2131361998;
    public static int fitStart = 2131361999;
    public static int fitXY = 2131362001;
    public static int footer_tv = 2131362005;
    public static int fromTime = 2131362008;
    public static int fromTimeTxt = 2131362009;
    public static int header = 2131362019;
    public static int header_tv = 2131362021;
    public static int hours = 2131362027;
    public static int image = 2131362034;
    public static int imgArrow = 2131362035;
    public static int joinus = 2131362042;
    public static int leftBottom = 2131362048;
    public static int leftBottomCrop = 2131362049;
    public static int leftCenter = 2131362050;
    public static int leftCenterCrop = 2131362051;
    public static int leftTop = 2131362053;
    public static int leftTopCrop = 2131362054;
    public static int logo = 2131362062;
    public static int lv_popup = 2131362064;
    public static int mRecyclerView = 2131362066;
    public static int mVideoView = 2131362067;
    public static int mWeb = 2131362068;
    public static int message = 2131362093;
    public static int minsH = 2131362096;
    public static int month = 2131362097;
    public static int moons = 2131362104;
    public static int name = 2131362130;
    public static int navigation = 2131362131;
    public static int news = 2131362140;
    public static int newsText = 2131362141;
    public static int noNet = 2131362142;
    public static int noNetLay = 2131362143;
    public static int noResult = 2131362144;
    public static int none = 2131362146;
    public static int noresLay = 2131362147;
    public static int plusH = 2131362187;
    public static int privacy = 2131362191;
    public static int rightBottom = 2131362202;
    public static int rightBottomCrop = 2131362203;
    public static int rightCenter = 2131362204;
    public static int rightCenterCrop = 2131362205;
    public static int rightTop = 2131362207;
    public static int rightTopCrop = 2131362208;
    public static int rootView = 2131362211;
    public static int search = 2131362224;
    public static int selectLang = 2131362235;
    public static int selectMonth = 2131362236;
    public static int selecttone = 2131362240;
    public static int sendFirst = 2131362241;
    public static int sendLast = 2131362242;
    public static int settings = 2131362243;
    public static int settingsLay = 2131362244;
    public static int splash = 2131362259;
    public static int splash_wrapper_rl = 2131362260;
    public static int sprotType = 2131362265;
    public static int startInside = 2131362273;
    public static int title = 2131362313;
    public static int toTime = 2131362316;
    public static int toTimeTxt = 2131362317;
    public static int toolbar = 2131362319;
    public static int year = 2131362353;

    private id()
    {
    }
  }

  public static final class layout
  {
    public static int activity_event_category = 2131558428;
    public static int activity_holder = 2131558429;
    public static int activity_main = 2131558430;
    public static int alarm_view = 2131558431;
    public static int base_dialog = 2131558432;
    public static int crescent_view = 2131558435;
    public static int event_view = 2131558452;
    public static int hour_dialog = 2131558453;
    public static int item_alarm = 2131558456;
    public static int item_event = 2131558457;
    public static int item_header = 2131558458;
    public static int list_item_popup = 2131558459;
    public static int news_item = 2131558511;
    public static int news_view = 2131558512;
    public static int other_view = 2131558520;
    public static int popup_content = 2131558521;
    public static int progress_dialog = 2131558522;
    public static int splash = 2131558526;

    private layout()
    {
    }
  }

  public static final class menu
  {
    public static int navigation = 2131689472;

    private menu()
    {
    }
  }

  public static final class mipmap
  {
    public static int ic_launcher = 2131755008;
    public static int ic_launcher_round = 2131755009;

    private mipmap()
    {
    }
  }

  public static final class raw
  {
    public static int appear = 2131886080;
    public static int bg = 2131886081;
    public static int blank = 2131886082;
    public static int knock = 2131886085;
    public static int message = 2131886086;
    public static int power = 2131886087;
    public static int space = 2131886088;

    private raw()
    {
    }
  }

  public static final class string
  {
    public static int Alerts = 2131951616;
    public static int ApplicationManual = 2131951617;
    public static int Crescents = 2131951618;
    public static int Events = 2131951619;
    public static int GroupBy = 2131951620;
    public static int Lang = 2131951621;
    public static int Month = 2131951622;
    public static int NoCat = 2131951623;
    public static int NoDay = 2131951624;
    public static int NoMonth = 2131951625;
    public static int Others = 2131951626;
    public static int aboutUs = 2131951654;
    public static int alartTone = 2131951655;
    public static int all = 2131951656;
    public static int app_name = 2131951658;
    public static int category = 2131951673;
    public static int date = 2131951697;
    public static int day = 2131951698;
    public static int default_web_client_id = 2131951699;
    public static int defult = 2131951700;
    public static int done = 2131951701;
    public static int dontDis = 2131951702;
    public static int filterBy = 2131951712;
    public static int firebase_database_url = 2131951713;
    public static int from = 2131951714;
    public static int gcm_defaultSenderId = 2131951715;
    public static int google_api_key = 2131951716;
    public static int google_app_id = 2131951717;
    public static int google_crash_reporting_api_key = 2131951718;
    public static int hour = 2131951720;
    public static int hour_title = 2131951721;
    public static int hoursbefore = 2131951722;
    public static int joinus = 2131951725;
    public static int loading = 2131951726;
    public static int na = 2131951831;
    public static int news = 2131951832;
    public static int noInternet = 2131951833;
    public static int noInternetMsg = 2131951834;
    public static int noResult = 2131951835;
    public static int off = 2131951838;
    public static int on = 2131951839;
    public static int privacy = 2131951848;
    public static int project_id = 2131951849;
    public static int reLoad = 2131951850;
    public static int search = 2131951851;
    public static int selectLang = 2131951856;
    public static int sendFirst = 2131951857;
    public static int sendLast = 2131951858;
    public static int settings = 2131951859;
    public static int slogn = 2131951862;
    public static int timeDis = 2131951864;
    public static int timePiker = 2131951865;
    public static int to = 2131951866;
    public static int today = 2131951867;

    private string()
    {
    }
  }

  public static final class style
  {
    public static int ActivityNormal = 2132017152;
    public static int AppText = 2132017164;
    public static int AppTheme = 2132017165;
    public static int AppTheme_NoActionBar = 2132017166;
    public static int BaseTheme = 2132017443;
    public static int DialogTheme = 2132017447;
    public static int LargeBold = 2132017448;
    public static int Shadow = 2132017500;
    public static int TimeDialogTheme = 2132017902;
    public static int ToolBar = 2132017903;

    private style()
    {
    }
  }

  public static final class styleable
  {
    public static int[] scaleStyle = {2130969477};
    public static int scaleStyle_scalableType = 0;

    private styleable()
    {
    }
  }
}
