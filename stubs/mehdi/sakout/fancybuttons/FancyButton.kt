// Stand-in for FancyButtons (not served on Maven Central): a plain Button so the layout's text shows.
package mehdi.sakout.fancybuttons

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class FancyButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
