package com.cydetec.alliance.lib_castscreen;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int anim_bottom_in = 2130771984;
        public static final int anim_bottom_out = 2130771985;

        private anim() {
        }
    }

    public static final class color {
        public static final int blue_0f88ee = 2131099905;
        public static final int color_222222 = 2131100207;
        public static final int color_984F9 = 2131100302;
        public static final int color_EEEEEE = 2131100338;
        public static final int color_e5e5e5 = 2131100409;
        public static final int projection_check_text_color_bg = 2131101087;
        public static final int screen_half_transparent = 2131101157;
        public static final int screen_transparent = 2131101158;
        public static final int white = 2131101340;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_project_screen = 2131231198;
        public static final int bg_search_device_item = 2131231210;
        public static final int castscreen_remote_control_bg = 2131231580;
        public static final int icon_castscreen_add_ten = 2131233160;
        public static final int icon_castscreen_blue_play = 2131233161;
        public static final int icon_castscreen_delete_ten = 2131233162;
        public static final int icon_castscreen_device = 2131233163;
        public static final int icon_castscreen_exam_close = 2131233164;
        public static final int icon_castscreen_exit_play = 2131233165;
        public static final int icon_castscreen_next_play = 2131233166;
        public static final int icon_castscreen_pause = 2131233167;
        public static final int icon_castscreen_playing = 2131233168;
        public static final int icon_castscreen_refresh = 2131233169;
        public static final int icon_castscreen_up = 2131233170;
        public static final int icon_castscreen_up_layout = 2131233171;
        public static final int icon_castscreen_voice_add = 2131233172;
        public static final int icon_castscreen_voice_delete = 2131233173;
        public static final int icon_pro_close = 2131233242;
        public static final int icon_pro_select = 2131233243;
        public static final int icon_pro_un_select = 2131233244;
        public static final int project_btn_bg = 2131234059;
        public static final int project_btn_bg_checked = 2131234060;
        public static final int projection_check_bg = 2131234061;
        public static final int search_monitor = 2131234205;
        public static final int seekbar_layer_progress = 2131234208;

        private drawable() {
        }
    }

    public static final class id {
        public static final int extra_btns = 2131297775;
        public static final int img_add = 2131298251;
        public static final int img_add_ten = 2131298252;
        public static final int img_back = 2131298257;
        public static final int img_close = 2131298269;
        public static final int img_close_play = 2131298271;
        public static final int img_delete_tem = 2131298278;
        public static final int img_play = 2131298301;
        public static final int img_refresh = 2131298303;
        public static final int img_sub = 2131298313;
        public static final int list = 2131298779;
        public static final int pro_item_iv = 2131299452;
        public static final int pro_item_layout = 2131299453;
        public static final int pro_item_tv = 2131299454;
        public static final int pro_screen_check = 2131299455;
        public static final int pro_screen_close = 2131299456;
        public static final int pro_screen_confirm = 2131299457;
        public static final int pro_screen_lv = 2131299458;
        public static final int pro_screen_pb = 2131299459;
        public static final int seek_bar = 2131299915;
        public static final int tv_device_info = 2131300578;
        public static final int tv_next_play = 2131300861;
        public static final int tv_please = 2131300917;
        public static final int tv_progress = 2131300950;
        public static final int tv_tips = 2131301168;
        public static final int tv_title = 2131301170;
        public static final int tv_up_play = 2131301215;
        public static final int tv_wifi = 2131301259;
        public static final int view = 2131301414;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_remotecontrol = 2131493025;
        public static final int activity_screen_projection = 2131493028;
        public static final int activity_search_monitor = 2131493032;
        public static final int layout_pro_device_item = 2131494124;
        public static final int layout_search_device_item = 2131494129;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820699;
        public static final int sdk_name = 2131824142;

        private string() {
        }
    }

    public static final class style {
        public static final int myTransparent = 2131887091;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132082696;

        private xml() {
        }
    }
}
