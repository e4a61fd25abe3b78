package com.lannoria.zgsdk;

public final class R {
    public static final class anim {
        public static final int cy_progress_circle_anim = 2130968576;
    }

    public static final class attr {
        public static final int above_wave_color = 2130771976;
        public static final int animDuration = 2130771984;
        public static final int blow_wave_color = 2130771977;
        public static final int gtv_center_color = 2130771970;
        public static final int gtv_end_color = 2130771971;
        public static final int gtv_gradient = 2130771973;
        public static final int gtv_start_color = 2130771969;
        public static final int gtv_stroke_color = 2130771968;
        public static final int gtv_stroke_width = 2130771972;
        public static final int padding = 2130771983;
        public static final int progress = 2130771978;
        public static final int scrollDuration = 2130771985;
        public static final int strokeGradientTextViewStyle = 2130771975;
        public static final int textColor = 2130771986;
        public static final int textSize = 2130771982;
        public static final int waveViewStyle = 2130771974;
        public static final int wave_height = 2130771980;
        public static final int wave_hz = 2130771981;
        public static final int wave_length = 2130771979;
    }

    public static final class color {
        public static final int cy_btn_gray = 2131296257;
        public static final int cy_btn_gray_pressed = 2131296258;
        public static final int cy_btn_green = 2131296259;
        public static final int cy_btn_green_disabled = 2131296260;
        public static final int cy_btn_green_pressed = 2131296261;
        public static final int cy_yellow = 2131296262;
        public static final int cy_yellow2 = 2131296263;
        public static final int cydt_white = 2131296264;
    }

    public static final class dimen {
        public static final int cy_btn_rounded_corner_radius = 2131361792;
        public static final int cy_standard_80dp = 2131361793;
        public static final int cy_text_size_24 = 2131361794;
        public static final int cy_text_size_30 = 2131361795;
        public static final int cy_text_size_34 = 2131361796;
        public static final int cysdk_content_edite_width = 2131361797;
    }

    public static final class drawable {
        public static final int cy_bg_dialog = 2130837521;
        public static final int cy_bg_dialog_top = 2130837522;
        public static final int cy_bg_pay_tips = 2130837524;
        public static final int cy_btn_dialog_green_big_normal = 2130837527;
        public static final int cy_btn_dialog_green_big_pressed = 2130837528;
        public static final int cy_btn_dialog_green_normal = 2130837529;
        public static final int cy_btn_dialog_green_pressed = 2130837530;
        public static final int cy_btn_dialog_negative = 2130837531;
        public static final int cy_btn_dialog_neutral = 2130837532;
        public static final int cy_btn_dialog_positive = 2130837533;
        public static final int cy_btn_dialog_yellow_normal = 2130837534;
        public static final int cy_btn_dialog_yellow_pressed = 2130837535;
        public static final int cy_btn_gray_rounded = 2130837542;
        public static final int cy_btn_green_rounded = 2130837543;
        public static final int cy_ic_dialog_finish = 2130837567;
        public static final int cy_ic_dialog_finish_green = 2130837569;
        public static final int cy_ic_dialog_finish_normal = 2130837570;
        public static final int cy_ic_dialog_finish_pressed = 2130837571;
        public static final int cy_ic_frindegroup = 2130837572;
        public static final int cy_ic_pay_tips = 2130837576;
        public static final int cy_ic_qq = 2130837577;
        public static final int cy_ic_qzone = 2130837578;
        public static final int cy_ic_sina = 2130837579;
        public static final int cy_ic_weixin = 2130837582;
        public static final int cy_progress_center = 2130837586;
        public static final int cy_progress_center_skin1 = 2130837587;
        public static final int cy_progress_circle = 2130837588;
        public static final int cy_progress_circle_skin1 = 2130837589;
        public static final int cy_progress_diandian1 = 2130837590;
        public static final int cy_progress_diandian2 = 2130837591;
        public static final int cy_progress_diandian3 = 2130837592;
        public static final int cy_progress_round_anim = 2130837593;
        public static final int cy_progress_round_anim_skin1 = 2130837594;
        public static final int cy_progress_skin1_diandian1 = 2130837595;
        public static final int cy_progress_skin1_diandian2 = 2130837596;
        public static final int cy_progress_skin1_diandian3 = 2130837597;
        public static final int cy_progress_text_bg = 2130837598;
        public static final int cy_progress_text_bg_skin1 = 2130837599;
        public static final int cy_progress_text_loading = 2130837600;
        public static final int cy_progress_text_loading_skin1 = 2130837601;
        public static final int cy_progress_text_pic = 2130837602;
        public static final int cy_progress_text_pic_skin1 = 2130837603;
        public static final int cy_qrcode = 2130837604;
        public static final int zg_native_banner_ad_colse_img4 = 2130837655;
        public static final int zg_native_banner_ad_dowload_img = 2130837656;
        public static final int zg_native_banner_ad_logo_img4 = 2130837657;
        public static final int zg_native_banner_ad_round_bg = 2130837658;
        public static final int zg_native_banner_ad_web_img = 2130837659;
        public static final int zg_native_banner_native_ad_icon_bg = 2130837660;
        public static final int zg_native_interstitial_ad_bg_img = 2130837661;
        public static final int zg_native_interstitial_ad_bg_img2 = 2130837662;
        public static final int zg_native_interstitial_ad_but_dowload = 2130837663;
        public static final int zg_native_interstitial_ad_but_web = 2130837664;
        public static final int zg_native_interstitial_ad_close_img = 2130837665;
        public static final int zg_native_interstitial_ad_cut_up_line = 2130837666;
        public static final int zg_native_interstitial_ad_icon_ddz = 2130837667;
        public static final int zg_native_interstitial_ad_logo = 2130837668;
        public static final int zg_native_interstitial_ad_logo2 = 2130837669;
    }

    public static final class id {
        public static final int alertTitle = 2131427360;
        public static final int astv_tips = 2131427400;
        public static final int button0 = 2131427380;
        public static final int button1 = 2131427369;
        public static final int button2 = 2131427370;
        public static final int button3 = 2131427371;
        public static final int buttonPanel = 2131427368;
        public static final int buttonPanel1 = 2131427379;
        public static final int content = 2131427376;
        public static final int contentPanel = 2131427363;
        public static final int fast = 2131427338;
        public static final int fy_loading_circle = 2131427403;
        public static final int gv_share = 2131427385;
        public static final int ivFinish = 2131427361;
        public static final int iv_finish = 2131427378;
        public static final int iv_icon = 2131427402;
        public static final int iv_loading_center = 2131427405;
        public static final int iv_loading_circle = 2131427404;
        public static final int iv_loading_diandian = 2131427406;
        public static final int iv_progress_text = 2131427407;
        public static final int large = 2131427335;
        public static final int little = 2131427336;
        public static final int ly_content = 2131427384;
        public static final int message = 2131427365;
        public static final int middle = 2131427337;
        public static final int moreInfoPanel = 2131427366;
        public static final int morePayType = 2131427367;
        public static final int normal = 2131427339;
        public static final int parentPanel = 2131427375;
        public static final int scrollView = 2131427364;
        public static final int slow = 2131427340;
        public static final int titleDivider = 2131427362;
        public static final int title_template = 2131427359;
        public static final int topPanel = 2131427358;
        public static final int tv_tips = 2131427401;
        public static final int tv_title = 2131427377;
        public static final int zg_native_banner_ad_click_but = 2131427479;
        public static final int zg_native_banner_ad_close = 2131427478;
        public static final int zg_native_banner_ad_container = 2131427473;
        public static final int zg_native_banner_desc_tv = 2131427476;
        public static final int zg_native_banner_icon_iv = 2131427474;
        public static final int zg_native_banner_logo_img = 2131427477;
        public static final int zg_native_banner_title_tv = 2131427475;
        public static final int zg_native_interstitial_ad_but = 2131427493;
        public static final int zg_native_interstitial_ad_but_big = 2131427487;
        public static final int zg_native_interstitial_ad_close = 2131427495;
        public static final int zg_native_interstitial_ad_close_big = 2131427488;
        public static final int zg_native_interstitial_ad_des = 2131427492;
        public static final int zg_native_interstitial_ad_des_big = 2131427484;
        public static final int zg_native_interstitial_ad_icon = 2131427490;
        public static final int zg_native_interstitial_ad_icon_big = 2131427482;
        public static final int zg_native_interstitial_ad_img_big = 2131427485;
        public static final int zg_native_interstitial_ad_layout = 2131427480;
        public static final int zg_native_interstitial_ad_linearlayout = 2131427489;
        public static final int zg_native_interstitial_ad_linearlayout_big = 2131427481;
        public static final int zg_native_interstitial_ad_logo_img = 2131427494;
        public static final int zg_native_interstitial_ad_logo_img_big = 2131427486;
        public static final int zg_native_interstitial_ad_title = 2131427491;
        public static final int zg_native_interstitial_ad_title_big = 2131427483;
    }

    public static final class layout {
        public static final int cy_dialog = 2130903046;
        public static final int cy_dialog_game = 2130903048;
        public static final int cy_dialog_share = 2130903050;
        public static final int cy_layout_pay_tips = 2130903054;
        public static final int cy_layout_pay_tips_portrait = 2130903055;
        public static final int cy_layout_share_item = 2130903056;
        public static final int cy_progress_dialog = 2130903057;
        public static final int zg_native_banner_ad_layout = 2130903078;
        public static final int zg_native_interstitial_ad_big_layout = 2130903079;
        public static final int zg_native_interstitial_ad_layout = 2130903080;
    }

    public static final class string {
        public static final int app_name = 2131558402;
        public static final int bind_mobilePhone_fail = 2131558404;
        public static final int cy_dialog_button1 = 2131558437;
        public static final int cy_dialog_button2 = 2131558438;
        public static final int cy_dialog_button3 = 2131558439;
        public static final int cy_dialog_title = 2131558440;
        public static final int cy_exchange_tips = 2131558442;
        public static final int cy_game_coin = 2131558443;
        public static final int cy_network_error = 2131558444;
        public static final int cy_network_parse_error = 2131558445;
        public static final int cy_pay_desc_end = 2131558446;
        public static final int cy_pay_desc_start = 2131558447;
        public static final int cy_sdk_pay_tips = 2131558448;
        public static final int cy_sms_pay_tips = 2131558449;
        public static final int exit_key = 2131558453;
        public static final int local_service_started = 2131558462;
        public static final int method_alipay = 2131558470;
        public static final int method_select = 2131558471;
        public static final int method_wechat = 2131558472;
        public static final int network_retry_message = 2131558499;
        public static final int pay_more = 2131558500;
        public static final int permission_dialog_message = 2131558501;
        public static final int permission_dialog_title = 2131558502;
        public static final int settings = 2131558555;
        public static final int sms_gateway_null = 2131558557;
        public static final int zg_coin_certificate_tip = 2131558565;
        public static final int zg_commit_nomsg_tip = 2131558566;
        public static final int zg_net_error_tip = 2131558567;
        public static final int zg_no_account_tip = 2131558568;
        public static final int zg_no_screen_tip = 2131558569;
        public static final int zg_phone_error = 2131558570;
    }

    public static final class style {
        public static final int Cy_StrokeGradient_TextView1 = 2131165189;
        public static final int Cy_StrokeGradient_TextView2 = 2131165190;
        public static final int CYProgressDialog = 2131165188;
        public static final int Theme_CustomTranslucent = 2131165199;
    }

    public static final class styleable {
        public static final int[] StrokeGradientTextView = {R.attr.gtv_stroke_color, R.attr.gtv_start_color, R.attr.gtv_center_color, R.attr.gtv_end_color, R.attr.gtv_stroke_width, R.attr.gtv_gradient};
        public static final int StrokeGradientTextView_gtv_center_color = 2;
        public static final int StrokeGradientTextView_gtv_end_color = 3;
        public static final int StrokeGradientTextView_gtv_gradient = 5;
        public static final int StrokeGradientTextView_gtv_start_color = 1;
        public static final int StrokeGradientTextView_gtv_stroke_color = 0;
        public static final int StrokeGradientTextView_gtv_stroke_width = 4;
        public static final int[] Themes = {R.attr.waveViewStyle, R.attr.strokeGradientTextViewStyle};
        public static final int Themes_strokeGradientTextViewStyle = 1;
        public static final int Themes_waveViewStyle = 0;
        public static final int[] WaveView = {R.attr.above_wave_color, R.attr.blow_wave_color, R.attr.progress, R.attr.wave_length, R.attr.wave_height, R.attr.wave_hz};
        public static final int WaveView_above_wave_color = 0;
        public static final int WaveView_blow_wave_color = 1;
        public static final int WaveView_progress = 2;
        public static final int WaveView_wave_height = 4;
        public static final int WaveView_wave_hz = 5;
        public static final int WaveView_wave_length = 3;
        public static final int[] autoScrollHeight = {R.attr.textSize, R.attr.padding, R.attr.animDuration, R.attr.scrollDuration, R.attr.textColor};
        public static final int autoScrollHeight_animDuration = 2;
        public static final int autoScrollHeight_padding = 1;
        public static final int autoScrollHeight_scrollDuration = 3;
        public static final int autoScrollHeight_textColor = 4;
        public static final int autoScrollHeight_textSize = 0;
    }
}
