package com.m3839.sdk.auxs;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int hykb_max_height = 2130903192;
        private attr() {
        }
    }

    public static final class color {
        public static int hykb_common_color_dialog_content = 2131034173;
        public static int hykb_common_color_dialog_left = 2131034174;
        public static int hykb_common_color_dialog_left_border = 2131034175;
        public static int hykb_common_color_dialog_link = 2131034176;
        public static int hykb_common_color_dialog_right = 2131034177;
        public static int hykb_common_color_dialog_right_solid = 2131034178;
        public static int hykb_common_color_dialog_tip = 2131034179;
        public static int hykb_common_color_dialog_tip_bg = 2131034180;
        public static int hykb_common_color_dialog_title = 2131034181;
        private color() {
        }
    }

    public static final class dimen {
        public static int hykb_common_dimen_dialog_head = 2131099751;
        public static int hykb_common_dimen_dialog_head_title_bottom = 2131099752;
        public static int hykb_common_font_dialog_content = 2131099753;
        public static int hykb_common_font_dialog_tip = 2131099754;
        public static int hykb_common_font_dialog_title = 2131099755;
        private dimen() {
        }
    }

    public static final class drawable {
        public static int hkyb_keyboard_delete = 2131165366;
        public static int hykb_bg_auxs_comment_icon = 2131165370;
        public static int hykb_bg_default_dialog = 2131165373;
        public static int hykb_bg_default_dialog_bottom = 2131165374;
        public static int hykb_bg_default_dialog_left_btn = 2131165375;
        public static int hykb_bg_default_dialog_right_btn = 2131165376;
        public static int hykb_bg_default_dialog_single_btn = 2131165377;
        public static int hykb_bg_default_dialog_tip = 2131165378;
        public static int hykb_bg_default_scrollview_thumb_vertical = 2131165379;
        public static int hykb_bg_dialog_head = 2131165380;
        public static int hykb_bg_disable_button = 2131165381;
        public static int hykb_bg_edit = 2131165382;
        public static int hykb_bg_enable_button = 2131165383;
        public static int hykb_bg_progressbar_indeterminate = 2131165390;
        public static int hykb_bg_toast = 2131165392;
        public static int hykb_comment_star = 2131165393;
        public static int hykb_icon_auxs_popup_close = 2131165401;
        public static int hykb_img_avatar_default = 2131165405;
        public static int hykb_img_dialog_head = 2131165406;
        public static int hykb_keyboard_delete = 2131165408;
        public static int hykb_keyboard_delete_normal = 2131165409;
        public static int hykb_keyboard_delete_pressed = 2131165410;
        public static int hykb_popup_icon_close = 2131165411;
        public static int hykb_submit_button_selector = 2131165412;
        public static int hykb_test_icon_more = 2131165415;
        public static int hykb_test_icon_tips = 2131165416;
        private drawable() {
        }
    }

    public static final class id {
        public static int bettermovementmethod_highlight_background_span = 2131230787;
        public static int bottom_layout = 2131230791;
        public static int btn_paste = 2131230795;
        public static int btn_send = 2131230797;
        public static int cancel_txt = 2131230803;
        public static int common_dialog_web_webView = 2131230813;
        public static int common_progressbar = 2131230814;
        public static int confirm_txt = 2131230816;
        public static int content_txt = 2131230822;
        public static int dialog_all_layout = 2131230832;
        public static int dialog_bottom_layout = 2131230833;
        public static int dialog_content_layout = 2131230836;
        public static int edit_input = 2131230841;
        public static int hykb_btn_submit = 2131230860;
        public static int hykb_edit_code = 2131230861;
        public static int hykb_iv_close = 2131230862;
        public static int hykb_tv_link = 2131230863;
        public static int hykb_tv_tip = 2131230864;
        public static int hykb_tv_title = 2131230865;
        public static int hykb_view_line = 2131230866;
        public static int iv_comment = 2131230876;
        public static int iv_game_icon = 2131230878;
        public static int ll_input = 2131231562;
        public static int placeholder_view = 2131231585;
        public static int tip_txt = 2131231726;
        public static int title_txt = 2131231731;
        public static int toast_txt = 2131231732;
        public static int tv_tip_content = 2131231784;
        public static int view_point = 2131231794;
        private id() {
        }
    }

    public static final class layout {
        public static int biz_comment_dialog = 2131427357;
        public static int biz_page_dialog = 2131427358;
        public static int check_code_dialog = 2131427359;
        public static int hykb_common_dialog_abstract_body = 2131427376;
        public static int hykb_common_dialog_abstract_bottom = 2131427377;
        public static int hykb_common_dialog_abstract_web = 2131427378;
        public static int hykb_common_dialog_tip = 2131427379;
        public static int hykb_common_toast = 2131427380;
        public static int hykb_common_web_placeholder = 2131427381;
        public static int hykb_digit_keyboard = 2131427382;
        public static int hykb_widget_float_pop = 2131427387;
        public static int update_tip_dialog = 2131427614;
        private layout() {
        }
    }

    public static final class string {
        public static int hykb_common_anti_dialog_close = 2131623971;
        public static int hykb_common_anti_major = 2131623972;
        public static int hykb_common_exit = 2131623973;
        public static int hykb_common_login_exit_game = 2131623974;
        public static int hykb_common_login_reset = 2131623975;
        public static int hykb_common_login_switch = 2131623976;
        public static int hykb_common_network_bad = 2131623977;
        public static int hykb_common_network_bad_content = 2131623978;
        public static int hykb_common_network_bad_tips = 2131623979;
        public static int hykb_common_not_init = 2131623980;
        public static int hykb_common_not_login = 2131623981;
        public static int hykb_common_param_error = 2131623982;
        public static int hykb_common_pay_dialog_close = 2131623983;
        public static int hykb_common_pay_good = 2131623984;
        public static int hykb_common_pay_good_long = 2131623985;
        public static int hykb_common_pay_limit_dialog_close = 2131623986;
        public static int hykb_common_pay_maintenance_close = 2131623987;
        public static int hykb_common_pay_money = 2131623988;
        public static int hykb_common_pay_money_long = 2131623989;
        public static int hykb_common_pay_order_id = 2131623990;
        public static int hykb_common_pay_order_id_long = 2131623991;
        public static int hykb_common_pay_retry_dialog_close = 2131623992;
        public static int hykb_common_server_exception = 2131623993;
        public static int hykb_common_sever_error_content = 2131623994;
        private string() {
        }
    }

    public static final class style {
        public static int CommonDlgBottomTheme = 2131689636;
        public static int CommonDlgTheme = 2131689637;
        private style() {
        }
    }

    public static final class styleable {
        public static int[] HykbMaxHeightView = {2130903192};
        public static int HykbMaxHeightView_hykb_max_height = 0;
        private styleable() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131820549;
        private xml() {
        }
    }
}
