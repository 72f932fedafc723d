/*
 * Converts dp to pixels with system density, truncating: 10dp at 2.75 gives 27.
 */
package com.draderio.songkickconcerts.util

import android.content.res.Resources

object SizeUtil {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
}
