package cn.evmerix.base.base;

/**
 * What a screen with the shared head layout (base_head_activity) offers: its head bar, its loading
 * view and its empty view, each inflated from its ViewStub on first use.
 */
public interface IBaseHead {
    LoadingView getBaseLoadingView();

    EmptyView getBaseEmptyView();

    HeadView getBaseHeadView();
}
