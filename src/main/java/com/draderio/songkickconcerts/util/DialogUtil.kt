/*
 * Shows AlertDialogs for errors and for connection failures. Every public helper returns without
 * doing anything when the context is null or its activity is finishing, and it casts the context
 * to Activity, so a non-Activity context throws ClassCastException. All of them go through one
 * private builder, which adds each button only when its flag is set, forwards clicks to the
 * OnDialogConfirm callback, and colours the buttons once the dialog is shown.
 */
package com.draderio.songkickconcerts.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.callback.OnDialogConfirm

object DialogUtil {


    /**
     * The title strings are ignored for any button whose flag is false; a null callback makes the
     * buttons close the dialog without any further action.
     */
    private fun showDialog(context: Context, title: String, msg: String, isShowPositive: Boolean, positiveTitle: String, isShowNegative: Boolean, negativeTitle: String, onDialogConfirm: OnDialogConfirm?) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(title)
                .setMessage(msg)

        if (isShowPositive) {
            builder.setPositiveButton(positiveTitle) { dialog, which ->
                onDialogConfirm?.onPositive(dialog)
            }
        }

        if (isShowNegative) {
            builder.setNegativeButton(negativeTitle) { dialog, which ->
                onDialogConfirm?.onNegative(dialog)
            }
        }

        val dialog = builder.create()

        // The colours are applied in the show listener because AlertDialog creates its button
        // views only when it is shown.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.resources.getColor(R.color.colorPositiveButton))
            // When there is no positive button, the negative button takes the positive colour, so
            // a lone Close button is styled as the main action.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.resources.getColor(if (isShowPositive) R.color.colorNegativeButton else R.color.colorPositiveButton))
        }

        dialog.show()
    }

    fun showError(context: Context?, msg: String) {
        if (context != null && !(context as Activity).isFinishing) {
            // Shows only a Close button with a caller-supplied message; either callback just
            // dismisses.
            showDialog(context, context.getString(R.string.error_title), msg, false, "", true, context.getString(R.string.action_close), object : OnDialogConfirm {
                override fun onPositive(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                }

                override fun onNegative(dialogInterface: DialogInterface) {
                    dialogInterface.dismiss()
                }
            })
        }
    }

    fun showError(context: Context?) {
        if (context != null && !(context as Activity).isFinishing) {
        // Same as the overload above, but with the generic error message from resources.
        showDialog(context, context.getString(R.string.error_title), context.getString(R.string.error_msg), false, "", true, context.getString(R.string.action_close), object : OnDialogConfirm {
                    override fun onPositive(dialogInterface: DialogInterface) {
                        dialogInterface.dismiss()
                    }

                    override fun onNegative(dialogInterface: DialogInterface) {
                        dialogInterface.dismiss()
                    }
                })
        }
    }

    fun showInternetConnectionError(context: Context?) {
        if (context != null && !(context as Activity).isFinishing) {
        // Shows a Retry button and a Close button; context is already smart-cast to Activity by
        // the check above.
        showDialog(context, context.getString(R.string.error_internet_error_title), context.getString(R.string.error_internet_error_message), true, context.getString(R.string.action_retry), true, context.getString(R.string.action_close), object : OnDialogConfirm {
                    override fun onPositive(dialogInterface: DialogInterface) {
                        // Restart the current activity with its original intent
                        try {
                            // Retry finishes the current activity and starts it again with its own
                            // intent; if that fails, the activity is only finished.
                            val intent = context.getIntent()
                            context.finish()
                            context.startActivity(intent)
                        } catch (err: Exception) {
                            context.finish()
                        }

                    }

                    override fun onNegative(dialogInterface: DialogInterface) {
                        // Close leaves the screen as well as the dialog.
                        dialogInterface.dismiss()
                        context.finish()
                    }
                })
        }
    }
}
