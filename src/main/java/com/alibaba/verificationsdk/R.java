package com.alibaba.verificationsdk;

public final class R {
    private R() {}

    public static final class attr {
        public static final int ali_vsdk_loading_type = 0x7f040026;

        private attr() {}
    }
    public static final class drawable {
        public static final int ali_vsdk_back = 0x7f080053;
        public static final int ali_vsdk_background = 0x7f080054;
        public static final int ali_vsdk_ball = 0x7f080055;
        public static final int ali_vsdk_ball_pressed = 0x7f080056;
        public static final int ali_vsdk_button = 0x7f080057;
        public static final int ali_vsdk_button_icon_dengdai = 0x7f080058;
        public static final int ali_vsdk_frame = 0x7f080059;
        public static final int ali_vsdk_frame1 = 0x7f08005a;
        public static final int ali_vsdk_ic_back = 0x7f08005b;
        public static final int ali_vsdk_ic_back_selected = 0x7f08005c;
        public static final int ali_vsdk_lock_default = 0x7f08005d;
        public static final int ali_vsdk_lock_success = 0x7f08005e;
        public static final int ali_vsdk_logo = 0x7f08005f;
        public static final int ali_vsdk_rect_blue = 0x7f080060;
        public static final int ali_vsdk_rect_gray = 0x7f080061;
        public static final int ali_vsdk_shadu_icon_dengdai = 0x7f080062;
        public static final int ali_vsdk_shadu_icon_dengdai_center = 0x7f080063;

        private drawable() {}
    }
    public static final class id {
        public static final int btn_call = 0x7f09005d;
        public static final int btn_submit = 0x7f090065;
        public static final int cancel = 0x7f09006d;
        public static final int check_login_loading = 0x7f090078;
        public static final int code = 0x7f090083;
        public static final int code_et = 0x7f090085;
        public static final int code_layout = 0x7f090086;
        public static final int content = 0x7f090094;
        public static final int left_top_image = 0x7f090169;
        public static final int left_top_layout = 0x7f09016a;
        public static final int left_top_text = 0x7f09016b;
        public static final int logo = 0x7f09018d;
        public static final int message = 0x7f09019a;
        public static final int number = 0x7f0901dd;
        public static final int number_et = 0x7f0901de;
        public static final int number_layout = 0x7f0901df;
        public static final int ok = 0x7f0901e0;
        public static final int root = 0x7f090241;
        public static final int submit = 0x7f09028d;
        public static final int submit_loading = 0x7f09028f;
        public static final int submit_tx = 0x7f090290;
        public static final int subtitle = 0x7f09029d;
        public static final int tips = 0x7f0902bd;
        public static final int tips_sub = 0x7f0902bf;
        public static final int title = 0x7f0902c0;
        public static final int title_layout = 0x7f0902c3;
        public static final int title_text = 0x7f0902c6;
        public static final int verify_send_code = 0x7f090326;

        private id() {}
    }
    public static final class layout {
        public static final int ali_vsdk_activity_verify = 0x7f0b0026;
        public static final int ali_vsdk_activity_verify_call = 0x7f0b0027;
        public static final int ali_vsdk_activity_verify_nocaptcha = 0x7f0b0028;
        public static final int ali_vsdk_activity_verify_sms = 0x7f0b0029;
        public static final int ali_vsdk_call_tips = 0x7f0b002a;

        private layout() {}
    }
    public static final class raw {
        public static final int keep = 0x7f0e0001;

        private raw() {}
    }
    public static final class string {
        public static final int ali_vsdk_network_error = 0x7f0f0037;
        public static final int ali_vsdk_refresh = 0x7f0f0038;
        public static final int ali_vsdk_tips = 0x7f0f0039;
        public static final int ali_vsdk_tips_finish = 0x7f0f003a;
        public static final int ali_vsdk_tips_sub = 0x7f0f003b;
        public static final int ali_vsdk_titlebar_back = 0x7f0f003c;
        public static final int ali_vsdk_titlebar_name = 0x7f0f003d;
        public static final int ali_vsdk_verify_call_calling = 0x7f0f003e;
        public static final int ali_vsdk_verify_call_dialog_cancel = 0x7f0f003f;
        public static final int ali_vsdk_verify_call_dialog_ok = 0x7f0f0040;
        public static final int ali_vsdk_verify_call_goto_tips = 0x7f0f0041;
        public static final int ali_vsdk_verify_call_recall = 0x7f0f0042;
        public static final int ali_vsdk_verify_call_title = 0x7f0f0043;
        public static final int ali_vsdk_verify_code = 0x7f0f0044;
        public static final int ali_vsdk_verify_error = 0x7f0f0045;
        public static final int ali_vsdk_verify_error_call = 0x7f0f0046;
        public static final int ali_vsdk_verify_in_progress = 0x7f0f0047;
        public static final int ali_vsdk_verify_no_code = 0x7f0f0048;
        public static final int ali_vsdk_verify_number = 0x7f0f0049;
        public static final int ali_vsdk_verify_sms_send_code = 0x7f0f004a;
        public static final int ali_vsdk_verify_sms_subtitle = 0x7f0f004b;
        public static final int ali_vsdk_verify_sms_timeout = 0x7f0f004c;
        public static final int ali_vsdk_verify_sms_title = 0x7f0f004d;
        public static final int ali_vsdk_verify_sms_use_call = 0x7f0f004e;
        public static final int ali_vsdk_verify_submit = 0x7f0f004f;

        private string() {}
    }
    public static final class styleable {
        public static final int[] ALiLoaddingView = {
            0x7f040026
        };
        public static final int ALiLoaddingView_ali_vsdk_loading_type = 0;

        private styleable() {}
    }
}
