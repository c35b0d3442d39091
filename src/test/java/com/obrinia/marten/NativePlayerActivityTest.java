/*
 * Tests NativePlayerActivity on real media files produced by FFmpegFrameRecorder: playback with
 * sound, pause and resume around the about dialog, dragging the seek bar, jumping a minute
 * forwards and back, the volume popup and long-press mute, and failure on a file FFmpeg cannot
 * open. Decoding runs on real threads, so checks poll the played-time label with waitFor and
 * Launch.run instead of relying on fixed timings. The controller field is kept so the @After
 * method destroys each started activity.
 */
package com.obrinia.marten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NativePlayerActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private ActivityController<NativePlayerActivity> controller;

	/** 写一段有画面和声音的片段：每秒 2 帧，8000Hz 单声道 */
	static File clip(File dir, String name, int seconds) throws Exception {
		File f = new File(dir, name);
		// 64×48 pixels with one audio channel.
		try (FFmpegFrameRecorder rec = new FFmpegFrameRecorder(f, 64, 48, 1)) {
			rec.setFrameRate(2);
			rec.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
			rec.setAudioCodec(avcodec.AV_CODEC_ID_PCM_S16LE);
			rec.setSampleRate(8000);
			rec.start();
			Frame image = new Frame(64, 48, Frame.DEPTH_UBYTE, 3);
			// 4000 samples at 8000 Hz is 0.5 s, one video frame's worth at 2 fps, so each
			// iteration adds matching picture and sound. The square wave switches sign every 8
			// samples.
			short[] tone = new short[4000];
			for (int i = 0; i < tone.length; i++)
				tone[i] = (short) (i % 16 < 8 ? 8000 : -8000);
			// Two frames per second; 65 seconds gives 130 frames and a duration label of 00:01:05.
			for (int i = 0; i < seconds * 2; i++) {
				ByteBuffer pixels = (ByteBuffer) image.image[0];
				for (int p = 0; p < pixels.capacity(); p++)
					pixels.put(p, (byte) (i * 20 + p));
				rec.record(image);
				rec.recordSamples(ShortBuffer.wrap(tone));
			}
		}
		return f;
	}

	private NativePlayerActivity start(File file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativePlayerActivity.class);
		// The path goes under the "file" extra, as the explorer passes it.
		intent.putExtra("file", file.getAbsolutePath());
		controller = Robolectric.buildActivity(NativePlayerActivity.class, intent).setup();
		return controller.get();
	}

	@After
	public void destroy() {
		// Runs after every test, failed ones included, so no activity is left running.
		if (controller != null)
			controller.destroy();
	}

	/** 等到条件成立，最多 60 秒 */
	private static void waitFor(String what, BooleanSupplier cond) {
		// 60 seconds in nanoseconds.
		long end = System.nanoTime() + 60_000_000_000L;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out: " + what, System.nanoTime() < end);
			// Each poll lets the looper and real time advance 100 ms, so label updates posted by
			// the player get processed.
			Launch.run(100);
		}
	}

	private static String played(NativePlayerActivity activity) {
		return ((TextView) Launch.popupView(activity, R.id.has_played)).getText().toString();
	}

	@Test
	public void playsPausesResumesAndJumps() throws Exception {
		AtomicInteger music = new AtomicInteger(); // 写入音乐音频流的声音字节数
		// Counts only bytes written to tracks whose attributes map to the music stream.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			if (track.getAudioAttributes().getVolumeControlStream() == AudioManager.STREAM_MUSIC)
				music.addAndGet(data.length);
		});
		NativePlayerActivity activity = start(clip(tmp.getRoot(), "clip.avi", 65));
		TextView duration = (TextView) Launch.popupView(activity, R.id.duration);
		assertEquals("00:01:05", duration.getText().toString());
		waitFor("played time advances", () -> !played(activity).equals("00:00:00"));
		// Once time has moved, some audio must already have been written to the music stream.
		assertTrue(music.get() > 0);

		Launch.popupView(activity, R.id.play).performClick(); // 暂停
		// Lets the pause settle before reading the frozen time.
		Launch.run(300);
		String paused = played(activity);
		Launch.popupView(activity, R.id.keepaspect).performClick(); // 暂停时看关于窗口，取消后仍暂停
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		// 1.5 s with no change in the label shows that cancelling the dialog kept playback paused.
		Launch.run(1500);
		assertEquals(paused, played(activity));

		Launch.popupView(activity, R.id.play).performClick(); // 继续
		waitFor("played time advances again", () -> !played(activity).equals(paused));

		Launch.popupView(activity, R.id.keepaspect).performClick(); // 播放时看关于窗口，取消后继续
		// The time is read while the dialog is open; a change after cancelling shows playback went
		// on.
		String shown = played(activity);
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		waitFor("played time advances after cancel", () -> !played(activity).equals(shown));
		Launch.popupView(activity, R.id.play).performClick(); // 暂停
		Launch.run(300);
		String stopped = played(activity);
		Launch.run(1500);
		assertEquals(stopped, played(activity));

		SeekBar bar = (SeekBar) Launch.popupView(activity, R.id.seekbar); // 暂停时拖动进度条，从该处继续
		// Sent as a user change while paused; the test expects progress 30 to mean 00:00:30 and
		// playback to continue past it.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30, true);
		waitFor("plays on from 00:00:30", () -> played(activity).compareTo("00:00:30") > 0);

		Launch.popupView(activity, R.id.keepaspect).performClick(); // 关于窗口暂停，返回键关闭
		Dialog about = ShadowDialog.getLatestDialog();
		Launch.run(100);
		// A full back press, down then up, is sent to the dialog itself.
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(about.isShowing());
		Launch.run(1000);
		// The test then presses play and waits for movement, so closing the dialog with back is
		// expected to leave playback paused.
		String closed = played(activity);
		Launch.popupView(activity, R.id.play).performClick(); // 继续
		waitFor("played time advances after the dialog", () -> !played(activity).equals(closed));

		Launch.popupView(activity, R.id.next).performClick(); // 前进一分钟
		Launch.run(600);
		// The check accepts 00:01:00–00:01:09 and the clip is 65 s long. One minute back must then
		// land in the first ten seconds, but not at zero.
		assertTrue(played(activity), played(activity).startsWith("00:01:0"));
		Launch.popupView(activity, R.id.pre).performClick(); // 后退一分钟
		Launch.run(600);
		assertTrue(played(activity), played(activity).startsWith("00:00:0"));
		assertNotEquals("00:00:00", played(activity));
	}

	@Test
	public void soundViewSetsVolumeAndLongPressMutes() throws Exception {
		NativePlayerActivity activity = start(clip(tmp.getRoot(), "clip.mkv", 2));
		AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Starts from a known low volume so each change below is visible.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);

		View volume = Launch.popupView(activity, R.id.volume);
		volume.performClick(); // 显示音量窗口
		Launch.run(200);
		View sound = Launch.popupView(activity, 0);
		// The touches below rely on this 163-pixel height. y=1 rounds to full volume, y=163 to
		// zero, and y=82 to 81/163 of max, about half, with a tolerance of one for rounding. The
		// results are read from AudioManager, so the activity's listener must be what applies the
		// volume.
		assertEquals(163, sound.getHeight());
		sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 1, 0));
		assertEquals(max, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 163, 0));
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 20, 82, 0));
		assertEquals(max / 2, am.getStreamVolume(AudioManager.STREAM_MUSIC), 1);

		// A long press on the volume button must set the music volume to zero.
		volume.performLongClick(); // 静音
		assertEquals(0, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void fileFFmpegCannotOpenToastsAndFinishes() throws Exception {
		// A text file with a video extension, so the player is chosen but FFmpeg fails to open the
		// file.
		File bad = tmp.newFile("text.avi");
		try (FileWriter w = new FileWriter(bad)) {
			w.write("not a video");
		}
		NativePlayerActivity activity = start(bad);
		assertEquals("打开文件失败!", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
