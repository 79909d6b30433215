/*
 * Contract the banner calls for each page, to fill either a photo view or a video player, given a
 * fallback drawable id.
 */
package cn.evmerix.view.banner;

import android.content.Context;

import cn.jzvd.JZVideoPlayerStandard;

import com.bm.library.PhotoView;

public interface BannerImageLoader {

    void loadImage(Context context, String url, PhotoView view, int position, int defaultImage);

    void loadVideo(Context context, String path, JZVideoPlayerStandard view, int position, int defaultImage);
}
