package com.belrovia.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments: a subclass inflates mView in onCreateView and then calls
 * super.onCreateView, which runs initViews, initEvents and init and returns mView.
 */
public abstract class BaseFragment extends Fragment {
	protected View mView;

	protected abstract void initViews();

	protected abstract void initEvents();

	protected abstract void init();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mView != null) {
			initViews();
			initEvents();
			init();
		}
		return mView;
	}

	public BaseApplication app() {
		return BaseApplication.getInstance();
	}

	public View findViewById(int id) {
		return mView == null ? null : mView.findViewById(id);
	}

	public void showCustomToast(int resId) {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).showCustomToast(resId);
		}
	}

	public void dismissLoadingDialog() {
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).dismissLoadingDialog();
		}
	}
}
