/*
 * Loads one content list for a screen chosen by a tag and feeds it to a ContentView. attach and
 * setTag must run before init, which shows loading and starts the request that matches the tag.
 * Each request runs on the io scheduler and delivers on the main thread. It appends its results,
 * with ad entries mixed in, to the shared datas list and hands the whole list to the view. Only
 * the first success hides loading, and detach cancels pending requests.
 */
package com.draderio.songkickconcerts.ui.view.content.presenter

import android.annotation.SuppressLint

import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.retrofit.AdsEntity
import com.draderio.songkickconcerts.ui.view.content.interactor.ContentInteractor
import com.draderio.songkickconcerts.ui.view.content.view.ContentView
import com.draderio.songkickconcerts.util.ModelUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Random

class ContentPresenterImpl : ContentPresenter {
    override lateinit var view: ContentView
    override lateinit var interactor: ContentInteractor
    /**
     * Set only by setTag; calling init before setTag throws UninitializedPropertyAccessException.
     */
    private lateinit var contentTag:String
    /**
     * Grows with every successful response and is passed whole to the view each time; nothing here
     * clears it.
     */
    private var datas:MutableList<Any> = ArrayList()
    var artistId:String?=null
    /**
     * Paging offset used only by getContainers(type); it starts at 1 and moves by limit after each
     * success.
     */
    var startOffset = 1
    var limit = 10
    /**
     * Cleared by the first successful response of any request, so loading is hidden once; errors
     * hide loading without clearing it.
     */
    var isFirst = true
    // Requests still on their way; detach drops them.
    private val requests = CompositeDisposable()
    override fun attach(view: ContentView, interactor: ContentInteractor) {
        this.view=view
        this.interactor=interactor
    }

    override fun init() {
        view.initView()
        view.showLoading(true)
        // A tag that matches none of these branches starts no request and leaves loading shown.
        when(contentTag){
            "featured_show"->{
                getContainers()
            }
            "featured_artist"->{
                getArtists()
            }
            "top_songs"->{
                getTopSong()
            }
            "latest_show"->{
                getContainers("latest")
            }
            "most_popular"-> {
                getContainers("popular")
            }
        }
    }

    override fun setTag(tag: String) {
        contentTag=tag
    }

    @SuppressLint("CheckResult")
    override fun getContainers(type: String) {
        requests.add(interactor.getListContainers(type,artistId,limit,startOffset)
            .run {
                subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({reponse->
                        if(isFirst){
                            isFirst=false
                            view.showLoading(false)
                        }
                        datas.addAll(addBanner(reponse.Response.containers.toMutableList<Any>()))
                        // The third argument is whether this page came back with no containers.
                        view.notifyDataSetChange(datas,type,reponse.Response.containers.isEmpty())
                        // Advanced only on success, so with limit 10 the offsets go 1, 11, 21.
                        // After an error, the next call asks for the same offset again.
                        startOffset+=limit
                    },{
                        view.showLoading(false)
                        view.setError()
                    })
            })
    }

    @SuppressLint("CheckResult")
    override fun getContainers() {
        requests.add(interactor.getListContainers()
            .run {
                subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({reponse->
                        if(isFirst){
                            isFirst=false
                            view.showLoading(false)
                        }
                        datas.addAll(addBanner(reponse.Response.toMutableList<Any>()))
                        // This list is not paged, so the last argument is always true.
                        view.notifyDataSetChange(datas,"",true)

                    },{
                        view.showLoading(false)
                        view.setError()
                    })
            })
    }

    @SuppressLint("CheckResult")
    override fun getTopSong() {
        // Asks for 20 songs; the last argument is "2" when artistId is null and "0" otherwise.
        requests.add(interactor.getListTopSong(20,artistId,if(artistId==null)"2" else "0")
            .run {
                subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({reponse->
                        if(isFirst){
                            isFirst=false
                            view.showLoading(false)
                        }
                        datas.addAll(addBanner(reponse.Response.popularSinglesItems.toMutableList<Any>()))
                        view.notifyDataSetChange(datas,"top_songs",true)
                    },{
                        view.showLoading(false)
                        view.setError()
                    })
            })
    }

    @SuppressLint("CheckResult")
    override fun getArtists() {
        requests.add(interactor.getListArtist()
            .run {
                subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({reponse->
                        if(isFirst){
                            isFirst=false
                            view.showLoading(false)
                        }
                        datas.addAll(addBanner(reponse.Response.toMutableList<Any>()))
                        view.notifyDataSetChange(datas,"",true)
                    },{
                        view.showLoading(false)
                        view.setError()
                    })
            })
    }

    override fun detach() {
        // clear disposes the pending requests but keeps the composite usable, so requests started
        // later can still be added.
        requests.clear()
    }

    //region ads
    // Inserts an ad entry after every bannerRate items unless ads are removed or banners are disabled
    private fun addBanner(data:MutableList<Any>):MutableList<Any>{
        // If any remove-ads config entry is stored, all insertion is skipped, whatever the entry's
        // value.
        if(ModelUtil.configModel.findOne("key",AppConstant.CONFIG_REMOVE_ADS)==null){
            val bannerRate=ModelUtil.configModel.getLongConfig(AppConstant.CONFIG_BANNER_RATE)
            if(ModelUtil.configModel.getBooleanConfig(AppConstant.CONFIG_IS_SHOW_BANNER)){
                // Ads are inserted through the list iterator, so the list is changed in place
                // while it is walked, and the same list object is returned.
                val li=data.listIterator()
                for (value in li.withIndex()) {
                    // The index counts only original items, because ListIterator.add places the ad
                    // before the cursor and next never returns it. With bannerRate 3 and items
                    // a0..a6, the result is a0 a1 a2 a3 ad a4 a5 a6 ad. A bannerRate of 0 makes
                    // the modulo throw ArithmeticException.
                    if(value.index!=0 && value.index%bannerRate==0L){
                        // nextInt(100)+1 ranges over 1..100. With a switch rate of 30, values
                        // 1..29 pick ADMOB, about 29 percent of ads, and the rest pick APPLOVIN.
                        li.add(AdsEntity((if (Random().nextInt(100) + 1 < ModelUtil.configModel.getLongConfig(AppConstant.CONFIG_BANNER_SWITCH_RATE)) AppConstant.ADMOB else AppConstant.APPLOVIN) ,null,null))
                    }

                }
            }
        }
        return data
    }
    //endregion
}
