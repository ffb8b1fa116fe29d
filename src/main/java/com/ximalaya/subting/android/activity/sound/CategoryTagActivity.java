/*
 * Loads one category from the server and shows it in a fragment. onCreate reads the title and
 * category id, then loadCategory GETs {base}{appId}/category/{category} with page 1 and the
 * current position. The reply is parsed into CategoryChlidModel and shown through the fragment
 * from makeFragment. readExtras and makeFragment are the hooks a subclass overrides to read other
 * extras and show another part of the model. status_tv reports no network or a failed load and is
 * hidden on success.
 */
package com.ximalaya.subting.android.activity.sound;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.sound.CategoryTagChlidFragment;
import com.ximalaya.subting.android.model.category.CategoryChlidModel;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.util.HttpUtil;
import com.ximalaya.subting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The tags of the category in the extras "title" and "category".
 */
public class CategoryTagActivity extends FragmentActivity {

	protected String title;
	protected int category;
	/** The tag whose albums are loaded; -1 loads all albums of the category. */
	protected int position = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_fragment);
		// readExtras must run before loadCategory, since the request is built from category and
		// position.
		readExtras();
		loadCategory();
	}

	protected void readExtras() {
		title = getIntent().getStringExtra("title");
		// A missing extra gives category 0.
		category = getIntent().getIntExtra("category", 0);
	}

	/** The screen that shows the loaded category. */
	protected Fragment makeFragment(CategoryChlidModel model) {
		return new CategoryTagChlidFragment(model.tags, title, category);
	}

	private void loadCategory() {
		// Offline, no task starts and the status word says so.
		if (!ToolUtil.isConnectToNetwork(this)) {
			((TextView) findViewById(R.id.status_tv)).setText("无网络连接");
			return;
		}
		new AsyncTask<Void, Void, CategoryChlidModel>() {
			@Override
			protected CategoryChlidModel doInBackground(Void... params) {
				String url = AppConstants.SERVER_NET_ADDRESS_NALI
						+ AppDataModelManage.getInstance().getId() + "/category/" + category;
				Map<String, String> map = new HashMap<String, String>();
				map.put("page", "1");
				// Unless readExtras changed it, position is sent as "-1".
				map.put("position", String.valueOf(position));
				JSONObject json = new HttpUtil(getApplicationContext()).executeGetJson(url, map);
				return json == null ? null : json.toJavaObject(CategoryChlidModel.class);
			}

			@Override
			protected void onPostExecute(CategoryChlidModel model) {
				// The reply can arrive after the user has left, so a finishing activity gets no
				// fragment.
				if (isFinishing()) {
					return;
				}
				TextView status = (TextView) findViewById(R.id.status_tv);
				if (model == null) {
					status.setText("加载失败");
					return;
				}
				status.setVisibility(View.GONE);
				// commitAllowingStateLoss lets the add go through even if the activity's state was
				// saved before the reply came.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragment_container, makeFragment(model)).commitAllowingStateLoss();
			}
		}.execute();
	}
}
