/*
 * Chooses and shows full-screen interstitial and rewarded video ads across AdMob, Unity,
 * Chartboost and AppLovin, using per-network name and rate lists read from ModelUtil.configModel.
 * The private constructor, reached through getInstance, starts the SDKs. setAdmobType must also
 * run to create the AdMob objects, because both show paths touch lateinit fields and, if one is
 * unset, recover by rerunning both. Each show call maps which networks are usable, tries the
 * network picked by the persisted rotation in getCurrentAds, then falls back through the
 * configured list in order. Listeners reload AdMob ads after a close or a failed load, and those
 * reloads return early while isStop is true.
 */
package com.draderio.songkickconcerts.helper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.applovin.adview.AppLovinIncentivizedInterstitial
import com.applovin.adview.AppLovinInterstitialAd
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinAdRewardListener
import com.applovin.sdk.AppLovinAdSize
import com.applovin.sdk.AppLovinSdk
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.ChartboostDelegate
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.callback.OnFinishCallback
import com.draderio.songkickconcerts.callback.OnNoAdsCallback
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.util.ModelUtil
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import java.util.Random

/**
 * At most one instance is kept in the companion; nearly all state and behaviour are static, so the
 * instance only marks that SDK start-up has run.
 */
class AdsHelper private constructor(context: Context) {

    /**
     * Unity and the AdMob app id start unconditionally. Chartboost and AppLovin start only when
     * isUseAds finds a positive rate for them in the configuration.
     */
    init {
        MobileAds.initialize(context, AppConfig.ADMOB_APP_ID_INTERSTITIAL)
        // The cast needs an Activity; passing an application or service Context throws
        // ClassCastException here.
        UnityAds.initialize(context as Activity, AppConfig.UNITY_GAME_ID, null)
        if (isUseAds(AppConstant.CHARTBOOST, AppConstant.FULL_ADS))
            initChartBoostAds(context)
        if (isUseAds(AppConstant.APPLOVIN, AppConstant.FULL_ADS)) {
            AppLovinSdk.initializeSdk(context)
            loadAppLovinFullAds(context)
            // The dialog is built once per instance and reused by showAds for every AppLovin
            // interstitial.
            appLovinInterstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(context), context)
        }
        if (isUseAds(AppConstant.APPLOVIN, AppConstant.VIDEO_ADS))
            initAppLovinRewardVideoAds(context)
    }

    companion object {
        /**
         * Read by both AdMob reload methods, which do nothing while it is true; getInstance clears
         * it.
         */
        var isStop: Boolean = false
        // The user's consent choice and the request built from it, kept for reloads.
        private var isPersonalizedAds = true
        private var adRequest = AdRequest.Builder().build()

        /**
         * Replaced with a fresh AdsHelper when a show call hits an unset lateinit field, which
         * reruns all SDK start-up.
         */
        private var instance: AdsHelper? = null

        /**
         * Both are assigned only in setAdmobType. Touching them earlier throws
         * UninitializedPropertyAccessException, which the show methods catch.
         */
        lateinit var mInterstitialAd: InterstitialAd
        lateinit var mRewardedVideoAd: RewardedVideoAd

        // APPLOVIN
        lateinit var appLovinLoadedAd: AppLovinAd
        /**
         * Set by initAppLovinRewardVideoAds only when AppLovin video has a positive rate;
         * otherwise AppLovin paths in showVideoAds land in the catch block.
         */
        lateinit var appLovinIncent: AppLovinIncentivizedInterstitial
        lateinit var appLovinInterstitialAd: AppLovinInterstitialAdDialog
        lateinit var appLovinRewardVideoAdsListener: AppLovinAdRewardListener

        /**
         * Clears isStop on every call, so any screen that fetches the helper re-enables AdMob
         * reloads.
         */
        fun getInstance(context: Context): AdsHelper {
            isStop = false
            if (instance == null)
                instance = AdsHelper(context)
            return instance!!
        }

        /**
         * Returns true whenever the rate roll passes and no lateinit error occurs, even if no
         * network ended up showing. fullAdsType picks between the first and second sets of
         * interstitial lists.
         */
        fun showInterstitialAds(activity: Activity, fullAdsType: Int): Boolean {
            // The roll is 1 to 100 inclusive, so a configured rate of 30 passes on rolls 1..30,
            // about 30% of calls; 0 never passes and 100 always does.
            if (Random().nextInt(100) + 1 <= ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_ADS_RATE_APPEARS) && checkShowAds()) {
                try {
                    var isShowed = false

                    // The Unity listener is shared with rewarded video. Clearing it keeps a
                    // previous video callback from firing its reward when this interstitial
                    // finishes.
                    UnityAds.setListener(null)

                    // getCurrentAds also advances and saves the rotation, so each call that passes
                    // the roll consumes one slot even if that network is not ready.
                    val currentAds = getCurrentAds(if (fullAdsType == AppConstant.FULL_ADS_T1) AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL else AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL_2)
                    var map = HashMap<String, Boolean>()
                    val listAds = ModelUtil.configModel.getListStringConfig(if (fullAdsType == AppConstant.FULL_ADS_T1) AppConstant.CONFIG_FULL_ADS_LIST else AppConstant.CONFIG_FULL_ADS_LIST_2)
                    val listRate = ModelUtil.configModel.getListIntConfig(if (fullAdsType == AppConstant.FULL_ADS_T1) AppConstant.CONFIG_FULL_ADS_RATE_LIST else AppConstant.CONFIG_FULL_ADS_RATE_LIST_2)
                    var index = 0
                    // Names and rates are paired by position, so the rate list must be at least as
                    // long as the name list. AdMob and Unity also need a loaded ad, while
                    // Chartboost and AppLovin count on rate alone.
                    for (value in listAds) {
                        if (value == AppConstant.ADMOB)
                            map[AppConstant.ADMOB] = mInterstitialAd.isLoaded && listRate[index] > 0
                        else if (value == AppConstant.UNITY)
                            map[AppConstant.UNITY] = UnityAds.isReady() && listRate[index] > 0
                        else if (value == AppConstant.CHARTBOOST)
                            map[AppConstant.CHARTBOOST] = listRate[index] > 0
                        else if (value == AppConstant.APPLOVIN)
                            map[AppConstant.APPLOVIN] = listRate[index] > 0
                        index++
                    }
                    // A network missing from the list gives a null map entry, which showAds treats
                    // as not showable.
                    if (showAds(activity as BaseActivity, currentAds, map[currentAds]))
                        isShowed = true
                    // The fallback walks the list in order and stops at the first network that
                    // shows, possibly retrying the rotated one, which fails again with the same
                    // flag.
                    if (!isShowed)
                        for (value in listAds) {
                            if (showAds(activity, value, map[value]))
                                break
                        }
                    return true
                } catch (e: UninitializedPropertyAccessException) {
                    e.printStackTrace()
                    // Rebuilds the AdMob objects with the last consent choice and recreates the
                    // instance, so the next call can succeed; this call reports nothing shown.
                    setAdmobType(activity, isPersonalizedAds)
                    instance = AdsHelper(activity)
                    return false
                }
            }
            return false
        }

        /**
         * Returns true after handing the ad to its SDK and marks the activity with isShowAds.
         * Unknown names or a false or null flag return false.
         */
        private fun showAds(activity: BaseActivity, adType: String, isShow: Boolean?): Boolean {
            if (isShow == true) {
                when (adType) {
                    AppConstant.ADMOB -> {
                        mInterstitialAd.show()
                        activity.isShowAds = true
                        return true
                    }
                    AppConstant.UNITY -> {
                        UnityAds.show(activity)
                        activity.isShowAds = true
                        return true
                    }
                    AppConstant.CHARTBOOST -> {
                        showChartBoostInterstitialAds()
                        activity.isShowAds = true
                        return true
                    }
                    AppConstant.APPLOVIN -> {
                        // showAndRender uses the ad stored by the last successful
                        // loadAppLovinFullAds; the following call fetches the next one for the
                        // following show.
                        appLovinInterstitialAd.showAndRender(appLovinLoadedAd)
                        loadAppLovinFullAds(activity)
                        activity.isShowAds = true
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Uses the same current-then-fallback order as showInterstitialAds but with the video
         * lists and no rate roll. onNoAdsCallback runs only when no network shows.
         */
        fun showVideoAds(activity: Activity, onFinishCallback: OnFinishCallback? = null, onNoAdsCallback: OnNoAdsCallback? = null) {
            if (checkShowAds()) {
                try {
                    // Listeners are replaced on every call, so onFinishCallback belongs to the
                    // latest request only.
                    setVideoAdsListener(onFinishCallback)
                    val currentAds = getCurrentAds(AppConstant.CONFIG_CURRENT_ADS_VIDEO)
                    var map = HashMap<String, Boolean>()
                    var index = 0
                    // A not-ready AppLovin pick starts a preload for later calls; readiness is
                    // still false in the map below, so this call falls back to another network.
                    if (currentAds == AppConstant.APPLOVIN && !appLovinIncent.isAdReadyToDisplay)
                        appLovinIncent.preload(null)
                    for (value in ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_VIDEO_ADS_LIST)) {
                        if (value == AppConstant.ADMOB)
                            map[AppConstant.ADMOB] = mRewardedVideoAd.isLoaded && ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_LIST)[index] > 0
                        else if (value == AppConstant.UNITY)
                            map[AppConstant.UNITY] = UnityAds.isReady() && ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_LIST)[index] > 0
                        else if (value == AppConstant.CHARTBOOST)
                            map[AppConstant.CHARTBOOST] = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_LIST)[index] > 0
                        else if (value == AppConstant.APPLOVIN)
                            map[AppConstant.APPLOVIN] = appLovinIncent.isAdReadyToDisplay && ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_LIST)[index] > 0
                        index++
                    }
                    var isShowed = false
                    // This is the private overload taking a network name and flag, chosen by its
                    // parameter types.
                    if (showVideoAds(activity as BaseActivity, currentAds, map[currentAds]))
                        isShowed = true
                    if (!isShowed)
                        // any stops at the first network that shows, leaving the rest untouched.
                        isShowed = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_VIDEO_ADS_LIST).any { showVideoAds(activity, it, map[it]) }
                    // A ClassCastException thrown inside the no-ads callback is swallowed so it
                    // cannot reach the outer handler.
                    if (!isShowed)
                        try {
                            onNoAdsCallback?.onNoAdsCallback()
                        } catch (e: ClassCastException) {
                            // Do nothing
                        }
                } catch (e: UninitializedPropertyAccessException) {
                    e.printStackTrace()
                    setAdmobType(activity, isPersonalizedAds)
                    instance = AdsHelper(activity)
                }
            }
        }

        /**
         * Mirrors showAds for rewarded video. Chartboost counts as shown even when
         * showChartBoostRewardVideoAds only starts caching.
         */
        private fun showVideoAds(activity: BaseActivity, adType: String, isShow: Boolean?): Boolean {
            if (isShow == true) {
                when (adType) {
                    AppConstant.ADMOB -> {
                        mRewardedVideoAd.show()
                        activity.isShowAds = true
                        return true
                    }
                    AppConstant.UNITY -> {
                        UnityAds.show(activity)
                        activity.isShowAds = true
                        return true
                    }
                    AppConstant.CHARTBOOST -> {
                        showChartBoostRewardVideoAds()
                        activity.isShowAds = true
                        return true
                    }
                    AppConstant.APPLOVIN -> {
                        appLovinIncent.show(activity, appLovinRewardVideoAdsListener)
                        activity.isShowAds = true
                        return true
                    }
                }
            }
            return false
        }


        /**
         * Points each network's completion event at onFinishCallback: AdMob on video completed,
         * Unity only on a COMPLETED finish state, Chartboost on rewarded-video completion, and
         * AppLovin on verified reward. AdMob and AppLovin listeners also trigger reloads.
         */
        fun setVideoAdsListener(onFinishCallback: OnFinishCallback?) {
            // ADMOB
            mRewardedVideoAd.rewardedVideoAdListener = object: RewardedVideoAdListener {
                override fun onRewardedVideoAdLoaded() {}
                override fun onRewardedVideoAdOpened() {}
                override fun onRewardedVideoStarted() {}
                // A failed AdMob load retries after the configured delay instead of immediately.
                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                    reloadVideoAdsWithLimit()
                }
                override fun onRewardedVideoCompleted() { onFinishCallback?.onSuccess() }
                override fun onRewarded(rewardItem: RewardItem) {}
                override fun onRewardedVideoAdLeftApplication() {}
                // Closing a shown video loads the next one right away unless one is already
                // loaded.
                override fun onRewardedVideoAdClosed() {
                    reloadVideoAds()
                }
            }

            // UNITY
            UnityAds.setListener(object : IUnityAdsListener {
                override fun onUnityAdsReady(placementId: String?) {}
                override fun onUnityAdsStart(placementId: String?) {}
                override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {}
                override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
                    if (finishState == UnityAds.FinishState.COMPLETED)
                        onFinishCallback?.onSuccess()
                }
            })

            // CHARTBOOST
            Chartboost.setDelegate(object : ChartboostDelegate() {
                override fun didCompleteRewardedVideo(location: String?, reward: Int) {
                    onFinishCallback?.onSuccess()
                }
            })

            // APPLOVIN
            appLovinRewardVideoAdsListener = object: AppLovinAdRewardListener {
                // Declining or a rejected reward takes no action, so no success callback fires.
                override fun userDeclinedToViewAd(ad: AppLovinAd?) {}
                override fun userRewardRejected(ad: AppLovinAd?, options: Map<String, String>?) {}
                // Quota and validation failures schedule an AdMob video reload and preload
                // AppLovin again.
                override fun userOverQuota(ad: AppLovinAd?, options: Map<String, String>?) {
                    reloadVideoAdsWithLimit()
                    appLovinIncent.preload(null)
                }
                override fun validationRequestFailed(ad: AppLovinAd?, responseCode: Int) {
                    reloadVideoAdsWithLimit()
                    appLovinIncent.preload(null)
                }
                override fun userRewardVerified(ad: AppLovinAd?, options: MutableMap<String, String>?) {
                    onFinishCallback?.onSuccess()
                    // Preloads the next AppLovin video so a later showVideoAds finds one ready.
                    appLovinIncent.preload(null)
                }
            }
        }

        /**
         * Stores the consent choice for recovery paths and creates fresh AdMob objects. Loads
         * start only for the ad kinds that isUseAds enables.
         */
        fun setAdmobType(context: Context, isPersonalizedAds: Boolean) {
            this.isPersonalizedAds = isPersonalizedAds
            try {
                mInterstitialAd = InterstitialAd(context)
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context)
                // Any exception during creation or loading is printed and ignored, leaving the
                // fields in whatever state they reached.
                if (isUseAds(AppConstant.ADMOB, AppConstant.FULL_ADS))
                    initInterstitialAds(isPersonalizedAds)
                if (isUseAds(AppConstant.ADMOB, AppConstant.VIDEO_ADS))
                    initVideoAds(isPersonalizedAds)
            }
            catch (e: Exception) { e.printStackTrace() }
        }

        /**
         * A network counts as used when its rate is positive in either interstitial list for
         * FULL_ADS, or in the video list for VIDEO_ADS. ALL_ADS returns from the interstitial
         * branch and never reaches the video check.
         */
        fun isUseAds(adsType: String, type: Int) : Boolean {
            try {
                if (type == AppConstant.FULL_ADS || type == AppConstant.ALL_ADS) {
                    val listFullRate = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_FULL_ADS_RATE_LIST)
                    val listFullAds = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_FULL_ADS_LIST)
                    // indexOfFirst returns -1 for a network that is not listed; list 2 is then
                    // consulted for that network.
                    val indexAds = listFullAds.indexOfFirst { it == adsType }
                    if (indexAds >= 0 && listFullRate[indexAds] > 0)
                        return true
                    val listFullRate2 = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_FULL_ADS_RATE_LIST_2)
                    val listFullAds2 = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_FULL_ADS_LIST_2)
                    val indexAds2 = listFullAds2.indexOfFirst { it == adsType }
                    // The interstitial branch returns here, so a false answer from list 2 ends the
                    // method for both FULL_ADS and ALL_ADS.
                    if (listFullRate2[indexAds2] > 0)
                        return true
                    return false
                }
                if (type == AppConstant.VIDEO_ADS || type == AppConstant.ALL_ADS) {
                    val listVideoRate = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_LIST)
                    val listVideoAds = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_VIDEO_ADS_LIST)
                    val indexAds = listVideoAds.indexOfFirst { it == adsType }
                    // For example, names [ADMOB, UNITY] with rates [0, 3] give false for ADMOB and
                    // true for UNITY.
                    return listVideoRate[indexAds] > 0
                }
                return false
            }
            catch (exception: Exception) {
                // Any exception in the lookups, such as an index outside a rate list or a missing
                // configuration, reports the network as unused.
                return false
            }
        }

        // ADMOB
        private fun initInterstitialAds(isPersonalizedAds: Boolean) {
            // Without consent, the request carries the AdMob non-personalized ads extra through
            // the AdMob adapter bundle.
            val adRequestBuilder = AdRequest.Builder()
            if (!isPersonalizedAds) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }
            mInterstitialAd.adUnitId = AppConfig.ADMOB_APP_ID_INTERSTITIAL
            // The request is stored in the shared adRequest so reloadInterstitialAds reuses it.
            // initVideoAds overwrites it with a request built from the same flag.
            adRequest = adRequestBuilder.build()
            mInterstitialAd.loadAd(adRequest)

            // Closing schedules an immediate reload, and a failed load waits the configured delay,
            // so one interstitial stays queued.
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    reloadInterstitialAds()
                }
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    reloadInterstitialAdsWithLimit()
                }
            }
        }

        // APPLOVIN
        private fun loadAppLovinFullAds(context: Context) {
            // Fetches one interstitial from AppLovin. A success replaces appLovinLoadedAd, while a
            // failure only logs its error code.
            val sdk = AppLovinSdk.getInstance(context)
            sdk.adService.loadNextAd(AppLovinAdSize.INTERSTITIAL, object: AppLovinAdLoadListener {
                override fun adReceived(ad: AppLovinAd?) {
                    // The non-null assertion means a null ad from the SDK throws here instead of
                    // being stored.
                    appLovinLoadedAd = ad!!
                }
                override fun failedToReceiveAd(errorCode: Int) {
                    Log.d("error applovin", errorCode.toString())
                }
            })
        }

        private fun initAppLovinRewardVideoAds(context: Context) {
            // Preloading with no listener means readiness is known only later, through
            // isAdReadyToDisplay.
            appLovinIncent = AppLovinIncentivizedInterstitial.create(context)
            appLovinIncent.preload(null)
        }

        internal fun reloadInterstitialAdsWithLimit() {
            // postDelayed takes milliseconds, so the delay setting is in seconds; a value of 10
            // waits 10000 ms. Handler() binds to the calling thread's Looper, so callers need a
            // thread that has one.
            Handler().postDelayed({ reloadInterstitialAds() }, AppConfig.ADMOB_ADS_LOAD_DELAY * 1000L)
        }

        internal fun reloadInterstitialAds() {
            // Skips when stopped or when an ad is already loaded or loading, so repeated close and
            // fail events do not stack requests.
            if (isStop || mInterstitialAd.isLoaded || mInterstitialAd.isLoading) return
            mInterstitialAd.loadAd(adRequest)
        }

        /**
         * Builds the video request with the same consent rule as interstitials and installs a
         * listener that reloads but does not report rewards; setVideoAdsListener later replaces it
         * with one that also reports completion.
         */
        private fun initVideoAds(isPersonalizedAds: Boolean) {
            val adRequestBuilder = AdRequest.Builder()

            if (!isPersonalizedAds) {
                val extras = Bundle()
                extras.putString("npa", "1")
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            }

            adRequest = adRequestBuilder.build()
            mRewardedVideoAd.loadAd(AppConfig.ADMOB_APP_ID_VIDEO, adRequest)

            mRewardedVideoAd.rewardedVideoAdListener = object : RewardedVideoAdListener {
                override fun onRewardedVideoAdLoaded() {}
                override fun onRewardedVideoAdOpened() {}
                override fun onRewardedVideoStarted() {}
                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) { reloadVideoAdsWithLimit() }
                override fun onRewardedVideoCompleted() {}
                override fun onRewarded(rewardItem: RewardItem) {}
                override fun onRewardedVideoAdLeftApplication() {}
                override fun onRewardedVideoAdClosed() { reloadVideoAds() }
            }
        }

        fun reloadVideoAdsWithLimit() {
            // Uses the same delay rule as reloadInterstitialAdsWithLimit before retrying the
            // rewarded video load.
            Handler().postDelayed({reloadVideoAds()}, AppConfig.ADMOB_ADS_LOAD_DELAY * 1000L)
        }

        fun reloadVideoAds() {
            // Unlike the interstitial check, there is no loading test, so a close during an
            // ongoing load can request again.
            if (isStop || mRewardedVideoAd.isLoaded) return
            mRewardedVideoAd.loadAd(AppConfig.ADMOB_APP_ID_VIDEO, adRequest)
        }

        fun checkShowAds(): Boolean {
            return true
        }

        /**
         * Shows the remove-ads dialog on a rate roll of 1 to 100 against its own configured rate.
         * The context must be a BaseActivity, which is marked as showing an ad.
         */
        fun showBuyRemoveAds(context: Context, billingClient: BillingClient) {
            if (Random().nextInt(100) + 1 <= ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_POPUP_BUY_REMOVE_ADS_RATE_APPEARS)) {
                (context as BaseActivity).isShowAds = true
                MaterialStyledDialog.Builder(context)
                    .setTitle(context.getString(R.string.buy_remove_ads_title))
                    .setDescription(context.getString(R.string.buy_remove_ads_content))
                    .setPositiveText(context.getString(R.string.buy_remove_ads_close))
                    .setNegativeText(context.getString(R.string.buy_remove_ads_buy))
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(R.drawable.icon_tips)
                    .onNegative { dialog, _ ->
                        try {
                            // The negative button starts the in-app purchase for the remove-ads
                            // product; any failure launching it shows a toast, and the dialog
                            // closes either way.
                            val params = BillingFlowParams.newBuilder().setSku(AppConfig.PRODUCT_REMOVE_ADS).setType("inapp").build()
                            billingClient.launchBillingFlow(context as Activity, params)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Toast.makeText(context, context.getString(R.string.purchase_failure), Toast.LENGTH_LONG).show()
                        }
                        dialog.dismiss()
                    }
                    .show()
            }
        }

        /**
         * Picks the next network from a rotation kept in the config row named configName, stored
         * as "NAME,count". A network serves as many turns in a row as its rate, then the next one
         * in the list takes over, wrapping to the start after the last.
         */
        private fun getCurrentAds(configName: String) : String {
            var listAds = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_FULL_ADS_LIST)
            var listRate = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_FULL_ADS_RATE_LIST)
            var defaultAds = ""
            if (configName == AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL) {
                listAds = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_FULL_ADS_LIST)
                listRate = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_FULL_ADS_RATE_LIST)
                defaultAds = listAds[0]
            }
            else if (configName == AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL_2) {
                listAds = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_FULL_ADS_LIST_2)
                listRate = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_FULL_ADS_RATE_LIST_2)
                defaultAds = listAds[0]
            }
            else if (configName == AppConstant.CONFIG_CURRENT_ADS_VIDEO) {
                listAds = ModelUtil.configModel.getListStringConfig(AppConstant.CONFIG_VIDEO_ADS_LIST)
                listRate = ModelUtil.configModel.getListIntConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_LIST)
                defaultAds = listAds[0]
            }
            // The config row must exist with a comma-separated value, or the assertions and the
            // split index throw.
            val currentFullAds = ModelUtil.configModel.findOne("key", configName)!!
            val currentAds = currentFullAds.value!!.split(",")[0]
            var currentIndex = currentFullAds.value!!.split(",")[1].toInt()
            var currentListIndex = listAds.indexOf(currentAds)
            // An unknown stored name restarts the rotation at the first network with a count of 0.
            if (currentListIndex < 0 || currentListIndex >= listAds.size) {
                currentListIndex = listAds.indexOf(defaultAds)
                currentIndex = 0
            }
            val nextListIndex = if (currentListIndex != listAds.size - 1) currentListIndex + 1 else 0
            // With names [ADMOB, UNITY], rates [2, 1] and stored "ADMOB,1": 1 < 2 gives ADMOB and
            // saves "ADMOB,2". Next, 2 < 2 fails, giving UNITY and saving "UNITY,1". Then 1 < 1
            // fails and the index wraps, giving ADMOB again.
            val usedAds = if (currentIndex < listRate[currentListIndex]) listAds[currentListIndex] else listAds[nextListIndex]
            val nextFullAds = StringBuilder()
            if (currentIndex < listRate[currentListIndex])
                nextFullAds.append(listAds[currentListIndex]).append(",").append(currentIndex + 1)
            else
                nextFullAds.append(listAds[nextListIndex]).append(",").append("1")
            // Saved before returning, so the rotation advances even when the chosen network turns
            // out not to be ready.
            currentFullAds.value = nextFullAds.toString()
            ModelUtil.configModel.save(currentFullAds)
            return usedAds
        }

        private fun initChartBoostAds(context: Context) {
            // Starts Chartboost and caches one interstitial and one rewarded video for the single
            // "Game Screen" location used by both show helpers.
            Chartboost.startWithAppId(context as Activity, AppConfig.CHARTBOOST_APP_ID, AppConfig.CHARTBOOST_APP_SIGNED)
            Chartboost.onStart(context)
            if (!Chartboost.hasInterstitial("Game Screen")) Chartboost.cacheInterstitial("Game Screen")
            if (!Chartboost.hasRewardedVideo("Game Screen")) Chartboost.cacheRewardedVideo("Game Screen")
        }

        private fun showChartBoostInterstitialAds() {
            // With nothing cached, this only starts caching, so that show request displays
            // nothing.
            if (Chartboost.hasInterstitial("Game Screen")) {
                Chartboost.showInterstitial("Game Screen")
            } else {
                Chartboost.cacheInterstitial("Game Screen")
            }
        }

        private fun showChartBoostRewardVideoAds() {
            // Follows the same rule as the interstitial helper: play the cached rewarded video, or
            // cache one for a later call.
            if (Chartboost.hasRewardedVideo("Game Screen")) {
                Chartboost.showRewardedVideo("Game Screen")
            } else {
                Chartboost.cacheRewardedVideo("Game Screen")
            }
        }
    }
}
