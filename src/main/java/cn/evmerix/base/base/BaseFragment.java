package cn.evmerix.base.base;

import androidx.fragment.app.Fragment;

/**
 * Parent of every fragment: the host activity's progress dialog and the status bar height.
 */
public class BaseFragment extends Fragment {

    public void showProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }

    public int getStatusBarHeight() {
        return BaseActivity.statusBarHeight(requireContext());
    }
}
