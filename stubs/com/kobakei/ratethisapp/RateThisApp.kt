// Stand-in for RateThisApp (not served on Maven Central): shows a plain rate/later/no AlertDialog.
package com.kobakei.ratethisapp

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

object RateThisApp {

    interface Callback {
        fun onYesClicked()
        fun onNoClicked()
        fun onCancelClicked()
    }

    class Config {
        internal var titleId = 0
        internal var messageId = 0
        internal var noButtonId = 0

        fun setTitle(titleId: Int) { this.titleId = titleId }
        fun setMessage(messageId: Int) { this.messageId = messageId }
        fun setNoButtonText(noButtonId: Int) { this.noButtonId = noButtonId }
    }

    private var config = Config()
    private var callback: Callback? = null

    @JvmStatic
    fun init(config: Config) {
        this.config = config
    }

    @JvmStatic
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    @JvmStatic
    fun showRateDialog(context: Context) {
        val builder = AlertDialog.Builder(context)
        if (config.titleId != 0) builder.setTitle(config.titleId)
        if (config.messageId != 0) builder.setMessage(config.messageId)
        builder.setPositiveButton("Rate now") { _, _ ->
            callback?.onYesClicked()
            val uri = Uri.parse("market://details?id=" + context.packageName)
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
        builder.setNeutralButton("Later") { _, _ -> callback?.onCancelClicked() }
        // Nothing is saved when a button is pressed, so the dialog can show again after a No; the
        // library records that choice and stops asking.
        if (config.noButtonId != 0) {
            builder.setNegativeButton(config.noButtonId) { _, _ -> callback?.onNoClicked() }
        } else {
            builder.setNegativeButton("No, thanks") { _, _ -> callback?.onNoClicked() }
        }
        builder.show()
    }
}
