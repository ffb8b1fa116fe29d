package com.ximalaya.subting.android.fragment.sound;

import android.os.Bundle;

import com.ximalaya.subting.android.model.album.AlbumModel;

/**
 * All albums of the app, shown as the album list shows them.
 */
public class AlbumAllFragment extends AlbumListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// super has already made the adapter; with no list given it starts empty and fills from
		// "albums".
		loadList("albums", AlbumModel.class, adapter);
	}
}
