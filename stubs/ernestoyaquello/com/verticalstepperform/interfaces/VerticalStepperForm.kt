// Stand-in for VerticalStepperForm (not served on Maven Central): the callbacks a stepper form's host implements.
package ernestoyaquello.com.verticalstepperform.interfaces

import android.view.View

interface VerticalStepperForm {
    fun createStepContentView(stepNumber: Int): View
    fun onStepOpening(stepNumber: Int)
    fun sendData()
}
