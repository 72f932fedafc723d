/*
 * Shows a search box and a result list, and acts as the view for a presenter and interactor it
 * creates itself. Once the activity exists, it attaches both to the presenter and calls init. init
 * calls back into initView, which wires the keyboard and cancel listeners. Submitting text starts
 * the presenter's search, and results come back through initListSearchResult. Loading is shown by
 * the host activity, and destroying the view detaches the presenter.
 */
package com.draderio.songkickconcerts.ui.view.search.view

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.entity.retrofit.CatalogSearchContainer
import com.draderio.songkickconcerts.ui.adapter.BrowserItemAdapter
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.draderio.songkickconcerts.ui.view.search.presenter.SearchPresenterImpl
import com.draderio.songkickconcerts.ui.view.search.interactor.SearchInteractorImpl

class SearchFragment: BaseFragment(), SearchView {

    private val presenter = SearchPresenterImpl()
    private val interactor = SearchInteractorImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_search, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // attach must come before init, because init calls initView through the presenter's
        // lateinit view property.
        presenter.attach(this, interactor)
        presenter.init()
    }

    override fun onDestroyView() {
        // Detaching clears pending requests, so no late result reaches initListSearchResult after
        // the view is gone.
        presenter.detach()
        super.onDestroyView()
    }

    override fun initView() {
        view!!.findViewById<EditText>(R.id.searchBox).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // This fires on the Done action, or on the key-down of Enter. Returning true
                // consumes it.
                return if (actionId == EditorInfo.IME_ACTION_DONE ||
                    event != null &&
                    (event.action == KeyEvent.ACTION_DOWN &&
                    event.keyCode == KeyEvent.KEYCODE_ENTER)) {
                    hideKeyboard()
                    presenter.searchHandler(this@SearchFragment.view!!.findViewById<EditText>(R.id.searchBox).text.toString())
                    true
                } else {
                    // Returning false leaves other actions, such as the Enter key-up, to default
                    // handling.
                    false
                }
            }
        })
        view!!.findViewById<TextView>(R.id.cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // This clears only the text; results already shown stay in the list.
                this@SearchFragment.view!!.findViewById<EditText>(R.id.searchBox).text.clear()
            }
        })
    }

    override fun initListSearchResult(data: List<CatalogSearchContainer>) {
        // With zero containers, searchResultList becomes GONE and noResult becomes VISIBLE; with
        // any containers, it is the reverse.
        view!!.findViewById<RecyclerView>(R.id.searchResultList).visibility = if (data.isEmpty()) View.GONE else View.VISIBLE
        view!!.findViewById<TextView>(R.id.noResult).visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        view!!.findViewById<RecyclerView>(R.id.searchResultList).layoutManager = LinearLayoutManager(activity)
        // Each result sets a new layout manager and adapter, replacing the previous list; the
        // adapter gets the host as BaseActivity and the tag "search".
        view!!.findViewById<RecyclerView>(R.id.searchResultList).adapter = BrowserItemAdapter(activity as BaseActivity, data, "search")
    }

    /**
     * This expects the host to be MainActivity; under any other host the cast throws.
     */
    override fun showLoading(isShow: Boolean) {
        (activity as MainActivity).showLoading(isShow)
    }

    private fun hideKeyboard () {
        // Check if a view has focus:
        val view = activity?.currentFocus
        view?.let {
            // Hide this IME:
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Flag 0 hides the keyboard with no extra conditions; nothing happens when no view has
            // focus.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
