// Stand-in for MaterialStyledDialogs (not served on Maven Central): builds a plain android.app.AlertDialog.
package com.github.javiersantos.materialstyleddialogs

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import com.github.javiersantos.materialstyleddialogs.enums.Style

class MaterialStyledDialog private constructor() {

    fun interface SingleButtonCallback {
        fun onClick(dialog: DialogInterface, which: Int)
    }

    class Builder(private val context: Context) {
        private var title: String? = null
        private var description: String? = null
        private var positiveText: String? = null
        private var negativeText: String? = null
        private var iconRes = 0
        private var iconDrawable: Drawable? = null
        private var onPositive: SingleButtonCallback? = null
        private var onNegative: SingleButtonCallback? = null

        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }
        fun setPositiveText(text: String) = apply { positiveText = text }
        fun setNegativeText(text: String) = apply { negativeText = text }
        /**
         * The style is ignored, as are the header colour and divider below: every dialog is a
         * plain AlertDialog, unlike the library, which draws a coloured header.
         */
        fun setStyle(style: Style) = this
        fun setIcon(iconRes: Int) = apply { this.iconRes = iconRes; iconDrawable = null }
        fun setIcon(icon: Drawable) = apply { iconDrawable = icon; iconRes = 0 }
        fun setHeaderColor(colorRes: Int) = this
        fun withDivider(divider: Boolean) = this
        fun onPositive(callback: SingleButtonCallback) = apply { onPositive = callback }
        fun onNegative(callback: SingleButtonCallback) = apply { onNegative = callback }

        fun show() {
            val builder = AlertDialog.Builder(context).setTitle(title).setMessage(description)
            val icon = iconDrawable
            if (icon != null) builder.setIcon(icon) else if (iconRes != 0) builder.setIcon(iconRes)
            positiveText?.let { builder.setPositiveButton(it) { d, which -> onPositive?.onClick(d, which) } }
            negativeText?.let { builder.setNegativeButton(it) { d, which -> onNegative?.onClick(d, which) } }
            builder.create().show()
        }
    }
}
