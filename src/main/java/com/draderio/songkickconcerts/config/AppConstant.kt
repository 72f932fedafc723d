/*
 * Holds the app's shared constants in one object: ad-network ids, ad-type codes, local keys with
 * the CONFIG_ prefix, remote keys with the FC_ prefix in snake case, and event names.
 */
package com.draderio.songkickconcerts.config

/**
 * Every member is a plain val, not const val, so each is read through a getter and cannot be used
 * as an annotation argument.
 */
object AppConstant {
    /**
     * Each network id's string is its own upper-case name, and String equality is case-sensitive,
     * so "admob" would not equal ADMOB.
     */
    val ADMOB        = "ADMOB"
    val UNITY        = "UNITY"
    val CHARTBOOST   = "CHARTBOOST"
    val APPLOVIN     = "APPLOVIN"

    /**
     * ALL_ADS is 3, which equals FULL_ADS + VIDEO_ADS (1 + 2) and also 1 or 2 as bits, so it can
     * be read as both types together.
     */
    val FULL_ADS = 1
    val VIDEO_ADS = 2
    val ALL_ADS = 3
    /**
     * FULL_ADS_T1 and FULL_ADS_T2 reuse the values 1 and 2 of FULL_ADS and VIDEO_ADS, so a bare
     * Int cannot show which of the two sets it came from.
     */
    val FULL_ADS_T1 = 1
    val FULL_ADS_T2 = 2

    val RATING = "RATING"
    val PROMOTION = "PROMOTION"

    /**
     * Each CONFIG_ key's string equals its field name, which keeps these keys distinct; renaming a
     * field leaves its string as it was.
     */
    val CONFIG_POPUP_BUY_REMOVE_ADS_RATE_APPEARS = "CONFIG_POPUP_BUY_REMOVE_ADS_RATE_APPEARS"
    val CONFIG_DISPLAY_PROMOTION = "CONFIG_DISPLAY_PROMOTION"
    val CONFIG_PROMOTION = "CONFIG_PROMOTION"
    val CONFIG_CROSS_PROMOTION_RATE = "CONFIG_CROSS_PROMOTION_RATE"
    val CONFIG_RATED = "CONFIG_RATED"
    val CONFIG_CURRENT_APP = "CONFIG_CURRENT_APP"
    val CONFIG_REMOVE_ADS = "CONFIG_REMOVE_ADS"
    val CONFIG_FULL_ADS_LIST = "CONFIG_FULL_ADS_LIST"
    val CONFIG_FULL_ADS_RATE_LIST = "CONFIG_FULL_ADS_RATE_LIST"
    val CONFIG_FULL_ADS_LIST_2 = "CONFIG_FULL_ADS_LIST_2"
    val CONFIG_FULL_ADS_RATE_LIST_2 = "CONFIG_FULL_ADS_RATE_LIST_2"
    val CONFIG_VIDEO_ADS_LIST = "CONFIG_VIDEO_ADS_LIST"
    val CONFIG_VIDEO_ADS_RATE_LIST = "CONFIG_VIDEO_ADS_RATE_LIST"
    val CONFIG_ADS_RATE_APPEARS = "CONFIG_ADS_RATE_APPEARS"
    val CONFIG_VIDEO_ADS_RATE_APPEARS = "CONFIG_VIDEO_ADS_RATE_APPEARS"
    val CONFIG_APP_VERSION = "CONFIG_APP_VERSION"
    val CONFIG_IS_CHPLAY = "CONFIG_IS_CHPLAY"
    val CONFIG_UPDATE_URL = "CONFIG_UPDATE_URL"
    val CONFIG_IS_SHOW_BANNER = "CONFIG_IS_SHOW_BANNER"
    val CONFIG_IS_USING_BANNER_ADMOB = "CONFIG_IS_USING_BANNER_ADMOB"
    val CONFIG_BANNER_RATE = "CONFIG_BANNER_RATE"
    val CONFIG_BANNER_SWITCH_RATE = "CONFIG_BANNER_SWITCH_RATE"
    val CONFIG_UPDATE_VERSION_CODE = "CONFIG_UPDATE_VERSION_CODE"
    val CONFIG_WHAT_NEWS = "CONFIG_WHAT_NEWS"
    val CONFIG_USERNAME = "CONFIG_USERNAME"
    val CONFIG_PASSWORD = "CONFIG_PASSWORD"
    val CONFIG_CURRENT_ADS_VIDEO = "CONFIG_CURRENT_ADS_VIDEO"
    val CONFIG_CURRENT_ADS_INTERSTITIAL = "CONFIG_CURRENT_ADS_INTERSTITIAL"
    val CONFIG_CURRENT_ADS_INTERSTITIAL_2 = "CONFIG_CURRENT_ADS_INTERSTITIAL_2"
    val CONFIG_IS_USING_DEFAULT = "CONFIG_IS_USING_DEFAULT"
    val CONFIG_SIRI_BOT = "CONFIG_SIRI_BOT"
    val CONFIG_COUNT_SIRI_BOT = "CONFIG_COUNT_SIRI_BOT"
    val CONFIG_PASS_REVIEW_DATE = "CONFIG_PASS_REVIEW_DATE"
    val CONFIG_MUSIC_FREE_BEFORE_SHOW_ADS = "CONFIG_MUSIC_FREE_BEFORE_SHOW_ADS"
    /**
     * The CONFIG_NUG_ keys, like CONFIG_COUNT_SIRI_BOT and the CONFIG_CURRENT_ADS_ keys, have no
     * FC_ counterpart below.
     */
    val CONFIG_NUG_USER_ID = "CONFIG_NUG_USER_ID"
    val CONFIG_NUG_SUBS_ID = "CONFIG_NUG_SUBS_ID"
    val CONFIG_NUG_SUBS_TYPE = "CONFIG_NUG_SUBS_TYPE"
    val CONFIG_NUG_END_DATE = "CONFIG_NUG_END_DATE"
    val CONFIG_NUG_START_DATE = "CONFIG_NUG_START_DATE"

    /**
     * FC_ keys mostly mirror a CONFIG_ key, for example banner_rate beside CONFIG_BANNER_RATE, but
     * the strings differ, so one key cannot stand in for the other.
     */
    val FC_POPUP_BUY_REMOVE_ADS_RATE_APPEARS = "popup_buy_remove_ads_rate_appears"
    val FC_CROSS_PROMOTION_RATE = "cross_promotion_rate"
    val IV = "2019042820190722"
    val KEY = "YOUR_16_BYTE_KEY"
    val FC_FULL_ADS_LIST = "full_ads_list"
    val FC_FULL_ADS_RATE_LIST = "full_ads_rate_list"
    val FC_FULL_ADS_LIST_2 = "full_ads_list_2"
    val FC_FULL_ADS_RATE_LIST_2 = "full_ads_rate_list_2"
    val FC_VIDEO_ADS_LIST = "video_ads_list"
    val FC_VIDEO_ADS_RATE_LIST = "video_ads_rate_list"
    val FC_ADS_RATE_APPEARS = "ads_rate_appears"
    val FC_VIDEO_ADS_RATE_APPEARS = "video_ads_rate_appears"
    val FC_APP_VERSION = "app_version"
    val FC_UPDATE_URL = "update_url"
    val FC_IS_SHOW_BANNER = "is_show_banner"
    val FC_IS_USING_BANNER_ADMOB = "is_using_banner_admob"
    val FC_BANNER_RATE = "banner_rate"
    val FC_BANNER_SWITCH_RATE = "banner_switch_rate"
    val FC_UPDATE_VERSION_CODE = "update_version_code"
    val FC_WHAT_NEWS = "what_news"
    val FC_IS_CHPLAY = "is_chplay"
    val FC_USERNAME = "username"
    val FC_PASSWORD = "password"
    val FC_IS_USING_DEFAULT = "is_using_default"
    val FC_SIRI_BOT = "siri_bot"
    val FC_PASS_REVIEW_DATE = "pass_review_date"
    val FC_MUSIC_FREE_BEFORE_SHOW_ADS = "music_free_before_show_ads"

    /**
     * Each event name's string is its field name, so all fifteen are distinct.
     */
    val EVENT_SERVICE_PLAY = "EVENT_SERVICE_PLAY"
    val EVENT_ACTIVITY_PLAY = "EVENT_ACTIVITY_PLAY"
    val EVENT_SERVICE_PAUSE = "EVENT_SERVICE_PAUSE"
    val EVENT_ACTIVITY_PAUSE = "EVENT_ACTIVITY_PAUSE"
    val EVENT_SERVICE_NEXT = "EVENT_SERVICE_NEXT"
    val EVENT_SERVICE_PREV = "EVENT_SERVICE_PREV"
    val EVENT_ACTIVITY_CHANGE = "EVENT_ACTIVITY_CHANGE"
    val EVENT_SERVICE_DELETE = "EVENT_SERVICE_DELETE"
    val EVENT_ACTIVITY_DELETE = "EVENT_ACTIVITY_DELETE"
    val EVENT_ACTIVITY_SHOW = "EVENT_ACTIVITY_SHOW"
    val EVENT_ACTIVITY_HIDE = "EVENT_ACTIVITY_HIDE"
    val EVENT_SERVICE_IS_WORKING = "EVENT_SERVICE_IS_WORKING"
    val EVENT_PLAY_SONG = "EVENT_PLAY_SONG"
    val EVENT_REQUEST_PLAYING_SONG = "EVENT_REQUEST_PLAYING_SONG"
    val EVENT_RECEIVE_PLAYING_SONG = "EVENT_RECEIVE_PLAYING_SONG"

    /**
     * The L suffix makes this a Long rather than an Int, so it can be passed where a Long is
     * required without conversion.
     */
    val REALM_VERSION = 0L
}
