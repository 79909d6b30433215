/*
 * Wraps Glide's generated GlideApp API to load images into ImageView targets from resources, files
 * and string sources. String sources first pass through handleImageUrl, which turns video URLs
 * into a cover-image address. The screen-fraction loaders take the display width from
 * getScreenWidth and a caller-given height ratio, then hand the size to the sized loadImage
 * overload. loadLargerImage builds its own full-width bitmap request instead. An empty avatar URL
 * or a null file is handled before any Glide request is made.
 */
package cn.evmerix.libOss.glide;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * @desc 负责异步图片加载
 */
public class ImageLoaderHelper {

    /**
     * Goes through Glide so a GIF resource can be decoded as an animated drawable; loadImageRes
     * below sets the drawable directly instead.
     */
    public static void loadGifRes(Context context, int resId, ImageView imageView) {
        GlideApp.with(context).load(resId).into(imageView);
    }

    /**
     * Bypasses Glide and sets the drawable on the calling thread, so it must be called on the main
     * thread like any direct view update.
     */
    public static void loadImageRes(Context context, int resId, ImageView imageView) {
        imageView.setImageResource(resId);
    }

    /**
     * A null or empty URL shows the placeholder without starting a Glide request; otherwise the
     * same placeholder is used for both the loading and the error state.
     */
    public static void loadAvatar(Context context, String url, ImageView imageView,int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else {
            GlideApp.with(context)
                    .load(handleImageUrl(url))
                    .dontAnimate()
                    .placeholder(placeholder)
                    .error(placeholder)
                    .cacheSource()
                    .into(imageView);
        }
    }


    /**
     * A null file is ignored and leaves the view's current image in place.
     */
    public static void loadImageForFlie(Context context, File file, ImageView imageView) {
        if (file == null) return;
        GlideApp.with(context)
                .load(file)
                .into(imageView);
    }

    /**
     * Width is half the screen width and height is that width times rate, truncated; on a 1080 px
     * display with rate 0.75 the request is overridden to 540 x 405.
     */
    public static void loadHalfScreenImage(Context context, String imageUrl, ImageView imageView, int defPlaceHolderDrawableId, double rate) {
        int screenWidth = getScreenWidth(imageView.getContext()) / 2;
        int height = (int) (screenWidth * rate);
        loadImage(context, handleImageUrl(imageUrl), imageView, defPlaceHolderDrawableId, screenWidth, height);
    }

    /**
     * Same sizing as loadHalfScreenImage with a third of the screen width, e.g. 360 px wide on a
     * 1080 px display.
     */
    public static void loadSmallImage(Context context, String imageUrl, ImageView imageView, int defPlaceHolderDrawableId, double rate) {
        int screenWidth = getScreenWidth(imageView.getContext()) / 3;
        int height = (int) (screenWidth * rate);
        loadImage(context, handleImageUrl(imageUrl), imageView, defPlaceHolderDrawableId, screenWidth, height);
    }

    /**
     * Quarter-width variant: a 1080 px display gives 270 px wide and 270 times rate, truncated,
     * high.
     */
    public static void loadTinyImage(Context context, String imageUrl, ImageView imageView, int defPlaceHolderDrawableId, double rate) {
        int screenWidth = getScreenWidth(imageView.getContext()) / 4;
        int height = (int) (screenWidth * rate);
        loadImage(context, handleImageUrl(imageUrl), imageView, defPlaceHolderDrawableId, screenWidth, height);
    }

    /**
     * Uses the full screen width and decodes to an ARGB_8888 bitmap; it builds its own request
     * rather than calling the sized loadImage, so no disk cache strategy is set here.
     */
    public static void loadLargerImage(Context context, String imageUrl, ImageView imageView, int defPlaceHolderDrawableId, double rate) {
        int screenWidth = getScreenWidth(imageView.getContext());
        int height = (int) (screenWidth * rate);
        GlideApp.with(context)
                .asBitmap()
                .override(screenWidth, height)
                .load(handleImageUrl(imageUrl))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .placeholder(defPlaceHolderDrawableId)
                .error(defPlaceHolderDrawableId)
                .cacheSource()
                .into(imageView);
    }

    /**
     * Unsized load, so Glide sizes the result from the target view.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int defPlaceHolderDrawableId) {
        GlideApp.with(context)
                .load(handleImageUrl(imageUrl))
                .dontAnimate()
                .placeholder(defPlaceHolderDrawableId)
                .error(defPlaceHolderDrawableId)
                .into(imageView);
    }

    public static void loadImage(Context context, int resId, ImageView imageView, int defPlaceHolderDrawableId) {
        GlideApp.with(context)
                .load(resId)
                .dontAnimate()
                .placeholder(defPlaceHolderDrawableId)
                .error(defPlaceHolderDrawableId)
                .into(imageView);
    }

    /**
     * Target of the screen-fraction loaders; override fixes the decoded size, and
     * DiskCacheStrategy.ALL caches both the source data and the resized result.
     */
    public static void loadImage(Context context, String imageUrl, ImageView imageView, int defPlaceHolderDrawableId, int width, int height) {
        GlideApp.with(context)
                .load(handleImageUrl(imageUrl))
                .override(width, height)
                .dontAnimate()
                .placeholder(defPlaceHolderDrawableId)
                .error(defPlaceHolderDrawableId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Reads the display width through the application context's WindowManager; if that service is
     * unavailable, the DisplayMetrics stay unfilled and 0 is returned.
     */
    private static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        }
        return metrics.widthPixels;
    }


    /**
     * Returns null for null or empty input. A string starting with http and ending in .mp4 gets
     * _cover.jpg appended, so clip.mp4 becomes clip.mp4_cover.jpg. Any other string, including
     * /data/, content and android.resource paths, is returned unchanged.
     */
    public static String handleImageUrl(String imgUrl) {
        if (imgUrl == null || "".equals(imgUrl)) {
            return null;
        } else if (imgUrl.startsWith("http")) {
            if (imgUrl.endsWith(".mp4")) {
                return imgUrl + "_cover.jpg";
            }
        } else if (imgUrl.startsWith("/data/")) {

        } else if (imgUrl.startsWith("content")) {

        } else if (imgUrl.startsWith("android.resource")) {

        }
        return imgUrl;
    }

}
