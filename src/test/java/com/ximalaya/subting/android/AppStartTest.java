package com.ximalaya.subting.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.subting.android.activity.MainTabActivity;
import com.ximalaya.subting.android.fragment.sound.AlbumAllFragment;
import com.ximalaya.subting.android.fragment.sound.AlbumListFragment;
import com.ximalaya.subting.android.fragment.sound.CategoryTagChlidFragment;
import com.ximalaya.subting.android.fragment.sound.CategoryTagParentFragment;
import com.ximalaya.subting.android.fragment.sound.PeopleListFragment;
import com.ximalaya.subting.android.fragment.sound.SoundInAlbumFragment;
import com.ximalaya.subting.android.model.album.AlbumModel;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.service.play.LocalMediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.List;

import stub.StartApp;

/** The settings, the start and the first screen that tab A shows for each content type. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private final AppDataModelManage settings = AppDataModelManage.getInstance();
	private MainTabActivity activity;

	@Before
	public void startServer() throws Exception {
		StartApp.server();
	}

	@After
	public void reloadSettings() {
		settings.setSubAppData(null);
	}

	/** Starts the app and waits for tab A's first screen to show all of the texts. */
	static Fragment firstScreen(MainTabActivity activity, String... texts) throws Exception {
		final FragmentManager tabA = activity.getSupportFragmentManager().findFragmentByTag("tab_a")
				.getChildFragmentManager();
		final View screen = activity.getWindow().getDecorView();
		final List<String> expected = Arrays.asList(texts);
		assertTrue(expected.toString(), waitFor(() -> tabA.findFragmentById(R.id.container_layout) != null
				&& texts(screen).containsAll(expected)));
		return tabA.findFragmentById(R.id.container_layout);
	}

	static void setOnline(boolean online) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	private Fragment firstScreen(int type, String... texts) throws Exception {
		settings.getSubAppData().content_type = type;
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		return firstScreen(activity, texts);
	}

	@Test
	public void settingsComeFromTheRawFile() {
		assertEquals("subting", settings.getSubAppData().name);
		assertEquals(54, settings.getId());
		assertEquals(3, settings.getType());
		assertEquals("54::致我们终将逝去的青春", settings.getEventTag());
		assertEquals("", settings.getGoogleadKey());
		assertEquals("", settings.getQQId());
	}

	@Test
	public void startShowsTheTabsOnceAndStartsThePlayService() throws Exception {
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(LocalMediaService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		Fragment tabA = activity.getSupportFragmentManager().findFragmentByTag("tab_a");
		Fragment tabB = activity.getSupportFragmentManager().findFragmentByTag("tab_b");
		View viewA = tabA.getView();
		assertTrue(tabB.isHidden());
		activity.findViewById(R.id.tab_b).performClick();
		waitFor(() -> tabA.isHidden());
		assertFalse(tabB.isHidden());
		activity.findViewById(R.id.tab_a).performClick();
		waitFor(() -> tabB.isHidden());
		assertFalse(tabA.isHidden());
		assertSame(viewA, tabA.getView());
	}

	@Test
	public void tabAShowsTheScreenOfEachContentTypeFilledFromTheServer() throws Exception {
		assertEquals(PeopleListFragment.class, firstScreen(1, "小安", "老周", "Lily").getClass());
		assertEquals(AlbumAllFragment.class, firstScreen(2, "青春纪念册", "深夜谜案").getClass());
		assertEquals(SoundInAlbumFragment.class, firstScreen(3, "第一集 初见", "第三集 青春散场").getClass());
		assertFalse(texts(activity.getWindow().getDecorView()).contains("播放"));
		assertEquals(CategoryTagParentFragment.class, firstScreen(4, "致我们终将逝去的青春").getClass());
	}

	@Test
	public void listScreenSaysSoWhenOffline() throws Exception {
		setOnline(false);
		firstScreen(3, "无网络连接");
	}

	@Test
	public void typeFiveShowsTheTagGridForManyTagsAndTheAlbumListForOne() throws Exception {
		assertEquals(CategoryTagChlidFragment.class, firstScreen(5, "全部", "言情", "悬疑", "武侠").getClass());
		JSONObject novels = StartApp.server().data.getJSONArray("categories").getJSONObject(0);
		JSONArray tags = novels.getJSONArray("tags");
		novels.put("tags", new JSONArray().fluentAdd("言情"));
		try {
			assertEquals(AlbumListFragment.class, firstScreen(5, "青春纪念册", "深夜谜案", "江湖夜雨").getClass());
		} finally {
			novels.put("tags", tags);
		}
	}

	@Test
	public void albumsAreEqualByTheirId() {
		AlbumModel album = new AlbumModel();
		AlbumModel same = new AlbumModel();
		assertFalse(album.equals(same));
		assertTrue(album.equals(album));
		album.albumId = same.albumId = 7;
		assertTrue(album.equals(same));
		same.albumId = 8;
		assertFalse(album.equals(same));
	}
}
