/*
 * Shows a paged list for an artist, search or song. It links a presenter to an interactor and
 * passes the presenter the "type" and "data" arguments. The presenter then calls back into
 * initListBrowserDetail, addDataBrowserDetail and setError. The list adapter is built on the first
 * batch, and later batches only refresh it. Scrolling and retry both ask for more with
 * getContainers when the type is "artist" and with getContainersOfSong for any other type.
 */
package com.draderio.songkickconcerts.ui.view.browserDetail.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.adapter.ContainerAdapter
import com.draderio.songkickconcerts.ui.adapter.loadmore.BaseRecyclerViewAdapter
import com.draderio.songkickconcerts.ui.adapter.loadmore.LoadMoreRecyclerViewAdapter
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.extend.EndlessRecyclerViewScrollListener
import com.draderio.songkickconcerts.ui.view.browserDetail.interactor.BrowserDetailInteractor
import com.draderio.songkickconcerts.ui.view.browserDetail.interactor.BrowserDetailInteractorImpl
import com.draderio.songkickconcerts.ui.view.browserDetail.presenter.BrowserDetailPresenterImpl

@Suppress("UNCHECKED_CAST")
class BrowserDetailFragment : BaseFragment(), BrowserDetailView {

    internal val presenter = BrowserDetailPresenterImpl()
    private val interactor = BrowserDetailInteractorImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_browser_detail, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attached first, so init, which runs last, finds the view, the interactor, type and data
        // already set.
        presenter.attach(this, interactor)
        presenter.type = arguments?.getString("type")
        presenter.data = arguments?.getSerializable("data")
        // Only these three types get a title; for example "artist" with title "Queen" shows the
        // browser_by string, a space, then "Queen", while other types keep the layout's title.
        when (presenter.type) {
            "artist", "search", "song" -> {
                view!!.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.browser_by) + " " + arguments?.getString("title")
            }
        }
        presenter.init()
    }

    override fun onDestroyView() {
        // Detached here as the counterpart of the attach in onActivityCreated.
        presenter.detach()
        super.onDestroyView()
    }

    override fun initView() {
        view!!.findViewById<ImageView>(R.id.back).setOnClickListener {
            fragmentManager?.popBackStackImmediate()
        }
    }

    /**
     * The listeners capture isEnd and type when they are created, and this runs only while the
     * adapter is null, so they keep the values of the first batch.
     */
    override fun initListBrowserDetail(items: MutableList<Any>, isEnd: Boolean, type: String) {
        val mRecyclerView = view!!.findViewById<RecyclerView>(R.id.browserDetailList)
        if (mRecyclerView != null) {
            mRecyclerView.layoutManager = LinearLayoutManager(activity)
            mRecyclerView.adapter = ContainerAdapter(activity as BaseActivity, items, object : BaseRecyclerViewAdapter.ItemClickListener {
                override fun onItemClick(view: View, position: Int) {

                }
            }, object : LoadMoreRecyclerViewAdapter.RetryLoadMoreListener {
                // Puts the adapter back into its loading state before asking the presenter for the
                // same kind of page that scrolling would.
                override fun onRetryLoadMore() {
                    (mRecyclerView.adapter as ContainerAdapter).startLoadMore()
                    if (type == "artist") {
                        presenter.getContainers()
                    } else {
                        presenter.getContainersOfSong()
                    }

                }
            })

            mRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mRecyclerView.layoutManager!!) {
                override fun onLoadMore(page: Int) {
                    // This isEnd is the first batch's value, so a later last page does not stop
                    // scroll requests made here.
                    if (!isEnd) {
                        if (type == "artist") {
                            presenter.getContainers()
                        } else {
                            presenter.getContainersOfSong()
                        }
                    }
                }
            })
        }
    }

    override fun addDataBrowserDetail(items: MutableList<Any>, isEnd: Boolean, type: String) {
        // Only the first batch hands items to the adapter; later calls just notify, so they rely
        // on the adapter's list already holding the new data.
        if (view!!.findViewById<RecyclerView>(R.id.browserDetailList).adapter == null) {
            initListBrowserDetail(items, isEnd, type)
        }
        view!!.findViewById<RecyclerView>(R.id.browserDetailList)?.adapter?.notifyDataSetChanged()
        if (isEnd) {
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.browserDetailList)
            if (recyclerView != null) {
                (recyclerView.adapter as ContainerAdapter).onReachEnd()
            }
        }
    }

    /**
     * Puts the adapter into its failed load-more state, where onRetryLoadMore can restart loading;
     * a missing view or a different adapter type throws, and the exception is only printed.
     */
    override fun setError() {
        try {
            val recyclerView = view!!.findViewById<RecyclerView>(R.id.browserDetailList)
            recyclerView.adapter?.apply {
                (this as ContainerAdapter).onLoadMoreFailed()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}
