/*
 * Robolectric tests of FileExplorerActivity with a temporary folder mounted as external storage.
 * They cover which files are listed and in what order, entering folders and going back, the exit
 * confirmation at the root, the choice of player by file extension, and handing on a VIEW intent
 * from another app. The helpers create files of exact sizes, tap list rows by file name and send
 * the back key.
 */
package com.obrinia.marten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileExplorerActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File sdcard;

	@Before
	public void mountSdcard() throws Exception {
		// Each test gets a fresh folder, so listings contain only the files that test creates.
		sdcard = tmp.newFolder("sdcard");
		Launch.mount(sdcard);
	}

	private File file(String path, long size) throws Exception {
		File f = new File(sdcard, path);
		f.getParentFile().mkdirs();
		// setLength makes a file of exactly this size without writing data, so the size labels can
		// be checked.
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
			raf.setLength(size);
		}
		return f;
	}

	private static void tap(FileExplorerActivity activity, String name) {
		ListView list = activity.findViewById(R.id.filelist);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((File) list.getAdapter().getItem(i)).getName().equals(name)) {
				// Clicking at position and id i invokes the list's item click listener as a real
				// tap would.
				list.performItemClick(null, i, i);
				return;
			}
		}
		// Fails with the missing name rather than silently tapping nothing.
		throw new AssertionError(name + " not listed");
	}

	private static void back(FileExplorerActivity activity) {
		// Only a key-down event is sent, so these tests rely on the activity handling back on key
		// down.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void listsFoldersFirstThenMediaFilesWithSizes() throws Exception {
		// Sizes: 100 bytes shows as 100B, 2048 as 2.00K and 1,572,864 as 1.50M. The .avi file is
		// expected to get the mp4 icon.
		file("a.mp3", 100);
		file("b.mp4", 2048);
		file("c.avi", 3 * 1024 * 1024 / 2);
		file("notes.txt", 10);
		file(".hidden.mkv", 10);
		new File(sdcard, "zdir").mkdir();
		FileExplorerActivity activity = Robolectric.setupActivity(FileExplorerActivity.class);

		assertEquals("当前路径：" + sdcard.getAbsolutePath(), activity.getTitle().toString());
		List<String> rows = Launch.rows(activity);
		assertEquals("zdir  (file_type_folder)", rows.get(0));
		// notes.txt and the hidden .mkv are left out, giving four rows: the folder first, then the
		// three media files in any order.
		assertEquals(4, rows.size());
		assertTrue(rows.toString(), rows.containsAll(List.of("a.mp3  100B  (file_type_mp3)",
				"b.mp4  2.00K  (file_type_mp4)", "c.avi  1.50M  (file_type_mp4)")));
	}

	@Test
	public void tapOpensFolderAndBackReturnsToParent() throws Exception {
		file("movies/x.avi", 1);
		new File(sdcard, "movies/empty").mkdir();
		FileExplorerActivity activity = Robolectric.setupActivity(FileExplorerActivity.class);

		tap(activity, "movies");
		String movies = "当前路径：" + new File(sdcard, "movies").getAbsolutePath();
		assertEquals(movies, activity.getTitle().toString());
		// Two rows: x.avi and the empty folder.
		assertEquals(2, Launch.rows(activity).size());

		// Tapping the empty folder must leave both the title and the listing unchanged.
		tap(activity, "empty"); // 空目录不进入
		assertEquals(movies, activity.getTitle().toString());
		assertEquals(2, Launch.rows(activity).size());

		back(activity);
		assertEquals("当前路径：" + sdcard.getAbsolutePath(), activity.getTitle().toString());
		assertEquals(List.of("movies  (file_type_folder)"), Launch.rows(activity));
	}

	@Test
	public void backAtRootAsksAndExits() {
		FileExplorerActivity activity = Robolectric.setupActivity(FileExplorerActivity.class);
		back(activity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出播放器吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so the positive button's effect has happened before the
		// finishing state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOnFileStartsPlayerByFormat() throws Exception {
		File mp4 = file("b.mp4", 10);
		File avi = file("c.avi", 10);
		FileExplorerActivity activity = Robolectric.setupActivity(FileExplorerActivity.class);

		tap(activity, "b.mp4");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// An .mp4 goes to SystemPlayerActivity. The player is then started from that same intent
		// to check that its VideoView got the path and was started.
		assertEquals(SystemPlayerActivity.class.getName(), intent.getComponent().getClassName());
		SystemPlayerActivity player = Robolectric.buildActivity(SystemPlayerActivity.class, intent).setup().get();
		ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.SystemVideoView));
		assertEquals(mp4.getAbsolutePath(), video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		tap(activity, "c.avi");
		intent = shadowOf(activity).getNextStartedActivity();
		// An .avi goes to NativePlayerActivity, which is checked only through the intent's class
		// and "file" extra.
		assertEquals(NativePlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(avi.getAbsolutePath(), intent.getStringExtra("file"));
	}

	@Test
	public void viewIntentFromAnotherAppStartsPlayer() throws Exception {
		File mp3 = file("song.mp3", 10);
		// A file URI in a VIEW intent, as another app would send it, must start the player at
		// once, without any tap.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(mp3));
		FileExplorerActivity activity = Robolectric.buildActivity(FileExplorerActivity.class, view).setup().get();

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SystemPlayerActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(mp3.getAbsolutePath(), intent.getStringExtra("file"));
	}
}
