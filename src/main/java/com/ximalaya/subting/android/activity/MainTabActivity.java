package com.ximalaya.subting.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ximalaya.subting.android.R;
import com.ximalaya.subting.android.fragment.tab.AppTabAFragment;
import com.ximalaya.subting.android.fragment.tab.AppTabBFragment;
import com.ximalaya.subting.android.service.play.LocalMediaService;

/**
 * The start: the tabs "收听" and "下载", each made once and switched by show and hide.
 */
public class MainTabActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Both tabs are made once with the activity and kept; switching only shows and hides them, so
	 * each keeps its own state.
	 */
	private final Fragment tabA = new AppTabAFragment();
	private final Fragment tabB = new AppTabBFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The tabs start afresh when the activity is made again: restored ones would stack under them.
		super.onCreate(null);
		setContentView(R.layout.act_main_tab);
		// Starts the play service with the activity; LocalMediaService.getInstance stays null
		// until the service is created.
		startService(new Intent(this, LocalMediaService.class));
		// tabB is added hidden, so only tabA shows at start.
		getSupportFragmentManager().beginTransaction().add(R.id.tab_content, tabA, "tab_a")
				.add(R.id.tab_content, tabB, "tab_b").hide(tabB).commit();
		findViewById(R.id.tab_a).setOnClickListener(this);
		findViewById(R.id.tab_b).setOnClickListener(this);
		findViewById(R.id.tab_a).setSelected(true);
	}

	@Override
	public void onClick(View tab) {
		// Any view other than tab_a counts as tab_b.
		boolean showA = tab.getId() == R.id.tab_a;
		findViewById(R.id.tab_a).setSelected(showA);
		findViewById(R.id.tab_b).setSelected(!showA);
		getSupportFragmentManager().beginTransaction().show(showA ? tabA : tabB)
				.hide(showA ? tabB : tabA).commit();
	}
}
