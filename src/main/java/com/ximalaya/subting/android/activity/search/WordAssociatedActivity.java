/*
 * Shows search suggestions. Every edit of the search box clears the list. For a non-blank trimmed
 * keyword it also starts a background GET of {base}{appId}/search with kw set to that keyword. The
 * answer's "list" array is parsed as strings. Back on the main thread, those words replace the
 * list only if the box still holds the same keyword, so a slow reply to an earlier keyword cannot
 * overwrite newer words.
 */
package com.ximalaya.subting.android.activity.search;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.subting.android.AppConstants;
import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.util.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search word association: each change of the search box lists the server's words for it.
 */
public class WordAssociatedActivity extends Activity {

	private EditText searchEdit;
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_word_associated);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.word_list)).setAdapter(adapter);
		searchEdit = (EditText) findViewById(R.id.search_et);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming makes "  ab " and "ab" send the same request, and a box of only spaces
				// counts as empty and sends none.
				String keyword = s.toString().trim();
				// Clearing first leaves the list empty while new words load, and for an empty box
				// it stays empty.
				adapter.clear();
				if (keyword.length() > 0) {
					loadWords(keyword);
				}
			}
		});
	}

	private void loadWords(final String keyword) {
		new AsyncTask<Void, Void, List<String>>() {
			@Override
			protected List<String> doInBackground(Void... params) {
				String url = AppConstants.SERVER_NET_ADDRESS_NALI
						+ AppDataModelManage.getInstance().getId() + "/search";
				Map<String, String> map = new HashMap<String, String>();
				map.put("kw", keyword);
				JSONObject json = new HttpUtil(getApplicationContext()).executeGetJson(url, map);
				// A null json gives null, which onPostExecute ignores; executeGetJson returns null
				// on a failed request, bad JSON or a "ret" other than 0.
				return json == null ? null : json.getJSONArray("list").toJavaList(String.class);
			}

			@Override
			protected void onPostExecute(List<String> words) {
				// Words for a keyword that is no longer in the box are dropped.
				if (words != null && keyword.equals(searchEdit.getText().toString().trim())) {
					// Cleared again because two tasks can pass the check for the same keyword, for
					// example when "a" becomes "ab" and then "a" again; without it their words
					// would be listed twice.
					adapter.clear();
					adapter.addAll(words);
				}
			}
		}.execute();
	}
}
