/*
 * Receives a dialog's positive or negative answer, with that dialog.
 */
package com.draderio.songkickconcerts.callback

import android.content.DialogInterface

interface OnDialogConfirm {
    fun onPositive(dialogInterface: DialogInterface)
    fun onNegative(dialogInterface: DialogInterface)
}
