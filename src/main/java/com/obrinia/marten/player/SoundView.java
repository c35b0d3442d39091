/*
 * Draws a column of mMax cells for the music stream's volume, with cells below mIndex white and
 * the rest dark grey, counted from the bottom. A touch or drag turns its height into a new index
 * that is reported to the listener. The view reads the stream volume only once, when it is
 * constructed, and never sets it itself.
 */
package com.obrinia.marten.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

/**
 * 音量窗口：一列音量格，由下往上数；触摸或拖动设置音量
 */
public class SoundView extends View {

	public interface OnVolumeChangedListener {
		void setYourVolume(int index);
	}

	private OnVolumeChangedListener mListener;
	private final Paint mPaint = new Paint();
	private final int mMax;
	private int mIndex;

	public SoundView(Context context) {
		super(context);
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mIndex = am.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public void setOnVolumeChangeListener(OnVolumeChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / mMax;
		for (int i = 0; i < mMax; i++) {
			mPaint.setColor(i < mIndex ? Color.WHITE : Color.DKGRAY);
			// Cell i spans from the bottom up by i and i+1 cell heights; the +1 leaves a one-pixel
			// gap between cells.
			canvas.drawRect(0, getHeight() - (i + 1) * h + 1, getWidth(), getHeight() - i * h, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// 触点高度换算成音量
			int index = Math.round((getHeight() - event.getY()) * mMax / getHeight());
			mIndex = Math.max(0, Math.min(mMax, index));
			invalidate();
			if (mListener != null)
				mListener.setYourVolume(mIndex);
		}
		return true;
	}
}
