package com.prirevio.sdk.digitalguide.recorder;

public final class R {

    private R() {
    }

    public static final class color{

        public static final int dg_common_white = 0x7f0603af;
        public static final int dg_dialog_bg = 0x7f0603b0;
        public static final int dg_dialog_light_bg = 0x7f0603b1;
        public static final int dg_dialog_light_button = 0x7f0603b2;
        public static final int dg_dialog_light_button_negative = 0x7f0603b3;
        public static final int dg_dialog_light_message = 0x7f0603b4;
        public static final int dg_dialog_light_title = 0x7f0603b5;
        public static final int dg_main_bg = 0x7f0603b6;

        private color() {
        }
    }

    public static final class style {

        public static final int DGAlertDialogLightTheme = 0x7f120113;

        public static final int DGAlertDialogLightTheme_Button = 0x7f120114;

        public static final int DGAlertDialogLightTheme_Button_Negative = 0x7f120115;

        public static final int Theme_ImmersiveDialog = 0x7f12023e;

        private style() {
        }
    }

    public static final class drawable {

        public static final int bg_battery_icon = 0x7f08017e;
        public static final int bg_black_circle = 0x7f08017f;
        public static final int bg_black_rounded = 0x7f080181;
        public static final int bg_black_rounded2 = 0x7f080182;
        public static final int bg_circle_border = 0x7f08018d;
        public static final int bg_dashed_border = 0x7f0801a3;
        public static final int bg_device_battery_power_card = 0x7f0801a7;
        public static final int bg_gray_rounded = 0x7f0801b7;
        public static final int bg_recording_corner_gradient = 0x7f0801e3;
        public static final int bg_recording_gradient = 0x7f0801e4;
        public static final int bg_status_gray_oval = 0x7f0801ef;
        public static final int bg_status_green = 0x7f0801f0;
        public static final int bg_status_green_oval = 0x7f0801f1;
        public static final int bg_status_orange = 0x7f0801f2;
        public static final int bg_to_bind_device_rounded = 0x7f0801f9;
        public static final int bg_waveform = 0x7f080201;
        public static final int bg_white_rounded = 0x7f080204;
        public static final int bg_white_rounded_device_card = 0x7f080205;
        public static final int bg_white_rounded_record_file_card = 0x7f080206;
        public static final int bg_white_rounded_top = 0x7f080207;
        public static final int dg_btn_finish = 0x7f080763;
        public static final int dg_btn_paused = 0x7f080764;
        public static final int dg_btn_recording = 0x7f080765;
        public static final int dg_dialog_light_bg = 0x7f080766;
        public static final int dg_ic_arrow_back = 0x7f080767;
        public static final int dg_ic_arrow_right = 0x7f080768;
        public static final int dg_ic_audio = 0x7f080769;
        public static final int dg_ic_battery_high = 0x7f08076a;
        public static final int dg_ic_bluetooth = 0x7f08076b;
        public static final int dg_ic_error = 0x7f08076c;
        public static final int dg_ic_finish_circle = 0x7f08076d;
        public static final int dg_ic_note_pin = 0x7f08076e;
        public static final int dg_ic_plaud_note = 0x7f080770;
        public static final int dg_ic_record_mic_recording = 0x7f080771;
        public static final int dg_ic_wave = 0x7f080774;
        public static final int dg_recording_guide = 0x7f080777;
        public static final int dg_white_rounded_record_opt = 0x7f080778;
        public static final int dg_white_top_rounded = 0x7f080779;

        public static final int dg_ic_pause_record_circle = 0x7f08076f;

        public static final int dg_ic_start_record_circle = 0x7f080772;

        public static final int dg_ic_success = 0x7f080773;

        public static final int dg_plaud_note = 0x7f080775;

        public static final int dg_plaud_notepin = 0x7f080776;

        public static final int ic_close = 0x7f0808e8;

        private drawable() {
        }
    }

    public static final class id {

        public static final int btn_action = 0x7f0901db;
        public static final int btn_add_note = 0x7f0901e0;
        public static final int btn_add_pin = 0x7f0901e1;
        public static final int btn_close = 0x7f0901f9;
        public static final int btn_finish = 0x7f09020c;
        public static final int btn_play_pause = 0x7f090228;
        public static final int btn_share = 0x7f09023f;
        public static final int btn_startRecord = 0x7f090243;
        public static final int btn_start_beacon = 0x7f090244;
        public static final int btn_stop_beacon = 0x7f090246;
        public static final int btn_unbind = 0x7f090257;
        public static final int container = 0x7f0904c2;
        public static final int et_record_id = 0x7f0905d1;
        public static final int et_showing_id = 0x7f0905d9;
        public static final int fl_back = 0x7f090646;
        public static final int fragment_container = 0x7f0906d1;
        public static final int ivBatteryIcon = 0x7f09082e;
        public static final int iv_back = 0x7f090858;
        public static final int iv_content_image = 0x7f090886;
        public static final int iv_device = 0x7f090893;
        public static final int iv_device_icon = 0x7f090894;
        public static final int iv_play_pause = 0x7f09091f;
        public static final int iv_record = 0x7f09092d;
        public static final int ll_device_card = 0x7f090a3e;
        public static final int ll_waveform_view = 0x7f090ae0;
        public static final int optContainer = 0x7f090c2f;
        public static final int progress = 0x7f090c86;
        public static final int progress_bar = 0x7f090c8c;
        public static final int recordingOptContainer = 0x7f090cd5;
        public static final int recyclerView = 0x7f090cdc;
        public static final int recycler_view = 0x7f090cde;
        public static final int rl_opt = 0x7f090d59;
        public static final int rl_title = 0x7f090d72;
        public static final int startRecordIv = 0x7f090ec2;
        public static final int statebar = 0x7f090ec5;
        public static final int toBindBtn = 0x7f090fbb;
        public static final int toBindingContainer = 0x7f090fbc;
        public static final int tvBattery = 0x7f090ff2;
        public static final int tvSetup1 = 0x7f090ff7;
        public static final int tvSetup2 = 0x7f090ff8;
        public static final int tvSn = 0x7f090ff9;
        public static final int tvTitle = 0x7f090ffa;
        public static final int tv_battery_status = 0x7f091044;
        public static final int tv_battery_time = 0x7f091045;
        public static final int tv_connect_state = 0x7f0910a8;
        public static final int tv_customer = 0x7f0910cf;
        public static final int tv_device_name = 0x7f0910e3;
        public static final int tv_device_sn = 0x7f0910e4;
        public static final int tv_device_status = 0x7f0910e5;
        public static final int tv_device_type_icon = 0x7f0910e6;
        public static final int tv_duration = 0x7f0910f6;
        public static final int tv_empty_hint = 0x7f0910fe;
        public static final int tv_file_name = 0x7f09111a;
        public static final int tv_file_size = 0x7f09111b;
        public static final int tv_item_device_name = 0x7f09118e;
        public static final int tv_loading = 0x7f0911ba;
        public static final int tv_record_state = 0x7f09127c;
        public static final int tv_record_time = 0x7f09127d;
        public static final int tv_serial_number = 0x7f0912be;
        public static final int tv_session_id = 0x7f0912c0;
        public static final int tv_status = 0x7f0912f7;
        public static final int tv_storage = 0x7f0912fe;
        public static final int tv_time = 0x7f091324;
        public static final int tv_title = 0x7f091332;
        public static final int view_connect_state = 0x7f091435;
        public static final int waveIc = 0x7f0914de;
        public static final int waveform_view = 0x7f0914df;

        private id() {
        }
    }

    public static final class layout {

        public static final int activity_debug = 0x7f0c006f;
        public static final int activity_dg_recording_opt = 0x7f0c0072;
        public static final int activity_plaud_device_detail = 0x7f0c009b;
        public static final int activity_recording_list = 0x7f0c00a0;
        public static final int dialog_recording_guide = 0x7f0c03c8;

        public static final int dialog_global_loading = 0x7f0c03b9;

        public static final int fragment_dg_add_device = 0x7f0c0400;

        public static final int fragment_dg_device_list = 0x7f0c0401;

        public static final int fragment_dg_recording_opt = 0x7f0c0402;

        public static final int fragment_dg_searching_device = 0x7f0c0403;

        public static final int fragment_plaud_device_detail = 0x7f0c0417;

        public static final int fragment_recording_list = 0x7f0c0419;

        public static final int item_debug_file = 0x7f0c0479;

        public static final int item_device_card = 0x7f0c047b;

        public static final int item_recording_file = 0x7f0c04a0;

        private layout() {
        }
    }

    public static final class string {

        public static final int action_cancel = 0x7f110051;
        public static final int action_check_status = 0x7f110052;
        public static final int action_check_status_text = 0x7f110053;
        public static final int action_close = 0x7f110054;
        public static final int action_delete = 0x7f110057;
        public static final int action_delete_all = 0x7f110058;
        public static final int action_delete_count = 0x7f110059;
        public static final int action_delete_selected = 0x7f11005a;
        public static final int action_done = 0x7f11005b;
        public static final int action_download = 0x7f11005c;
        public static final int action_select = 0x7f11005d;
        public static final int action_select_all = 0x7f11005e;
        public static final int action_submit = 0x7f110060;
        public static final int action_submit_text = 0x7f110061;
        public static final int action_upload = 0x7f110064;
        public static final int action_view_summary = 0x7f110065;
        public static final int app_key_preset_china = 0x7f110095;
        public static final int app_key_preset_custom = 0x7f110096;
        public static final int app_key_preset_us = 0x7f110097;
        public static final int app_name = 0x7f11009b;
        public static final int button_bind_cloud = 0x7f11012c;
        public static final int button_select_language = 0x7f11012d;
        public static final int button_send_http_token = 0x7f11012e;
        public static final int button_set_app_key = 0x7f11012f;
        public static final int button_set_wifi_domain = 0x7f110130;
        public static final int button_show_environment_info = 0x7f110131;
        public static final int button_switch_domain = 0x7f110132;
        public static final int button_unbind_cloud = 0x7f110133;
        public static final int button_wifi_cloud_off = 0x7f110134;
        public static final int button_wifi_cloud_on = 0x7f110135;
        public static final int connect = 0x7f1105e5;
        public static final int current_environment_info = 0x7f11060d;
        public static final int device_details = 0x7f110643;
        public static final int device_feature_button_resume_recording = 0x7f110644;
        public static final int device_feature_button_stop_recording = 0x7f110645;
        public static final int device_feature_status_not_recording = 0x7f110646;
        public static final int device_feature_status_paused_state = 0x7f110647;
        public static final int device_feature_status_recording = 0x7f110648;
        public static final int device_feature_status_recording_state = 0x7f110649;
        public static final int device_status_call = 0x7f110650;
        public static final int device_status_idle = 0x7f110651;
        public static final int device_status_recording = 0x7f110652;
        public static final int device_status_unknown = 0x7f110653;
        public static final int device_status_vpr = 0x7f110654;
        public static final int dg_add_device_text = 0x7f110670;
        public static final int dg_delay_recording_detail = 0x7f110679;
        public static final int dg_dialog_button_stop_and_unbind = 0x7f110682;
        public static final int dg_plaud_note_device_name = 0x7f11068a;
        public static final int dg_plaud_notepin_device_name = 0x7f11068d;
        public static final int dg_plaud_search_hint_2 = 0x7f11068f;
        public static final int dg_recording_ = 0x7f110691;
        public static final int dg_select_device_title = 0x7f11069b;
        public static final int dg_start_recording_failed_charging = 0x7f11069c;
        public static final int dg_text_close = 0x7f11069e;
        public static final int dg_text_connecting = 0x7f11069f;
        public static final int dg_text_depair_finish_hint = 0x7f1106a8;
        public static final int dg_text_name = 0x7f1106af;
        public static final int dg_text_recently = 0x7f1106b2;
        public static final int dg_text_recording_title = 0x7f1106b8;
        public static final int dg_text_search = 0x7f1106b9;
        public static final int dg_text_sn = 0x7f1106ba;
        public static final int dg_text_step_1 = 0x7f1106bd;
        public static final int dg_text_step_2 = 0x7f1106be;
        public static final int dg_text_storage = 0x7f1106bf;
        public static final int dg_text_to_bind_device = 0x7f1106c0;
        public static final int dg_text_unbind_and_clear = 0x7f1106c1;
        public static final int dg_toast_clear_files_success = 0x7f1106c3;
        public static final int dg_toast_stop_recording_failed = 0x7f1106c4;
        public static final int dialog_btn_cancel = 0x7f1106c8;
        public static final int dialog_btn_set = 0x7f1106c9;
        public static final int dialog_button_cancel = 0x7f1106ca;
        public static final int dialog_button_confirm = 0x7f1106cb;
        public static final int dialog_button_ok = 0x7f1106cc;
        public static final int dialog_delete_local_file_message = 0x7f1106d1;
        public static final int dialog_delete_local_file_title = 0x7f1106d2;
        public static final int dialog_device_status_title = 0x7f1106d3;
        public static final int dialog_hint_app_key = 0x7f1106d4;
        public static final int dialog_hint_app_secret = 0x7f1106d5;
        public static final int dialog_message_clear_list_confirm = 0x7f1106d9;
        public static final int dialog_message_delete_file_confirm = 0x7f1106da;
        public static final int dialog_message_delete_files = 0x7f1106db;
        public static final int dialog_message_delete_selected_confirm = 0x7f1106dc;
        public static final int dialog_message_set_app_key = 0x7f1106dd;
        public static final int dialog_message_storage_permission_authorize = 0x7f1106de;
        public static final int dialog_message_storage_permission_settings = 0x7f1106df;
        public static final int dialog_no = 0x7f1106e0;
        public static final int dialog_paused_label = 0x7f1106e1;
        public static final int dialog_session_id_label = 0x7f1106e2;
        public static final int dialog_status_label = 0x7f1106e3;
        public static final int dialog_title_clear_list = 0x7f1106e4;
        public static final int dialog_title_delete_file = 0x7f1106e5;
        public static final int dialog_title_delete_files = 0x7f1106e6;
        public static final int dialog_title_select_language = 0x7f1106e7;
        public static final int dialog_title_set_app_key = 0x7f1106e8;
        public static final int dialog_title_storage_permission = 0x7f1106e9;
        public static final int dialog_yes = 0x7f1106ea;
        public static final int domain_china_prod = 0x7f1106f7;
        public static final int domain_us_prod = 0x7f1106f8;
        public static final int domain_us_test = 0x7f1106f9;
        public static final int edit = 0x7f110702;
        public static final int file_delete_local_icon_description = 0x7f110768;
        public static final int file_status_icon_description = 0x7f110769;
        public static final int file_upload_icon_description = 0x7f11076a;
        public static final int fragment_device_feature_battery_label = 0x7f110786;
        public static final int fragment_device_feature_clear_files = 0x7f110787;
        public static final int fragment_device_feature_disconnect = 0x7f110788;
        public static final int fragment_device_feature_files_count = 0x7f110789;
        public static final int fragment_device_feature_files_count_formatted = 0x7f11078a;
        public static final int fragment_device_feature_files_count_placeholder = 0x7f11078b;
        public static final int fragment_device_feature_files_count_prefix = 0x7f11078c;
        public static final int fragment_device_feature_files_count_suffix = 0x7f11078d;
        public static final int fragment_device_feature_get_files = 0x7f11078e;
        public static final int fragment_device_feature_get_status = 0x7f11078f;
        public static final int fragment_device_feature_getting_state = 0x7f110790;
        public static final int fragment_device_feature_pause_recording = 0x7f110791;
        public static final int fragment_device_feature_record_status_idle = 0x7f110792;
        public static final int fragment_device_feature_record_status_paused = 0x7f110793;
        public static final int fragment_device_feature_record_status_recording = 0x7f110794;
        public static final int fragment_device_feature_recorded_files_title = 0x7f110795;
        public static final int fragment_device_feature_resume_recording = 0x7f110796;
        public static final int fragment_device_feature_serial_label = 0x7f110797;
        public static final int fragment_device_feature_start_recording = 0x7f110798;
        public static final int fragment_device_feature_stop_recording = 0x7f110799;
        public static final int fragment_device_feature_storage_full = 0x7f11079a;
        public static final int fragment_device_feature_storage_label = 0x7f11079b;
        public static final int fragment_device_feature_storage_loading = 0x7f11079c;
        public static final int fragment_device_feature_storage_usage = 0x7f11079d;
        public static final int fragment_device_feature_title = 0x7f11079e;
        public static final int fragment_device_feature_unbind_device = 0x7f11079f;
        public static final int fragment_device_feature_wifi_cloud = 0x7f1107a0;
        public static final int fragment_device_list_rescan_button = 0x7f1107a1;
        public static final int fragment_device_list_scanning_status = 0x7f1107a2;
        public static final int fragment_device_list_title = 0x7f1107a3;
        public static final int fragment_device_wifi_cloud_auto_sync_label = 0x7f1107a4;
        public static final int fragment_device_wifi_cloud_configure_wifi_button = 0x7f1107a5;
        public static final int fragment_device_wifi_cloud_title = 0x7f1107a6;
        public static final int fragment_device_wifi_cloud_wifi_list_header = 0x7f1107a7;
        public static final int fragment_device_wifi_setting_forget_network_button = 0x7f1107a8;
        public static final int fragment_device_wifi_setting_name_hint = 0x7f1107a9;
        public static final int fragment_device_wifi_setting_password_hint = 0x7f1107aa;
        public static final int fragment_device_wifi_setting_save_button = 0x7f1107ab;
        public static final int fragment_device_wifi_setting_subtitle_2_4_ghz_only = 0x7f1107ac;
        public static final int fragment_device_wifi_setting_test_button = 0x7f1107ad;
        public static final int fragment_device_wifi_setting_title = 0x7f1107ae;
        public static final int fragment_file_list_title = 0x7f1107af;
        public static final int fragment_intro_start_scan_button = 0x7f1107b0;
        public static final int fragment_intro_title = 0x7f1107b1;
        public static final int hello_blank_fragment = 0x7f11086c;
        public static final int item_device_serial_label = 0x7f1108cf;
        public static final int item_wifi_info_name_label = 0x7f1108d1;
        public static final int language_chinese = 0x7f110906;
        public static final int language_english = 0x7f110907;
        public static final int loading_dialog_testing_connection = 0x7f110968;
        public static final int loading_toast_connecting = 0x7f11096a;
        public static final int loading_toast_loading = 0x7f11096b;
        public static final int mic_gain_label = 0x7f110a4c;
        public static final int player_close_button_description = 0x7f110c7f;
        public static final int player_play_pause_button_description = 0x7f110c80;
        public static final int player_select_a_file_to_play = 0x7f110c81;
        public static final int sdk_version_label = 0x7f110e0f;
        public static final int selected_files_count = 0x7f110e22;
        public static final int setting_domain = 0x7f110e39;
        public static final int status_devices_found_formatted = 0x7f110e66;
        public static final int storage_permission_permanently_denied_message = 0x7f110e6c;
        public static final int summary_title = 0x7f110e75;
        public static final int title_activity_file_list = 0x7f110eb1;
        public static final int title_devices = 0x7f110eb8;
        public static final int toast_already_this_language = 0x7f110ebe;
        public static final int toast_another_download_in_progress = 0x7f110ebf;
        public static final int toast_app_key_empty = 0x7f110ec0;
        public static final int toast_app_key_preset_applied = 0x7f110ec1;
        public static final int toast_app_key_set_success = 0x7f110ec2;
        public static final int toast_app_key_updated = 0x7f110ec3;
        public static final int toast_batch_upload_completed = 0x7f110ec4;
        public static final int toast_batch_upload_started = 0x7f110ec5;
        public static final int toast_bind_failed = 0x7f110ec6;
        public static final int toast_bind_successful = 0x7f110ec7;
        public static final int toast_clear_failed = 0x7f110ec9;
        public static final int toast_clear_successful = 0x7f110eca;
        public static final int toast_close_file_failed_formatted = 0x7f110ecb;
        public static final int toast_connect_failed_retry = 0x7f110ecc;
        public static final int toast_connect_failed_with_reason = 0x7f110ecd;
        public static final int toast_connect_successful = 0x7f110ece;
        public static final int toast_delete_failed = 0x7f110ecf;
        public static final int toast_delete_successful = 0x7f110ed0;
        public static final int toast_deleted = 0x7f110ed1;
        public static final int toast_device_status_formatted = 0x7f110ed2;
        public static final int toast_domain_set_successfully = 0x7f110ed6;
        public static final int toast_domain_switched = 0x7f110ed7;
        public static final int toast_download_complete = 0x7f110ed8;
        public static final int toast_download_error = 0x7f110ed9;
        public static final int toast_download_failed = 0x7f110eda;
        public static final int toast_download_in_progress = 0x7f110edb;
        public static final int toast_download_started = 0x7f110edc;
        public static final int toast_download_timeout_failed = 0x7f110edd;
        public static final int toast_environment_switched_for_language = 0x7f110ede;
        public static final int toast_failed_to_delete_file = 0x7f110edf;
        public static final int toast_failed_to_delete_local_file = 0x7f110ee0;
        public static final int toast_failed_to_set_domain = 0x7f110ee1;
        public static final int toast_file_deleted = 0x7f110ee2;
        public static final int toast_file_empty = 0x7f110ee3;
        public static final int toast_file_empty_redownload = 0x7f110ee4;
        public static final int toast_file_not_downloaded = 0x7f110ee5;
        public static final int toast_file_not_exist = 0x7f110ee6;
        public static final int toast_file_not_exist_download_first = 0x7f110ee7;
        public static final int toast_file_not_found = 0x7f110ee8;
        public static final int toast_file_not_found_for_upload = 0x7f110ee9;
        public static final int toast_files_deleted = 0x7f110eea;
        public static final int toast_get_file_list_failed = 0x7f110eeb;
        public static final int toast_get_files_count_formatted = 0x7f110eec;
        public static final int toast_invalid_app_key = 0x7f110eed;
        public static final int toast_language_and_environment_switched = 0x7f110eee;
        public static final int toast_language_config_applied = 0x7f110eef;
        public static final int toast_language_config_apply_failed = 0x7f110ef0;
        public static final int toast_language_config_not_found = 0x7f110ef1;
        public static final int toast_local_file_deleted = 0x7f110ef2;
        public static final int toast_parse_state_failed = 0x7f110ef3;
        public static final int toast_pause_record_failed = 0x7f110ef4;
        public static final int toast_permission_required_settings = 0x7f110ef5;
        public static final int toast_permission_required_to_scan = 0x7f110ef6;
        public static final int toast_platform_permission_required = 0x7f110ef7;
        public static final int toast_record_failed = 0x7f110ef8;
        public static final int toast_resume_record_failed = 0x7f110ef9;
        public static final int toast_save_before_test = 0x7f110efa;
        public static final int toast_save_failed = 0x7f110efb;
        public static final int toast_save_successful = 0x7f110efc;
        public static final int toast_sd_card_not_found = 0x7f110efd;
        public static final int toast_setting_failed = 0x7f110efe;
        public static final int toast_stop_record_failed = 0x7f110eff;
        public static final int toast_storage_permission_granted = 0x7f110f00;
        public static final int toast_storage_permission_required_to_save = 0x7f110f01;
        public static final int toast_test_command_sent = 0x7f110f02;
        public static final int toast_test_result_formatted = 0x7f110f03;
        public static final int toast_timeout_no_response = 0x7f110f04;
        public static final int toast_unbind_failed = 0x7f110f05;
        public static final int toast_unbind_successful = 0x7f110f06;
        public static final int toast_upload_complete = 0x7f110f07;
        public static final int toast_upload_failed = 0x7f110f08;
        public static final int toast_upload_failed_with_reason = 0x7f110f09;
        public static final int toast_upload_progress = 0x7f110f0a;
        public static final int toast_upload_successful = 0x7f110f0b;
        public static final int toast_wifi_ssid_cannot_be_empty = 0x7f110f0c;
        public static final int toast_write_file_failed_formatted = 0x7f110f0d;
        public static final int udisk_mode_label = 0x7f110f44;
        public static final int wifi_test_result_0 = 0x7f110fc4;
        public static final int wifi_test_result_1 = 0x7f110fc5;
        public static final int wifi_test_result_2 = 0x7f110fc6;
        public static final int wifi_test_result_3 = 0x7f110fc7;
        public static final int wifi_test_result_4 = 0x7f110fc8;
        public static final int wifi_test_result_unknown = 0x7f110fc9;

        public static final int ble_core_usege_gb = 0x7f110105;
        public static final int ble_error_bluetooth_not_connected = 0x7f110106;
        public static final int ble_error_bluetooth_not_enabled = 0x7f110107;
        public static final int ble_error_bluetooth_not_supported = 0x7f110108;
        public static final int ble_error_location_disabled = 0x7f110109;
        public static final int ble_error_record_pause_failed = 0x7f11010d;
        public static final int ble_error_record_resume_failed = 0x7f11010e;
        public static final int ble_error_record_start_failed = 0x7f11010f;
        public static final int ble_error_record_stop_failed = 0x7f110110;
        public static final int ble_error_no_download_permission = 0x7f11010a;
        public static final int ble_error_operation_failed = 0x7f11010b;
        public static final int ble_error_operation_timeout = 0x7f11010c;
        public static final int ble_error_unknown = 0x7f110111;
        public static final int connect_error_connecting_in_progress = 0x7f1105e8;
        public static final int connect_error_device_not_found = 0x7f1105e9;
        public static final int connect_error_generic_fail_with_reason = 0x7f1105ea;
        public static final int connect_error_generic_retried_formatted = 0x7f1105eb;
        public static final int connect_error_timeout_retried_formatted = 0x7f1105ec;
        public static final int dg_text_recording_tips = 0x7f1106b6;
        public static final int dg_text_start_recording_failed = 0x7f1106bb;
        public static final int dg_text_state_illegal = 0x7f1106bc;
        public static final int dg_text_break_recording = 0x7f11069d;
        public static final int dg_text_recording = 0x7f1106b3;
        public static final int dg_text_recording_tips_content = 0x7f1106b7;
        public static final int dg_text_device_not_connect_hint = 0x7f1106a9;
        public static final int dg_text_loading = 0x7f1106ae;
        public static final int dg_text_has_connected = 0x7f1106ac;
        public static final int dg_battery_charging = 0x7f110671;
        public static final int dg_text_finish = 0x7f1106ab;
        public static final int dg_text_recording_state = 0x7f1106b5;
        public static final int dg_text_disconnected = 0x7f1106aa;
        public static final int dg_dialog_title_clear_files_and_unbind = 0x7f110686;
        public static final int dg_recording_time_format = 0x7f110698;
        public static final int dg_recording_time_less_1h = 0x7f110699;
        public static final int dg_recording_time_less_3h = 0x7f11069a;
        public static final int dg_recording_time_3_10h = 0x7f110697;
        public static final int dg_recording_time_20_30h = 0x7f110696;
        public static final int dg_recording_time_10_20h = 0x7f110695;
        public static final int dg_plaud_search_hint_1 = 0x7f11068e;
        public static final int dg_text_continue_recording = 0x7f1106a0;
        public static final int dg_device_null_hint = 0x7f11067d;
        public static final int dg_device_has_binded_for_other = 0x7f11067c;
        public static final int dg_plaud_note_search_hint_1 = 0x7f11068b;
        public static final int dg_plaud_note_search_hint_3 = 0x7f11068c;
        public static final int dg_recording_file_duration_label = 0x7f110693;
        public static final int dg_device_connected_failed = 0x7f11067b;
        public static final int dg_device_connect = 0x7f11067a;
        public static final int dg_text_delete_failed = 0x7f1106a5;
        public static final int dg_text_delete_loading = 0x7f1106a6;
        public static final int dg_text_delete_dialog_title = 0x7f1106a4;
        public static final int dg_toast_clear_files_failed = 0x7f1106c2;
        public static final int dg_text_delete_dialog_delete_btn = 0x7f1106a3;
        public static final int dg_recording_file_customer_label = 0x7f110692;
        public static final int dg_recording_file_time_label = 0x7f110694;
        public static final int dg_dialog_message_clear_files_and_unbind = 0x7f110684;
        public static final int dg_dialog_message_recording_active = 0x7f110685;
        public static final int dg_dialog_title_recording_active = 0x7f110687;
        public static final int dg_battery_full = 0x7f110672;
        public static final int dg_battery_high = 0x7f110673;
        public static final int dg_battery_low = 0x7f110674;
        public static final int dg_battery_medium = 0x7f110675;
        public static final int dg_battery_need_charge = 0x7f110676;
        public static final int dg_confirm_finish_recording_title = 0x7f110678;
        public static final int dg_dialog_button_cancel = 0x7f11067e;
        public static final int dg_loading_clearing_files = 0x7f110688;
        public static final int dg_dialog_button_know = 0x7f110680;
        public static final int dg_dialog_button_sure = 0x7f110683;
        public static final int dg_confirm_finish_recording_content = 0x7f110677;
        public static final int dg_udisk_not_allow_recording = 0x7f1106c7;
        public static final int dg_dialog_button_clear_and_unbind = 0x7f11067f;
        public static final int dg_dialog_button_ok = 0x7f110681;
        public static final int dg_loading_unbinding_device = 0x7f110689;
        public static final int dg_plaud_search_hint_3 = 0x7f110690;
        public static final int dg_text_delete_dialog_close_btn = 0x7f1106a1;
        public static final int dg_text_delete_dialog_content = 0x7f1106a2;
        public static final int dg_text_delete_success = 0x7f1106a7;
        public static final int dg_text_has_paused = 0x7f1106ad;
        public static final int dg_text_notconnect_hint = 0x7f1106b0;
        public static final int dg_text_pausing_state = 0x7f1106b1;
        public static final int dg_text_recording_finish_hint = 0x7f1106b4;
        public static final int dg_toast_unbind_failed = 0x7f1106c5;
        public static final int dg_toast_unbind_success = 0x7f1106c6;
        public static final int storage_info_formatted = 0x7f110e6b;
        public static final int toast_bluetooth_permission_required = 0x7f110ec8;

        private string() {
        }
    }
}
