/*
 * Holds a flat table of named int constants, one per string entry, which other code reads by field
 * name; there are no methods, no changing state and no call order to respect. Every field is
 * public, static and final with a constant initializer, so its number is copied into any class
 * that reads it when that class is compiled, and editing a value here does not reach callers until
 * they are rebuilt. All values share the high half 0x7f07 and differ only in the low 16 bits, and
 * no two fields hold the same number. The declaration order does not follow numeric order, so
 * nothing should assume the fields are listed by value.
 */
package org.chromium.content_shell_apk;

/**
 * The class is final and holds only static constants, so it is used by naming its fields, never by
 * subclassing, and it keeps no instance data.
 */
public final class R$string {

    /**
     * Values 0x01 through 0x30 form one unbroken run from here to
     * status_bar_notification_info_overflow, and within it the numbers rise with the alphabetical
     * order of the names: abc_action_bar_home_description is 0x01, and the same name with _format
     * added is 0x02.
     */
    public final static int abc_action_bar_home_description = 0x7f070001;
    public final static int abc_action_bar_home_description_format = 0x7f070002;
    public final static int abc_action_bar_home_subtitle_description_format = 0x7f070003;
    public final static int abc_action_bar_up_description = 0x7f070004;
    public final static int abc_action_menu_overflow_description = 0x7f070005;
    public final static int abc_action_mode_done = 0x7f070006;
    public final static int abc_activity_chooser_view_see_all = 0x7f070007;
    public final static int abc_activitychooserview_choose_application = 0x7f070008;
    public final static int abc_search_hint = 0x7f070009;
    public final static int abc_searchview_description_clear = 0x7f07000a;
    public final static int abc_searchview_description_query = 0x7f07000b;
    public final static int abc_searchview_description_search = 0x7f07000c;
    public final static int abc_searchview_description_submit = 0x7f07000d;
    public final static int abc_searchview_description_voice = 0x7f07000e;
    public final static int abc_shareactionprovider_share_with = 0x7f07000f;
    public final static int abc_shareactionprovider_share_with_application = 0x7f070010;
    public final static int abc_toolbar_collapse_description = 0x7f070011;
    /**
     * The common_ entries continue the same run without gaps, from 0x12 up to common_open_on_phone
     * at 0x2f.
     */
    public final static int common_android_wear_notification_needs_update_text = 0x7f070012;
    public final static int common_android_wear_update_text = 0x7f070013;
    public final static int common_android_wear_update_title = 0x7f070014;
    public final static int common_google_play_services_api_unavailable_text = 0x7f070015;
    public final static int common_google_play_services_enable_button = 0x7f070016;
    public final static int common_google_play_services_enable_text = 0x7f070017;
    public final static int common_google_play_services_enable_title = 0x7f070018;
    public final static int common_google_play_services_error_notification_requested_by_msg = 0x7f070019;
    public final static int common_google_play_services_install_button = 0x7f07001a;
    public final static int common_google_play_services_install_text_phone = 0x7f07001b;
    public final static int common_google_play_services_install_text_tablet = 0x7f07001c;
    public final static int common_google_play_services_install_title = 0x7f07001d;
    public final static int common_google_play_services_invalid_account_text = 0x7f07001e;
    public final static int common_google_play_services_invalid_account_title = 0x7f07001f;
    public final static int common_google_play_services_needs_enabling_title = 0x7f070020;
    public final static int common_google_play_services_network_error_text = 0x7f070021;
    public final static int common_google_play_services_network_error_title = 0x7f070022;
    public final static int common_google_play_services_notification_needs_update_title = 0x7f070023;
    public final static int common_google_play_services_notification_ticker = 0x7f070024;
    public final static int common_google_play_services_sign_in_failed_text = 0x7f070025;
    public final static int common_google_play_services_sign_in_failed_title = 0x7f070026;
    public final static int common_google_play_services_unknown_issue = 0x7f070027;
    public final static int common_google_play_services_unsupported_text = 0x7f070028;
    public final static int common_google_play_services_unsupported_title = 0x7f070029;
    public final static int common_google_play_services_update_button = 0x7f07002a;
    public final static int common_google_play_services_update_text = 0x7f07002b;
    public final static int common_google_play_services_update_title = 0x7f07002c;
    public final static int common_google_play_services_updating_text = 0x7f07002d;
    public final static int common_google_play_services_updating_title = 0x7f07002e;
    public final static int common_open_on_phone = 0x7f07002f;
    public final static int status_bar_notification_info_overflow = 0x7f070030;
    /**
     * use_splash_screen breaks the sequence by jumping to 0x19c, one above url_hint at 0x19b, and
     * from here on the listing is out of numeric order, with 0x31 through 0x4f unused.
     */
    public final static int use_splash_screen = 0x7f07019c;
    /**
     * From 0x50 upward the numbers again rise with alphabetical name order: accept is 0x50, so the
     * accessibility_ names fill 0x51 to 0x5b in order.
     */
    public final static int accessibility_content_view = 0x7f070051;
    public final static int accessibility_date_picker_month = 0x7f070052;
    public final static int accessibility_date_picker_week = 0x7f070053;
    public final static int accessibility_date_picker_year = 0x7f070054;
    public final static int accessibility_datetime_picker_date = 0x7f070055;
    public final static int accessibility_datetime_picker_time = 0x7f070056;
    public final static int accessibility_time_picker_ampm = 0x7f070057;
    public final static int accessibility_time_picker_hour = 0x7f070058;
    public final static int accessibility_time_picker_milli = 0x7f070059;
    public final static int accessibility_time_picker_minute = 0x7f07005a;
    public final static int accessibility_time_picker_second = 0x7f07005b;
    public final static int actionbar_share = 0x7f070067;
    public final static int actionbar_textselection_title = 0x7f070068;
    public final static int actionbar_web_search = 0x7f070069;
    public final static int color_picker_button_more = 0x7f070094;
    public final static int url_hint = 0x7f07019b;
    public final static int autofill_popup_content_description = 0x7f07007b;
    public final static int local_start_page = 0x7f0700f6;
    public final static int app_name = 0x7f070074;
    /**
     * The profiler entries are listed as 0x134, 0x135, 0x133 and 0x132, because the numbers follow
     * the sorted suffixes error, no_storage, started and stopped, not the order written here.
     */
    public final static int profiler_started_toast = 0x7f070134;
    public final static int profiler_stopped_toast = 0x7f070135;
    public final static int profiler_no_storage_toast = 0x7f070133;
    public final static int profiler_error_toast = 0x7f070132;
    public final static int auth_google_play_services_client_facebook_display_name = 0x7f070079;
    public final static int auth_google_play_services_client_google_display_name = 0x7f07007a;
    public final static int spb_default_speed = 0x7f07016a;
    /**
     * The title is 0xa5 and the message 0xa4 because message sorts before title, and the
     * store_picture pair below shows the same inversion.
     */
    public final static int create_calendar_title = 0x7f0700a5;
    public final static int create_calendar_message = 0x7f0700a4;
    public final static int decline = 0x7f0700b0;
    public final static int accept = 0x7f070050;
    public final static int store_picture_title = 0x7f07016e;
    public final static int store_picture_message = 0x7f07016d;
    public final static int raw_web_archive = 0x7f07013a;
    /**
     * The five media_player_ values run downward in this listing, from 0xfe to 0xfa, which is the
     * reverse alphabetical order of their suffixes.
     */
    public final static int media_player_loading_video = 0x7f0700fe;
    public final static int media_player_error_title = 0x7f0700fd;
    public final static int media_player_error_text_unknown = 0x7f0700fc;
    public final static int media_player_error_text_invalid_progressive_playback = 0x7f0700fb;
    public final static int media_player_error_button = 0x7f0700fa;
    public final static int date_picker_dialog_other_button_label = 0x7f0700ac;
    public final static int month_picker_dialog_title = 0x7f070101;
    public final static int date_picker_dialog_set = 0x7f0700ad;
    public final static int date_picker_dialog_clear = 0x7f0700ab;
    public final static int date_picker_dialog_title = 0x7f0700ae;
    /**
     * The time picker values interleave by name: am 0x17d, hour_minute_separator 0x17e,
     * minute_second_separator 0x17f, pm 0x180, second_subsecond_separator 0x181 and title 0x182.
     */
    public final static int time_picker_dialog_am = 0x7f07017d;
    public final static int time_picker_dialog_pm = 0x7f070180;
    public final static int time_picker_dialog_title = 0x7f070182;
    public final static int time_picker_dialog_hour_minute_separator = 0x7f07017e;
    public final static int time_picker_dialog_minute_second_separator = 0x7f07017f;
    public final static int time_picker_dialog_second_subsecond_separator = 0x7f070181;
    public final static int date_time_picker_dialog_title = 0x7f0700af;
    public final static int week_picker_dialog_title = 0x7f0701a7;
    /**
     * The color_picker_button_ names are numbered by name from black 0x8e through yellow 0x98,
     * with more at 0x94 declared earlier in the file, and dialog_title 0x99 followed by hue,
     * saturation and value at 0x9a to 0x9c come after them.
     */
    public final static int color_picker_button_set = 0x7f070096;
    public final static int color_picker_button_cancel = 0x7f070090;
    public final static int color_picker_button_white = 0x7f070097;
    public final static int color_picker_button_yellow = 0x7f070098;
    public final static int color_picker_button_cyan = 0x7f070091;
    public final static int color_picker_button_green = 0x7f070092;
    public final static int color_picker_button_red = 0x7f070095;
    public final static int color_picker_button_magenta = 0x7f070093;
    public final static int color_picker_button_blue = 0x7f07008f;
    public final static int color_picker_button_black = 0x7f07008e;
    public final static int color_picker_hue = 0x7f07009a;
    public final static int color_picker_saturation = 0x7f07009b;
    public final static int color_picker_value = 0x7f07009c;
    public final static int color_picker_dialog_title = 0x7f070099;
    /**
     * The last four entries are listed neither by value nor by name: they hold 0x83, 0xf8, 0xa2
     * and 0x121, each placed by its own name among the 0x50-and-up run.
     */
    public final static int browser_process_initialization_failed = 0x7f070083;
    public final static int low_memory_error = 0x7f0700f8;
    public final static int copy_to_clipboard_failure_message = 0x7f0700a2;
    public final static int opening_file_error = 0x7f070121;
}
