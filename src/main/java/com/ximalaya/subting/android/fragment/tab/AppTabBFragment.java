/*
 * Hosts the download screen group inside this tab and relays resume, pause and activity results to
 * it. The child fragment manager is looked up first, so a view made again reuses the existing
 * group instead of adding a second one.
 */
package com.ximalaya.subting.android.fragment.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.fragment.download.DownloadFragmentGroup;

/**
 * 离线下载缓存
 *
 */
public class AppTabBFragment extends BaseFragment {

	private RelativeLayout container_layout;
	private FragmentManager manager;
	private View decorView;

	private DownloadFragmentGroup downloadFragmentGroup;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		container_layout = (RelativeLayout)inflater.inflate(
				R.layout.app_tab_a_second_screen, container, false);
		manager = getChildFragmentManager();

		// The child manager keeps its group when the view is made again, so it is pushed once.
		downloadFragmentGroup = (DownloadFragmentGroup) manager.findFragmentById(R.id.download_layout);
		if (downloadFragmentGroup == null) {
			downloadFragmentGroup = new DownloadFragmentGroup(manager);
			pushFragments(downloadFragmentGroup);
		}

		return container_layout;
	}

	/**
	 * Adds the fragment to download_layout and records it on the back stack;
	 * commitAllowingStateLoss lets the commit run after state is saved, at the cost of that change
	 * not being kept in the saved state.
	 */
	public void pushFragments(Fragment fragment) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(R.id.download_layout, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (downloadFragmentGroup != null) {
			downloadFragmentGroup.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (downloadFragmentGroup != null) {
			downloadFragmentGroup.onPause();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is only passed on to the group; it is ignored when no group exists.
		if (downloadFragmentGroup != null) {
			downloadFragmentGroup.onActivityResult(requestCode, resultCode, data);
		}
	}
}
