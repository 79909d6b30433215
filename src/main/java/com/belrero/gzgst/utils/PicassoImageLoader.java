/*
 * Lets the image picker library load images through ImageLoaderHelper. Both display methods behave
 * the same: an empty or null path shows the default head drawable directly, and any other path is
 * passed to the helper along with that drawable. The requested width and height are not used.
 */
package com.belrero.gzgst.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.evmerix.libOss.glide.ImageLoaderHelper;

import com.lzy.imagepicker.loader.ImageLoader;
import com.belrero.gzgst.R;

public class PicassoImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if(TextUtils.isEmpty(path)){
            imageView.setImageResource(R.drawable.ic_default_hesd);
        }else{
            ImageLoaderHelper.loadImage(activity,path,imageView,R.drawable.ic_default_hesd);
        }
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        if(TextUtils.isEmpty(path)){
            imageView.setImageResource(R.drawable.ic_default_hesd);
        }else{
            ImageLoaderHelper.loadImage(activity,path,imageView,R.drawable.ic_default_hesd);
        }
    }

    @Override
    public void clearMemoryCache() {

    }
}
