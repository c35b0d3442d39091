/*
 * Plays the path given in the intent extra "file" with the platform VideoView, attaches a standard
 * MediaController bar for play, pause and seeking, and starts playback as soon as the activity is
 * created.
 */
package com.obrinia.marten;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 系统播放器：用android自带的VideoView播放3gp、mp4、mp3
 */
public class SystemPlayerActivity extends Activity {
	private VideoView mVideoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemplayer);

		mVideoView = (VideoView) findViewById(R.id.SystemVideoView);
		mVideoView.setMediaController(new MediaController(this));//系统控制条
		mVideoView.setVideoPath(getIntent().getStringExtra("file"));
		mVideoView.start();
	}
}
