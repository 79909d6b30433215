/*
 * Hosts a ConvenientBanner inside this RelativeLayout and fills its pages from a list of path
 * strings. setConfig must run before start, since start throws when no loader is set; setConfig
 * also stores the fallback drawable, the scroll interval and the indicator images. start gives the
 * banner a holder factory, and each holder inflates a page with a photo view and a video player,
 * shows one of them per string and hands the loading to the configured loader. The click listener,
 * loader, fallback drawable and scale type are fields of this outer view, which the holders read
 * when they build or update a page.
 */
package cn.evmerix.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import cn.evmerix.view.R;
import cn.jzvd.JZVideoPlayerStandard;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bm.library.PhotoView;

import java.util.List;

public class BannerView extends RelativeLayout {

    /**
     * Interval passed to startTurning; only a positive period from setConfig replaces it.
     */
    private int BANNER_AUTO_SCROLL_TIME = 5000;//轮播控件切换间隔
    private int drawable_default;

    private OnItemClickListener mListener;//点击事件回调

    private ConvenientBanner mBannerView;//轮播控件

    private BannerImageLoader mLoader;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;//图片显示方式

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context) {
        this(context, null);
    }

    private void init(Context context) {

        View root = LayoutInflater.from(context).inflate(R.layout.fragment_banner, null);
        addView(root);

        mBannerView = (ConvenientBanner) root.findViewById(R.id.bannerView);

        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Banner height is 0.59 of the screen width, truncated: a screen 1080 pixels wide gives
        // 637 pixels.
        setBannerHeight((int) (outMetrics.widthPixels * 0.59f));
    }

    /***
     * @param drawable_default 默认图片
     * @param period           自动滚动的间隔时间
     */
    public void setConfig(int drawable_default, int period, BannerImageLoader loader) {
        // Passing -1 for both indicator images skips setPageIndicator, so the banner keeps its own
        // indicator.
        setConfig(drawable_default, -1, -1, period, loader);
    }

    /***
     * @param drawable_default 默认图片
     * @param onPage           轮播指示圆点图片
     * @param OutPage          轮播指示圆点图片
     * @param period           自动滚动的间隔时间
     */
    public void setConfig(int drawable_default, int onPage, int OutPage, int period, BannerImageLoader loader) {
        // A zero or negative period leaves the previous interval in place, which is 5000 by
        // default.
        if (period > 0) {
            BANNER_AUTO_SCROLL_TIME = period;
        }

        this.drawable_default = drawable_default;
        //轮播指示器指示的对齐方式
        mBannerView.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // The indicator is replaced only when both images are given; a single -1 keeps the
        // default.
        if (onPage != -1 && OutPage != -1) {
            mBannerView.setPageIndicator(new int[]{onPage, OutPage});
        }
        mLoader = loader;
    }

    /***
     * 设置轮播控件高度
     */
    public void setBannerHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mBannerView.getLayoutParams();
        layoutParams.height = height;
        mBannerView.setLayoutParams(layoutParams);
    }

    /***
     * 设置控件点击事件
     */
    public void setBannerClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /***
     * @param isAutoPlay 是否自动轮播
     * @param datas      数据源 图片路径
     */
    public void start(boolean isAutoPlay, List<String> datas) {

        // Pages cannot be filled without a loader, so setConfig must have been called first.
        if (mLoader == null) {
            throw new NullPointerException("请检查  BannerView.setConfig  是否已配置成功");
        }

        if (isAutoPlay && !mBannerView.isTurning()) {
            mBannerView.stopTurning();
        }

        if (isAutoPlay) {
            mBannerView.startTurning(BANNER_AUTO_SCROLL_TIME);
        }

        // The banner calls this factory to create holders, and each holder keeps its own photo and
        // video views.
        mBannerView.setPages(
                new CBViewHolderCreator() {

                    @Override
                    public HomeBannerHolderVew createHolder() {
                        return new HomeBannerHolderVew();
                    }
                }, datas);
    }

    public void setLayoutParent(View view) {
        // The cast needs the view to sit in a RelativeLayout; a view with any other kind of layout
        // params fails here with ClassCastException.
        RelativeLayout.LayoutParams l = (LayoutParams) view.getLayoutParams();
        l.width = LayoutParams.MATCH_PARENT;
        l.height = LayoutParams.MATCH_PARENT;
        view.setLayoutParams(l);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    private class HomeBannerHolderVew implements Holder<String> {

        @Override
        public View createView(Context context) {
            View root = LayoutInflater.from(context).inflate(R.layout.lib_banner_diy, null, false);

            mPhoto = (PhotoView) root.findViewById(R.id.photo);
            mVideo = (JZVideoPlayerStandard) root.findViewById(R.id.video);
            // The scale type is read only when a page view is built, so a later setScaleType call
            // reaches only pages built after it.
            mPhoto.setScaleType(scaleType);

            return root;
        }

        PhotoView mPhoto;
        JZVideoPlayerStandard mVideo;

        @Override
        public void UpdateUI(Context context, int position, String data) {
            if (mLoader != null) {
                // Any string that contains .mp4, for example clip.mp4?t=1, is treated as video;
                // every other string goes to loadImage.
                if (data.contains(".mp4")) {
                    mPhoto.setVisibility(GONE);
                    mVideo.setVisibility(VISIBLE);
                    mLoader.loadVideo(context, data, mVideo, position, drawable_default);

                } else {
                    mPhoto.setVisibility(VISIBLE);
                    mVideo.setVisibility(GONE);
                    mLoader.loadImage(context, data, mPhoto, position, drawable_default);

                    // Only photo pages report clicks; mListener is read at click time, so a
                    // listener set after the pages exist still receives them.
                    mPhoto.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onItemClick(position);
                            }
                        }
                    });
                }
            }
        }
    }

    public int getCurrentPosition() {
        return mBannerView.getCurrentItem();
    }

    public void setcurrentitem(int item){
        this.mBannerView.setcurrentitem(item);
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mBannerView.setOnPageChangeListener(listener);
    }
}
