/*
 * Robolectric tests of the Browser and Search tabs against the MusicServer held in Harness.server.
 * The helpers find screens by fragment tag and flatten each visible RecyclerView row into its
 * texts joined by "|". They click a row by its text and then wait until the next screen has rows
 * and a title containing that text. The tests walk the year, artist and song catalogs down to
 * paged show lists, and check that a failed page offers retry. They also check the search results
 * and the no-result state. Finally, they check that leaving a screen before its request is
 * answered drops the result and hides the loading view.
 */
package com.draderio.songkickconcerts

import android.os.Parcel
import android.support.design.widget.BottomNavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import musicservice.MusicServer
import musicservice.route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    /**
     * Set by open, so every other helper needs open to have run first in the same test.
     */
    private lateinit var activity: MainActivity

    /**
     * Launches the home screen fresh, switches the bottom navigation to menu and waits until the
     * view with id exists.
     */
    private fun <T : View> open(menu: Int, id: Int): T {
        activity = Harness.home()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = menu
        Harness.waitUntil("tab") { activity.findViewById<View>(id) != null }
        return activity.findViewById(id)
    }

    /** The newest fragment added under the tag. */
    private fun screen(tag: String): View = activity.supportFragmentManager.findFragmentByTag(tag)!!.view!!

    /**
     * The show list and the item list use different ids, chosen by tag; any tag other than
     * browser_detail gets browserItems.
     */
    private fun list(tag: String): RecyclerView =
        screen(tag).findViewById(if (tag == "browser_detail") R.id.browserDetailList else R.id.browserItems)

    /**
     * Only attached children are read, so this lists the rows laid out on screen rather than every
     * adapter item.
     */
    private fun rows(tag: String): List<String> = list(tag).let { rv ->
        (0 until rv.childCount).map { Harness.texts(rv.getChildAt(it)).joinToString("|") }
    }

    private fun title(tag: String) = screen(tag).findViewById<TextView>(R.id.toolbarTitle).text.toString()

    /** Clicks the row showing text and waits for the next screen's first rows. */
    private fun click(tag: String, text: String, next: String) {
        // first throws when no visible row contains text, so the test fails at this click.
        val rv = list(tag)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { Harness.texts(it).contains(text) }.performClick()
        // The title is checked too, because next can equal tag (years to artists) and the old rows
        // alone would already satisfy the wait.
        Harness.waitUntil(next) { rows(next).isNotEmpty() && title(next).contains(text.trim()) }
    }

    /**
     * The adapter holds one footer row after the shows, so an itemCount of 11 means 10 shows.
     */
    private fun shows() = list("browser_detail").adapter!!.itemCount - 1

    private fun scrollToEnd() {
        // A large offset jumps to the bottom, which brings the footer into view and prompts the
        // next page; the always-true wait only lets queued work run.
        list("browser_detail").scrollBy(0, 100000)
        Harness.waitUntil("page") { true }
    }

    /**
     * The last text on the screen belongs to the footer, for example "No more items" once paging
     * has ended.
     */
    private fun footer() = Harness.texts(screen("browser_detail")).last()

    @Test
    fun byYearListsYearsThenArtistsThenTheirShowsNewestFirstPagedByTen() {
        open<View>(R.id.menuBrowser, R.id.browserYear).performClick()
        Harness.waitUntil("years") { rows("browser_item").isNotEmpty() }
        assertEquals("Years", title("browser_item"))
        assertEquals(listOf("2022", "2021", "2020", "2019"), rows("browser_item"))

        click("browser_item", "2022", "browser_item")
        assertEquals(listOf("The Wandering Pines", "Marlow Quinn", "Copperfield Band", "Rosa Delacroix"), rows("browser_item"))
        // Choosing a year leads to a catalog.artists request that carries that year.
        assertTrue(Harness.server.requests.any { it.endsWith("method=catalog.artists&year=2022") })

        click("browser_item", "The Wandering Pines", "browser_detail")
        assertEquals("By The Wandering Pines", title("browser_detail"))
        assertEquals("The Wandering Pines Live at Cedar Pavilion|The Wandering Pines|12/03/2022", rows("browser_detail")[0])
        // The first page holds 10 shows; the second page adds 2 to reach 12, and the next load
        // ends the paging.
        assertEquals(10, shows())

        scrollToEnd()
        Harness.waitUntil("second page") { shows() == 12 }
        scrollToEnd()
        Harness.waitUntil("end") { footer() == "No more items" }
        assertEquals("The Wandering Pines Live at Bluewater Hall|The Wandering Pines|02/09/2019", rows("browser_detail").dropLast(1).last())
        assertEquals(12, shows())
    }

    @Test
    fun aFailedPageOfShowsOffersRetryWhichLoadsThatPage() {
        open<View>(R.id.menuBrowser, R.id.browserArtist).performClick()
        Harness.waitUntil("artists") { rows("browser_item").isNotEmpty() }
        click("browser_item", "The Wandering Pines", "browser_detail")
        // A server that was started and then stopped leaves an address that refuses connections,
        // so the next page request fails.
        val down = MusicServer().start().also { it.stop() }
        route(activity, down)
        scrollToEnd()
        fun retry() = list("browser_detail").findViewById<View>(R.id.retry)
        Harness.waitUntil("retry") { retry()?.isShown == true }
        // The failed page keeps the 10 shows already loaded.
        assertEquals(10, shows())

        route(activity, Harness.server)
        // Retry asks for the same page again, this time from the working server.
        retry().performClick()
        Harness.waitUntil("second page") { shows() == 12 }
    }

    @Test
    fun byArtistListsAllArtistsThenTheArtistsShows() {
        open<View>(R.id.menuBrowser, R.id.browserArtist).performClick()
        Harness.waitUntil("artists") { rows("browser_item").isNotEmpty() }
        assertEquals("Artists", title("browser_item"))
        assertEquals(listOf("The Wandering Pines", "Marlow Quinn", "Copperfield Band", "Rosa Delacroix"), rows("browser_item"))

        click("browser_item", "Marlow Quinn", "browser_detail")
        assertEquals("Marlow Quinn Live at Ridgeview Amphitheater|Marlow Quinn|04/08/2022", rows("browser_detail")[0])
        scrollToEnd()
        Harness.waitUntil("end") { footer() == "No more items" }
        // Marlow Quinn has 4 shows, fewer than one page, so the end footer follows them directly.
        assertEquals(4, shows())
        assertEquals("Marlow Quinn Live at Ridgeview Amphitheater|Marlow Quinn|04/05/2019", rows("browser_detail").dropLast(1).last())
    }

    @Test
    fun bySongStoresTheCatalogAndListsTitlesOfAGroupThenTheirShows() {
        open<View>(R.id.menuBrowser, R.id.browserSong).performClick()
        Harness.waitUntil("groups") { rows("browser_item").isNotEmpty() }
        assertEquals("Songs", title("browser_item"))
        assertEquals(listOf("ABC", "DEF", "GHI"), rows("browser_item").take(3))
        // The adapter holds 9 items, while only the first three visible rows are compared by text.
        assertEquals(9, list("browser_item").adapter!!.itemCount)

        click("browser_item", "MNO", "browser_item")
        assertEquals(listOf("Midnight Ferry", "Northern Static", "Orchard Gate"), rows("browser_item"))

        click("browser_item", "Northern Static", "browser_detail")
        scrollToEnd()
        Harness.waitUntil("end") { footer() == "No more items" }
        assertEquals(6, shows())
        // Offsets count from 1: after a first page of 10, the next page starts at 11.
        assertTrue(Harness.server.requests.any { it.contains("songsPlayed=Northern Static&startOffset=11&limit=10") })
    }

    @Test
    fun searchListsTheGroupsAndTheirShowsOrTheNoResultTextAndCancelClearsTheBox() {
        val box = open<EditText>(R.id.menuSearch, R.id.searchBox)
        val tab = box.rootView
        fun search(text: String) {
            box.setText(text)
            box.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        search("port")
        val results = tab.findViewById<RecyclerView>(R.id.searchResultList)
        Harness.waitUntil("results") { results.childCount > 0 }
        assertEquals(listOf("Bluewater Hall, Port Alder", "Harborlight Ballroom, Port Alder"),
            (0 until results.childCount).flatMap { Harness.texts(results.getChildAt(it)) }.map { it.trim() })

        // The second result, Harborlight Ballroom, opens its shows in browser_detail.
        results.getChildAt(1).performClick()
        Harness.waitUntil("shows") { rows("browser_detail").isNotEmpty() }
        assertEquals(5, shows())
        assertEquals("Rosa Delacroix Live at Harborlight Ballroom|Rosa Delacroix|11/19/2022", rows("browser_detail")[0])
        // Leaving the app writes the screen's arguments, the shows found, into a Parcel.
        Parcel.obtain().writeBundle(activity.supportFragmentManager.findFragmentByTag("browser_detail")!!.arguments)
        activity.onBackPressed()

        search("zzz")
        Harness.waitUntil("no result") { tab.findViewById<View>(R.id.noResult).isShown }
        // With no result the list is hidden, not just emptied.
        assertEquals(View.GONE, results.visibility)

        tab.findViewById<View>(R.id.cancel).performClick()
        assertEquals("", box.text.toString())
    }

    @Test
    fun leavingBeforeTheListOrResultsArriveDropsThemAndTheLoading() {
        val year = open<View>(R.id.menuBrowser, R.id.browserYear)
        val loading = activity.findViewById<View>(R.id.loadingLayout)
        // The year click sends catalog.showYearCatalog and Back is taken before the request is
        // answered; afterwards neither the list screen nor the loading view remains.
        Harness.leaveBeforeAnswer(activity.supportFragmentManager, "catalog.showYearCatalog", { year.performClick() }, { activity.onBackPressed() })
        assertFalse(loading.isShown)
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("browser_item"))

        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        nav.selectedItemId = R.id.menuSearch
        Harness.waitUntil("search tab") { activity.findViewById<View>(R.id.searchBox) != null }
        val box = activity.findViewById<EditText>(R.id.searchBox)
        box.setText("port")
        // Search lives in a child fragment of home, so that child fragment manager is the one to
        // watch.
        val tabs = activity.supportFragmentManager.findFragmentByTag("home")!!.childFragmentManager
        // Here leaving means switching back to the Browser tab before the catalog.search answer
        // arrives.
        Harness.leaveBeforeAnswer(tabs, "catalog.search", { box.onEditorAction(EditorInfo.IME_ACTION_DONE) }, { nav.selectedItemId = R.id.menuBrowser })
        assertFalse(loading.isShown)
    }
}
