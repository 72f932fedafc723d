/*
 * Turns the settings screen's four row taps into Android intents or an in-app billing request,
 * each aimed at view.currentActivity read at call time. The fragment calls attach, then init,
 * which asks the view to wire its rows to the event methods. Rating, feedback and ads removal
 * catch a failed launch and fall back to a web link or a toast.
 */
package com.draderio.songkickconcerts.ui.view.setting.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.ui.view.setting.interactor.SettingInteractor
import com.draderio.songkickconcerts.ui.view.setting.view.SettingView

class SettingPresenterImpl : SettingPresenter {

    /**
     * Set only in attach; reading either one before attach throws
     * UninitializedPropertyAccessException.
     */
    lateinit override var view: SettingView
    lateinit override var interactor: SettingInteractor

    override fun attach(view: SettingView, interactor: SettingInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        view.initView()
    }

    /**
     * Rate app
     */
    override fun rateEvent() {
        val marketUri = Uri.parse("market://details?id=" + view.currentActivity.packageName)
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
        // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            view.currentActivity.startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            view.currentActivity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppConfig.PLAY_STORE_URL + view.currentActivity.packageName)))
        }
    }

    /**
     * Send feedback
     */
    override fun feedbackEvent() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        // The rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.type = "message/rfc822"
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(AppConfig.EMAIL))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, view.currentActivity.resources.getString(R.string.mail_subject))
        emailIntent.putExtra(Intent.EXTRA_TEXT, view.currentActivity.resources.getString(R.string.mail_content))

        try {
            view.currentActivity.startActivity(Intent.createChooser(emailIntent,
                    view.currentActivity.resources.getString(R.string.send_mail)))
        } catch (ex: android.content.ActivityNotFoundException) {
            Toast.makeText(view.currentActivity, view.currentActivity.resources.getString(R.string.send_mail_error),
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Share app
     */
    override fun shareEvent() {
        val link = AppConfig.PLAY_STORE_URL + view.currentActivity.packageName
        val action = Intent()
        action.action = Intent.ACTION_SEND
        action.putExtra(Intent.EXTRA_TEXT, link)
        action.type = "text/plain"
        view.currentActivity.startActivity(action)
    }

    /**
     * Remove ads event
     */
    override fun removeAdsEvent() {
        try {
            val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSku(AppConfig.PRODUCT_REMOVE_ADS)
                    .setType(BillingClient.SkuType.INAPP)
                    .build()
            // Uses the billing client held by the hosting activity; any exception from building
            // the params or launching the flow is logged and shown as a long toast.
            view.currentActivity.billingClient.launchBillingFlow(view.currentActivity, billingFlowParams)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(view.currentActivity, view.currentActivity.getString(R.string.purchase_failure), Toast.LENGTH_LONG).show()
        }

    }
    /**
     * Holds no resources of its own to release.
     */
    override fun detach() {


    }
}
