/*
 * Gives activities a base layout that has a content frame plus stubs for a header, a loading view
 * and an empty view. onCreate installs the base layout. The overridden setContentView methods put
 * the subclass's layout inside contentArea instead of replacing the window, so subclasses must
 * call super.onCreate first. Each getter inflates its stub on first use and caches the wrapper.
 */
package cn.evmerix.base.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import cn.evmerix.base.R;

public class BaseHeadActivity extends BaseActivity implements IBaseHead {
    private ViewStub viewStubBaseHead;
    private FrameLayout contentArea;
    private ViewStub viewStubBaseLoading;
    private LoadingView baseLoadingView;
    private ViewStub viewStubBaseEmpty;
    private EmptyView baseEmptyView;
    private HeadView baseHeadView;

    private void findViews() {
        viewStubBaseHead = ((ViewStub) findViewById(R.id.view_stub_base_head));
        contentArea = ((FrameLayout) findViewById(R.id.contentArea));
        viewStubBaseLoading = ((ViewStub) findViewById(R.id.view_stub_base_loading));
        viewStubBaseEmpty = ((ViewStub) findViewById(R.id.view_stub_base_empty));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass method directly, because this class's override would add the layout
        // into contentArea, which is still null at this point.
        super.setContentView(R.layout.base_head_activity);
        contentArea = ((FrameLayout) findViewById(R.id.contentArea));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against contentArea with attachToRoot false gives the view FrameLayout params
        // without attaching it yet.
        setContentView(getLayoutInflater().inflate(layoutResID, contentArea, false));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, view.getLayoutParams());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // Index 0 places the content beneath any children contentArea already holds in drawing
        // order.
        contentArea.addView(view, 0, params);
        findViews();
    }

    @Override
    public LoadingView getBaseLoadingView() {
        // ViewStub.inflate removes the stub from its parent, so it can run only once; caching the
        // wrapper makes repeat calls return the same view.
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
            baseHeadView = new HeadView(viewStubBaseHead.inflate());
            // The header's status bar spacer is sized once, on first inflation.
            baseHeadView.showStatusBarView(getStatusBarHeight());
        }
        return baseHeadView;
    }
}
