/*
 * Plays a video from the "url" extra on fastvideo_player. onCreate configures the player once.
 * Later lifecycle callbacks and configuration changes are forwarded to it after the framework's
 * own handling, and back presses go to it first.
 */
package com.belrero.gzgst.web

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

import cn.evmerix.base.base.BaseHeadActivity

import com.belrero.gzgst.R

import kotlinx.android.synthetic.main.activity_video_play.*

/**
 * 视频播放界面
 */
class PlayVideoActivity : BaseHeadActivity() {
    companion object {
        fun start(context: Context, url: String) {
            val intent = Intent(context, PlayVideoActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_play)
        val url = intent.getStringExtra("url")
        fastvideo_player.setLive(true)
        fastvideo_player.setScaleType("fitXY")
        // The url serves as both the displayed title and the media source.
        fastvideo_player.setTitle(url)
        fastvideo_player.setUrl(url)
    }


    override fun onPause() {
        super.onPause()

        if (fastvideo_player != null) {
            fastvideo_player.onPause()
        }
    }

    override fun onResume() {
        super.onResume()

        if (fastvideo_player != null) {
            fastvideo_player.onResume()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        if (fastvideo_player != null) {
            fastvideo_player.onDestroy()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs only for changes the activity handles itself; the player receives the new
        // configuration after the framework.
        super.onConfigurationChanged(newConfig)

        if (fastvideo_player != null) {
            fastvideo_player.onConfigurationChanged(newConfig)
        }
    }


    override fun onBackPressed() {
        // If the player handles back itself and returns true, the activity stays open; otherwise
        // the default back behaviour closes it.
        if (fastvideo_player != null && fastvideo_player.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }


}
