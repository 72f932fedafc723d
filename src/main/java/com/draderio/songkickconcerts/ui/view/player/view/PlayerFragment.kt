/*
 * Shows one container's details and song list, and keeps the highlighted song in step with
 * playback events. Once the activity exists, the fragment passes its containerId argument to its
 * own presenter, which fetches the container and calls initView. initView fills the screen and
 * posts a request event. EventBus events then update the isPlaying flags and currentIndex on the
 * presenter's containerDetail and redraw the list. Starting playback restarts PlayerService with
 * the whole container as an extra.
 */
package com.draderio.songkickconcerts.ui.view.player.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.draderio.songkickconcerts.R
import com.draderio.songkickconcerts.config.AppConstant
import com.draderio.songkickconcerts.entity.retrofit.ContainerDetail
import com.draderio.songkickconcerts.entity.retrofit.Song
import com.draderio.songkickconcerts.event.PlayerEvent
import com.draderio.songkickconcerts.service.PlayerService
import com.draderio.songkickconcerts.service.STARTFOREGROUND_ACTION
import com.draderio.songkickconcerts.ui.adapter.SongAdapter
import com.draderio.songkickconcerts.ui.base.BaseActivity
import com.draderio.songkickconcerts.ui.base.BaseFragment
import com.draderio.songkickconcerts.ui.view.main.view.MainActivity
import com.draderio.songkickconcerts.ui.view.player.interactor.PlayerInteractorImpl
import com.draderio.songkickconcerts.ui.view.player.presenter.PlayerPresenterImpl
import com.squareup.picasso.Picasso

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerFragment : BaseFragment(),  PlayerView {
    private val interactor = PlayerInteractorImpl()
    private val presenter = PlayerPresenterImpl()
    private var serviceIntent: Intent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Registers onMessageEvent for player events until onDestroyView.
        EventBus.getDefault().register(this)
        return inflater.inflate(R.layout.fragment_player, container, false)
    }

    /**
     * attach comes first and containerId is set next because init fetches straight away and needs
     * all three.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.attach(this, interactor)

        presenter.containerId = arguments?.getString("containerId")
        presenter.init()
    }

    /**
     * Unregisters and drops any pending fetch before the view goes, so no event or response
     * reaches a destroyed view.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        presenter.detach()
        super.onDestroyView()
    }

    /**
     * The host must be a MainActivity, or the cast throws.
     */
    override fun showLoading(isShow: Boolean) {
        (activity as MainActivity).showLoading(isShow)
    }

    /**
     * Called by the presenter on the main thread once the container has loaded.
     */
    override fun initView(containerDetail: ContainerDetail) {

        requireView().findViewById<TextView>(R.id.containerTitle).text = containerDetail.licensorName
        requireView().findViewById<TextView>(R.id.containerDate).text = containerDetail.performanceDateFormatted
        requireView().findViewById<TextView>(R.id.containerArtist).text = containerDetail.artistName

        // The container's image path is appended to a fixed host. Any exception from loading is
        // swallowed, so the list and buttons below are still set up.
        try{
            Picasso.get()
                .load(Uri.parse("https://api.media-host.example${containerDetail.img?.url}"))
                .into(requireView().findViewById<ImageView>(R.id.containerThumb))
        }catch (e : Exception){

        }

        requireView().findViewById<RecyclerView>(R.id.songList).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.songList).adapter = SongAdapter(activity as BaseActivity, containerDetail.songs!!)
        requireView().findViewById<RecyclerView>(R.id.songList).isNestedScrollingEnabled = false

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener {
            fragmentManager?.popBackStackImmediate()
        }
        // Passes the whole container, with its current currentIndex, to playSong.
        requireView().findViewById<ImageView>(R.id.btnStartPlay).setOnClickListener {
            playSong(containerDetail)
        }


        // Asks for the playback state; an EVENT_RECEIVE_PLAYING_SONG reply is handled in
        // onMessageEvent.
        EventBus.getDefault().post(PlayerEvent(AppConstant.EVENT_REQUEST_PLAYING_SONG, ""))
    }

    /**
     * Stops any running PlayerService, then starts it with the foreground action, this container
     * and isNew set to true.
     */
    private fun playSong(containerDetail: ContainerDetail){
        serviceIntent = Intent(activity, PlayerService::class.java)
        activity?.stopService(serviceIntent)
        serviceIntent?.putExtra("container",containerDetail)
        serviceIntent?.putExtra("isNew",true)
        serviceIntent!!.action = STARTFOREGROUND_ACTION
        activity?.startService(serviceIntent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PlayerEvent) {
        // Events can arrive while the fragment is detached or the activity is finishing; both
        // cases are skipped so the activity and view are not touched then.
        if(activity != null){
            if(!activity!!.isFinishing){
                // EVENT_PLAY_SONG carries a Song, which is highlighted and then played.
                if(event.type == AppConstant.EVENT_PLAY_SONG){
                    setPlayingSong(event.data as Song, true)
                } else if(event.type == AppConstant.EVENT_RECEIVE_PLAYING_SONG){
                    // Only a matching container reacts: the song at the reported currentIndex is
                    // highlighted without restarting playback.
                    if(presenter.containerDetail?.containerID == (event.data as ContainerDetail).containerID){
                        setPlayingSong(presenter.containerDetail?.songs!![(event.data as ContainerDetail).currentIndex], false)
                    }
                } else if(event.type == AppConstant.EVENT_ACTIVITY_HIDE){
                    // Clears the songs' flags, if loaded, and leaves currentIndex unchanged.
                    presenter.containerDetail?.songs?.forEach { it.isPlaying = false }
                    requireView().findViewById<RecyclerView>(R.id.songList).adapter?.notifyDataSetChanged()
                } else if(event.type == AppConstant.EVENT_ACTIVITY_CHANGE){
                    // For the same container only, this clears every flag, copies the reported
                    // currentIndex and flags that song; a reported index of 2 marks the third row.
                    if(presenter.containerDetail?.containerID == (event.data as ContainerDetail).containerID){
                        presenter.containerDetail?.songs?.forEach { it.isPlaying = false }
                        presenter.containerDetail?.currentIndex = (event.data as ContainerDetail).currentIndex
                        presenter.containerDetail?.songs!![presenter.containerDetail?.currentIndex!!].isPlaying = true
                        requireView().findViewById<RecyclerView>(R.id.songList).adapter?.notifyDataSetChanged()
                    }
                } else if(event.type == AppConstant.EVENT_ACTIVITY_SHOW){
                    if(presenter.containerDetail?.containerID == (event.data as ContainerDetail).containerID){
                        presenter.containerDetail?.songs?.forEach { it.isPlaying = false }
                        presenter.containerDetail?.currentIndex = (event.data as ContainerDetail).currentIndex
                        presenter.containerDetail?.songs!![presenter.containerDetail?.currentIndex!!].isPlaying = true
                        requireView().findViewById<RecyclerView>(R.id.songList).adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Finds the song by songID and makes it the only one flagged as playing. For example, songs
     * with IDs 7, 9 and 4 and a Song with ID 9 give index 1, so currentIndex becomes 1 and only
     * the second row is flagged. An ID that is not in the list gives -1, and nothing changes.
     */
    fun setPlayingSong(song: Song, isPlaySong: Boolean){
        val index = if (presenter.containerDetail?.songs != null) {
            presenter.containerDetail?.songs!!.indexOfFirst { it.songID == song.songID }
        } else {
            if(isPlaySong) 0 else 1
        }
        if(index >= 0){
            presenter.containerDetail?.songs?.forEach { it.isPlaying = false }
            presenter.containerDetail?.currentIndex = index
            presenter.containerDetail?.songs!![index].isPlaying = true
            requireView().findViewById<RecyclerView>(R.id.songList).adapter?.notifyDataSetChanged()

            if (isPlaySong) {
                playSong(presenter.containerDetail!!)
            }
        }
    }
}
