// Stand-in for the accessors the kotlin-android-extensions compiler plugin would generate for
// layout fragment_category (the plugin is gone from the Kotlin this build uses).
package kotlinx.android.synthetic.main.fragment_category

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.custom.SlidingTabLayout

val Fragment.categoryTabs: SlidingTabLayout
    get() = view!!.findViewById(R.id.categoryTabs)

val Fragment.categoryViewPager: ViewPager
    get() = view!!.findViewById(R.id.categoryViewPager)
