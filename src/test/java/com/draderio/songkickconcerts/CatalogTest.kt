/*
 * Robolectric tests of the Trending tabs, the artist page and opening a show, run against
 * Harness.server. home sets banner switching to 0 and saves any extra config before launch.
 * openTab finds the pager page now on screen by its left edge, and row scrolls a position into
 * view so that its holder exists. The tests check the first row and the row count of each tab,
 * where the counts include banner rows and one footer. They also cover paging to the end, retry
 * after a failed page, banner placement by the banner rate and its removal, and that leaving a
 * show before it loads leaves no player.
 */
package com.draderio.songkickconcerts

import android.graphics.drawable.BitmapDrawable
import android.support.design.widget.BottomNavigationView
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Config
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.draderio.songkickconcerts.util.ModelUtil
import musicservice.MusicServer
import musicservice.route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private val pines = "The Wandering Pines"

    // Banners always pick the same network, so no row depends on the random draw.
    private fun home(vararg config: Pair<String, String>): MainActivity {
        ModelUtil.configModel.save(Config(AppConstant.CONFIG_BANNER_SWITCH_RATE, "0"))
        // The extra pairs are saved after the switch rate and before the activity starts, so they
        // are in place when the app first reads config.
        config.forEach { ModelUtil.configModel.save(Config(it.first, it.second)) }
        return Harness.home()
    }

    private fun children(group: ViewGroup) = (0 until group.childCount).map { group.getChildAt(it) }

    /** Clicks the tab titled title under root and returns the list the pager then shows. */
    private fun openTab(root: View, title: String): RecyclerView {
        // The tabs are the children of the first child of categoryTabs, a strip inside a scroll
        // view.
        val tabs = root.findViewById<ViewGroup>(R.id.categoryTabs).getChildAt(0) as ViewGroup
        children(tabs).first { (it as TextView).text == title }.performClick()
        val pager = root.findViewById<ViewPager>(R.id.categoryViewPager)
        // The page on screen is the child whose left edge equals currentItem × width; for example,
        // item 2 at width 1080 has left 2160.
        val list = children(pager).first { it.left == pager.currentItem * pager.width }
            .findViewById<RecyclerView>(R.id.listContent)
        // More than one item means rows beyond the lone footer have arrived.
        Harness.waitUntil("$title list") { (list.adapter?.itemCount ?: 0) > 1 }
        return list
    }

    /** Scrolls row pos into view and returns it. */
    private fun row(list: RecyclerView, pos: Int): View {
        list.scrollToPosition(pos)
        // A holder exists only after layout has placed the row, so the wait covers that layout
        // pass.
        Harness.waitUntil("row $pos") { list.findViewHolderForAdapterPosition(pos) != null }
        return list.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The last adapter position is the footer; bringing it into view triggers the next page or the
     * end text.
     */
    private fun footer(list: RecyclerView) = row(list, list.adapter!!.itemCount - 1)

    /**
     * Banner rows have view type 2, so their positions show where the banners were inserted.
     */
    private fun adPositions(list: RecyclerView) = (0 until list.adapter!!.itemCount).filter { list.adapter!!.getItemViewType(it) == 2 }

    @Test
    fun trendingTabsListTheirOwnRowsAndPageToTheEnd() {
        val root = home().window.decorView
        // Title, first row, rows (a banner after the 6th, 11th and 16th item, plus the footer).
        val tabs = listOf(
            Triple("Top Songs", listOf("Midnight Ferry", pines, "05/29/2021"), 24),
            Triple("Most Popular", listOf("$pines Live at The Granary", pines, "05/29/2021"), 12),
            Triple("Latest Shows", listOf("$pines Live at Cedar Pavilion", pines, "12/03/2022"), 12),
            Triple("Featured Artists", listOf(pines, pines), 5),
            Triple("Featured Shows", listOf("$pines Live at Cedar Pavilion", pines, "12/03/2022"), 10))
        // Each tab is opened in turn on the same screen, so each row count shows that the tab
        // loaded its own list.
        for ((title, first, rows) in tabs) {
            val list = openTab(root, title)
            assertEquals(title, first, Harness.texts(row(list, 0)))
            assertEquals(title, rows, list.adapter!!.itemCount)
        }
        // Most Popular holds 24 shows in pages of 10; the empty fourth page ends the list.
        val popular = openTab(root, "Most Popular")
        // Each time the footer is shown, one more page loads: 10 more shows give 23 rows, and the
        // last 4 shows give 27.
        for (rows in listOf(23, 27)) {
            footer(popular)
            Harness.waitUntil("$rows rows") { popular.adapter!!.itemCount == rows }
        }
        assertEquals(listOf("Copperfield Band Live at The Granary", "Copperfield Band", "07/24/2021"), Harness.texts(row(popular, 25)))
        Harness.waitUntil("end text") { footer(popular).findViewById<View>(R.id.txtNoMoreItem).isShown }
        // The fourth page starts at offset 31, so offsets run 1, 11, 21, 31 for pages of 10.
        assertTrue(Harness.server.requests.any { it.contains("sortBy=popular") && it.contains("startOffset=31") })
    }

    @Test
    fun aPageThatFailsShowsRetryAndRetryLoadsIt() {
        val activity = home()
        val latest = openTab(activity.window.decorView, "Latest Shows")
        // With the address refusing connections, bringing the footer into view makes the next page
        // fail and shows retry.
        route(activity, MusicServer().start().apply { stop() })
        Harness.waitUntil("retry") { footer(latest).findViewById<View>(R.id.retry).isShown }
        // The first page's 12 rows stay in place while retry is shown.
        assertEquals(12, latest.adapter!!.itemCount)

        route(activity, Harness.server)
        footer(latest).findViewById<View>(R.id.retry).performClick()
        // 23 rows after retry means exactly the one missing page was added.
        Harness.waitUntil("second page") { latest.adapter!!.itemCount == 23 }
        assertEquals(listOf("$pines Live at The Granary", pines, "05/29/2021"), Harness.texts(row(latest, 11)))
    }

    @Test
    fun bannerRowsFollowEveryBannerRateItemsUntilAdsAreOff() {
        val activity = home(AppConstant.CONFIG_BANNER_RATE to "3")
        val root = activity.window.decorView
        val top = openTab(root, "Top Songs")
        // With a banner rate of 3, banners sit at positions 4 to 24 in steps of 4, three item rows
        // apart.
        assertEquals(listOf(4, 8, 12, 16, 20, 24), adPositions(top))
        assertTrue(row(top, 4).findViewById<View>(R.id.applovinBanner).isShown)

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Saved after launch, whose billing check (nothing bought) clears the remove-ads record.
        for (off in listOf(Config(AppConstant.CONFIG_IS_SHOW_BANNER, "false"), Config(AppConstant.CONFIG_REMOVE_ADS, "{}"))) {
            ModelUtil.configModel.save(Config(AppConstant.CONFIG_IS_SHOW_BANNER, "true"))
            ModelUtil.configModel.save(off)
            // Going to Settings and back rebuilds the Trending screen, so the newly saved config
            // is read.
            nav.selectedItemId = R.id.menuSettings
            nav.selectedItemId = R.id.menuTrending
            Harness.waitUntil("trending again") { Harness.texts(root).contains("Top Songs") }
            val songs = openTab(root, "Top Songs")
            // 21 rows are the 20 songs plus the footer, with no banner rows left.
            assertEquals(off.key, 21, songs.adapter!!.itemCount)
            assertEquals(off.key, emptyList<Int>(), adPositions(songs))
        }
    }

    @Test
    fun anArtistRowOpensThatArtistsThreeTabs() {
        val activity = home()
        row(openTab(activity.window.decorView, "Featured Artists"), 1).performClick()
        // The artist page is the fragment tagged artist_two, and a non-null view means it has been
        // created.
        Harness.waitUntil("artist page") { activity.supportFragmentManager.findFragmentByTag("artist_two")?.view != null }
        val page = activity.supportFragmentManager.findFragmentByTag("artist_two")!!.view!!
        assertEquals(listOf("Top Songs", "Most Popular", "Latest Shows"), Harness.texts(page.findViewById(R.id.categoryTabs)))

        // Marlow Quinn has 4 shows with 18 songs; the song list carries three banners.
        val tabs = listOf(
            Triple("Top Songs", listOf("Dandelion Summer", "Marlow Quinn", "04/08/2022"), 22),
            Triple("Most Popular", listOf("Marlow Quinn Live at Ridgeview Amphitheater", "Marlow Quinn", "04/08/2022"), 5),
            Triple("Latest Shows", listOf("Marlow Quinn Live at Ridgeview Amphitheater", "Marlow Quinn", "04/08/2022"), 5))
        for ((title, first, rows) in tabs) {
            val list = openTab(page, title)
            assertEquals(title, first, Harness.texts(row(list, 0)))
            // Row 2 must also name Marlow Quinn, so each tab lists only this artist's items.
            assertEquals(title, "Marlow Quinn", Harness.texts(row(list, 2))[1])
            assertEquals(title, rows, list.adapter!!.itemCount)
        }
    }

    @Test
    fun leavingAShowBeforeItArrivesDropsItAndTheLoading() {
        val activity = home()
        val root = activity.window.decorView
        val loading = activity.findViewById<View>(R.id.loadingLayout)
        val shows = openTab(root, "Featured Shows")
        // Back is pressed before the catalog.container answer arrives, so no player fragment may
        // appear and the loading view must be gone.
        Harness.leaveBeforeAnswer(activity.supportFragmentManager, "catalog.container", { row(shows, 0).performClick() }, { activity.onBackPressed() })
        assertFalse(loading.isShown)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("player"))
    }

    @Test
    fun aShowOrSongRowOpensTheShowAndBackReturns() {
        val activity = home()
        val root = activity.window.decorView
        // Returns null while no show is open, which the wait after going back relies on.
        fun player() = activity.supportFragmentManager.findFragmentByTag("player")?.view
        // Tab, row tapped, then the show's title, date, artist, song count and first song.
        val cases = listOf(
            Triple("Featured Shows", 0, listOf("$pines Live at Cedar Pavilion", "December 3, 2022", pines, "6", "Kites Over Town")),
            Triple("Top Songs", 1, listOf("$pines Live at The Granary", "May 29, 2021", pines, "4", "Midnight Ferry")))
        for ((title, pos, expected) in cases) {
            row(openTab(root, title), pos).performClick()
            // A set song adapter marks the show's data as loaded and bound.
            Harness.waitUntil("show of $title") { player()?.findViewById<RecyclerView>(R.id.songList)?.adapter != null }
            val show = player()!!
            val songs = show.findViewById<RecyclerView>(R.id.songList)
            assertEquals(expected, listOf(R.id.containerTitle, R.id.containerDate, R.id.containerArtist)
                .map { show.findViewById<TextView>(it).text.toString() } +
                "${songs.adapter!!.itemCount}" + Harness.texts(row(songs, 0)))
            // Picasso hands finished pictures over in batches every 200 ms of device time.
            Harness.waitUntil("picture") { ShadowSystemClock.advanceBy(Duration.ofMillis(100)); show.findViewById<ImageView>(R.id.containerThumb).drawable is BitmapDrawable }

            // The first case leaves with system Back and the second with the screen's own back
            // button, so both paths are exercised.
            if (pos == 0) activity.onBackPressed() else show.findViewById<View>(R.id.back).performClick()
            Harness.waitUntil("back") { player() == null }
        }
    }
}
