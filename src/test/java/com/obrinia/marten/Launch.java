/*
 * Shared Robolectric helpers plus a launcher test. The helpers mount a folder as external storage,
 * read the file list back as text, let the main looper and real time advance together, and find
 * views inside popup windows; the player tests use them too. Because player decoding runs on real
 * threads, the launcher runs the chosen player for three seconds of both clocks before reporting
 * what it shows.
 */
package com.obrinia.marten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.obrinia.marten.player.SoundView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动器：Robolectric 充当宿主，运行 FileExplorerActivity。
 * mvn -q test -Dtest=Launch [-Dsdcard=目录] [-Dplay=文件]
 * 目录充当已挂载的 SD 卡，打印标题和每一行；给出文件时像其他程序一样用 VIEW 交给
 * FileExplorerActivity，运行它选中的播放器几秒，打印播放器及其显示的内容。
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/** 把目录当作已挂载的 SD 卡 */
	static void mount(File dir) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The absolute path lets a relative -Dsdcard directory work as the storage root.
		ShadowEnvironment.setExternalStorageDirectory(dir.getAbsoluteFile().toPath());
	}

	/** 列表的每一行：名称  大小  (图标) */
	static List<String> rows(Activity activity) {
		ListView list = activity.findViewById(R.id.filelist);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds each row straight from the adapter with no view to reuse, so rows that would
			// be off screen are included too.
			View row = list.getAdapter().getView(i, null, list);
			TextView size = row.findViewById(R.id.file_size);
			ImageView image = row.findViewById(R.id.file_image);
			// Produces text such as "a.mp3  100B  (file_type_mp3)". A hidden size label is left
			// out, as in "zdir  (file_type_folder)", and the icon is named by the resource its
			// drawable was created from.
			rows.add(((TextView) row.findViewById(R.id.file_name)).getText() + "  "
					+ (size.getVisibility() == View.VISIBLE ? size.getText() + "  " : "") + "("
					+ activity.getResources().getResourceEntryName(
							shadowOf(image.getDrawable()).getCreatedFromResId()) + ")");
		}
		return rows;
	}

	/** 主线程与真实时间一同前进 ms 毫秒 */
	static void run(long ms) {
		// Each 100 ms step moves the main looper's fake clock and then sleeps in real time, so
		// main-thread updates and background decoders both progress. run(3000) makes 30 steps; any
		// amount is rounded up to whole steps, so run(150) makes two.
		for (long t = 0; t < ms; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** 在弹出窗口（控制栏、音量窗口）中按 id 找视图；id 为 0 时找音量窗口 */
	static View popupView(Activity activity, int id) {
		// Scans every root view Robolectric's window manager holds, which includes popup windows
		// as well as the activity window.
		for (View root : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			// With id 0 the first child of each root is taken and accepted only if it is a
			// SoundView; otherwise the id is searched for under the root.
			View v = id == 0 ? ((ViewGroup) root).getChildAt(0) : root.findViewById(id);
			if (v != null && (id != 0 || v instanceof SoundView))
				return v;
		}
		throw new AssertionError("no view " + id);
	}

	@Test
	public void launch() throws Exception {
		if (System.getProperty("sdcard") != null)
			mount(new File(System.getProperty("sdcard"))); // 不给出时没有 SD 卡，列出 /
		Activity explorer = Robolectric.setupActivity(FileExplorerActivity.class);
		System.out.println(explorer.getTitle());
		for (String row : rows(explorer))
			System.out.println("  " + row);

		String play = System.getProperty("play");
		if (play == null)
			return;
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(play).getAbsoluteFile()));
		// A new explorer receives the VIEW intent. The player it asks to start is then built from
		// the recorded intent by class name, so whichever player it chose is the one run.
		explorer = Robolectric.buildActivity(FileExplorerActivity.class, view).setup().get();
		Intent intent = shadowOf(explorer).getNextStartedActivity();
		ActivityController<? extends Activity> player = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		run(3000);
		Activity activity = player.get();
		System.out.println("播放器：" + activity.getClass().getSimpleName()
				+ (activity.isFinishing() ? "（已关闭）" : ""));
		if (activity instanceof SystemPlayerActivity) {
			VideoView video = activity.findViewById(R.id.SystemVideoView);
			System.out.println("  VideoView 播放：" + shadowOf(video).getVideoPath()
					+ (video.isPlaying() ? "（播放中）" : ""));
		} else if (!activity.isFinishing()) {
			System.out.println("  已播放 " + ((TextView) popupView(activity, R.id.has_played)).getText()
					+ " / 总长 " + ((TextView) popupView(activity, R.id.duration)).getText());
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			System.out.println("  提示：" + ShadowToast.getTextOfLatestToast());
		// Tears the player activity down before the test ends.
		player.destroy();
	}
}
