/*
 * Gives the app's activities shared behaviour: immersive full-screen mode, a billing connection
 * that records or clears a remove-ads purchase in the config store, and, when the app returns from
 * background, either a rating or cross-promotion popup or an interstitial ad. onCreate seeds
 * default config rows and starts billing, and onResume uses the application's background flag plus
 * the isFirst and isAfterShowAds fields to decide what to show. Most state lives in
 * ModelUtil.configModel as key/value Config rows, and whether a CONFIG_REMOVE_ADS row exists is
 * what turns ads, popups and the remove-ads offer off. Subclasses may set onFinishIap to hear
 * about a successful purchase.
 */
package com.draderio.songkickconcerts.ui.base

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponse
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.google.firebase.analytics.FirebaseAnalytics
import com.draderio.songkickconcerts.CoreApplication
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.callback.OnFinishCallback
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_COUNT_SIRI_BOT
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_CROSS_PROMOTION_RATE
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_CURRENT_ADS_INTERSTITIAL_2
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_CURRENT_ADS_VIDEO
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_CURRENT_APP
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_DISPLAY_PROMOTION
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_FULL_ADS_LIST
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_FULL_ADS_LIST_2
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_IS_USING_DEFAULT
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_PASS_REVIEW_DATE
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_PROMOTION
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_RATED
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_REMOVE_ADS
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_SIRI_BOT
import com.draderio.songkickconcerts.config.AppConstant.CONFIG_VIDEO_ADS_LIST
import com.draderio.songkickconcerts.config.AppConstant.PROMOTION
import com.draderio.songkickconcerts.config.AppConstant.RATING
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.entity.realm.CrossPromotion
import com.draderio.songkickconcerts.helper.AdsHelper
import com.draderio.songkickconcerts.ui.view.update.view.UpdateActivity
import com.draderio.songkickconcerts.util.DialogUtil.showError
import com.draderio.songkickconcerts.util.DialogUtil.showInternetConnectionError
import com.draderio.songkickconcerts.util.GsonUtil
import com.draderio.songkickconcerts.util.ModelUtil
import com.draderio.songkickconcerts.util.NetworkUtil
import com.kobakei.ratethisapp.RateThisApp
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Target
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

@SuppressLint("Registered")
open class BaseActivity : AppCompatActivity(), BaseActivityView {

    /**
     * Assigned in initIab during onCreate and later handed to AdsHelper in onResume, so reading it
     * before onCreate has run throws.
     */
    lateinit var billingClient: BillingClient
    var onFinishIap: OnFinishCallback? = null
    /**
     * Stays true until the first onResume finishes, so the remove-ads offer is never made on the
     * activity's first resume.
     */
    private var isFirst = true
    /**
     * While true, the next showPromotion call shows nothing and clears it again.
     */
    var isShowAds = false
    /**
     * Set when showPromotion starts an interstitial; the next non-first onResume reads it to
     * decide on the remove-ads offer and then clears it.
     */
    var isAfterShowAds = false
    // Picasso holds a Target only weakly, so the promotion icon's target is kept here until it loads.
    private var tipTarget: Target? = null

    override val activity: BaseActivity
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen()
        AdsHelper.getInstance(this)
        FirebaseAnalytics.getInstance(this)
        // Seeding runs before billing setup and before any onResume, so the rows later read with
        // !! in showPromotion paths are present.
        initData()
        initIab()
        super.onCreate(savedInstanceState)
    }

    private fun initIab() {
        // Each purchase in an OK result fires onFinishIap, overwrites the remove-ads row and shows
        // a toast, so two purchases mean two callbacks and the last JSON wins. Any other response
        // code, or OK with a null list, only shows the failure toast.
        val mPurchaseUpdateListener = PurchasesUpdatedListener { responseCode, purchases ->
            if (responseCode == BillingResponse.OK && purchases != null) {
                for (purchase in purchases) {
                    onFinishIap?.onSuccess()
                    ModelUtil.configModel.save(Config(CONFIG_REMOVE_ADS, purchase.originalJson))
                    Toast.makeText(activity, getString(R.string.purchase_success), Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(activity, getString(R.string.purchase_failure), Toast.LENGTH_LONG).show()
            }
        }

        billingClient = BillingClient.newBuilder(this).setListener(mPurchaseUpdateListener).build()
        billingClient.startConnection(object : BillingClientStateListener {
            // A lost connection is not retried here; a new connection is only made when another
            // activity is created.
            override fun onBillingServiceDisconnected() {

            }

            override fun onBillingSetupFinished(billingResponseCode: Int) {
                // On a successful setup the stored row is synced with the owned in-app purchases:
                // none owned deletes it, otherwise the first purchase's JSON is stored. A failed
                // setup leaves the row untouched.
                if (billingResponseCode == BillingResponse.OK) {
                    val purchaseResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP)
                    val resultList = purchaseResult.purchasesList
                    if (resultList == null || resultList.isEmpty()) {
                        ModelUtil.configModel.delete("key", CONFIG_REMOVE_ADS)
                    } else {
                        ModelUtil.configModel.save(Config(CONFIG_REMOVE_ADS, resultList[0].originalJson))
                    }
                }
            }
        })
    }

    override fun onResume() {
        setFullScreen()
        AdsHelper.getInstance(this)
        super.onResume()
        val app = application as CoreApplication
        // UpdateActivity is excluded because showTip itself opens it, and a popup over it would
        // stack promotions.
        if (app.wasInBackground && this !is UpdateActivity) {
            showPromotion()
        }
        // Paired with startActivityTransitionTimer in onPause; the application uses these calls to
        // track being in background.
        app.stopActivityTransitionTimer()
        // The offer needs a non-first resume, no purchase and an interstitial since the last
        // check. Because showPromotion runs first, an interstitial started in this same call also
        // sets the flag, so the offer can follow it immediately.
        if (!isFirst) {
            if (ModelUtil.configModel.findOne("key", CONFIG_REMOVE_ADS) == null) {
                if (isAfterShowAds) {
                    AdsHelper.showBuyRemoveAds(this, billingClient)
                }
            }
            isAfterShowAds = false
        }

        isFirst = false
    }

    override fun onPause() {
        super.onPause()

        val app = application as CoreApplication
        app.startActivityTransitionTimer()
    }

    override fun initView() {

    }

    /**
     * Each row is written only when missing, so existing values survive restarts. Ad rotation rows
     * start as the list's first entry with a count of 0; an empty list makes the [0] lookup throw.
     */
    fun initData() {
        if (ModelUtil.configModel.findOne("key", CONFIG_CURRENT_ADS_INTERSTITIAL) == null) {
            ModelUtil.configModel.save(Config(CONFIG_CURRENT_ADS_INTERSTITIAL, "${ModelUtil.configModel.getListStringConfig(CONFIG_FULL_ADS_LIST)[0]},0"))
        }
        if (ModelUtil.configModel.findOne("key", CONFIG_CURRENT_ADS_INTERSTITIAL_2) == null) {
            ModelUtil.configModel.save(Config(CONFIG_CURRENT_ADS_INTERSTITIAL_2, "${ModelUtil.configModel.getListStringConfig(CONFIG_FULL_ADS_LIST_2)[0]},0"))
        }
        if (ModelUtil.configModel.findOne("key", CONFIG_CURRENT_ADS_VIDEO) == null) {
            ModelUtil.configModel.save(Config(CONFIG_CURRENT_ADS_VIDEO, "${ModelUtil.configModel.getListStringConfig(CONFIG_VIDEO_ADS_LIST)[0]},0"))
        }
        if (ModelUtil.configModel.findOne("key", CONFIG_DISPLAY_PROMOTION) == null) {
            ModelUtil.configModel.save(Config(CONFIG_DISPLAY_PROMOTION, PROMOTION))
        }
        if (ModelUtil.configModel.findOne("key", CONFIG_COUNT_SIRI_BOT) == null) {
            ModelUtil.configModel.save(Config(CONFIG_COUNT_SIRI_BOT, "0"))
        }
    }

    /**
     * Chooses between the generic error dialog and the no-connection dialog by current
     * connectivity; any exception while showing them is printed and swallowed.
     */
    override fun onError() {
        try {
            if (NetworkUtil.isNetworkAvailable(this)) {
                showError(this)
            } else {
                showInternetConnectionError(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun detectKeyboard(view: View) {
        // The listener is never removed, so it runs on every layout pass of the view for the
        // activity's lifetime.
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            view.getWindowVisibleDisplayFrame(r)
            val heightDiff = view.rootView.height - (r.bottom)
            // A covered height of at most 15% of the root counts as keyboard hidden. Example: root
            // 2000px, visible bottom 1900 gives 100 ≤ 300, so full-screen is reapplied; bottom
            // 1200 gives 800 and nothing happens.
            if (heightDiff <= view.rootView.height * 0.15) {
                setFullScreen()
            }
        }
    }

    private fun setFullScreen() {
        val decorView = window.decorView
        // Hides status and navigation bars; the sticky immersive flag lets a swipe reveal them
        // briefly before they hide again.
        val uiOptions = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = uiOptions
    }

    fun showPromotion() {
        var showAds = true
        if (ModelUtil.configModel.findOne("key", CONFIG_REMOVE_ADS) == null) {

            // Only users without the remove-ads row reach here; a missing promotion row or null
            // popupMarketing, rate or active throws and is caught below, so nothing is shown.
            if (!isShowAds) {
                try {
                    val jsonPromotion = GsonUtil.gson
                            .fromJson(ModelUtil.configModel.findOne("key", CONFIG_PROMOTION)!!.value, CrossPromotion::class.java)
                    val rand = Random()
                    // percent is uniform in 1..100, so a rate of 30 shows a popup on rolls 1..30,
                    // about 30% of the time, and an interstitial otherwise.
                    val percent = rand.nextInt(100) + 1
                    // Either a rating/cross-promotion popup or an interstitial ad is shown
                    if (percent <= jsonPromotion.popupMarketing!!.rate && jsonPromotion.active!!) {
                        val displayPromotion = ModelUtil.configModel.findOne("key", CONFIG_DISPLAY_PROMOTION)!!.value
                        // A second 1..100 roll picks the rating dialog when it is at most the
                        // cross-promotion rate; with a rate of 40 that is about 40% of popups, the
                        // rest being app tips.
                        if (rand.nextInt(100) + 1 <= ModelUtil.configModel.getIntegerConfig(CONFIG_CROSS_PROMOTION_RATE)) {
                            showRating()
                        } else {
                            showTip(jsonPromotion)
                        }
                        showAds = false
                        // The stored display value is flipped between RATING and PROMOTION after
                        // each popup, but the choice above comes from the random roll, not from
                        // it.
                        ModelUtil.configModel.save(Config(CONFIG_DISPLAY_PROMOTION, if (displayPromotion == RATING) PROMOTION else RATING))
                    }
                    if (showAds) {
                        AdsHelper.showInterstitialAds(this, AppConstant.FULL_ADS_T1)
                        isAfterShowAds = true
                    }
                } catch (e: Exception) {
                    // Any failure, including one from showRating or showTip, counts as showing
                    // nothing, which clears isShowAds below.
                    showAds = false
                    e.printStackTrace()
                }
            } else {
                showAds = false
            }
            if (!showAds) {
                isShowAds = false
            }
        }
    }

    private fun showRating() {
        // Skipped for good once the user has answered yes; only the presence of the CONFIG_RATED
        // row matters, its value is the key itself.
        if (ModelUtil.configModel.findOne("key", CONFIG_RATED) == null) {
            // The callback is set again on every call, replacing whatever was registered before.
            RateThisApp.setCallback(object : RateThisApp.Callback {
                override fun onYesClicked() {
                    ModelUtil.configModel.save(Config(CONFIG_RATED, CONFIG_RATED))
                }

                override fun onNoClicked() {}

                override fun onCancelClicked() {}
            })
            RateThisApp.showRateDialog(this)
        }
    }

    private fun showTip(jsonPromotion: CrossPromotion) {
        val apps = jsonPromotion.popupMarketing!!.apps!!
        // A position past a shortened list counts as its last app.
        val curPos = Integer.parseInt(ModelUtil.configModel
                .findOne("key", CONFIG_CURRENT_APP)!!.value).coerceAtMost(apps.size - 1)
        val pos = getPos(apps, curPos)
        // The new position is saved before anything is shown, so the next tip continues from here
        // even if this one fails to load.
        ModelUtil.configModel.save(Config(CONFIG_CURRENT_APP, "" + pos))
        val app = apps[pos]
        // Apps with both a website and a package open UpdateActivity in a new task, with the
        // package passed as "package" and the website as "url".
        if (!app.website.isNullOrBlank() && !app.url.isNullOrBlank()) {
            val intent = Intent(activity.applicationContext, UpdateActivity::class.java)
            intent.putExtra("package", app.url)
            intent.putExtra("url", app.website)
            intent.putExtra("title", app.content)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity.startActivity(intent)
        } else if (!isPackageInstalled(app.url!!)) {
            val directory = activity.cacheDir
            // The cache file name includes changeId, so a new promotion set loads icons afresh
            // instead of reusing old files.
            val path = directory.absolutePath + "/" + jsonPromotion.changeId + "_" + app.url + ".png"
            val creator: RequestCreator
            if (File(path).exists())
                creator = Picasso.get().load(File(path))
            else
                creator = Picasso.get().load(apps[pos].icon)
            creator.into(object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                    // The dialog appears first, then the bitmap is written to the cache path,
                    // which also happens when it was just read from there; PNG is lossless, so the
                    // quality value has no effect.
                    showDialog(app, BitmapDrawable(resources, bitmap))
                    var out: FileOutputStream? = null

                    try {
                        out = FileOutputStream(path)
                        bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, out)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        try {
                            out?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }

                override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {
                    // A failed load still shows the dialog, with the bundled default image.
                    showDialog(app, resources.getDrawable(R.drawable.img_default))
                }

                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }.also { tipTarget = it })
        }
    }

    // Next app after curPos that has a website or is not installed yet
    private fun getPos(apps: List<CrossPromotion.App>, curPos: Int): Int {
        // Starts after curPos and wraps to 0. Example with three apps and curPos 2: apps[0]
        // installed without website moves on to 1; apps[1] not installed ends the loop and 1 is
        // returned. Returning to curPos stops the search even if that app is installed, and a
        // single-app list always returns 0.
        var pos = if (curPos < apps.size - 1) curPos + 1 else 0
        var url = ""
        var isInstalled = true
        while (isInstalled) {
            if (!apps[pos].website.isNullOrBlank() || pos == curPos) {
                return pos
            }
            url = apps[pos].url!!
            isInstalled = isPackageInstalled(url)
            if (isInstalled) {
                pos = if (pos < apps.size - 1) pos + 1 else 0
            }
            if (pos == curPos) {
                return pos
            }
        }
        return pos
    }

    private fun showDialog(app: CrossPromotion.App, drawable: Drawable) {
        // The icon arrives asynchronously, so the activity may already be finishing; nothing is
        // shown then.
        if (!activity.isFinishing) {
            val mMaterialDialog = MaterialStyledDialog.Builder(this)
                    .setDescription(app.content!!)
                    .setNegativeText(getString(R.string.tip_later))
                    .setHeaderColor(R.color.colorPromotion)
                    .setStyle(Style.HEADER_WITH_ICON)
                    .setIcon(drawable)
                    .withDivider(true)
                    .onNegative { dialog, _ -> dialog.dismiss() }

            // Without a website the positive button opens the store listing for app.url.
            if (app.website.isNullOrBlank()) {
                mMaterialDialog.setPositiveText(getString(R.string.tip_download))
                        .onPositive { dialog, _ ->
                            try {
                                // The market URI needs a store app; when none can handle it, the
                                // web store address is opened instead.
                                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${app.url}")))
                            } catch (anfe: ActivityNotFoundException) {
                                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.PLAY_STORE_URL + app.url)))
                            }
                            dialog.dismiss()

                        }.show()
            } else {
                // With a website the positive button opens it in a browser; any failure is ignored
                // and the dialog is still dismissed.
                mMaterialDialog.setPositiveText (getString(R.string.tip_open))
                        .onPositive { dialog, _ ->
                            try {
                                val browserIntent = Intent(Intent.ACTION_VIEW)
                                browserIntent.data = Uri.parse(app.website)
                                activity.startActivity(browserIntent)
                            } catch (e : Exception) {

                            }
                            dialog.dismiss()
                        }.show()
            }
        }
    }

    private fun isPackageInstalled(packagename: String): Boolean {
        return try {
            // getPackageInfo throws NameNotFoundException for a package that cannot be found,
            // which is reported as not installed.
            this.packageManager.getPackageInfo(packagename, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun isUsingDefaultData(): Boolean {
        val current = ModelUtil.configModel.getIntegerConfig(CONFIG_COUNT_SIRI_BOT)
        val max = ModelUtil.configModel.getIntegerConfig(CONFIG_SIRI_BOT)

        val buy = ModelUtil.configModel.findOne("key", CONFIG_REMOVE_ADS)
        // A stored purchase always gives false. With CONFIG_IS_USING_DEFAULT off, the result also
        // needs the stored date to be later than now; a missing or unparsable date becomes now in
        // stringToDate, and the later Date() is not before it, so the result is false. In every
        // other case it is count ≤ max, e.g. 3 ≤ 5 gives true.
        return if (buy != null) {
            false
        } else if (!ModelUtil.configModel.getBooleanConfig(CONFIG_IS_USING_DEFAULT)) {
            val date = ModelUtil.configModel.findOne("key", CONFIG_PASS_REVIEW_DATE)
            val passReviewDate = stringToDate(date?.value)
            passReviewDate.after(Date()) && current <= max
        } else
            current <= max
    }

    @SuppressLint("SimpleDateFormat")
    fun stringToDate(aDate: String?): Date {
        // Expects two-digit day, two-digit month and four-digit year joined by hyphens; parsing is
        // lenient by default, so out-of-range fields roll over into the next month or year.
        val formatter = SimpleDateFormat("dd-MM-yyyy")
        return try {
            formatter.parse(aDate)
        } catch (e: Exception) {
            // An unparsable or missing date counts as today.
            e.printStackTrace()
            Date()
        }
    }
}
