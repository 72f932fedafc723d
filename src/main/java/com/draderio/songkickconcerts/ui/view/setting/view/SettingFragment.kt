/*
 * Settings screen fragment that inflates the settings layout and serves as the presenter's view.
 * Once the activity exists it attaches itself and its interactor to the presenter and calls init,
 * which calls back into initView to bind the four row clicks to presenter events.
 */
package com.draderio.songkickconcerts.ui.view.setting.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.view.setting.interactor.SettingInteractorImpl
import com.draderio.songkickconcerts.ui.view.setting.presenter.SettingPresenterImpl

class SettingFragment : BaseFragment(), SettingView {

    private val interactor = SettingInteractorImpl()
    private val presenter = SettingPresenterImpl()

    /**
     * Cast on every read; throws if the fragment has no activity or its host is not a
     * BaseActivity.
     */
    override val currentActivity: BaseActivity get() = activity as BaseActivity


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Attaching here, after onCreateView has returned, makes sure view is non-null when initView
     * runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.attach(this, interactor)
        presenter.init()
    }

    override fun initView() {
        view!!.findViewById<LinearLayout>(R.id.itemRate).setOnClickListener{
            presenter.rateEvent()
        }
        view!!.findViewById<LinearLayout>(R.id.itemFeedback).setOnClickListener{
            presenter.feedbackEvent()
        }
        view!!.findViewById<LinearLayout>(R.id.itemShare).setOnClickListener{
            presenter.shareEvent()
        }
        view!!.findViewById<LinearLayout>(R.id.itemIap).setOnClickListener{
            presenter.removeAdsEvent()
        }
    }
}
