/*
 * Covers three things: the download tab listing the sound files in the app's download folder, the
 * play service's listeners list following the category grid's resume and pause, and the word
 * association list following the search box. The download test creates empty files and then drives
 * the activity through pause, resume and recreate. The listener test reads the service's private
 * listeners field by reflection.
 */
package com.ximalaya.subting.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.StartApp.texts;
import static stub.StartApp.waitFor;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ximalaya.subting.android.activity.MainTabActivity;
import com.ximalaya.subting.android.activity.search.WordAssociatedActivity;
import com.ximalaya.subting.android.modelmanage.AppDataModelManage;
import com.ximalaya.subting.android.service.play.LocalMediaService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The download tab, the play service's listeners and the search word association. */
public class DownloadServiceSearchTest extends AppTestBase {

	@Test
	public void downloadTabListsTheSoundFilesAgainOnResumeAndOnceWhenRecreated() throws Exception {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity activity = controller.get();
		View screen = activity.getWindow().getDecorView();
		activity.findViewById(R.id.tab_b).performClick();
		// Before any file exists, the tab must show its empty text.
		assertTrue(waitFor(() -> texts(screen).contains("还没有下载的声音")));
		File folder = activity.getExternalFilesDir("download");
		// notes.txt must stay out of the list, while both sound files must appear.
		for (String name : new String[] {"b.mp3", "a.m4a", "notes.txt"}) {
			assertTrue(new File(folder, name).createNewFile());
		}
		// The files must appear only after a pause and resume; no refresh is triggered in any
		// other way.
		controller.pause().resume();
		assertTrue(waitFor(() -> texts(screen).containsAll(Arrays.asList("a.m4a", "b.mp3"))));
		assertFalse(texts(screen).contains("notes.txt"));
		assertFalse(texts(screen).contains("还没有下载的声音"));

		// recreate destroys and rebuilds the activity. Requiring exactly one a.m4a catches the
		// list being filled twice.
		controller.recreate();
		View again = controller.get().getWindow().getDecorView();
		controller.get().findViewById(R.id.tab_b).performClick();
		assertTrue(waitFor(() -> texts(again).contains("a.m4a")));
		assertEquals(1, Collections.frequency(texts(again), "a.m4a"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void categoryGridListensToThePlayServiceWhileResumed() throws Exception {
		// The service is created by hand so that its listeners list can be read; destroy at the
		// end stops it.
		ServiceController<LocalMediaService> service = Robolectric.buildService(LocalMediaService.class).create();
		Field field = LocalMediaService.class.getDeclaredField("listeners");
		field.setAccessible(true);
		// This is the list object the service itself holds, so later changes show here without
		// reading the field again.
		List<Object> listeners = (List<Object>) field.get(service.get());
		// Same as start(4), but the controller is kept because pause needs it.
		AppDataModelManage.getInstance().getSubAppData().content_type = 4;
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		Fragment grid = firstScreen(controller.get());
		assertTrue(waitFor(() -> grid.isResumed()));
		// While resumed, the grid fragment must be the list's only entry; after pause the list
		// must be empty.
		assertEquals(Arrays.asList(grid), listeners);
		controller.pause();
		assertTrue(listeners.isEmpty());
		service.destroy();
	}

	@Test
	public void searchListsTheWordsOfTheBoxAndClearsWithIt() throws Exception {
		WordAssociatedActivity activity = Robolectric.buildActivity(WordAssociatedActivity.class).setup().get();
		EditText box = (EditText) activity.findViewById(R.id.search_et);
		ListView words = (ListView) activity.findViewById(R.id.word_list);
		// The expected words are an album title and a sound title that contain the typed text, and
		// exactly two entries may be listed.
		box.setText("青春");
		assertTrue(waitFor(() -> texts(words).containsAll(Arrays.asList("青春纪念册", "第三集 青春散场"))));
		assertEquals(2, words.getCount());
		// Emptying the box must clear the list at once, with no waiting.
		box.setText("");
		assertEquals(0, words.getCount());
	}
}
