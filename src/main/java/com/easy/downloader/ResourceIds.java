/*
 * Defines a flat table of named int constants, one per string key used elsewhere in the app, with
 * no methods or state beyond the fields. Fields are declared in alphabetical order of their names,
 * but the values do not follow that order. One consecutive run holds the abc_ keys, the common_
 * keys and status_bar_notification_info_overflow, while the remaining keys take higher values with
 * gaps between some of them, and no two fields share a value. Each field is a static final int
 * with a constant initializer, so javac copies the number into any class that reads it, and a
 * changed value only reaches callers that are recompiled.
 */
package com.easy.downloader;

/**
 * Declared final with no constructor, so it keeps Java's implicit public no-argument constructor;
 * nothing here depends on an instance.
 */
public final class ResourceIds {
    /**
     * The abc_ fields take the seventeen consecutive values 2131165185 through 2131165201, one
     * step per field in declaration order.
     */
    public static final int abc_action_bar_home_description = 2131165185;
    public static final int abc_action_bar_home_description_format = 2131165186;
    public static final int abc_action_bar_home_subtitle_description_format = 2131165187;
    public static final int abc_action_bar_up_description = 2131165188;
    public static final int abc_action_menu_overflow_description = 2131165189;
    public static final int abc_action_mode_done = 2131165190;
    public static final int abc_activity_chooser_view_see_all = 2131165191;
    public static final int abc_activitychooserview_choose_application = 2131165192;
    public static final int abc_search_hint = 2131165193;
    public static final int abc_searchview_description_clear = 2131165194;
    public static final int abc_searchview_description_query = 2131165195;
    public static final int abc_searchview_description_search = 2131165196;
    public static final int abc_searchview_description_submit = 2131165197;
    public static final int abc_searchview_description_voice = 2131165198;
    public static final int abc_shareactionprovider_share_with = 2131165199;
    public static final int abc_shareactionprovider_share_with_application = 2131165200;
    public static final int abc_toolbar_collapse_description = 2131165201;
    /**
     * Values jump here: accept at 2131165264 is higher than every common_ value declared below it,
     * so sorting by value and sorting by name give different orders.
     */
    public static final int accept = 2131165264;
    public static final int app_name = 2131165300;
    public static final int auth_google_play_services_client_facebook_display_name = 2131165305;
    public static final int auth_google_play_services_client_google_display_name = 2131165306;
    public static final int button_cancel_download = 2131165316;
    public static final int button_queue_for_wifi = 2131165317;
    public static final int button_start_now = 2131165318;
    public static final int cannot_download = 2131165320;
    public static final int clear = 2131165325;
    /**
     * The common_ run resumes where the abc_ run stopped: this field is 2131165202, one above
     * abc_toolbar_collapse_description, and the thirty common_ fields run without gaps through
     * common_open_on_phone at 2131165231.
     */
    public static final int common_android_wear_notification_needs_update_text = 2131165202;
    public static final int common_android_wear_update_text = 2131165203;
    public static final int common_android_wear_update_title = 2131165204;
    public static final int common_google_play_services_api_unavailable_text = 2131165205;
    public static final int common_google_play_services_enable_button = 2131165206;
    public static final int common_google_play_services_enable_text = 2131165207;
    public static final int common_google_play_services_enable_title = 2131165208;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131165209;
    public static final int common_google_play_services_install_button = 2131165210;
    public static final int common_google_play_services_install_text_phone = 2131165211;
    public static final int common_google_play_services_install_text_tablet = 2131165212;
    public static final int common_google_play_services_install_title = 2131165213;
    public static final int common_google_play_services_invalid_account_text = 2131165214;
    public static final int common_google_play_services_invalid_account_title = 2131165215;
    public static final int common_google_play_services_needs_enabling_title = 2131165216;
    public static final int common_google_play_services_network_error_text = 2131165217;
    public static final int common_google_play_services_network_error_title = 2131165218;
    public static final int common_google_play_services_notification_needs_update_title = 2131165219;
    public static final int common_google_play_services_notification_ticker = 2131165220;
    public static final int common_google_play_services_sign_in_failed_text = 2131165221;
    public static final int common_google_play_services_sign_in_failed_title = 2131165222;
    public static final int common_google_play_services_unknown_issue = 2131165223;
    public static final int common_google_play_services_unsupported_text = 2131165224;
    public static final int common_google_play_services_unsupported_title = 2131165225;
    public static final int common_google_play_services_update_button = 2131165226;
    public static final int common_google_play_services_update_text = 2131165227;
    public static final int common_google_play_services_update_title = 2131165228;
    public static final int common_google_play_services_updating_text = 2131165229;
    public static final int common_google_play_services_updating_title = 2131165230;
    public static final int common_open_on_phone = 2131165231;
    public static final int create_calendar_message = 2131165348;
    public static final int create_calendar_title = 2131165349;
    public static final int decline = 2131165360;
    public static final int delete_download = 2131165361;
    public static final int dialog_cancel = 2131165367;
    public static final int dialog_proceed = 2131165369;
    public static final int dialog_settings = 2131165370;
    /**
     * The download_ values have gaps, for example 2131165381 followed by 2131165385, so
     * neighbouring fields here are not always one apart.
     */
    public static final int download_error = 2131165381;
    public static final int download_no_sdcard_dlg_msg = 2131165385;
    public static final int download_paused = 2131165386;
    public static final int download_running = 2131165387;
    public static final int download_sdcard_busy_dlg_msg = 2131165388;
    public static final int download_success = 2131165390;
    public static final int download_unknown_title = 2131165392;
    public static final int easy_download_pending = 2131165395;
    public static final int insufficient_dialog_content = 2131165424;
    public static final int insufficient_dialog_title = 2131165425;
    public static final int not_now = 2131165458;
    public static final int notice = 2131165460;
    /**
     * The five notification_ fields are consecutive, 2131165461 through 2131165465, and together
     * with notice at 2131165460 they form an unbroken run of six.
     */
    public static final int notification_download_complete = 2131165461;
    public static final int notification_download_failed = 2131165462;
    public static final int notification_filename_extras = 2131165463;
    public static final int notification_filename_separator = 2131165464;
    public static final int notification_need_wifi_for_size = 2131165465;
    public static final int open_downloaded_activity = 2131165470;
    public static final int open_downloaded_config_activity = 2131165471;
    public static final int open_downloading_activity = 2131165472;
    public static final int spb_default_speed = 2131165546;
    /**
     * Although this field is declared near the end by name, its value 2131165232 sits directly
     * after common_open_on_phone and closes the low run that began with the abc_ fields.
     */
    public static final int status_bar_notification_info_overflow = 2131165232;
    public static final int store_picture_message = 2131165549;
    public static final int store_picture_title = 2131165550;
    /**
     * The five wifi_ fields hold the largest values in the table, 2131165610 through 2131165614,
     * consecutive in declaration order.
     */
    public static final int wifi_only_hint = 2131165610;
    public static final int wifi_recommended_body = 2131165611;
    public static final int wifi_recommended_title = 2131165612;
    public static final int wifi_required_body = 2131165613;
    public static final int wifi_required_title = 2131165614;
}
