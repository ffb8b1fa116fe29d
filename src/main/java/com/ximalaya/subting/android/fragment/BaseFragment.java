package com.ximalaya.subting.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.util.HttpUtil;
import com.ximalaya.subting.android.util.ImageManager2;
import com.ximalaya.subting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Base of the screens: the title bar (back button, top_tv, play button), fragment pushes, and
 * the fra_list layout that the list screens share.
 */
public class BaseFragment extends Fragment {

	/** The root view that onCreateView made. */
	protected View fragmentBaseContainerView;
	/** The title bar's back button; null when the layout has no title bar. */
	protected View retButton;
	private boolean playButtonHidden;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		retButton = findViewById(R.id.back_btn);
		// Layouts without back_btn leave retButton null.
		if (retButton != null) {
			retButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});
		}
		// Applies a hidePlayButton call that was made before the view existed.
		if (playButtonHidden) {
			hidePlayButton();
		}
	}

	/**
	 * null before onCreateView has set the root view, or when the id is not in it.
	 */
	public View findViewById(int id) {
		return fragmentBaseContainerView == null ? null : fragmentBaseContainerView.findViewById(id);
	}

	public void setTitleText(String title) {
		TextView topTv = (TextView) findViewById(R.id.top_tv);
		if (topTv != null) {
			topTv.setText(title);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/** Hides the title bar's play button, now or once the view is made. */
	public void hidePlayButton() {
		playButtonHidden = true;
		View playButton = findViewById(R.id.play_btn);
		if (playButton != null) {
			playButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Adds on top instead of replacing, so the screen below keeps its view and back pops this one.
	 * State loss is allowed, so a push after state saving does not throw.
	 */
	public void pushFragments(Fragment fragment, FragmentManager manager, int containerId) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(containerId, fragment);
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	/** Inflates fra_list: the title bar over a list and its status word. */
	protected View inflateList(LayoutInflater inflater, ViewGroup container) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_list, container, false);
		return fragmentBaseContainerView;
	}

	/** Shows the title and the adapter in fra_list; its status word shows while the list is empty. */
	protected void showList(String title, ListAdapter adapter) {
		setTitleText(title);
		ListView listView = (ListView) findViewById(R.id.list_view);
		// The status word stands in for the list while the adapter is empty.
		listView.setEmptyView(findViewById(R.id.status_tv));
		listView.setAdapter(adapter);
	}

	/** Binds an item_list row: the title, and the picture at url. */
	protected View bindRow(View row, String title, String url) {
		((TextView) row.findViewById(R.id.item_title)).setText(title);
		ImageView picture = (ImageView) row.findViewById(R.id.item_cover);
		// Makes the default cover go in the src, not the background.
		picture.setTag(R.id.default_in_src, true);
		ImageManager2.from(getActivity()).displayImage(picture, url, R.drawable.category_default);
		return row;
	}

	/** Loads the "list" of {base}{appId}/{path} into the adapter; offline or failed says so. */
	protected <T> void loadList(final String path, final Class<T> type, final ArrayAdapter<T> adapter) {
		final TextView status = (TextView) findViewById(R.id.status_tv);
		// Offline, the status says so and no request is made.
		if (!ToolUtil.isConnectToNetwork(getActivity())) {
			status.setText("无网络连接");
			return;
		}
		new AsyncTask<Void, Void, List<T>>() {
			@Override
			protected List<T> doInBackground(Void... params) {
				String url = AppConstants.SERVER_NET_ADDRESS_NALI
						+ AppDataModelManage.getInstance().getId() + "/" + path;
				// Sends no query parameters; the path alone selects the data.
				JSONObject json = new HttpUtil(null).executeGetJson(url, new HashMap<String, String>());
				return json == null ? null : json.getJSONArray("list").toJavaList(type);
			}

			@Override
			protected void onPostExecute(List<T> list) {
				// A fragment that is no longer attached ignores the answer.
				if (!isAdded()) {
					return;
				}
				if (list == null) {
					// On failure the adapter keeps its old rows.
					status.setText("加载失败");
				} else {
					adapter.clear();
					adapter.addAll(list);
					// Set after loading, so it shows only when the list came back empty.
					status.setText("暂无内容");
				}
			}
		}.execute();
	}
}
