/*
 * Shows a consent dialog with two buttons that report the user's ad choice to a listener. The host
 * must set consentDialogListener before the user taps a button. The show override adds the
 * fragment through a transaction that is committed even after state is saved.
 */
package com.solbelix.classicmovies.ui.view.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.View
import com.draderio.songkickconcerts.R
import mehdi.sakout.fancybuttons.FancyButton

class ConsentDialogFragment : DialogFragment() {
    interface ConsentDialogListener {
        fun onSelectPersonalizedAds()
        fun onSelectNonPersonalizedAds()
    }

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so a tap on
     * either button would crash if the host never set it.
     */
    lateinit var consentDialogListener: ConsentDialogListener

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(this.activity)

        val inflater = this.activity!!.layoutInflater
        // Inflating with a null parent is why the InflateParams lint warning is suppressed; the
        // AlertDialog supplies the container.
        val view: View = inflater.inflate(R.layout.dialog_consent, null)
        builder.setView(view)
        with(view) {
            findViewById<FancyButton>(R.id.btnPersonalizeAds).setOnClickListener {
                consentDialogListener.onSelectPersonalizedAds()
            }
            findViewById<FancyButton>(R.id.btnNonPersonalizeAds).setOnClickListener {
                consentDialogListener.onSelectNonPersonalizedAds()
            }
        }

        return builder.create()
    }

    // Commits allowing state loss so showing after onSaveInstanceState does not crash
    override fun show(manager: FragmentManager?, tag: String?) {
        // If the manager is null the safe calls skip everything, and the dialog is not shown.
        val ft = manager?.beginTransaction()
        ft?.add(this@ConsentDialogFragment, tag)
        ft?.commitAllowingStateLoss()
    }

}
