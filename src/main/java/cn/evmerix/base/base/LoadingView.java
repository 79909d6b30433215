package cn.evmerix.base.base;

import android.view.View;

import cn.evmerix.base.R;

/**
 * The loading area of base_head_activity, inflated from its ViewStub; it starts hidden.
 */
public class LoadingView {

    private View baseLoadingArea;

    public LoadingView(View loadingView) {
        baseLoadingArea = loadingView.findViewById(R.id.base_loading_area);
        baseLoadingArea.setVisibility(View.GONE);
    }

    public void showLoading() {
        baseLoadingArea.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        baseLoadingArea.setVisibility(View.GONE);
    }
}
