/*
 * Shows one practice song from a list, with its title and scrollable lyrics, and lets the user tap
 * a CD image to play or stop its audio, step forward to the next song, and mark the current song
 * as learned. getBinding reads the list and start index from the launching intent before initView
 * reads them, and initView runs again each time the index advances. Playback state is split
 * between isPlaying and the shared MusicPlayerHelper, and each path that ends playback also
 * releases the player. Learned status is stored in preferences under a key built from the song id.
 */
package com.midaza.shortvideo.greathit.activity

import android.media.MediaPlayer
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater

import com.blizzard.tool.base.activity.AbstractActivity
import com.midaza.shortvideo.greathit.R
import com.midaza.shortvideo.greathit.VideoBean
import com.midaza.shortvideo.greathit.databinding.ActivityPractiseBinding

import unnamed.ImageLoadHelper
import unnamed.MusicPlayerHelper
import unnamed.PrefsHelper
import unnamed.ToastHelper

class PractiseAct : AbstractActivity<ActivityPractiseBinding>() {

    /**
     * Index into videoList of the song on screen; after the intent sets it, only the next button
     * changes it, and only by one.
     */
    var currentIndex = 0
    /**
     * Decides whether a CD tap starts or stops playback; it is set back to false wherever the
     * player is released.
     */
    var isPlaying = false

    var videoList = arrayListOf<VideoBean>()

    override fun getBinding(inflater: LayoutInflater): ActivityPractiseBinding {
        if (intent != null) {
            // The list and position are read before inflating so that initView can index
            // videoList; with no "position" extra the first song is shown.
            videoList = intent.getSerializableExtra("bean") as ArrayList<VideoBean>
            currentIndex = intent.getIntExtra("position", 0)
        }
        return ActivityPractiseBinding.inflate(inflater)
    }

    override fun initView() {
        bindingView.lyricsView.movementMethod =  ScrollingMovementMethod.getInstance()
        bindingView.titleView.text = videoList[currentIndex].title
        bindingView.lyricsView.text = videoList[currentIndex].songValue
        // The learned flag is stored per song id, so the label and its background show whether
        // this particular song was already marked.
        if (PrefsHelper.getBoolean("key_is_learn_song" + videoList[currentIndex].id, false)) {
            bindingView.learnedView.text = "已完成"
            bindingView.learnedView.setBackgroundResource(R.drawable.shape_e7d8ff_crn28)
        } else {
            bindingView.learnedView.text = "已学会"
            bindingView.learnedView.setBackgroundResource(R.drawable.shape_b284fc_crn28)
        }

        // Shows the paused CD, matching isPlaying being false whenever initView runs.
        ImageLoadHelper.with(this)
            .load("https://cdn.example/assets/img_cd_pause.webp")
            .into(bindingView.cdView)
    }

    override fun initData() {
        initListeners()
    }

    fun initListeners() {
        // Stopping releases the player at once, while starting hands the current song's source URL
        // to MusicPlayerHelper.
        bindingView.cdView.setOnClickListener {
            if (isPlaying) {
                isPlaying = false
                ImageLoadHelper.with(this@PractiseAct)
                    .load("https://cdn.example/assets/img_cd_pause.webp")
                    .into(bindingView.cdView)
                MusicPlayerHelper.stop()
                MusicPlayerHelper.release()
            } else {
                isPlaying = true
                ImageLoadHelper.with(this@PractiseAct)
                    .load("https://cdn.example/assets/img_cd_play.webp")
                    .into(bindingView.cdView)
                // When playback finishes, show the paused CD again and free the player
                MusicPlayerHelper.play(videoList[currentIndex].sourceUrl, { _: MediaPlayer ->
                    ImageLoadHelper.with(this@PractiseAct)
                        .load("https://cdn.example/assets/img_cd_pause.webp")
                        .into(bindingView.cdView)
                    // Clearing the flag makes the next tap take the start branch again.
                    isPlaying = false
                    MusicPlayerHelper.release()
                }, true)
            }
        }
        bindingView.nextView.setOnClickListener {
            // Advances only while a later song exists; for example, with 5 songs and currentIndex
            // 4 the toast appears instead.
            if (currentIndex < videoList.size - 1) {
                // Any running audio is stopped and released before switching, and then initView
                // redraws the title, lyrics and learned label for the new index.
                MusicPlayerHelper.stop()
                MusicPlayerHelper.release()
                isPlaying = false
                currentIndex++
                ImageLoadHelper.with(this@PractiseAct)
                    .load("https://cdn.example/assets/img_cd_pause.webp")
                    .into(bindingView.cdView)
                initView()
            } else {
                ToastHelper.show(this@PractiseAct, "当前已是最大练习题数")
            }
        }
        bindingView.learnedView.setOnClickListener {
            // A song already marked is left alone, so the shared answer counter is not raised
            // twice for it.
            if(PrefsHelper.getBoolean("key_is_learn_song" + videoList[currentIndex].id,false)) {
                ToastHelper.show(this@PractiseAct, "您已学会该歌曲")
                return@setOnClickListener
            }
            // Each newly learned song adds one to a shared total, then the song is flagged and the
            // screen closes.
            val answered = PrefsHelper.getInt("key_greathit_practise_answer_num", 0)
            PrefsHelper.putInt("key_greathit_practise_answer_num", answered+1)
            PrefsHelper.putBoolean("key_is_learn_song" + videoList[currentIndex].id, true)
            finish()
        }
        bindingView.backView.setOnClickListener {
            finish()
        }
    }

    /**
     * The shared player is stopped and released here, so audio started on this screen does not
     * outlive it.
     */
    override fun onDestroy() {
        super.onDestroy()
        MusicPlayerHelper.stop()
        MusicPlayerHelper.release()
    }

}
