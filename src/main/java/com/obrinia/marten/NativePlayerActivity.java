/*
 * Plays the file named by the "file" intent extra in a NativeVideoView and draws its controls as
 * three popup windows: a control bar at the bottom, a clock strip at the top and a volume slider.
 * onCreate builds the popups, opens and starts the file, and finishes with a toast if either step
 * fails. myHandler drives the timed work: PROGRESS_PLAY loads the duration, PROGRESS_CHANGED
 * refreshes position and clock every 500 ms, and HIDE_CONTROLER hides the controls TIME ms after
 * it is queued. Taps, double taps and long presses go through mGestureDetector. The flags
 * isPaused, isFullScreen, isControllerShow and isSoundShow are flipped by several handlers and
 * must stay in step with the button images.
 */
package com.obrinia.marten;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obrinia.marten.player.NativeVideoView;
import com.obrinia.marten.player.SoundView;

import java.util.Date;

public class NativePlayerActivity extends Activity {

	/**
	 * Flags for setVideoScale, which maps SCREEN_FULL to player mode 1 and SCREEN_DEFAULT to mode
	 * 2.
	 */
	private static final int SCREEN_FULL =0;
	private static final int SCREEN_DEFAULT =1;

	private static final String TAG="SystemPlayerActivity";

	private NativeVideoView mPlayer=null;//自造
	private ImageButton keepaspet;
	private ImageButton pre;
	private ImageButton play;
	private ImageButton next;
	private ImageButton volum;
	private SeekBar seekBar;

	/** 按钮点击监听器 */
	private OnClickListener mOnClickListener;
	/** 按钮触摸监听器 */
	private OnTouchListener mOnTouchListener;

	/** 进度更新 */
	private static final int PROGRESS_CHANGED = 0;
	/** 控制栏隐藏 */
	private static final int HIDE_CONTROLER = 1;
	/** 进度开始 */
	private static final int PROGRESS_PLAY = 2;

	/** 控制器超时 */
	private static final int TIME = 6868;

	/** 屏幕高宽 */
	private static int screenWidth = 0;
	/**
	 * These are static, so they are shared by every instance. getScreenSize fills them, and
	 * controlHeight is always set to 140 there; before the first call they stay 0.
	 */
	private static int screenHeight = 0;
	private static int controlHeight = 0;
	/** 控制视图 */
	private View controlView = null;
	/** 悬浮窗口 */
	private PopupWindow controler = null;
	/** 标题时间 */
	private TextView tvTime;
	/** 电量 */
	private TextView tvBattery;
	/** 亮度 */
	private TextView tvscreenBrightness;

	/** 视频时间显示 */
	private TextView durationTextView = null;
	private TextView playedTextView = null;

	/** 音量控制布局 */
	private SoundView mSoundView = null;
	/** 音量窗口 */
	private PopupWindow mSoundWindow = null;

	/**
	 * Holds the clock, battery and brightness text views shown in the top popup.
	 */
	private View extralView = null;
	/** 额外内容的窗口 */
	private PopupWindow extralWindow = null;

	/** 音量控制器 */
	private AudioManager mAudioManager = null;
	/** 最大音量 */
	private int maxVolume = 0;
	/** 当前音量 */
	private int currentVolume = 0;

	/** 控制器是否显示 */
	private boolean isControllerShow = true;
	/** 是否暂停 */
	private boolean isPaused = false;
	/** 是否全屏 */
	private boolean isFullScreen = false;
	/** 是否静音 */
	private boolean isSilent = false;
	/** 是否音量窗口显示 */
	private boolean isSoundShow = false;
	/** 手势识别 */
	private GestureDetector mGestureDetector = null;
	/** 消息处理器 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Queued first by the idle handler once the control bar appears, then only by itself
			// or by the seek listener.
			case PROGRESS_CHANGED: {
				// 获取视频相关信息
				// 获取当前位置
				int i = (int)mPlayer.getCurrentTime();
				seekBar.setProgress(i);

				// 设置显示时间
				int minute = i / 60;
				// The position is treated as whole seconds. For i = 3725: minute = 62, hour = 1,
				// second = 5, then minute becomes 2, shown as 01:02:05.
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;

				playedTextView.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				Date curentdate = new Date();
				String text = "时间  ";
				// Each clock field below 10 gets a leading zero, so 9:05:03 shows as 09:05:03.
				if (curentdate.getHours() < 10) {
					text += "0";

				}
				text += curentdate.getHours();
				text += ":";
				if (curentdate.getMinutes() < 10) {
					text += "0";
				}
				text += curentdate.getMinutes();
				text += ":";
				if (curentdate.getSeconds() < 10) {
					text += "0";
				}
				text += curentdate.getSeconds();
				tvTime.setText(text);
				// The message reschedules itself, so one chain keeps running until its pending
				// message is removed. Any code that restarts it first removes the pending copy, as
				// the seek listener does, because each queued copy would keep its own chain alive.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 500);
				break;
			}
			// Sent once, right after play succeeds. The seek bar maximum uses the same unit as the
			// position, so progress and duration compare directly.
			case PROGRESS_PLAY: {
				// 获取视频长度
				int i = (int)mPlayer.getDuration();
				seekBar.setMax(i);

				// 设置视频长度显示
				int minute = i / 60;
				int hour = minute / 60;
				int second = i % 60;
				minute %= 60;

				durationTextView.setText(String.format("%02d:%02d:%02d", hour,
						minute, second));
				break;
			}
			case HIDE_CONTROLER: {
				hideController();
				break;
			}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		//隐藏状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.nativeplayer);

		//窗口亮度 和 状态变化时光亮
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Forces full screen brightness for this window only while it is in front.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);

		//先将之前的窗口关闭
		if (mPlayer != null) {
			mPlayer.close();
			Log.e("abc","abc close");
		}
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);

		// PopupWindow.showAtLocation needs the anchor view attached, so showing the popups waits
		// until the main queue is idle after onCreate. Returning false at 285 removes this handler
		// after a single run.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			public boolean queueIdle() {
				// Popup控制窗口
				if (controler != null && mPlayer.isShown()) {
					controler.showAtLocation(mPlayer, Gravity.BOTTOM, 0, 0);
					controler.update(0, 0, screenWidth, controlHeight);
					// 设置背景透明度
					controlView.findViewById(R.id.player_controler_bg)
							.getBackground().setAlpha(150);
					// 发送获取视频信息
					myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				}

				if (extralWindow != null && mPlayer.isShown()) {
					// 显示额外内容的窗口
					extralWindow.showAtLocation(mPlayer, Gravity.TOP, 0, 0);
					// The top strip sits 25 px below the top and is 60 px high, the same as the
					// non-fullscreen case in showController.
					extralWindow.update(0, 0 + 25, screenWidth, 60);
				}

				return false;
			}
		});

		// 获取播放控件
		mPlayer = (NativeVideoView) findViewById(R.id.NativeVideoView);

		// 初始化控制器窗口
		controlView = getLayoutInflater().inflate(R.layout.player_controler,
				null);
		controler = new PopupWindow(controlView);
		seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			/** 进度更改 */
			public void onProgressChanged(SeekBar seekbar, int progress,
					boolean fromUser) {
				// Only drags by the user act here; setProgress calls from the refresh loop arrive
				// with fromUser false and are ignored.
				if (fromUser) {
					// 跳转到响应位置
					mPlayer.seek(progress * 1000);
					// 取消暂停状态
					mPlayer.resume();
					play.setImageResource(R.drawable.player_controler_pause);
					isPaused = false ;
					// 开启进度更新
					myHandler.removeMessages(PROGRESS_CHANGED);
					// Removing before sending keeps exactly one refresh chain, restarted one
					// second after the jump.
					myHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				}
			}

			/** 开始拖动 */
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Holding the thumb cancels the pending auto-hide; releasing it at 321 re-arms a
				// fresh TIME delay.
				myHandler.removeMessages(HIDE_CONTROLER);
			}

			/** 结束拖动 */
			public void onStopTrackingTouch(SeekBar seekBar) {
				myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
			}
		});

		durationTextView = (TextView) controlView.findViewById(R.id.duration);
		playedTextView = (TextView) controlView.findViewById(R.id.has_played);
		keepaspet = (ImageButton) controlView.findViewById(R.id.keepaspect);
		pre = (ImageButton) controlView.findViewById(R.id.pre);
		play = (ImageButton) controlView.findViewById(R.id.play);
		next = (ImageButton) controlView.findViewById(R.id.next);
		volum = (ImageButton) controlView.findViewById(R.id.volume);

		/** 各个按钮监听器 */
		mOnClickListener = new OnClickListener() {
			public void onClick(View v) {
				// This button only swaps its icon according to isFullScreen and then opens the
				// about dialog; the scaling mode itself changes only on a double tap.
				if (v.getId() == R.id.keepaspect) {
					if (isFullScreen == true) {
						keepaspet
								.setImageResource(R.drawable.player_controler_ratio_normal);

					}
					else
					{
						keepaspet
								.setImageResource(R.drawable.player_controler_ratio_fill);

					}
					// The state is captured before the forced pause below, so the cancel button
					// can restore it: a video that was already paused stays paused.
					final boolean wasPaused = isPaused; // 弹出前是否已暂停
					Dialog dialog = new Dialog(NativePlayerActivity.this);
					dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

					View v2 = getLayoutInflater().inflate(R.layout.about, null);
					dialog.setContentView(v2);
					v2.findViewById(R.id.cancel).setOnClickListener(
							new OnClickListener() {
								public void onClick(View v) {
									Log.d("DIALOG", "DISMISS");
									dialog.dismiss();
									if (wasPaused) // 原已暂停，仍然暂停
										return;
									mPlayer.resume();
									play.setImageResource(R.drawable.player_controler_pause);
									isPaused = false;
								}
							});

					// Dismissing the dialog with Back skips the cancel listener, so the player
					// stays paused with the play icon showing.
					mPlayer.pause();
					play.setImageResource(R.drawable.player_controler_play);
					isPaused = true; // 返回键关闭窗口时仍为暂停

					dialog.show();
					cancelDelayHide();
				} else if (v.getId() == R.id.pre) {
					// Jumps back 60 position units, with a floor of 0. At 45 the target is -15, so
					// seek(0). At 130 it is 70, so seek(70000), using the same ×1000 scaling as
					// the seek bar.
					pre.setImageResource(R.drawable.player_controler_pre);
					// # 时间位置回到一分钟之前
					double seektime = mPlayer.getCurrentTime() - 60;
					if (seektime>0) {
						mPlayer.seek(seektime*1000);
					} else {
						mPlayer.seek(0);
					}

				} else if (v.getId() == R.id.play) {

					// Resuming re-arms the auto-hide. Pausing leaves the controls up with no
					// pending hide.
					cancelDelayHide();

					if (isPaused == true) {
						mPlayer.resume();
						play.setImageResource(R.drawable.player_controler_pause);
						hideControllerDelay();
					} else {
						mPlayer.pause();
						play.setImageResource(R.drawable.player_controler_play);
					}
					isPaused = !isPaused;

				} else if (v.getId() == R.id.next) {
					// Jumps forward 60 units, with a ceiling at the duration. With duration 200
					// and position 170 the target 230 is past the end, so seek(200000).
					next.setImageResource(R.drawable.player_controler_next);
					// # 时间位置增加一分钟
					double seektime = mPlayer.getCurrentTime() + 60;
					if (seektime < mPlayer.getDuration()) {
						mPlayer.seek(seektime*1000);
					} else {
						mPlayer.seek(mPlayer.getDuration()*1000);
					}

				} else if (v.getId() == R.id.volume) {
					cancelDelayHide();

					// isSoundShow is the flag checked here. hideController dismisses the popup and
					// clears it, so the next tap shows the slider again.
					if (isSoundShow) {
						// 如果已经显示，则将窗口隐藏
						mSoundWindow.dismiss();
					} else {
						// 显示音量窗口
						if (mSoundWindow.isShowing()) {
							// 如果已经显示则仅仅更新内容
							mSoundWindow.update(15, 0,
									45 - 1, 163);
						} else {
							// 显示并更新窗口
							mSoundWindow.showAtLocation(mPlayer,
									Gravity.RIGHT | Gravity.CENTER_VERTICAL,
									15, 0);
							// The slider sits 15 px from the right edge, centred vertically, and
							// is 44 × 163 px.
							mSoundWindow.update(15, 0,
									45 - 1, 163);
						}
					}

					isSoundShow = !isSoundShow;
					hideControllerDelay();

					volum.setImageResource(R.drawable.player_controler_volum);

				}

			}
		};

		/** 触摸时修改button图片的监听器 */
		mOnTouchListener = new OnTouchListener() {
			// On ACTION_DOWN only the pressed image is set; the click handler puts back the normal
			// image. Returning false lets the click itself still fire.
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case (MotionEvent.ACTION_DOWN): {
					// 更改图片

					if (v.getId() == R.id.keepaspect) {

						if (isFullScreen == false) {
							keepaspet
									.setImageResource(R.drawable.player_controler_ratio_normal_press);
						} else {
							keepaspet
									.setImageResource(R.drawable.player_controler_ratio_fill_press);
						}
					} else if (v.getId() == R.id.pre) {
						pre.setImageResource(R.drawable.player_controler_pre_press);
					} else if (v.getId() == R.id.play) {

						if (isPaused == true) {
							play.setImageResource(R.drawable.player_controler_play_press);
						} else {
							play.setImageResource(R.drawable.player_controler_pause_press);
						}

					} else if (v.getId() == R.id.next) {
						next.setImageResource(R.drawable.player_controler_next_press);
					} else if (v.getId() == R.id.volume) {
						volum.setImageResource(R.drawable.player_controler_volum_press);

					}
					break;
				}// END OF
					// ACTION_DOWN
				}// END OF Switch event.action
				return false;
			}
		};

		keepaspet.setOnClickListener(mOnClickListener);
		play.setOnClickListener(mOnClickListener);
		pre.setOnClickListener(mOnClickListener);
		next.setOnClickListener(mOnClickListener);
		volum.setOnClickListener(mOnClickListener);

		keepaspet.setOnTouchListener(mOnTouchListener);
		play.setOnTouchListener(mOnTouchListener);
		pre.setOnTouchListener(mOnTouchListener);
		next.setOnTouchListener(mOnTouchListener);
		volum.setOnTouchListener(mOnTouchListener);

		// 初始化音量窗口
		mSoundView = new SoundView(this);
		// Each change cancels and re-arms the auto-hide, so the controls stay visible for TIME ms
		// after the last adjustment.
		mSoundView
				.setOnVolumeChangeListener(new SoundView.OnVolumeChangedListener() {
					public void setYourVolume(int index) {
						// 更新音量
						cancelDelayHide();
						updateVolume(index);
						hideControllerDelay();
					}
				});
		mSoundWindow = new PopupWindow(mSoundView);

		// 初始化左上方标题与电池的布局
		extralView = getLayoutInflater().inflate(R.layout.extral, null);
		extralWindow = new PopupWindow(extralView);
		tvTime = (TextView) extralView.findViewById(R.id.tvTime);
		tvBattery = (TextView) extralView.findViewById(R.id.tvBattery);
		tvscreenBrightness = (TextView) extralView
				.findViewById(R.id.tvscreenBrightness);

		// 检查媒体文件
		String strPath = getIntent().getExtras().getString("file");
		Log.e("abc","abc "+strPath);
		// The player reports success as 0. Any other result shows a toast and finishes the
		// activity, and nothing after this point is set up.
		if (mPlayer.open(strPath) != 0) {
			Toast.makeText(NativePlayerActivity.this, "打开文件失败!",
					Toast.LENGTH_SHORT).show();
			finish();
		} else {
			// Mode 2 is the same mode setVideoScale uses for SCREEN_DEFAULT, matching isFullScreen
			// starting false.
			mPlayer.setVideoMode(2);

			if (mPlayer.play(0, 0, 0, -1) != 0) {
				Toast.makeText(NativePlayerActivity.this, "播放文件失败!",
						Toast.LENGTH_SHORT).show();
				finish();
				play.setImageResource(R.drawable.player_controler_play);
			} else {

				// 开始播放后，发送消息取得视频长度
				myHandler.sendEmptyMessage(PROGRESS_PLAY);
				play.setImageResource(R.drawable.player_controler_pause);

				// 获取音量管理器，设置当前音量与最大音量
				mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				maxVolume = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				currentVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);

				// Long-pressing the volume button toggles mute. updateVolume(currentVolume) either
				// zeroes the stream or restores the stored level. With currentVolume 7, muting
				// sets the stream to 0 and keeps 7 stored; unmuting sets the stream back to 7.
				volum.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						if (isSilent == false) {
							volum.setImageResource(R.drawable.player_controler_volum_disable);
						} else {
							volum.setImageResource(R.drawable.player_controler_volum);
						}
						isSilent = !isSilent;
						updateVolume(currentVolume);
						cancelDelayHide();
						hideControllerDelay();
						return true;
					}
				});

				// The popup sizes in showController and hideController depend on the screen size
				// read here.
				getScreenSize();

				/** 手势的监听实例 */
				mGestureDetector = new GestureDetector(
						new SimpleOnGestureListener() {
							// Switches the video mode and then flips isFullScreen. If the controls
							// are visible, showController re-places the top strip: at the top edge
							// in fullscreen, 25 px down otherwise.
							@Override
							public boolean onDoubleTap(MotionEvent e)

							{
								// 双击时全屏与非全屏
								if (isFullScreen) {
									setVideoScale(SCREEN_DEFAULT);
								} else {
									setVideoScale(SCREEN_FULL);
								}
								isFullScreen = !isFullScreen;
								Log.d(TAG, "onDoubleTap");
								//如果控制面板状态为显示，则更新控制面板
								if (isControllerShow) {
									//全屏的话高度和宽度不同，需要更新
									showController();
								}
								return true;
							}

							@Override
							public boolean onSingleTapConfirmed(MotionEvent e)

							{
								// 单击时显示并且一段时间后改变状态
								if (isControllerShow == false) {
									showController();
									hideControllerDelay();
								} else {
									cancelDelayHide();
									hideController();
								}
								return true;
							}

							@Override
							public void onLongPress(MotionEvent e) {
								// A long press toggles pause. Pausing keeps the controls shown
								// with no timer; resuming re-arms the auto-hide.
								if (isPaused == true) {
									mPlayer.resume();
									play.setImageResource(R.drawable.player_controler_pause);
									cancelDelayHide();
									hideControllerDelay();
								} else {
									mPlayer.pause();
									play.setImageResource(R.drawable.player_controler_play);
									cancelDelayHide();
									showController();
								}
								isPaused = !isPaused;
							}
						});
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The gesture detector sees every touch first; only events it does not consume fall back
		// to the default handling.
		boolean ret = mGestureDetector.onTouchEvent(e);
		if (!ret) {
			ret = super.onTouchEvent(e);
		}
		return ret;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// Runs when the activity handles a configuration change itself instead of being recreated.
		// The screen size is re-read, and if the controls are shown they are hidden and shown
		// again at the new width, with a fresh hide timer.
		getScreenSize();
		if (isControllerShow) {
			cancelDelayHide();
			hideController();
			showController();
			hideControllerDelay();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The player is closed and the popups dismissed. The top strip is dismissed only together with
	 * the control bar. Both message types are removed so no refresh or hide runs against views of
	 * a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		// 关闭视频
		mPlayer.close();
		// 注销窗口以及消息
		if (controler.isShowing()) {
			controler.dismiss();
			extralWindow.dismiss();
		}
		if (mSoundWindow.isShowing()) {
			mSoundWindow.dismiss();
		}
		myHandler.removeMessages(PROGRESS_CHANGED);
		myHandler.removeMessages(HIDE_CONTROLER);
		super.onDestroy();
	}

	/** 获取屏幕宽高 */
	private void getScreenSize() {

		// Reads the default display in pixels. The result follows the current orientation, which
		// is why a configuration change calls this again.
		Display d = getWindowManager().getDefaultDisplay();
		screenHeight = d.getHeight();
		screenWidth =  d.getWidth();
		controlHeight = 140;
	}

	/** 隐藏控制面板 */
	private void hideController() {
		// The popups shrink to zero height instead of being dismissed, so showController can
		// restore them with update alone. The volume popup is dismissed, and isSoundShow is
		// cleared to match.
		if (controler.isShowing()) {
			controler.update(0, 0, 0, 0);
			extralWindow.update(0, 0, screenWidth, 0);
			isControllerShow = false;
		}
		if (mSoundWindow.isShowing()) {
			mSoundWindow.dismiss();
			isSoundShow = false;
		}
	}

	/** 延迟隐藏控制面板 **/

	private void hideControllerDelay() {

		// Queues a hide TIME (6868) ms from now. Callers usually cancel first so only one hide is
		// pending.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/** 显示控制pannel */
	private void showController() {

		// controler.update(left, top, w, h)
		// left和top都是0，左上角，w和h表示popwindow的大小
		controler.update(0, 0, screenWidth, controlHeight);

			// 全屏时,设置头部标题与电池的窗口
		if(true == isFullScreen){
			// In fullscreen the strip sits at the top edge; otherwise it is placed 25 px down.
			extralWindow.update(0, 0, screenWidth, 60);
		}
		else
		{

		extralWindow.update(0, 0 + 25, screenWidth, 60);
		}
		isControllerShow = true;
	}

	/** 取消延迟隐藏控制pannel **/
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * Any flag other than the two constants is ignored and leaves the mode unchanged.
	 */
	private void setVideoScale(int flag) {
		switch (flag) {
		case SCREEN_FULL:
			mPlayer.setVideoMode(1);
			break;

		case SCREEN_DEFAULT:
			mPlayer.setVideoMode(2);
			break;

		default:
			break;
		}
	}

	/** 更新音量，AudioManager是用于调整音量 **/
	private void updateVolume(int index) {
		// Does nothing until mAudioManager is set after playback starts. The index is stored even
		// while muted, so a later unmute restores that level.
		if (mAudioManager != null) {
			if (isSilent) {
				// 0表示取消音量调整UI;
				//setStreamVolume(int streamType, int index, int flags)
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
			} else {
				// 设置新的音量
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index,
						0);
			}
			// 更新当前音量位置
			currentVolume = index;
		}
	}
}
