/*
 * Drives the category screens: the type-4 category grid in tab A, the CategoryTagActivity tag
 * grid, the hot-album screen that a tag opens, and pull-to-refresh on the type-5 tag grid. Taps
 * use performItemClick or performClick, and the intents they start are read back from the
 * Robolectric shadow. Pulls are sent as synthetic touch events. One test adds a tag to the shared
 * catalogue and removes it again in a finally block.
 */
package com.ximalaya.subting.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.ximalaya.subting.android.activity.MainTabActivity;
import com.ximalaya.subting.android.activity.search.WordAssociatedActivity;
import com.ximalaya.subting.android.activity.sound.CategoryTagActivity;
import com.ximalaya.subting.android.activity.sound.FindingsHotAlbumActivity;
import com.ximalaya.subting.android.view.pulltorefreshgridview.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stub.StartApp;

/** The category grid, the tag grid and the screens that they open. */
public class CategoryScreensTest extends AppTestBase {

	/**
	 * Opens the tag screen directly, with the same title and category extras that the category
	 * grid's intent carries.
	 */
	private Activity startTags(int category) {
		Intent intent = new Intent().putExtra("title", "分类").putExtra("category", category);
		return Robolectric.buildActivity(CategoryTagActivity.class, intent).setup().get();
	}

	/**
	 * Sends one down, move and up sequence at x 50, 50 ms apart, to the pull-to-refresh view. A
	 * fromY below toY pulls down, and the reverse pulls up. For example, 50 to 70 moves 20 pixels,
	 * while 50 to 300 moves 250.
	 */
	private static void pull(Activity activity, float fromY, float toY) {
		View view = activity.findViewById(R.id.pullToRefreshExpandableListView);
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 50, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	@Test
	public void categoryGridShowsTheCategoriesAndOpensTheTappedOne() throws Exception {
		MainTabActivity activity = start(4);
		GridView grid = (GridView) activity.findViewById(R.id.tag_gridview);
		// The wait ends only when the grid's adapter holds four categories.
		assertTrue(waitFor(() -> grid.getCount() == 4));
		// Position 1 is the second category, so the intent must carry its title and category id 2.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategoryTagActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("相声评书", intent.getStringExtra("title"));
		assertEquals(2, intent.getIntExtra("category", 0));

		// The icon is asserted GONE, yet performClick still runs its click listener, which must
		// start the word association screen.
		View search = activity.findViewById(R.id.search_img);
		assertEquals(View.GONE, search.getVisibility());
		search.performClick();
		assertEquals(WordAssociatedActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineCategoryGridShowsTheReloadLayoutWhoseButtonLoads() throws Exception {
		setOnline(false);
		MainTabActivity activity = start(4);
		View noNet = activity.findViewById(R.id.no_net_layout);
		GridView grid = (GridView) activity.findViewById(R.id.tag_gridview);
		// isShown needs the view and all of its ancestors to be visible, so this waits until the
		// no-network layout really appears.
		assertTrue(waitFor(() -> noNet.isShown()));
		// The network is back before the tap, so the button's reload can reach the server. The
		// grid must then fill and the layout must hide.
		setOnline(true);
		activity.findViewById(R.id.reload_button).performClick();
		assertTrue(waitFor(() -> grid.getCount() == 4 && !noNet.isShown()));
	}

	@Test
	public void tagGridOpensTheTappedTagsAlbums() throws Exception {
		Activity activity = startTags(1);
		View screen = activity.getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("分类", "言情", "悬疑", "武侠"))));
		// The items sit in the GridView inside the pull-to-refresh wrapper, so clicks go to its
		// refreshable view.
		GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.pullToRefreshExpandableListView)).getRefreshableView();
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FindingsHotAlbumActivity.class.getName(), intent.getComponent().getClassName());
		Bundle bundle = intent.getBundleExtra("bundle");
		// Tapping index 1 must give position 1 and that tag's name, and the category id from the
		// starting intent must pass through unchanged.
		assertEquals(1, bundle.getInt("position"));
		assertEquals("悬疑", bundle.getString("title"));
		assertEquals(1, bundle.getInt("category"));
	}

	@Test
	public void unknownCategorySaysSo() throws Exception {
		// Category 99 is not in the catalogue, so the server answers with ret 1 and a message, and
		// the screen must show the load-failure text.
		View screen = startTags(99).getWindow().getDecorView();
		assertTrue(waitFor(() -> texts(screen).contains("加载失败")));
	}

	@Test
	public void pullDownReloadsTheTagsAndPullUpSaysThereAreNoMore() throws Exception {
		MainTabActivity activity = start(5);
		View screen = activity.getWindow().getDecorView();
		// Waits for the type-5 tag grid before anything changes.
		firstScreen(activity, "全部", "武侠");
		// A live reference into the shared catalogue, so adding a tag changes the next answer. The
		// finally block removes the tag even if an assertion fails.
		JSONArray tags = StartApp.server().data.getJSONArray("categories").getJSONObject(0).getJSONArray("tags");
		tags.add("科幻");
		try {
			// The 20-pixel pull must not reach refreshing, so no refreshing text may appear.
			pull(activity, 50, 70);
			assertFalse(texts(screen).contains("正在刷新..."));
			// The 250-pixel pull must show the refreshing text at once, before any waiting. The
			// wait then needs the new tag shown and that text gone.
			pull(activity, 50, 300);
			assertTrue(texts(screen).contains("正在刷新..."));
			assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("全部", "武侠", "科幻"))
					&& !texts(screen).contains("正在刷新...")));
		} finally {
			tags.remove("科幻");
		}
		// A pull up must answer with the no-more-tags toast, with no loading text left on screen.
		pull(activity, 300, 50);
		assertEquals("没有更多标签", ShadowToast.getTextOfLatestToast());
		assertFalse(texts(screen).contains("正在加载..."));

		// While offline, a pull down must end with the offline toast and leave no refreshing text.
		setOnline(false);
		pull(activity, 50, 300);
		assertEquals("无网络连接", ShadowToast.getTextOfLatestToast());
		assertFalse(texts(screen).contains("正在刷新..."));
	}

	@Test
	public void hotAlbumsShowTheTagsAlbumsOrAllOfTheCategory() throws Exception {
		// Position 1 filters the category's albums by its second tag, while -1 asks for all of
		// them. 青春纪念册 must show only in the -1 case, and 江湖夜雨 and 深夜谜案 in both.
		for (int position : new int[] {1, -1}) {
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putString("title", "标签");
			bundle.putInt("category", 1);
			Activity activity = Robolectric.buildActivity(FindingsHotAlbumActivity.class,
					new Intent().putExtra("bundle", bundle)).setup().get();
			View screen = activity.getWindow().getDecorView();
			// The wait ends on an album that both lists contain; the other texts are then read
			// without further idling.
			assertTrue(waitFor(() -> texts(screen).contains("江湖夜雨")));
			assertEquals(position == -1, texts(screen).contains("青春纪念册"));
			assertTrue(texts(screen).containsAll(Arrays.asList("标签", "深夜谜案")));
		}
	}
}
