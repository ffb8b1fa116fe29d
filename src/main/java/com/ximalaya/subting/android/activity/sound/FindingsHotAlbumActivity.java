package com.ximalaya.subting.android.activity.sound;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ximalaya.subting.android.fragment.sound.AlbumListFragment;
import com.ximalaya.subting.android.model.category.CategoryChlidModel;

/**
 * The albums of a category's tag, from the bundle "bundle" (position, title, category); position
 * -1 shows all albums of the category.
 */
public class FindingsHotAlbumActivity extends CategoryTagActivity {

	@Override
	protected void readExtras() {
		// Every value comes from the extra "bundle", which must be present.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		position = bundle.getInt("position", -1);
		title = bundle.getString("title");
		category = bundle.getInt("category");
	}

	@Override
	protected Fragment makeFragment(CategoryChlidModel model) {
		// Shows the category's album list instead of its tags.
		return new AlbumListFragment(model.albums.list, title, category);
	}
}
