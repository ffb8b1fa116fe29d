/*
 * Shows the sounds of the app's album, one title per line, under the app's title. The rows come
 * from {base}{appId}/sounds through loadList, and the status word shows until they arrive or the
 * load fails.
 */
package com.ximalaya.subting.android.fragment.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.model.sound.SoundInfo;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;

/**
 * The sounds of the app's album, by title.
 */
public class SoundInAlbumFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateList(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ArrayAdapter<SoundInfo> adapter = new ArrayAdapter<SoundInfo>(getActivity(),
				android.R.layout.simple_list_item_1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// simple_list_item_1 is itself a TextView, so the cast holds; super sets the
				// sound's toString, which the title then replaces.
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).title);
				return view;
			}
		};
		// The adapter is bound before loadList starts, so its status word serves as the empty view
		// meanwhile.
		showList(AppDataModelManage.getInstance().getTitle(), adapter);
		loadList("sounds", SoundInfo.class, adapter);
	}
}
