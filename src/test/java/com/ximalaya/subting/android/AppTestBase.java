/*
 * Shared JUnit base run under Robolectric. Before each test it makes sure the server exists and
 * that AppConstants points at it, and after each test it passes null to setSubAppData. It gives
 * subclasses helpers that switch the network, launch MainTabActivity with a content type, and wait
 * for tab A's first screen.
 */
package com.ximalaya.subting.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.ximalaya.subting.android.activity.MainTabActivity;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

import stub.StartApp;

/** Base of the tests: the app against the stand-in server, its settings reloaded after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startServer() throws Exception {
		// Called only for its side effects: the server is created once per class loader, and the
		// app's server address is set again on every call.
		StartApp.server();
	}

	@After
	public void reloadSettings() {
		AppDataModelManage.getInstance().setSubAppData(null);
	}

	static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Gives a connected Wi-Fi NetworkInfo when online; when offline it sets no active network
		// at all.
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/** Starts the app with the content type. */
	static MainTabActivity start(int type) {
		// Must be set before buildActivity, because setup then runs the activity through create,
		// start and resume in one go.
		AppDataModelManage.getInstance().getSubAppData().content_type = type;
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** Waits for tab A's first screen to show all of the texts. */
	static Fragment firstScreen(MainTabActivity activity, String... texts) throws Exception {
		// Tab A's own child fragment manager, which holds its screens in container_layout.
		final FragmentManager tabA = activity.getSupportFragmentManager().findFragmentByTag("tab_a")
				.getChildFragmentManager();
		final View screen = activity.getWindow().getDecorView();
		final List<String> expected = Arrays.asList(texts);
		// Both parts are checked on every looper round: a fragment must be present, and every
		// expected text must be shown somewhere in the window. With no texts, containsAll of an
		// empty list is true, so the wait ends as soon as a fragment is in place.
		assertTrue(expected.toString(), waitFor(() -> tabA.findFragmentById(R.id.container_layout) != null
				&& texts(screen).containsAll(expected)));
		return tabA.findFragmentById(R.id.container_layout);
	}
}
