// Stand-in for AVLoadingIndicatorView (not served on Maven Central): a plain view filled with a solid colour.
package com.wang.avi

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class AVLoadingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    init {
        setBackgroundColor(Color.GRAY)
    }
}
