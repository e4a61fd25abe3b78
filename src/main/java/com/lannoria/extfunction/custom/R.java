package com.lannoria.extfunction.custom;

public final class R {
    public static final class anim {
        public static final int cy_progress_circle_anim = 0x7f040000;
    }
    public static final class attr {
        public static final int above_wave_color = 0x7f010008;
        public static final int animDuration = 0x7f010010;
        public static final int blow_wave_color = 0x7f010009;
        public static final int gtv_center_color = 0x7f010002;
        public static final int gtv_end_color = 0x7f010003;
        public static final int gtv_gradient = 0x7f010005;
        public static final int gtv_start_color = 0x7f010001;
        public static final int gtv_stroke_color = 0x7f010000;
        public static final int gtv_stroke_width = 0x7f010004;
        public static final int strokeGradientTextViewStyle = 0x7f010007;
        public static final int wave_height = 0x7f01000c;
        public static final int wave_hz = 0x7f01000d;
        public static final int wave_length = 0x7f01000b;
        public static final int waveViewStyle = 0x7f010006;
        public static final int progress = 0x7f01000a;
        public static final int padding = 0x7f01000f;
        public static final int textSize = 0x7f01000e;
        public static final int textColor = 0x7f010012;
        public static final int scrollDuration = 0x7f010011;
    }
    public static final class styleable {
        public static final int[] WaveView = {      //定义一个数组，用以存放xml文件中的属性值
                R.attr.above_wave_color, R.attr.blow_wave_color,
                R.attr.progress, R.attr.wave_length,
                R.attr.wave_height, R.attr.wave_hz };
        public static final int WaveView_above_wave_color = 0;          //使一个直接访问数组某个特定属性值的id（有点像一个下标）
        public static final int WaveView_blow_wave_color = 1;
        public static final int WaveView_progress = 2;
        public static final int WaveView_wave_length = 3;
        public static final int WaveView_wave_height = 4;
        public static final int WaveView_wave_hz = 5;


        public static final int[] StrokeGradientTextView = {        //定义一个数组，用以存放xml文件中的属性值
                R.attr.gtv_stroke_color, R.attr.gtv_start_color,
                R.attr.gtv_center_color,R.attr.gtv_end_color,
                R.attr.gtv_stroke_width,R.attr.gtv_gradient };
        public static final int StrokeGradientTextView_gtv_stroke_color = 0;        //使一个直接访问数组某个特定属性值的id（有点像一个下标）
        public static final int StrokeGradientTextView_gtv_start_color = 1;
        public static final int StrokeGradientTextView_gtv_center_color = 2;
        public static final int StrokeGradientTextView_gtv_end_color = 3;
        public static final int StrokeGradientTextView_gtv_stroke_width = 4;
        public static final int StrokeGradientTextView_gtv_gradient = 5;



        public static final int[] Themes = {
                R.attr.waveViewStyle, R.attr.strokeGradientTextViewStyle };
        public static final int Themes_waveViewStyle = 0;
        public static final int Themes_strokeGradientTextViewStyle = 1;

        public static final int[] autoScrollHeight = {
            R.attr.textSize, R.attr.padding,
            R.attr.animDuration, R.attr.scrollDuration,
            R.attr.textColor };
        public static final int autoScrollHeight_textSize = 0;
        public static final int autoScrollHeight_padding = 1;
        public static final int autoScrollHeight_animDuration = 2;
        public static final int autoScrollHeight_scrollDuration = 3;
        public static final int autoScrollHeight_textColor = 4;
    }
    public static final class color {
        public static final int cydt_white = 0x7f090008;

        public static final int cy_yellow = 0x7f090006;
        public static final int cy_yellow2 = 0x7f090007;
        public static final int cy_btn_green = 0x7f090003;
        public static final int cy_btn_green_pressed = 0x7f090005;
        public static final int cy_btn_gray = 0x7f090001;
        public static final int cy_btn_green_disabled = 0x7f090004;

        public static final int cy_btn_gray_pressed = 0x7f090002;
    }
    public static final class drawable {
        public static final int btn_commit_post_bg = 0x7f020002;
        public static final int btn_commit_post_bg_normal = 0x7f020003;
        public static final int btn_commit_post_bg_press = 0x7f020004;
        public static final int btn_custom_back = 0x7f020005;
        public static final int btn_custom_back_normal = 0x7f020006;
        public static final int btn_custom_back_press = 0x7f020007;

        public static final int btn_feedback_normal = 0x7f020008;
        public static final int btn_feedback_press = 0x7f020009;
        public static final int btn_feedback_src_selector = 0x7f02000a;
        public static final int btn_hotspot_normal = 0x7f02000b;
        public static final int btn_hotspot_press = 0x7f02000c;
        public static final int btn_hotspot_src_selector = 0x7f02000d;
        public static final int btn_my_feedback_normal = 0x7f02000e;
        public static final int btn_my_feedback_press = 0x7f02000f;
        public static final int btn_my_feedback_src_selector = 0x7f020010;

        public static final int cy_bg_dialog = 0x7f020011;

        public static final int cy_bg_dialog_top = 0x7f020012;
        public static final int cy_bg_pay_tips = 0x7f020014;
        public static final int cy_btn_dialog_green_big_normal = 0x7f020017;
        public static final int cy_btn_dialog_green_big_pressed = 0x7f020018;
        public static final int cy_btn_dialog_green_normal = 0x7f020019;

        public static final int cy_btn_dialog_green_pressed = 0x7f02001a;
        public static final int cy_btn_dialog_negative = 0x7f02001b;
        public static final int cy_btn_dialog_neutral = 0x7f02001c;
        public static final int cy_btn_dialog_positive = 0x7f02001d;
        public static final int cy_btn_dialog_yellow_normal = 0x7f02001e;
        public static final int cy_btn_dialog_yellow_pressed = 0x7f02001f;


        public static final int cy_btn_gray_rounded = 0x7f020026;
        public static final int cy_btn_green_rounded = 0x7f020027;

        public static final int cy_custom_service_ttitle_bg = 0x7f020038;

        public static final int cy_feedback_bg = 0x7f02003a;
        public static final int cy_ic_dialog_finish = 0x7f02003f;


        public static final int cy_ic_dialog_finish_green = 0x7f020041;
        public static final int cy_ic_dialog_finish_normal = 0x7f020042;
        public static final int cy_ic_dialog_finish_pressed = 0x7f020043;
        public static final int cy_ic_frindegroup = 0x7f020044;
        public static final int cy_ic_pay_tips = 0x7f020048;
        public static final int cy_ic_qq = 0x7f020049;
        public static final int cy_ic_qzone = 0x7f02004a;
        public static final int cy_ic_sina = 0x7f02004b;

        public static final int cy_ic_weixin = 0x7f02004e;

        public static final int cy_progress_center = 0X7f020052;
        public static final int cy_progress_center_skin1 = 0X7f020053;
        public static final int cy_progress_circle = 0X7f020054;
        public static final int cy_progress_circle_skin1 = 0X7f020055;
        public static final int cy_progress_diandian1 = 0X7f020056;
        public static final int cy_progress_diandian2 = 0X7f020057;
        public static final int cy_progress_diandian3 = 0X7f020058;
        public static final int cy_progress_round_anim = 0X7f020059;
        public static final int cy_progress_round_anim_skin1 = 0X7f02005a;
        public static final int cy_progress_skin1_diandian1 = 0X7f02005b;
        public static final int cy_progress_skin1_diandian2 = 0X7f02005c;
        public static final int cy_progress_skin1_diandian3 = 0X7f02005d;
        public static final int cy_progress_text_bg = 0X7f02005e;
        public static final int cy_progress_text_bg_skin1 = 0X7f02005f;
        public static final int cy_progress_text_loading = 0X7f020060;
        public static final int cy_progress_text_loading_skin1 = 0X7f020061;
        public static final int cy_progress_text_pic = 0X7f020062;
        public static final int cy_progress_text_pic_skin1 = 0X7f020063;

        public static final int cy_qrcode = 0X7f020064;
        public static final int cy_sdk_screen_bg = 0X7f020065;

        public static final int feedback_edt_bg = 0x7f02006e;
    }
    public static final class id {
        public static final int iv_screen_shot = 0X7f0b006e;
        public static final int astv_tips = 0X7f0b0048;
        public static final int btn_problem_commit = 0X7f0b0069;

        public static final int large = 0x7f0b0007;
        public static final int little = 0x7f0b0008;
        public static final int middle = 0x7f0b0009;
        public static final int normal = 0x7f0b000b;
        public static final int slow = 0x7f0b000c;

        public static final int fast = 0x7f0b000a;

        public static final int nav_header = 0x7f0b0010;
        public static final int tv_screen_top = 0x7f0b000f;
        public static final int iv_back = 0x7f0b0011;

        public static final int nav_bar = 0x7f0b000e;
        public static final int ctv_nav_one = 0x7f0b0013;
        public static final int ctv_nav_two = 0x7f0b0014;
        public static final int ctv_nav_three = 0x7f0b0015;

        public static final int fl_content = 0x7f0b0079;
        public static final int viewpager = 0x7f0b000d;

        public static final int tab_bar = 0x7f0b0012;

        public static final int datepicker = 0x7f0b001c;
        public static final int timepicker = 0x7f0b001d;

        public static final int topPanel = 0x7f0b001e;
        public static final int title_template = 0x7f0b001f;
        public static final int alertTitle = 0x7f0b0020;

        public static final int ivFinish = 0x7f0b0021;
        public static final int titleDivider = 0x7f0b0022;

        public static final int contentPanel = 0x7f0b0023;
        public static final int scrollView = 0x7f0b0024;
        public static final int message = 0x7f0b0025;

        public static final int moreInfoPanel = 0x7f0b0026;
        public static final int morePayType = 0x7f0b0027;

        public static final int buttonPanel = 0x7f0b0028;
        public static final int button1 = 0x7f0b0029;
        public static final int button2 = 0x7f0b002a;
        public static final int button3 = 0x7f0b002b;

        public static final int buttonPanel1 = 0x7f0b0033;
        public static final int button0 = 0x7f0b0034;

        public static final int parentPanel = 0x7f0b002f;
        public static final int tv_title = 0x7f0b0031;
        public static final int iv_finish = 0x7f0b0032;
        public static final int content = 0x7f0b0030;

        public static final int gv_share = 0x7f0b0039;

        public static final int ly_content = 0x7f0b0038;

        public static final int tv_tips = 0x7f0b0049;
        public static final int iv_icon = 0x7f0b004a;

        public static final int fy_loading_circle = 0x7f0b004b;
        public static final int iv_loading_circle = 0x7f0b004c;
        public static final int iv_loading_center = 0x7f0b004d;
        public static final int iv_loading_diandian = 0x7f0b004e;
        public static final int iv_progress_text = 0x7f0b004f;

        public static final int sp_feedback_type = 0X7f0b0076;
        public static final int rl_feedback_type = 0X7f0b0075;
        public static final int tv_time = 0X7f0b0078;
        public static final int tv_tip = 0X7f0b0077;
        public static final int fl_web = 0X7f0b007a;
        public static final int fl_my_feedback = 0X7f0b007b;
        public static final int rl_tip = 0X7f0b007c;

        public static final int ll_feedback = 0X7f0b0074;
        public static final int tv_type_name = 0X7f0b007e;
        public static final int rl_type_name = 0X7f0b007d;
        public static final int edt_idea_dec = 0X7f0b0073;
        public static final int tv_idea = 0X7f0b0072;
        public static final int edt_cheat_session = 0X7f0b0071;
        public static final int tv_cheat_session = 0X7f0b0070;
        public static final int tv_cheat_data = 0X7f0b006f;
        public static final int edt_bug_describe = 0X7f0b006c;
        public static final int tv_bug_type = 0X7f0b006b;
        public static final int edt_acount_problem = 0X7f0b0068;
        public static final int tv_bug_time = 0X7f0b006a;
        public static final int rl_phone_number = 0X7f0b0062;
        public static final int edt_phone_number = 0X7f0b0064;
        public static final int edt_phone_imei = 0X7f0b0066;
        public static final int tv_middle_phone = 0X7f0b0063;
        public static final int tv_login_time = 0X7f0b0060;
        public static final int tv_middle_3 = 0X7f0b0067;
        public static final int tv_data_select = 0X7f0b0061;
        public static final int tv_middle_1 = 0X7f0b005f;
        public static final int tv_middle_2 = 0X7f0b0065;
        public static final int tv_screen_type = 0X7f0b006d;
        public static final int edt_name = 0X7f0b007f;
        public static final int tv_recharge_data = 0X7f0b0080;
        public static final int edt_goods_name = 0X7f0b0083;
        public static final int tv_recharge_style_select = 0X7f0b0081;
        public static final int tv_recharge_style = 0X7f0b0082;
        public static final int tv_middle_4 = 0X7f0b0084;
        public static final int edt_game_from = 0X7f0b0085;
        public static final int tv_middle_5 = 0X7f0b0086;

    }

    public static final class layout {
        public static final int activity_custom = 0x7f030000;
        public static final int common_datetime = 0x7f030005;

        public static final int fragment_hotspot = 0x7f03001f;
        public static final int fragment_feedback = 0x7f03001e;
        public static final int fragment_my_feedback = 0x7f030020;
        public static final int fragment_others = 0x7f030021;
        public static final int fragment_account = 0x7f03001a;

        public static final int fragment_bug_feedback = 0x7f03001b;

        public static final int cy_dialog = 0x7f030006;
        public static final int cy_dialog_game = 0x7f030008;
        public static final int cy_dialog_share = 0x7f03000a;


        public static final int cy_layout_pay_tips = 0x7f03000e;
        public static final int cy_layout_pay_tips_portrait = 0x7f03000f;
        public static final int cy_layout_share_item = 0x7f030010;
        public static final int cy_progress_dialog = 0x7f030011;

        public static final int fragment_comments = 0x7f03001d;
        public static final int fragment_cheat = 0x7f03001c;
        public static final int fragment_recharge = 0x7f030022;

    }

    public static final class string {
        public static final int app_name = 0x7f0d0002;

        public static final int bind_mobilePhone_fail = 0x7f0d0004;

        public static final int cy_dialog_button1 = 0x7f0d0025;

        public static final int cy_dialog_button2 = 0x7f0d0026;
        public static final int cy_dialog_button3 = 0x7f0d0027;
        public static final int cy_dialog_title = 0x7f0d0028;
        public static final int cy_exchange_tips = 0x7f0d002a;
        public static final int cy_game_coin = 0x7f0d002b;
        public static final int cy_network_error = 0x7f0d002c;
        public static final int cy_network_parse_error = 0x7f0d002d;
        public static final int cy_pay_desc_end = 0x7f0d002e;
        public static final int cy_pay_desc_start = 0x7f0d002f;
        public static final int cy_sdk_pay_tips = 0x7f0d0030;
        public static final int cy_sms_pay_tips = 0x7f0d0031;
        public static final int exit_key = 0x7f0d0035;

        public static final int local_service_started = 0x7f0d003e;
        public static final int method_alipay = 0x7f0d0046;
        public static final int method_select = 0x7f0d0047;
        public static final int method_wechat = 0x7f0d0048;
        public static final int network_retry_message = 0x7f0d0063;
        public static final int pay_more = 0x7f0d0064;
        public static final int permission_dialog_message = 0x7f0d0065;
        public static final int permission_dialog_title = 0x7f0d0066;
        public static final int settings = 0x7f0d009b;
        public static final int sms_gateway_null = 0x7f0d009d;
        public static final int zg_coin_certificate_tip = 0x7f0d00a5;
        public static final int zg_commit_nomsg_tip = 0x7f0d00a6;
        public static final int zg_net_error_tip = 0x7f0d00a7;
        public static final int zg_no_account_tip = 0x7f0d00a8;
        public static final int zg_no_screen_tip = 0x7f0d00a9;
        public static final int zg_phone_error = 0x7f0d00aa;
    }

    public static final class style {
        public static final int CYProgressDialog = 0x7f070004;
        public static final int Cy_StrokeGradient_TextView1 = 0x7f070005;
        public static final int Cy_StrokeGradient_TextView2 = 0x7f070006;

        public static final int Theme_CustomTranslucent = 0x7f07000f;

    }

    public static final class dimen {
        public static final int cy_btn_rounded_corner_radius = 0x7f0a0000;
        public static final int cy_standard_80dp = 0x7f0a0001;
        public static final int cy_text_size_24= 0x7f0a0002;
        public static final int cy_text_size_30= 0x7f0a0003;
        public static final int cy_text_size_34= 0x7f0a0004;
        public static final int cysdk_content_edite_width = 0x7f0a0005;

    }

}
