/*
 * Fragment counterpart of BaseHeadActivity. onCreateView inflates the same base layout and keeps
 * its root. setContentView adds a given view into contentArea and returns that root. The loading,
 * empty and header wrappers are inflated from their stubs on first request and then cached.
 */
package cn.evmerix.base.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.evmerix.base.R;

public class BaseHeadFragment extends BaseFragment implements IBaseHead {
    private ViewStub viewStubBaseHead;
    private FrameLayout contentArea;
    private ViewStub viewStubBaseLoading;
    private LoadingView baseLoadingView;
    private ViewStub viewStubBaseEmpty;
    private EmptyView baseEmptyView;
    private HeadView baseHeadView;
    private View baseRootView;

    private void findViews(View root) {
        viewStubBaseHead = ((ViewStub) root.findViewById(R.id.view_stub_base_head));
        contentArea = ((FrameLayout) root.findViewById(R.id.contentArea));
        viewStubBaseLoading = ((ViewStub) root.findViewById(R.id.view_stub_base_loading));
        viewStubBaseEmpty = ((ViewStub) root.findViewById(R.id.view_stub_base_empty));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseRootView = inflater.inflate(R.layout.base_head_activity, container, false);
        contentArea = ((FrameLayout) baseRootView.findViewById(R.id.contentArea));
        return baseRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public View setContentView(View view) {
        // Requires onCreateView to have run first, since contentArea and baseRootView are set
        // there. Index 0 keeps the new view beneath any existing children.
        contentArea.addView(view, 0);
        findViews(baseRootView);
        // Clearing the caches makes each getter inflate again from the stub references findViews
        // has just taken.
        baseLoadingView = null;
        baseEmptyView = null;
        baseHeadView = null;
        return baseRootView;
    }

    @Override
    public LoadingView getBaseLoadingView() {
        if (baseLoadingView == null) {
            baseLoadingView = new LoadingView(viewStubBaseLoading.inflate());
        }
        return baseLoadingView;
    }

    @Override
    public EmptyView getBaseEmptyView() {
        if (baseEmptyView == null) {
            baseEmptyView = new EmptyView(viewStubBaseEmpty.inflate());
        }
        return baseEmptyView;
    }

    @Override
    public HeadView getBaseHeadView() {
        if (baseHeadView == null) {
            // Unlike the activity version, no status bar height is applied to the header here.
            baseHeadView = new HeadView(viewStubBaseHead.inflate());
        }
        return baseHeadView;
    }
}
