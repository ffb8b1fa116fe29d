/*
 * Shows albums as rows with cover and title in the shared list layout, under the given title or
 * the app's title. The list passed to the constructor becomes the adapter's backing list.
 * AlbumAllFragment leaves that list null and fills the protected adapter through loadList after
 * calling super.
 */
package com.ximalaya.subting.android.fragment.sound;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.model.album.AlbumModel;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of a category, each with its cover and title.
 */
@SuppressLint("ValidFragment")
public class AlbumListFragment extends BaseFragment {

	protected ArrayAdapter<AlbumModel> adapter;
	private List<AlbumModel> list;
	private String title;
	private int category;

	/**
	 * The framework uses this constructor when it remakes the fragment; list and title are then
	 * null, giving an empty list under the app's title.
	 */
	public AlbumListFragment() {
	}

	/** A null title shows the app's title. */
	public AlbumListFragment(List<AlbumModel> list, String title, int category) {
		this.list = list;
		this.title = title;
		this.category = category;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateList(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter exists only after this method, so a subclass may use it only after calling
		// super.
		adapter = new ArrayAdapter<AlbumModel>(getActivity(), R.layout.item_list, R.id.item_title,
				list != null ? list : new ArrayList<AlbumModel>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				AlbumModel album = getItem(position);
				// super.getView inflates or reuses an item_list row and sets item_title from the
				// album's toString. bindRow then overwrites that text with the album title and
				// loads coverSmall.
				return bindRow(super.getView(position, convertView, parent), album.title, album.coverSmall);
			}
		};
		showList(title != null ? title : AppDataModelManage.getInstance().getTitle(), adapter);
	}
}
