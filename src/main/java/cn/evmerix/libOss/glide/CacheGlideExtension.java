package cn.evmerix.libOss.glide;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

/**
 * Request options that ImageLoaderHelper uses on GlideApp requests.
 */
@GlideExtension
public final class CacheGlideExtension {

    private CacheGlideExtension() {
    }

    /**
     * Keeps the downloaded source on disk.
     */
    @GlideOption
    public static BaseRequestOptions<?> cacheSource(BaseRequestOptions<?> options) {
        return options.diskCacheStrategy(DiskCacheStrategy.DATA);
    }
}
