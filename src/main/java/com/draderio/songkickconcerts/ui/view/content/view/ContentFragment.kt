/*
 * Shows a scrolling list of content items for one artist and passes paging requests to a
 * presenter. The fragment creates its own presenter and interactor, attaches them once the
 * activity exists, and passes the artistId argument before init. The presenter then calls back
 * through the view methods to show or hide loading, build or refresh the list, and report a failed
 * page.
 */
package com.draderio.songkickconcerts.ui.view.content.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.adapter.ContainerAdapter
import com.draderio.songkickconcerts.ui.adapter.loadmore.BaseRecyclerViewAdapter
import com.draderio.songkickconcerts.ui.adapter.loadmore.LoadMoreRecyclerViewAdapter
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.extend.EndlessRecyclerViewScrollListener
import com.draderio.songkickconcerts.ui.view.content.interactor.ContentInteractorImpl
import com.draderio.songkickconcerts.ui.view.content.presenter.ContentPresenterImpl

class ContentFragment : BaseFragment(), ContentView {
    internal val presenter: ContentPresenterImpl = ContentPresenterImpl()
    private val interactor: ContentInteractorImpl = ContentInteractorImpl()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_content, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Attach comes first because init and later callbacks use this view and interactor.
        // artistId is set before init so the first load can read it, and it is null when there are
        // no arguments or no such key.
        presenter.attach(this, interactor)
        presenter.artistId = arguments?.getString("artistId")
        presenter.init()
    }

    override fun onDestroyView() {
        // Detached while the view still exists, mirroring the attach in onActivityCreated.
        presenter.detach()
        super.onDestroyView()
    }

    override fun initView() {
    }

    fun setTag(tag: String) {
        presenter.setTag(tag)
    }

    /**
     * Called by notifyDataSetChange only while the list has no adapter. Each call to it adds
     * another scroll listener.
     */
    override fun initListContent(contents: MutableList<Any>, isEnd: Boolean, type: String) {
        val listContent = view?.findViewById<RecyclerView>(R.id.listContent)
        listContent?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ContainerAdapter(
                activity as BaseActivity,
                contents,
                object : BaseRecyclerViewAdapter.ItemClickListener {
                    override fun onItemClick(view: View, position: Int) {

                    }
                },
                object : LoadMoreRecyclerViewAdapter.RetryLoadMoreListener {
                    override fun onRetryLoadMore() {
                        // Looks the list up again, has the adapter start loading more, then
                        // requests the same type again.
                        val browserList = view?.findViewById<RecyclerView>(R.id.listContent)!!
                        val mAdapter = browserList.adapter as ContainerAdapter
                        mAdapter.startLoadMore()
                        presenter.getContainers(type)
                    }

                })
            val mLayoutManager = layoutManager!!
            val mScrollListener = object : EndlessRecyclerViewScrollListener(mLayoutManager) {
                override fun onLoadMore(page: Int) {
                    // isEnd is the value from the call that built the adapter. Later end flags
                    // reach the adapter only through notifyDataSetChange. page is unused.
                    if (!isEnd) {
                        presenter.getContainers(type)
                    }
                }
            }
            addOnScrollListener(mScrollListener)
        }
    }

    override fun notifyDataSetChange(contents: MutableList<Any>, type: String, isEnd: Boolean) {
        val listContent = view?.findViewById<RecyclerView>(R.id.listContent)
        // The first delivery creates the adapter and later ones only refresh it. Throws if the
        // view or list is missing.
        if (listContent!!.adapter == null)
            initListContent(contents, isEnd, type)

        listContent?.adapter?.notifyDataSetChanged()
        // onReachEnd is called after the refresh.
        if (isEnd) {
            listContent?.apply {
                val adapter = listContent.adapter as ContainerAdapter
                adapter.onReachEnd()
            }
        }
    }

    override fun setError() {
        // Any exception, such as no view yet or a different adapter type, is printed and
        // swallowed. With no adapter, nothing is signalled.
        try {
            val listContent = view?.findViewById<RecyclerView>(R.id.listContent)
            listContent!!.adapter?.apply {
                (listContent.adapter as ContainerAdapter).onLoadMoreFailed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showLoading(isShow: Boolean) {
        val loadingLayout = view?.findViewById<RelativeLayout>(R.id.loadingLayout)
        // Throws if the view or loadingLayout is absent.
        loadingLayout!!.visibility = if (isShow) View.VISIBLE else View.GONE
    }

}
