/*
 * Runs the update screen. It either sends the user to the store listing, or downloads an APK into
 * the app's external files directory and opens the system installer on it. init marks a forced
 * update when the launching intent has no "package" extra. onResume derives apkName and moves the
 * view to a step. downloadHandle and installHandle both use that same name, so onResume must run
 * first.
 */
package com.draderio.songkickconcerts.ui.view.update.presenter

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.Toast

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConfig
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.ui.view.update.interactor.UpdateInteractor
import com.draderio.songkickconcerts.ui.view.update.view.UpdateView
import com.draderio.songkickconcerts.util.ModelUtil
import com.thin.downloadmanager.DefaultRetryPolicy
import com.thin.downloadmanager.DownloadRequest
import com.thin.downloadmanager.DownloadStatusListener
import com.thin.downloadmanager.ThinDownloadManager

import java.io.File

class UpdatePresenterImpl : UpdatePresenter {

    lateinit override var view: UpdateView
    lateinit override var interactor: UpdateInteractor

    /**
     * Set in init; decides whether the APK name and download URL come from stored config or from
     * intent extras.
     */
    private var isForceUpdate = false
    /**
     * Stays empty until onResume computes it.
     */
    private var apkName = ""

    private val downloadManager = ThinDownloadManager(1)

    override fun attach(view: UpdateView, interactor: UpdateInteractor) {
        this.view = view
        this.interactor = interactor
    }

    override fun init() {
        // Check if force update or not
        isForceUpdate = view.activity.intent.getStringExtra("package") == null

        view.initView()
    }

    override fun onResume(appName: String) {
        // Runs only when the CONFIG_IS_CHPLAY config flag is false; otherwise apkName keeps its
        // value and no step is set.
        if (!ModelUtil.configModel.getBooleanConfig(AppConstant.CONFIG_IS_CHPLAY)) {
            // Get APK name
            apkName = if (isForceUpdate) {
                // Forced update: e.g. appName "My App" with stored version code 42 gives
                // My_App_42.apk; the !! throws if that config entry is absent.
                appName.replace(" ", "_") + "_" + ModelUtil.configModel.findOne("key", AppConstant.CONFIG_UPDATE_VERSION_CODE)!!.value + ".apk"
            } else {
                // Otherwise the intent's title is used, e.g. "New Build" becomes New_Build.apk.
                view.activity.intent.getStringExtra("title").replace(" ", "_") + ".apk"
            }

            // getInt throws SettingNotFoundException when the setting is absent, which also skips
            // the file check below.
            try {
                // Check if we have "Install From Unknown Sources" option enabled or not
                if (Settings.Secure.getInt(view.activity.contentResolver, Settings.Secure.INSTALL_NON_MARKET_APPS) == 1) {
                    view.setStep(0)
                }
                // Check if we already downloaded update or not
                if (File(view.activity.getExternalFilesDir(null).toString() + "/" + apkName).exists()) {
                    // Runs after the step 0 check, so a file already on disk wins and the view
                    // goes straight to the install step.
                    view.setStep(1)
                }
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
            }

        }

    }

    override fun updateHandle() {
        val marketUri = Uri.parse("market://details?id=" + view.activity.packageName)
        val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
        // Same store-then-web fallback as the settings rate action, with NEW_DOCUMENT added to the
        // flags.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        try {
            view.activity.startActivity(marketIntent)
        } catch (e: ActivityNotFoundException) {
            view.activity.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse(AppConfig.PLAY_STORE_URL + view.activity.packageName)))
        }
    }

    override fun installHandle() {
        val promptInstall = Intent(Intent.ACTION_VIEW)
        // The authority packageName + ".provider" must match a FileProvider declared in the
        // manifest, and the file path is the one downloadHandle writes to.
        promptInstall.setDataAndType(
                FileProvider.getUriForFile(
                        view.activity, view.activity.packageName + ".provider",
                        File(view.activity.getExternalFilesDir(null).toString() + "/" + apkName)),
                "application/vnd.android.package-archive")
        // Assignment replaces all flags; the read grant lets the installer open the content URI.
        promptInstall.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        view.activity.startActivity(promptInstall)
    }

    override fun downloadHandle(layout: View) {
        try {
            // Fetch update file URL from database or intent depends on it is force update or not
            val updateUrl = if (isForceUpdate) {
                ModelUtil.configModel.findOne("key", AppConstant.CONFIG_UPDATE_URL)!!.value
            } else {
                view.activity.intent.getStringExtra("url")
            }

            val downloadUri = Uri.parse(updateUrl)
            // This is the same path onResume checks, so a finished download is detected there as
            // step 1.
            val destinationUri = Uri.parse(view.activity.getExternalFilesDir(null).toString()+"/"+apkName)
            val downloadRequest = DownloadRequest(downloadUri)
                    .setRetryPolicy(DefaultRetryPolicy())
                    .setDestinationURI(destinationUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadListener(object : DownloadStatusListener {
                        // Completion advances the view to the install step.
                        override fun onDownloadComplete(id: Int) {
                            view.setStep(1)
                        }

                        // Re-enables the download control so the user can retry, then reports the
                        // failure.
                        override fun onDownloadFailed(id: Int, errorCode: Int, errorMessage: String) {
                            view.toggleDownload(layout, true)
                            Toast.makeText(view.activity, view.activity.getString(R.string.download_failure), Toast.LENGTH_LONG).show()
                        }

                        override fun onProgress(id: Int, totalBytes: Long, downloadedBytes: Long, progress: Int) {
                            view.setProgress(layout, progress)
                        }
                    })
            downloadManager.add(downloadRequest)
        } catch (e: IllegalArgumentException) {
            // Building the request with an unusable URL throws here, so the error is reported and
            // the download control re-enabled.
            view.onError()
            view.toggleDownload(layout, true)
        }

    }

    override fun getIsForceUpdate(): Boolean = isForceUpdate

    override fun getApkName(): String = apkName

    override fun detach() {
        // Frees the download manager when the view goes away.
        downloadManager.release()
    }
}
