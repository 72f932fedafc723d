/*
 * Runs the main screen's startup: remote config values are fetched and stored, then init either
 * shows bundled data, sends the user to an update screen, or loads the cross promotion and signs
 * in. attach must come first because view and interactor are lateinit, and init is normally
 * reached from the completion or cancel listener of checkRemoteConfig. getAuth chains a sign-in
 * call into a subscription lookup, stores the returned ids and dates, builds the view and, when
 * AdMob is enabled, asks for ad consent. State passes between steps through ModelUtil.configModel
 * rather than through fields.
 */
package com.draderio.songkickconcerts.ui.view.main.presenter

import android.annotation.SuppressLint
import android.content.pm.PackageManager

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.api.RequestAPI
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.entity.realm.CrossPromotion
import com.draderio.songkickconcerts.helper.AdsHelper
import com.draderio.songkickconcerts.ui.view.main.interactor.MainInteractor
import com.draderio.songkickconcerts.ui.view.main.view.MainView
import com.draderio.songkickconcerts.util.EncryptUtil
import com.draderio.songkickconcerts.util.GsonUtil
import com.draderio.songkickconcerts.util.ModelUtil
import com.solbelix.classicmovies.ui.view.dialog.ConsentDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

class MainPresenterImpl : MainPresenter {

    /**
     * Reading this or view before attach throws UninitializedPropertyAccessException.
     */
    override lateinit var interactor: MainInteractor
    override lateinit var view: MainView

    override fun attach(view: MainView, interactor: MainInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun detach() {

    }

    /**
     * With default data the screen is shown at once without any network call; otherwise an
     * outdated app makes no request at all.
     */
    override fun init() {
        if (view.activity.isUsingDefaultData()){
            view.showLoading(false)
            view.showData(false)
        } else {
            // checkIsUpdateApp opens the update screen itself when it returns true.
            if (!checkIsUpdateApp()){
                getPromotionDetail()
                // Both requests run on their own, so the promotion may be stored before or after
                // sign-in finishes.
                getAuth()
            }
        }
    }

    override fun checkRemoteConfig() {
        view.showLoading(true)

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder().build()
        mFirebaseRemoteConfig.setConfigSettings(configSettings)
        // The XML defaults are what getString returns for keys the fetch did not supply.
        mFirebaseRemoteConfig.setDefaults(R.xml.default_config)

        // Values fetched within the cache expiry are served from cache instead of the network.
        val task = mFirebaseRemoteConfig.fetch(AppConfig.FIREBASE_REMOTE_CONFIG_CACHE_EXP)
        task.addOnCompleteListener {
            if (it.isSuccessful){
                mFirebaseRemoteConfig.activateFetched()
                // Each key is saved as "CONFIG_" plus the key in upper case, so "abc" becomes
                // "CONFIG_ABC"; blank values are skipped and leave any earlier stored value in
                // place.
                for (key in AppConfig.REMOTE_CONFIGS){

                    val value = mFirebaseRemoteConfig.getString(key)

                    if (!value.isNullOrBlank()){
                        if (key == AppConstant.FC_PASS_REVIEW_DATE) {
                            // Only stored while no review date is saved yet or the saved one still lies ahead
                            val canSave = when {
                                // An empty saved date allows saving; otherwise a saved date
                                // already in the past blocks it, so once that date has passed
                                // later remote values no longer replace it.
                                ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_PASS_REVIEW_DATE).isEmpty() -> true
                                else -> view.activity.stringToDate(ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_PASS_REVIEW_DATE)).after(Date())
                            }
                            if (canSave)
                                ModelUtil.configModel.save(Config("CONFIG_${key.toUpperCase()}", value))
                        } else {
                            ModelUtil.configModel.save(Config("CONFIG_${key.toUpperCase()}", value))
                        }
                    }
                }
            }
            // Runs on every completion, failed fetch included, so startup goes on with stored or
            // default values when the fetch fails. A cancelled fetch is left to the listener below.
            if (!it.isCanceled) init()
        }

        // A cancelled fetch still carries on startup with whatever values are already stored.
        task.addOnCanceledListener { init() }
    }

    @SuppressLint("CheckResult")
    override fun getAuth() {
        // Username and password are kept encrypted in the config store and decrypted only when
        // passed to the request.
        RequestAPI.API?.auth(
                AppConfig.CLIENT_ID,
                AppConfig.DEVELOPER_KEY,
                EncryptUtil.decryptAES(ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_USERNAME))!!,
                EncryptUtil.decryptAES(ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_PASSWORD))!!
        )
                ?.flatMap {
                    // The token from the sign-in response's tokenValue field feeds the
                    // subscription request, so it runs only after sign-in succeeds; an error in
                    // either call reaches the error handler below.
                    RequestAPI.API!!.getSubs(
                            AppConfig.CLIENT_ID,
                            AppConfig.DEVELOPER_KEY,
                            EncryptUtil.decryptAES(ModelUtil.configModel.getStringConfig(AppConstant.CONFIG_USERNAME))!!,
                            it.Response.asJsonObject.getAsJsonPrimitive("tokenValue").asString
                    )
                }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    val subsInfo = it.Response.asJsonObject.getAsJsonObject("subscriptionInfo")
                    ModelUtil.configModel.save(Config(
                            AppConstant.CONFIG_NUG_USER_ID,
                            it.Response.asJsonObject.getAsJsonPrimitive("userID").asString
                    ))
                    // toString on a JSON string element keeps its quotes, which replace removes,
                    // so "\"123\"" is stored as "123".
                    ModelUtil.configModel.save(Config(
                            AppConstant.CONFIG_NUG_SUBS_ID,
                            subsInfo.asJsonObject.get("subscriptionID").toString().replace("\"", "")
                    ))
                    ModelUtil.configModel.save(Config(
                            AppConstant.CONFIG_NUG_SUBS_TYPE,
                            subsInfo.asJsonObject.get("subCostplanIDAccessList").toString().replace("\"", "")
                    ))
                    // Start and end stamps are stored as their raw JSON text, without quote
                    // removal.
                    ModelUtil.configModel.save(Config(
                            AppConstant.CONFIG_NUG_START_DATE,
                            subsInfo.asJsonObject.get("startDateStamp").toString()
                    ))
                    ModelUtil.configModel.save(Config(
                            AppConstant.CONFIG_NUG_END_DATE,
                            subsInfo.asJsonObject.get("endDateStamp").toString()
                    ))

                    // The view is built only after every subscription value has been saved.
                    view.showLoading(false)
                    view.initView()

                    // Consent is requested only after a successful sign-in and only when AdMob ads
                    // are in use.
                    if (AdsHelper.isUseAds(AppConstant.ADMOB, AppConstant.ALL_ADS))
                        consentAds()
                }, {
                    // Hides loading for a failure in either the sign-in or the subscription call.
                    view.showLoading(false)
                    view.onError()
                })
    }

    /**
     * Sets the AdMob ad type from consent: personalized outside the EEA or when the consent update
     * fails, the stored choice inside the EEA, and a dialog when that choice is unknown.
     */
    private fun consentAds() {
        val publisherIds = arrayOf(view.activity.getString(R.string.consentAdsId))
        ConsentInformation.getInstance(view.activity).requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                val consentInformation = ConsentInformation.getInstance(view.activity)
                // User's consent status successfully updated.
                if (consentInformation.isRequestLocationInEeaOrUnknown) {
                    when (consentStatus) {
                        ConsentStatus.NON_PERSONALIZED -> AdsHelper.setAdmobType(view.activity, false)
                        ConsentStatus.PERSONALIZED -> AdsHelper.setAdmobType(view.activity, true)
                        ConsentStatus.UNKNOWN -> {

                            // The user's pick is written both to ConsentInformation and through
                            // AdsHelper, so the dialog does not come back once a choice has been
                            // saved.
                            val fragment = ConsentDialogFragment()
                            fragment.consentDialogListener = (object : ConsentDialogFragment.ConsentDialogListener {
                                override fun onSelectNonPersonalizedAds() {
                                    val updatedConsentInfo = ConsentInformation.getInstance(view.activity)
                                    updatedConsentInfo.consentStatus = ConsentStatus.NON_PERSONALIZED
                                    AdsHelper.setAdmobType(view.activity, false)
                                    fragment.dismiss()
                                }

                                override fun onSelectPersonalizedAds() {
                                    val updatedConsentInfo = ConsentInformation.getInstance(view.activity)
                                    updatedConsentInfo.consentStatus = ConsentStatus.PERSONALIZED
                                    AdsHelper.setAdmobType(view.activity, true)
                                    fragment.dismiss()
                                }
                            })
                            // Not cancelable, so the dialog closes only through one of the two
                            // choices.
                            fragment.isCancelable = false
                            fragment.show(view.getSupportFragment(), "ConsentDialogFragment")
                        }
                    }
                } else {
                    AdsHelper.setAdmobType(view.activity, true)
                }
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
                // User's consent status failed to update.
                AdsHelper.setAdmobType(view.activity, true)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun getPromotionDetail() {
        // Fetches the cross promotion on an IO thread and compares it with the stored copy on the
        // main thread.
        RequestAPI.API!!.getPromotionDetail()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ crossPromotion ->
                    try {
                        var storedPromotion = CrossPromotion()
                        // With nothing stored, an empty CrossPromotion is compared, so the first
                        // fetched promotion is saved unless its changeId is also null.
                        if (ModelUtil.configModel.findOne("key", AppConstant.CONFIG_PROMOTION) != null)
                            storedPromotion = GsonUtil.gson.fromJson(ModelUtil.configModel.findOne("key", AppConstant.CONFIG_PROMOTION)!!.value, CrossPromotion::class.java)
                        // Storage happens only when changeId differs; a new promotion also resets
                        // CONFIG_CURRENT_APP to "0". Parse or null errors are caught and only
                        // printed.
                        if (!crossPromotion!!.changeId.equals(storedPromotion.changeId)) {
                            ModelUtil.configModel.save(Config(AppConstant.CONFIG_PROMOTION, GsonUtil.gson.toJson(crossPromotion)))
                            ModelUtil.configModel.save(Config(AppConstant.CONFIG_CURRENT_APP, "0"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }, {
                }, {
                })
    }

    /**
     * versionCode stays 0 when the package lookup fails, so any positive stored version then asks
     * for an update.
     */
    override fun checkIsUpdateApp(): Boolean {
        var versionCode = 0
        try {
            val pInfo = view.activity.packageManager.getPackageInfo(view.activity.packageName, 0)
            versionCode = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        try {
            // A stored version of 12 with 10 installed opens the update screen and returns true;
            // equal or lower versions continue startup.
            if (ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_APP_VERSION) > versionCode) {
                view.openUpdateActivity()
                return true
            }
        } catch (e: NullPointerException) {}
        return false
    }
}
