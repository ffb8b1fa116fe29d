/*
 * Lists, by name, the sound files in the app's external download folder, using the shared list
 * layout. The adapter is made in onActivityCreated and refilled on every onResume, so files added
 * while the screen was away show on return. Until a file is found, the status word says there are
 * none.
 */
package com.ximalaya.subting.android.fragment.download;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.BaseFragment;

import java.io.File;
import java.util.Arrays;

/**
 * The offline downloads: the sound files in the app's download folder.
 */
public class DownloadFragmentGroup extends BaseFragment {

	/** The manager of the tab that holds this group. */
	private FragmentManager manager;
	private ArrayAdapter<String> adapter;

	/**
	 * The framework calls this no-argument constructor when it remakes the fragment; manager then
	 * stays null.
	 */
	public DownloadFragmentGroup() {
	}

	public DownloadFragmentGroup(FragmentManager manager) {
		this.manager = manager;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateList(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// retButton is used without a null check, so fra_list must contain a back_btn.
		retButton.setVisibility(View.GONE);
		hidePlayButton();
		((TextView) findViewById(R.id.status_tv)).setText("还没有下载的声音");
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		showList("下载", adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		listFiles();
	}

	private void listFiles() {
		// Without an adapter or an attached activity there is nothing to fill.
		if (adapter == null || getActivity() == null) {
			return;
		}
		File folder = getActivity().getExternalFilesDir("download");
		// getExternalFilesDir gives null when external storage is unavailable, and list() gives
		// null when the folder can't be read; either way the list ends empty.
		String[] names = folder == null ? null : folder.list();
		adapter.clear();
		if (names != null) {
			// Natural String order is case-sensitive, so "B.mp3" sorts before "a.mp3".
			Arrays.sort(names);
			for (String name : names) {
				// The match ignores case and needs at least one character before one of six audio
				// extensions: "Song.MP3" passes, ".mp3" and "notes.txt" don't.
				if (name.matches("(?i).+\\.(mp3|m4a|aac|amr|wav|ogg)")) {
					adapter.add(name);
				}
			}
		}
	}
}
