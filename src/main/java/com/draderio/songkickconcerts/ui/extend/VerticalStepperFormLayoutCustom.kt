/*
 * Lays out a vertical step form in which each title gets a bold numbered header followed by the
 * content view that the VerticalStepperForm creates for that step. Only the open step's content is
 * visible. goToNextStep hides it, shows the next one and reports the change through onStepOpening.
 * Callers get a Builder from newInstance, set the colours and then call init, which clears the
 * layout and rebuilds it. A step is marked complete only by recolouring its header with the
 * primary colour.
 */
package com.draderio.songkickconcerts.ui.extend

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import ernestoyaquello.com.verticalstepperform.interfaces.VerticalStepperForm

/** Vertical list of numbered steps where one step's content is open at a time. */
class VerticalStepperFormLayoutCustom @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var form: VerticalStepperForm? = null
    private var primaryColor = 0
    private var primaryDarkColor = 0
    private val headers = ArrayList<TextView>()
    private val contents = ArrayList<View>()
    /**
     * Index in contents of the one visible step; build resets it to 0.
     */
    private var openStep = 0

    init {
        orientation = VERTICAL
    }

    fun setStepAsCompleted(stepNumber: Int) {
        // Step numbers outside the range are ignored, including every call made before init, when
        // headers is still empty.
        if (stepNumber !in headers.indices) return
        headers[stepNumber].setTextColor(primaryColor)
    }

    fun goToNextStep() {
        // On the last step, or when there are no steps, nothing changes; for example, with 3 steps
        // and openStep at 2 the call returns at once.
        if (openStep + 1 >= contents.size) return
        contents[openStep].visibility = View.GONE
        openStep++
        contents[openStep].visibility = View.VISIBLE
        form?.onStepOpening(openStep)
    }

    private fun build(builder: Builder) {
        form = builder.verticalStepperForm
        primaryColor = builder.primaryColor
        primaryDarkColor = builder.primaryDarkColor
        removeAllViews()
        headers.clear()
        contents.clear()
        openStep = 0
        builder.stepsTitles.forEachIndexed { i, title ->
            val header = TextView(context)
            // Headers count from 1 while step indices start at 0, so index 0 shows "1. " followed
            // by its title.
            header.text = "${i + 1}. $title"
            header.setTypeface(header.typeface, Typeface.BOLD)
            header.setTextColor(primaryDarkColor)
            val content = builder.verticalStepperForm.createStepContentView(i)
            // Only step 0 starts visible, which matches openStep being reset to 0 above.
            content.visibility = if (i == 0) View.VISIBLE else View.GONE
            addView(header)
            addView(content)
            headers.add(header)
            contents.add(content)
        }
        // The form is told that step 0 opened after every view exists, because the header and
        // content lists are complete only at this point.
        builder.verticalStepperForm.onStepOpening(0)
    }

    class Builder private constructor(
            private val layout: VerticalStepperFormLayoutCustom,
            internal val stepsTitles: Array<String>,
            internal val verticalStepperForm: VerticalStepperForm) {

        internal var primaryColor = 0
        internal var primaryDarkColor = 0

        fun primaryColor(color: Int) = apply { primaryColor = color }
        fun primaryDarkColor(color: Int) = apply { primaryDarkColor = color }
        /**
         * Both flags are ignored; these two calls return the builder unchanged.
         */
        fun materialDesignInDisabledSteps(enabled: Boolean) = this
        fun displayBottomNavigation(display: Boolean) = this

        fun init() {
            layout.build(this)
        }

        companion object {
            @JvmStatic
            fun newInstance(layout: VerticalStepperFormLayoutCustom, stepsTitles: Array<String>, verticalStepperForm: VerticalStepperForm, activity: Activity): Builder {
                return Builder(layout, stepsTitles, verticalStepperForm)
            }
        }
    }
}
