/*
 * Decodes a media file with FFmpeg through JavaCV's FFmpegFrameGrabber on one background thread,
 * drawing video frames as bitmaps on this view and writing 16-bit PCM to an AudioTrack on the
 * music stream. Callers open a path, then call play, which creates the audio track, sets the start
 * position and starts the decode thread. pause, resume and seek change shared state under the
 * view's monitor and notify the thread, and close stops it, joins it and releases everything. Each
 * frame is paced by comparing its timestamp with mBase, the nanoTime at which position zero would
 * have played. The seek counter lets the thread drop a frame when a seek happened while it was
 * waiting.
 */
package com.obrinia.marten.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * 本地解码播放器：用FFmpeg解码，画面画在本视图上，声音送到音乐音频流
 */
public class NativeVideoView extends View {
	private static final String TAG = "NativeVideoView";

	private FFmpegFrameGrabber mGrabber;
	private final AndroidFrameConverter mConverter = new AndroidFrameConverter();
	private AudioTrack mAudioTrack;
	private Thread mThread;
	private Bitmap mBitmap;
	private final Rect mDst = new Rect();

	/** 1：全屏 2：保持比例 */
	private int mMode = 2;
	private boolean mRunning, mPaused, mEnded;
	/** 跳转次数，用于丢弃跳转前解出的帧 */
	private int mSeeks;
	/** 当前位置（微秒） */
	private volatile long mCurrent;
	/** 当前位置对应的系统时间（纳秒），用于按时间戳同步 */
	private long mBase;

	public NativeVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 打开文件
	 * @return 0 成功，-1 FFmpeg 无法打开
	 */
	public int open(String path) {
		mGrabber = new FFmpegFrameGrabber(path);
		// Asking for signed 16-bit samples makes frame.samples[0] a ShortBuffer, which decode
		// casts to, and matches the PCM_16BIT track built in play.
		mGrabber.setSampleFormat(avutil.AV_SAMPLE_FMT_S16);
		try {
			mGrabber.start();
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "open " + path, e);
			// Releases the grabber and clears the fields, so a failed open leaves no decoder
			// behind.
			close();
			return -1;
		}
	}

	public void setVideoMode(int mode) {
		mMode = mode;
		postInvalidate();
	}

	/**
	 * 在解码线程中从 start 秒开始播放，返回 0。
	 * x、y 为画面位置，end 为结束时间（-1 为到结尾）：调用者只用 play(0, 0, 0, -1)，
	 * 即画面按模式摆放、播放到结尾，所以这三个参数不另作处理
	 */
	public int play(int x, int y, int start, int end) {
		if (mGrabber.getAudioChannels() > 0) {
			int channel = mGrabber.getAudioChannels() == 1 ? AudioFormat.CHANNEL_OUT_MONO
					: AudioFormat.CHANNEL_OUT_STEREO;
			int size = AudioTrack.getMinBufferSize(mGrabber.getSampleRate(), channel,
					AudioFormat.ENCODING_PCM_16BIT);
			// The track buffer is four times the platform minimum for this rate and channel
			// layout, in streaming mode so decode can keep writing into it.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mGrabber.getSampleRate(),
					channel, AudioFormat.ENCODING_PCM_16BIT, size * 4, AudioTrack.MODE_STREAM);
			mAudioTrack.play();
		}
		mRunning = true;
		// start is in seconds and seek takes milliseconds. Seeking before the thread starts sets
		// mCurrent and mBase, so the first frame is timed from now.
		seek(start * 1000);
		mThread = new Thread(this::decode, TAG);
		mThread.start();
		return 0;
	}

	public synchronized void pause() {
		mPaused = true;
		if (mAudioTrack != null)
			mAudioTrack.pause();
		notifyAll();
	}

	public synchronized void resume() {
		mPaused = false;
		// Rebases the clock so the paused position maps to the present. For example, pausing at 5
		// s (mCurrent 5,000,000 µs) gives mBase = now − 5,000,000,000 ns, so a frame stamped at
		// 5.1 s waits 0.1 s instead of being rushed out to catch up.
		mBase = System.nanoTime() - mCurrent * 1000;
		if (mAudioTrack != null)
			mAudioTrack.play();
		notifyAll();
	}

	/** 跳转（毫秒） */
	public synchronized void seek(double msec) {
		try {
			mGrabber.setTimestamp((long) (msec * 1000));
		} catch (Exception e) {
			Log.e(TAG, "seek", e);
		}
		// mCurrent is assigned directly rather than through max, so a backward seek can lower it.
		// Clearing mEnded wakes a thread that reached the end, and bumping mSeeks invalidates the
		// frame the thread may be waiting to show.
		mCurrent = (long) (msec * 1000);
		mBase = System.nanoTime() - mCurrent * 1000;
		mEnded = false;
		mSeeks++;
		if (mAudioTrack != null)
			mAudioTrack.flush();
		notifyAll();
	}

	/** 当前时间（秒） */
	public double getCurrentTime() {
		return mCurrent / 1000000.0;
	}

	/** 总时长（秒） */
	public double getDuration() {
		return mGrabber.getLengthInTime() / 1000000.0;
	}

	public void close() {
		// Stopping and notifying under the lock wakes a waiting decode thread, which then sees
		// mRunning false and leaves. The join below runs outside the lock: decode needs the
		// monitor to return from wait, so joining while holding it would never finish.
		synchronized (this) {
			mRunning = false;
			notifyAll();
		}
		try {
			if (mThread != null)
				mThread.join();
			if (mGrabber != null)
				mGrabber.release();
		} catch (Exception e) {
			Log.e(TAG, "close", e);
		}
		if (mAudioTrack != null)
			mAudioTrack.release();
		mThread = null;
		mGrabber = null;
		mAudioTrack = null;
	}

	/** 解码线程：按时间戳输出画面和声音 */
	private synchronized void decode() {
		try {
			while (true) {
				// The condition is rechecked in a loop, so spurious wakeups or a notify that
				// changes nothing go back to waiting.
				while (mRunning && (mPaused || mEnded))
					wait();
				if (!mRunning)
					break;
				Frame frame = mGrabber.grab();
				// A null grab means the end of the stream.
				if (frame == null) {
					mEnded = true; // 播放结束，等待跳转或关闭
					continue;
				}
				int seeks = mSeeks;
				// The delay is in nanoseconds: with mBase = now − 2,000,000,000 and a frame
				// stamped at 2.5 s it is 500,000,000. wait gets it split into whole milliseconds
				// and the 0–999,999 ns remainder.
				long delay = mBase + frame.timestamp * 1000 - System.nanoTime();
				if (delay > 0)
					wait(delay / 1000000, (int) (delay % 1000000));
				// mSeeks was read before the wait, so a seek during the wait shows up as a
				// different count.
				if (seeks != mSeeks)
					continue; // 等待中跳转过，丢弃此帧
				if (frame.image != null) {
					mBitmap = mConverter.convert(frame);
					postInvalidate();
				}
				if (frame.samples != null && mAudioTrack != null) {
					ShortBuffer buf = (ShortBuffer) frame.samples[0];
					// Copies the samples into a native-order byte array for the byte[] overload of
					// AudioTrack.write; two bytes per sample.
					ByteBuffer pcm = ByteBuffer.allocate(buf.remaining() * 2).order(ByteOrder.nativeOrder());
					pcm.asShortBuffer().put(buf);
					mAudioTrack.write(pcm.array(), 0, pcm.capacity());
				}
				// Taking the maximum keeps the position from moving backwards during playback;
				// only seek can lower it.
				mCurrent = Math.max(mCurrent, frame.timestamp);
			}
		} catch (Exception e) {
			Log.e(TAG, "play", e);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		if (mBitmap == null)
			return;
		int w = getWidth(), h = getHeight();
		int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
		// Aspect ratios are compared by cross-multiplying, without division. For a 640×480 frame
		// in an 800×480 view, 307,200 < 384,000, so the else branch gives dw = 640 and a
		// destination of x 80–720, full height.
		if (mMode == 1 || bw * h == bh * w) {
			mDst.set(0, 0, w, h);
		} else if (bw * h > bh * w) { // 画面较宽，上下留黑
			int dh = w * bh / bw;
			mDst.set(0, (h - dh) / 2, w, (h + dh) / 2);
		} else {
			int dw = h * bw / bh;
			mDst.set((w - dw) / 2, 0, (w + dw) / 2, h);
		}
		canvas.drawBitmap(mBitmap, null, mDst, null);
	}
}
