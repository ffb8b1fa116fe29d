package com.ximalaya.subting.android.fragment.sound;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.BaseFragment;
import com.ximalaya.subting.android.model.people.PeopleModel;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.util.ImageManager2;

/**
 * The people of the app, each with avatar and name.
 */
public class PeopleListFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.fra_list, container, false);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitleText(AppDataModelManage.getInstance().getTitle());
		ArrayAdapter<PeopleModel> adapter = new ArrayAdapter<PeopleModel>(getActivity(),
				R.layout.item_list, R.id.item_title) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				PeopleModel people = getItem(position);
				((TextView) view.findViewById(R.id.item_title)).setText(people.nickname);
				ImageView avatar = (ImageView) view.findViewById(R.id.item_cover);
				avatar.setTag(R.id.default_in_src, true);
				ImageManager2.from(getActivity()).displayImage(avatar, people.smallLogo, R.drawable.category_default);
				return view;
			}
		};
		showList(adapter);
		loadList("people", PeopleModel.class, adapter);
	}
}
