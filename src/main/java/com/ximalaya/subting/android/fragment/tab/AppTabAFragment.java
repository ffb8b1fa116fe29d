/*
 * Chooses and shows the first tab's child screen according to the content type from
 * AppDataModelManage, placing it in container_layout through the child fragment manager. Types 1
 * to 4 build a fixed screen at once in onActivityCreated, while type 5 starts a background fetch
 * whose result, back on the main thread, picks a screen in initUI. The fragment field is shared by
 * these paths: onResume forwards to it, and its play button is hidden after each push. The
 * category field is written by the fetch before initUI reads it.
 */
package com.ximalaya.subting.android.fragment.tab;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.fragment.sound.AlbumAllFragment;
import com.ximalaya.subting.android.fragment.sound.AlbumListFragment;
import com.ximalaya.subting.android.fragment.sound.CategoryTagChlidFragment;
import com.ximalaya.subting.android.fragment.sound.CategoryTagParentFragment;
import com.ximalaya.subting.android.fragment.sound.PeopleListFragment;
import com.ximalaya.subting.android.fragment.sound.SoundInAlbumFragment;
import com.ximalaya.subting.android.model.category.CategoryChlidModel;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.util.HttpUtil;
import com.ximalaya.subting.android.util.Logger;
import com.ximalaya.subting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 收听界面的一级界面
 * 
 */
public class AppTabAFragment extends BaseFragment {

	/**
	 * The child screen of the content type; for type 5 it is set in initUI once the fetch returns.
	 */
	private BaseFragment fragment;
	/**
	 * Category id from the fetched reply, set only for type 5 when ret is "0"; it is passed to the
	 * child screen and stays 0 otherwise.
	 */
	private int category;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		fragmentBaseContainerView = inflater.inflate(
				R.layout.app_tab_a_first_screen, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When no sub-app data can be read, getType returns 3, so SoundInAlbumFragment is shown; a
		// type outside 1 to 5 leaves fragment null and pushes nothing.
		int type = AppDataModelManage.getInstance().getType();
		if (type == 1) {
			fragment = new PeopleListFragment();
			pushFragments(fragment, getChildFragmentManager(),
					R.id.container_layout);
		} else if (type == 2) {
			fragment = new AlbumAllFragment();
			pushFragments(fragment, getChildFragmentManager(),
					R.id.container_layout);
		} else if (type == 3) {
			fragment = new SoundInAlbumFragment();
			pushFragments(fragment, getChildFragmentManager(),
					R.id.container_layout);
		} else if (type == 4) { // 分类
			fragment = new CategoryTagParentFragment();
			pushFragments(fragment, getChildFragmentManager(),
					R.id.container_layout);
		} else if (type == 5) { // 标签
			// Nothing is pushed yet, so fragment stays null and the play-button step below is
			// skipped; initUI does it once the reply arrives.
			loadDataListData();
		}
		if (fragment != null) {
			fragment.hidePlayButton();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// For type 5, this is null until the fetch has finished, so an early resume forwards
		// nothing.
		if (fragment != null) {
			fragment.onResume();
		}
	}

	private void initUI(CategoryChlidModel model) {
		// More than one tag gives the tag screen; exactly one tag shows the album list from
		// albums.list; null or empty tags push nothing.
		if (model.tags != null && model.tags.size() > 1) {
			fragment = new CategoryTagChlidFragment(model, category);
			pushFragments(fragment, getChildFragmentManager(), R.id.container_layout);
		} else if (model.tags != null && model.tags.size() == 1) {
			fragment = new AlbumListFragment(model.albums.list, null, category);
			pushFragments(fragment, getChildFragmentManager(), R.id.container_layout);
		}
		if (fragment != null) {
			fragment.hidePlayButton();
		}
	}

	private void loadDataListData() {
		// Without a network connection, no request is made and the tab stays empty.
		if (!ToolUtil.isConnectToNetwork(getActivity())) {
			return;
		}
		AsyncTask<Void, Void, CategoryChlidModel> task = new AsyncTask<Void, Void, CategoryChlidModel>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected CategoryChlidModel doInBackground(Void... params) {
				// The request URL is the base address with the sub-app id appended, for example
				// the base followed by "54" when the default id is used; no query parameters are
				// sent.
				String url = AppConstants.SERVER_NET_ADDRESS_NALI
						+ AppDataModelManage.getInstance().getId();
				Map<String, String> urlParam = new HashMap<String, String>();
				String result = new HttpUtil(getActivity()).executeGet(url, urlParam);
				Logger.log("result:" + result);
				try {
					// The body is parsed once to check ret; any ret other than "0", and any parse
					// failure, ends in the null return below.
					JSONObject jsonObject = JSON.parseObject(result);
					String ret = jsonObject.getString("ret");
					if ("0".equals(ret)) {
						if (AppDataModelManage.getInstance().getType() == 5) {
							// Any exception here, including unboxing a missing category_id, is
							// caught below and gives null.
							category = jsonObject.getInteger("category_id");
						}
						// The same body is parsed a second time, now into the typed model.
						return JSON.parseObject(result,
								CategoryChlidModel.class);
					}
				} catch (Exception e) {
					Logger.log("解析json异常：" + e.getMessage()
							+ Logger.getLineInfo());
				}
				return null;
			}

			@Override
			protected void onPostExecute(CategoryChlidModel model) {
				// The fetch may finish after the fragment has left its activity; pushing child
				// screens then is skipped.
				if (!isAdded())
					return;
				if (model != null) {
					initUI(model);
				}
			}
		};
		task.execute();
	}
}
