package com.draderio.songkickconcerts.config

object AppConfig {
    /**
     * Base of the relative @GET paths in RequestAPITemplate.
     */
    val DEFAULT_API_URL = "https://api.music-service.example/"

    /**
     * Remote config keys; each is stored locally as CONFIG_ plus the key upper-cased.
     */
    val REMOTE_CONFIGS = listOf(
        AppConstant.FC_POPUP_BUY_REMOVE_ADS_RATE_APPEARS,
        AppConstant.FC_CROSS_PROMOTION_RATE,
        AppConstant.FC_FULL_ADS_LIST,
        AppConstant.FC_FULL_ADS_RATE_LIST,
        AppConstant.FC_FULL_ADS_LIST_2,
        AppConstant.FC_FULL_ADS_RATE_LIST_2,
        AppConstant.FC_VIDEO_ADS_LIST,
        AppConstant.FC_VIDEO_ADS_RATE_LIST,
        AppConstant.FC_ADS_RATE_APPEARS,
        AppConstant.FC_VIDEO_ADS_RATE_APPEARS,
        AppConstant.FC_APP_VERSION,
        AppConstant.FC_UPDATE_URL,
        AppConstant.FC_IS_SHOW_BANNER,
        AppConstant.FC_IS_USING_BANNER_ADMOB,
        AppConstant.FC_BANNER_RATE,
        AppConstant.FC_BANNER_SWITCH_RATE,
        AppConstant.FC_UPDATE_VERSION_CODE,
        AppConstant.FC_WHAT_NEWS,
        AppConstant.FC_IS_CHPLAY,
        AppConstant.FC_USERNAME,
        AppConstant.FC_PASSWORD,
        AppConstant.FC_IS_USING_DEFAULT,
        AppConstant.FC_SIRI_BOT,
        AppConstant.FC_PASS_REVIEW_DATE,
        AppConstant.FC_MUSIC_FREE_BEFORE_SHOW_ADS
    )

    /**
     * Seconds a fetched remote config stays cached.
     */
    val FIREBASE_REMOTE_CONFIG_CACHE_EXP = 3600L

    val CLIENT_ID = "YOUR_CLIENT_ID"
    val DEVELOPER_KEY = "YOUR_DEVELOPER_KEY"

    val ADMOB_APP_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID"
    val ADMOB_APP_ID_VIDEO = "YOUR_ADMOB_VIDEO_ID"
    val UNITY_GAME_ID = "YOUR_UNITY_GAME_ID"
    val CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID"
    val CHARTBOOST_APP_SIGNED = "YOUR_CHARTBOOST_APP_SIGNATURE"

    /**
     * Seconds to wait before reloading an ad that failed to load.
     */
    val ADMOB_ADS_LOAD_DELAY = 30

    val PRODUCT_REMOVE_ADS = "remove_ads"

    /**
     * A package name is appended to open its store page on the web.
     */
    val PLAY_STORE_URL = "https://play.google.com/store/apps/details?id="

    val EMAIL = "feedback@example.com"
}
