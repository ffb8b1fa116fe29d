/*
 * Shows the app's people in the shared list layout under the app's title, each row with nickname
 * and small logo. The adapter starts empty and is filled by loadList from {base}{appId}/people,
 * while the status word stands in for the empty list.
 */
package com.ximalaya.subting.android.fragment.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.model.people.PeopleModel;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;

/**
 * The people of the app, each with avatar and name.
 */
public class PeopleListFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateList(inflater, container);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Made without a list, so ArrayAdapter keeps its own list and loadList can clear and add
		// to it.
		ArrayAdapter<PeopleModel> adapter = new ArrayAdapter<PeopleModel>(getActivity(),
				R.layout.item_list, R.id.item_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				PeopleModel people = getItem(position);
				return bindRow(super.getView(position, convertView, parent), people.nickname, people.smallLogo);
			}
		};
		// The adapter is bound before loading starts, so the status word shows as the empty view
		// while the request runs.
		showList(AppDataModelManage.getInstance().getTitle(), adapter);
		loadList("people", PeopleModel.class, adapter);
	}
}
