package com.velsania.application;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 0x7f050021;

    public static int customButtonColor = 0x7f05003e;

    public static int ic_launcher_background = 0x7f05006f;

    public static int logo_background = 0x7f050071;

    public static int logo_png_background = 0x7f050070;

    public static int white = 0x7f050261;
  }

  public static final class drawable {
    private drawable() {}

    public static int app_logo = 0x7f070056;

    public static int baseline_cast_for_education_24 = 0x7f070059;

    public static int baseline_category_24 = 0x7f07005a;

    public static int baseline_home_24 = 0x7f07005b;

    public static int baseline_live_tv_24 = 0x7f07005c;

    public static int baseline_login_24 = 0x7f07005d;

    public static int baseline_menu_book_24 = 0x7f07005e;

    public static int baseline_notifications_24 = 0x7f07005f;

    public static int baseline_ondemand_video_24 = 0x7f070060;

    public static int baseline_school_24 = 0x7f070061;

    public static int baseline_settings_24 = 0x7f070062;

    public static int baseline_signal_wifi_statusbar_connected_no_internet_4_24 = 0x7f070063;

    public static int ddd = 0x7f07007f;

    public static int hand = 0x7f070087;

    public static int ic_launcher_background = 0x7f07008a;

    public static int ic_launcher_foreground = 0x7f07008b;

    public static int logo = 0x7f070094;

    public static int logo2 = 0x7f070095;

    public static int logo3 = 0x7f070096;

    public static int logo4 = 0x7f070097;

    public static int rosa = 0x7f0700c1;

    public static int unnamed = 0x7f0700c6;
  }

  public static final class id {
    private id() {}

    public static int ana = 0x7f08004f;

    public static int anasayfaa = 0x7f080050;

    public static int card = 0x7f080072;

    public static int data_leakage_text = 0x7f080099;

    public static int home = 0x7f0800dd;

    public static int kesif = 0x7f0800f1;

    public static int live = 0x7f0800fd;

    public static int lower_animation = 0x7f0800ff;

    public static int mid = 0x7f080118;

    public static int my_image = 0x7f08013a;

    public static int notification = 0x7f08014a;

    public static int settings = 0x7f08018c;

    public static int site = 0x7f080194;

    public static int swipeRefreshLayout = 0x7f0801b6;

    public static int try_again_button = 0x7f0801e9;

    public static int upper_animation = 0x7f0801ee;
  }

  public static final class layout {
    private layout() {}

    public static int activity_home = 0x7f0b001c;

    public static int activity_main = 0x7f0b001d;

    public static int activity_no_internet = 0x7f0b001e;
  }

  public static final class menu {
    private menu() {}

    public static int bottom_nav_menu = 0x7f0c0000;

    public static int menu_navigation = 0x7f0c0001;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0d0000;

    public static int ic_launcher_foreground = 0x7f0d0001;

    public static int ic_launcher_round = 0x7f0d0002;
  }

  public static final class raw {
    private raw() {}

    public static int loading = 0x7f0f0002;

    public static int orange = 0x7f0f0003;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f10001c;

    public static int gcm_defaultSenderId = 0x7f100040;

    public static int google_api_key = 0x7f100041;

    public static int google_app_id = 0x7f100042;

    public static int google_crash_reporting_api_key = 0x7f100043;

    public static int google_storage_bucket = 0x7f100044;

    public static int hello_blank_fragment = 0x7f100045;

    public static int project_id = 0x7f1000a8;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Softtr = 0x7f110073;

    public static int Theme_Softtr = 0x7f110243;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f130000;

    public static int data_extraction_rules = 0x7f130001;

    public static int network_security_config = 0x7f130003;
  }
}
