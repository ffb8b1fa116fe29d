/*
 * Checks what the app does right after it starts: the loaded settings, the play service it starts,
 * the two tabs switching without rebuilding tab A's view, and which fragment tab A shows for each
 * content type from 1 to 5. Most tests go through firstScreen, which sets the content type, starts
 * a new MainTabActivity and waits until tab A's container holds a fragment while every expected
 * text is shown. One type-5 test edits the shared server's catalogue and puts it back in a finally
 * block.
 */
package com.ximalaya.subting.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.support.v4.app.Fragment;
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

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.StartApp;

/** The settings, the start and the first screen that tab A shows for each content type. */
public class AppStartTest extends AppTestBase {

	/**
	 * The same singleton that start writes content_type into before each launch.
	 */
	private final AppDataModelManage settings = AppDataModelManage.getInstance();
	/**
	 * Holds the last started activity, so a test can read its window after firstScreen returns.
	 */
	private MainTabActivity activity;

	/**
	 * Each call starts a fresh MainTabActivity with the given type and replaces activity. The
	 * result is whatever fragment sits in tab A's container once every text shows. If that never
	 * happens, the wait fails the test with the list of texts as its message.
	 */
	private Fragment firstScreen(int type, String... texts) throws Exception {
		activity = start(type);
		return firstScreen(activity, texts);
	}

	@Test
	public void settingsComeFromTheRawFile() {
		assertEquals("subting", settings.getSubAppData().name);
		assertEquals(54, settings.getId());
		assertEquals(3, settings.getType());
		// The tag joins the id 54 and the name with "::".
		assertEquals("54::致我们终将逝去的青春", settings.getEventTag());
		assertEquals("", settings.getGoogleadKey());
		assertEquals("", settings.getQQId());
	}

	@Test
	public void startShowsTheTabsOnceAndStartsThePlayService() throws Exception {
		activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// getNextStartedService takes the earliest intent the activity passed to startService, so
		// this checks that the play service was started first.
		assertEquals(LocalMediaService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		// The tags tab_a and tab_b are also what firstScreen uses to find tab A.
		Fragment tabA = activity.getSupportFragmentManager().findFragmentByTag("tab_a");
		Fragment tabB = activity.getSupportFragmentManager().findFragmentByTag("tab_b");
		// Kept so that the assertSame at the end can check that showing tab A again keeps this
		// same view object.
		View viewA = tabA.getView();
		assertTrue(tabB.isHidden());
		activity.findViewById(R.id.tab_b).performClick();
		// waitFor idles the main looper up to 500 rounds, 10 ms apart, so switches posted to the
		// looper have time to finish before the checks.
		waitFor(() -> tabA.isHidden());
		assertFalse(tabB.isHidden());
		activity.findViewById(R.id.tab_a).performClick();
		waitFor(() -> tabB.isHidden());
		assertFalse(tabA.isHidden());
		assertSame(viewA, tabA.getView());
	}

	@Test
	public void tabAShowsTheScreenOfEachContentTypeFilledFromTheServer() throws Exception {
		// Each call starts a new activity, and all the listed texts must be shown before the
		// fragment class is compared.
		assertEquals(PeopleListFragment.class, firstScreen(1, "小安", "老周", "Lily").getClass());
		assertEquals(AlbumAllFragment.class, firstScreen(2, "青春纪念册", "深夜谜案").getClass());
		assertEquals(SoundInAlbumFragment.class, firstScreen(3, "第一集 初见", "第三集 青春散场").getClass());
		// Read from the type-3 activity, which is still current here; the text must be absent from
		// every shown TextView of its window.
		assertFalse(texts(activity.getWindow().getDecorView()).contains("播放"));
		assertEquals(CategoryTagParentFragment.class, firstScreen(4, "致我们终将逝去的青春").getClass());
	}

	@Test
	public void listScreenSaysSoWhenOffline() throws Exception {
		// With no active network, the type-3 screen must show the offline text in place of the
		// sound titles.
		setOnline(false);
		firstScreen(3, "无网络连接");
	}

	@Test
	public void typeFiveShowsTheTagGridForManyTagsAndTheAlbumListForOne() throws Exception {
		assertEquals(CategoryTagChlidFragment.class, firstScreen(5, "全部", "言情", "悬疑", "武侠").getClass());
		// A live object inside the shared server's catalogue: its tags become the single 言情, and
		// the finally block restores the original array so later tests in the same class loader
		// see the full list.
		JSONObject novels = StartApp.server().data.getJSONArray("categories").getJSONObject(0);
		JSONArray tags = novels.getJSONArray("tags");
		novels.put("tags", new JSONArray().fluentAdd("言情"));
		try {
			// With only one tag, the same content type must show the album list instead, with
			// these three albums.
			assertEquals(AlbumListFragment.class, firstScreen(5, "青春纪念册", "深夜谜案", "江湖夜雨").getClass());
		} finally {
			novels.put("tags", tags);
		}
	}

	@Test
	public void albumsAreEqualByTheirId() {
		AlbumModel album = new AlbumModel();
		AlbumModel same = new AlbumModel();
		// Fresh albums with untouched ids must not be equal, though each equals itself. They
		// compare equal only once both ids are 7, and changing one id to 8 makes them unequal
		// again.
		assertFalse(album.equals(same));
		assertTrue(album.equals(album));
		album.albumId = same.albumId = 7;
		assertTrue(album.equals(same));
		same.albumId = 8;
		assertFalse(album.equals(same));
	}
}
