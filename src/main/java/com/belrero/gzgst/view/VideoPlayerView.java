package com.belrero.gzgst.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

/**
 * The video player of PlayVideoActivity: the jiaozi player with the calls the screen makes (stream
 * URL, title, live flag, scale type) and the activity's lifecycle forwarded to it.
 */
public class VideoPlayerView extends JZVideoPlayerStandard {
    private boolean live;
    private String title = "";

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A live stream has no length to seek in. */
    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isLive() {
        return live;
    }

    /** "fitXY" stretches the picture to the player; anything else keeps its proportions. */
    public void setScaleType(String scaleType) {
        JZVideoPlayer.setVideoImageDisplayType("fitXY".equals(scaleType)
                ? JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_FILL_PARENT : JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADAPTER);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        titleTextView.setText(this.title);
    }

    /** Sets the stream on the player; it plays when the user taps start. */
    public void setUrl(String url) {
        setUp(url, JZVideoPlayer.SCREEN_WINDOW_NORMAL, title);
        if (live) {
            progressBar.setEnabled(false);
        }
    }

    public void onPause() {
        JZVideoPlayer.goOnPlayOnPause();
    }

    public void onResume() {
        JZVideoPlayer.goOnPlayOnResume();
    }

    public void onDestroy() {
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /** True when the player used the back press (to leave full screen). */
    public boolean onBackPressed() {
        return JZVideoPlayer.backPress();
    }
}
