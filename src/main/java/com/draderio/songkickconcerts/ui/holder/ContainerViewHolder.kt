/*
 * Binds one row of a mixed list that holds either a banner advert or a content item. Adverts of
 * type ADMOB or APPLOVIN show one banner view and hide the other, and the request or loaded ad is
 * cached on the AdsEntity so a rebind reuses it. Container, SingleItem and Artist values fill
 * three text views and a remote thumbnail loaded through Picasso. Tapping a content row adds a
 * CategoryFragment for artists or a PlayerFragment otherwise into the activity's fragment
 * container, then asks MainActivity to show a full-screen advert.
 */
package com.draderio.songkickconcerts.ui.holder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.applovin.adview.AppLovinAdView
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdLoadListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.realm.Artist
import com.draderio.songkickconcerts.entity.realm.Container
import com.draderio.songkickconcerts.entity.realm.SingleItem
import com.draderio.songkickconcerts.entity.retrofit.AdsEntity
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.view.category.view.CategoryFragment
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.draderio.songkickconcerts.ui.view.player.view.PlayerFragment
import com.draderio.songkickconcerts.util.FragmentUtil
import com.squareup.picasso.Picasso

class ContainerViewHolder(val activity: BaseActivity, itemView: View) : BaseViewHolder<Any>(activity, itemView) {

    override fun bindViewHolder(v: View, data: Any) {
        if (data is AdsEntity) {
            if (data.type == AppConstant.ADMOB) {
                // The request is built once and stored on the entity, so rebinding the same advert
                // reuses it instead of creating a new one.
                data.adsRequest = data.adsRequest ?: AdRequest.Builder()
                    .build()
                v.findViewById<AdView>(R.id.bannerAds).visibility = View.VISIBLE
                v.findViewById<AppLovinAdView>(R.id.applovinBanner).visibility = View.GONE
                v.findViewById<AdView>(R.id.bannerAds).loadAd(data.adsRequest)
            } else if (data.type == AppConstant.APPLOVIN) {
                v.findViewById<AppLovinAdView>(R.id.applovinBanner).visibility = View.VISIBLE
                v.findViewById<AdView>(R.id.bannerAds).visibility = View.GONE
                // A null appLovinAd means no ad has been received for this entity yet; once one
                // arrives it is stored, so later binds take the else branch and render it without
                // loading again.
                if (data.appLovinAd == null) {
                    v.findViewById<AppLovinAdView>(R.id.applovinBanner).loadNextAd()
                    v.findViewById<AppLovinAdView>(R.id.applovinBanner).adLoadListener = object : AppLovinAdLoadListener {
                        override fun adReceived(ad: AppLovinAd?) {
                            data.appLovinAd = ad
                            v.findViewById<AppLovinAdView>(R.id.applovinBanner).renderAd(data.appLovinAd)
                        }

                        // Failures are ignored, leaving appLovinAd null so the next bind requests
                        // an ad again.
                        override fun failedToReceiveAd(errorCode: Int) {
                        }
                    }
                } else {
                    v.findViewById<AppLovinAdView>(R.id.applovinBanner).renderAd(data.appLovinAd)
                }
            }
        } else {
            val name: String?
            val singer: String?
            val date: String?
            var url: String? = null
            if (data is Container) {
                // Licensed containers show the licensor first and shift the other fields down
                name = if (data.licensorName != null) data.licensorName else data.artistName
                // Without a licensor the fields shift: name is artistName, singer is
                // performanceDate and date is venue; with one they are licensorName, artistName
                // and performanceDate.
                singer = if (data.licensorName != null) data.artistName else data.performanceDate
                date = if (data.licensorName != null) data.performanceDate else data.venue
                data.img?.let {
                    url = it.url
                }
                v.findViewById<TextView>(R.id.containerDate).visibility = View.VISIBLE
            } else if (data is SingleItem) {
                name = data.songTitle
                singer = data.artistName
                date = data.showDate
                data.img?.let {
                    url = it.url
                }
                v.findViewById<TextView>(R.id.containerDate).visibility = View.VISIBLE
            } else if (data is Artist) {
                name = data.artistName
                // The artist's name fills both the first and second lines, while date stays null
                // and its view is hidden.
                singer = data.artistName
                date = null
                url = data.artistImage
                v.findViewById<TextView>(R.id.containerDate).visibility = View.GONE
            } else {
                // Other data types clear all three text views.
                name = null
                singer = null
                date = null
            }
            v.findViewById<TextView>(R.id.containerName)
                .text = name
            v.findViewById<TextView>(R.id.containerSinger)
                .text = singer
            v.findViewById<TextView>(R.id.containerDate)
                .text = date
            // The relative url is appended to a fixed base address and the image is scaled to 150
            // by 150 pixels; any exception thrown while starting the load is swallowed, leaving
            // the image view unchanged.
            try {
                Picasso.get().load("https://api.audio-service.example" + url)
                    .resize(150, 150)
                    .into(
                        v.findViewById<ImageView>(R.id.containerImg)
                    )
            } catch (ex: Exception) {
            }
            v.setOnClickListener {
                if (data is Artist) {
                    val fragment = CategoryFragment()
                    val bundle = Bundle()
                    bundle.putString("type", "artist")
                    // Every value is turned into a String by concatenating with an empty string,
                    // so the id is passed as text whatever its type.
                    bundle.putString("data", "" + data.artistID)
                    bundle.putString("title", "" + data.artistName)
                    fragment.arguments = bundle
                    FragmentUtil.addFragment(
                        activity.supportFragmentManager,
                        fragment,
                        "artist_two",
                        R.id.fragmentContainer
                    )
                } else {
                    val fragment = PlayerFragment()
                    val bundle = Bundle()
                    // Containers pass their own id and single items their parent container's id,
                    // both under the same "containerId" key, so the player receives a container id
                    // in either case.
                    when (data) {
                        is Container -> {
                            bundle.putString("containerId", "" + data.containerID)
                        }
                        is SingleItem -> {
                            bundle.putString("containerId", "" + data.parentContainerID)
                        }
                    }
                    fragment.arguments = bundle
                    FragmentUtil.addFragment(
                        activity.supportFragmentManager,
                        fragment,
                        "player",
                        R.id.fragmentContainer
                    )


                }
                (activity as MainActivity).showAdsView(AppConstant.FULL_ADS_T1)
            }
        }
    }
}
