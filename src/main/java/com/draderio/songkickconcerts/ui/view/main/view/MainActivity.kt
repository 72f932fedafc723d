/*
 * Runs the main screen: it binds a presenter, checks remote config, requests storage read
 * permission and places the home screen in the main container. It also drives a mini player bar.
 * Taps on the bar post PlayerEvent service events, and onMessageEvent redraws the bar from
 * activity events. The activity subscribes in onCreate and unsubscribes in onDestroy, so events
 * reach the bar only in between. Whether an ad appears, and which kind, depends on config values
 * read through ModelUtil.
 */
package com.draderio.songkickconcerts.ui.view.main.view

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.FragmentManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.event.PlayerEvent
import com.draderio.songkickconcerts.helper.AdsHelper
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.view.home.view.HomeFragment
import com.draderio.songkickconcerts.ui.view.main.interactor.MainInteractorImpl
import com.draderio.songkickconcerts.ui.view.main.presenter.MainPresenter
import com.draderio.songkickconcerts.ui.view.main.presenter.MainPresenterImpl
import com.draderio.songkickconcerts.ui.view.update.view.UpdateActivity
import com.draderio.songkickconcerts.util.FragmentUtil
import com.draderio.songkickconcerts.util.ModelUtil
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Random

class MainActivity: BaseActivity(), MainView {
    private val presenter: MainPresenter = MainPresenterImpl()
    /**
     * Request code handed to requestPermissions so the permission result can be matched to this
     * request.
     */
    private val PERMISSION_REQUEST_EXTERNAL_STORAGE = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Attach precedes the config check so the presenter holds this view and a new interactor
        // when the check starts.
        presenter.attach(this, MainInteractorImpl())
        presenter.checkRemoteConfig()
        requestPermission()

        // Registers before posting EVENT_SERVICE_IS_WORKING, so any event sent back in reply can
        // already reach onMessageEvent.
        EventBus.getDefault().register(this)
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_SERVICE_IS_WORKING, ""))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering to, and keeping a reference to, a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        detectKeyboard(findViewById<RelativeLayout>(R.id.mainLayout))

        // Uses the activity's own manager with tag home. HomeFragment keeps its tabs in its child
        // manager.
        FragmentUtil.replaceFragment(supportFragmentManager,
                HomeFragment(),
                "home",
                R.id.fragmentContainer)

        // Each button posts its service event and redraws the bar at once, without waiting for an
        // event back. Play shows pause. Pause shows play and may show an ad. Prev and next show
        // play without an ad.
        findViewById<LinearLayout>(R.id.playerMusic).findViewById<ImageView>(R.id.playerBtnPlay).setOnClickListener {
            EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_SERVICE_PLAY, ""))
            setPause(false, false)
        }
        findViewById<LinearLayout>(R.id.playerMusic).findViewById<ImageView>(R.id.playerBtnPause).setOnClickListener {
            EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_SERVICE_PAUSE, ""))
            setPause(true, true)
        }
        findViewById<LinearLayout>(R.id.playerMusic).findViewById<ImageView>(R.id.playerBtnPrev).setOnClickListener {
            EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_SERVICE_PREV, ""))
            setPause(true, false)
        }
        findViewById<LinearLayout>(R.id.playerMusic).findViewById<ImageView>(R.id.playerBtnNext).setOnClickListener {
            EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_SERVICE_NEXT, ""))
            setPause(true, false)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayerEvent){
        // ThreadMode.MAIN delivers on the UI thread, so views can be changed here. The isFinishing
        // check drops events while the activity is closing.
        if(!isFinishing) {
            when(event.type){
                // event.data must be a Boolean here and a ContainerDetail for CHANGE and SHOW,
                // otherwise the cast throws. The Boolean decides whether pausing may show an ad.
                AppConstant.EVENT_ACTIVITY_PAUSE -> setPause(true, event.data as Boolean)
                AppConstant.EVENT_ACTIVITY_PLAY -> setPause(false, false)
                AppConstant.EVENT_ACTIVITY_HIDE -> findViewById<LinearLayout>(R.id.playerMusic).visibility = LinearLayout.GONE
                AppConstant.EVENT_ACTIVITY_CHANGE,
                AppConstant.EVENT_ACTIVITY_SHOW -> setPlayerData(event.data as ContainerDetail)
            }
        }
    }

    override fun showLoading(isShow: Boolean) {
        findViewById<RelativeLayout>(R.id.loadingLayout).visibility =
            if(isShow) RelativeLayout.VISIBLE else RelativeLayout.GONE
    }

    /**
     * Keeps exactly one of pause and play visible: isPause true shows play, false shows pause. An
     * ad is tried only when both flags are true.
     */
    private fun setPause(isPause: Boolean, isShowAds: Boolean){
        findViewById<ImageView>(R.id.playerBtnPause).visibility =
            if(isPause) ImageView.GONE else ImageView.VISIBLE
        findViewById<ImageView>(R.id.playerBtnPlay).visibility =
            if(isPause) ImageView.VISIBLE else ImageView.GONE

        if(isPause && isShowAds) showAdsView(AppConstant.FULL_ADS_T2)
    }

    override fun showAdsView(adsType: Int) {
        // Shows nothing unless the CONFIG_COUNT_SIRI_BOT count is above the free threshold and no
        // remove-ads record exists. The else belongs to the inner if, so a failed outer check
        // shows no ad at all.
        if (ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_COUNT_SIRI_BOT) >
            ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_MUSIC_FREE_BEFORE_SHOW_ADS) &&
            ModelUtil.configModel.findOne("key", AppConstant.CONFIG_REMOVE_ADS) == null)
            // Rolls 1 to 100. With a rate of 30, rolls 1 to 30 show a video ad and rolls 31 to 100
            // show an interstitial of the given type, so the rate works as a percentage.
            if(Random().nextInt(100) + 1 <= ModelUtil.configModel.getIntegerConfig(AppConstant.CONFIG_VIDEO_ADS_RATE_APPEARS))
                AdsHelper.showVideoAds(this)
            else
                AdsHelper.showInterstitialAds(this, adsType)
    }

    override fun showData(isShow: Boolean) {
        findViewById<LinearLayout>(R.id.viewLayout).visibility =
            if(isShow) LinearLayout.VISIBLE else LinearLayout.GONE
        // viewLayout and txtDefaultData are always set opposite: either the content or the
        // empty-state text is visible.
        findViewById<TextView>(R.id.txtDefaultData).visibility =
            if(isShow) TextView.GONE else TextView.VISIBLE
    }

    override fun getSupportFragment(): FragmentManager {
        return supportFragmentManager
    }

    private fun setPlayerData(containerDetail: ContainerDetail){
        findViewById<LinearLayout>(R.id.playerMusic).visibility = LinearLayout.VISIBLE
        // Throws if songs is null or currentIndex is outside the list.
        findViewById<LinearLayout>(R.id.playerMusic).findViewById<TextView>(R.id.songName).text =
            containerDetail.songs!![containerDetail.currentIndex].songTitle
        findViewById<LinearLayout>(R.id.playerMusic).findViewById<TextView>(R.id.songSinger).text =
            containerDetail.artistName
        // The play and pause buttons follow the detail's isPause, and this call never shows an ad.
        setPause(containerDetail.isPause, false)
        // Image loading errors are swallowed, so a failed image leaves the texts and buttons
        // already set.
        try {
            Picasso.get()
                .load(Uri.parse("https://api.livedownloads.com${containerDetail.img?.url}"))
                .into(findViewById<LinearLayout>(R.id.playerMusic).findViewById<ImageView>(R.id.songImg))
        }catch (e:Exception){}
    }

    override fun openUpdateActivity(){
        val updateIntent = Intent(applicationContext, UpdateActivity::class.java)
        updateIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(updateIntent)
        // finish closes this screen once the update screen has been started.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to a fragment tagged settings in the activity's manager. Nothing is
        // forwarded when no such fragment is found there.
        supportFragmentManager.findFragmentByTag("settings")?.onActivityResult(requestCode, resultCode, data)
    }

    private fun requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            // isShowAds is set only while read permission is still missing, just before the
            // request is raised.
            isShowAds = true
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                PERMISSION_REQUEST_EXTERNAL_STORAGE)
        }
    }
}
