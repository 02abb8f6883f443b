/*
 * Plays a short beep and vibrates as an alert, based on stored preferences and the device ringer
 * mode. The constructor reads the preferences once through updataPrefs and, if sound is allowed,
 * prepares one MediaPlayer with the bundled beep. playAlarmSoundAndVibrate reuses that player on
 * each call. The player rewinds itself when it finishes, is rebuilt after most errors, and is held
 * until close releases it.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.lornelia.base.components.AppInfo;
import com.lornelia.base.db.SPController;
import com.lornelia.gamestream.core.R;

import java.io.IOException;

/**
 * 警报管理类
 */
public class PromptManager implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener {
	private static final float ALARM_VOLUME = 0.80f;// 警报音量
	private static final long VIBRATE_DURATION = 600L;// 振动持续时间
	private static final String TAG = "PromptManager";

	private Context mContext;
	private MediaPlayer mMediaPlayer;

	private boolean playAlarm;
	private boolean vibrate;

	/**
	 * 警报管理类构造
	 * 
	 * @param context
	 */
	public PromptManager(Context context) {
		mContext = context;
		mMediaPlayer = null;
		updataPrefs();
	}

	/**
	 * Returns a prepared player on the music stream at 80% volume, or null if loading or preparing
	 * throws IOException; with null, later alerts play no sound.
	 */
	private MediaPlayer buildMediaPlayer(Context c) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		AssetFileDescriptor file = c.getResources().openRawResourceFd(R.raw.dl_beep);
		try {
			mediaPlayer.setDataSource(file.getFileDescriptor(),
					file.getStartOffset(), file.getLength());
			file.close();
			mediaPlayer.setVolume(ALARM_VOLUME, ALARM_VOLUME);
			mediaPlayer.prepare();
		} catch (IOException e) {
			mediaPlayer = null;
			GSLog.severe("buildMediaPlayer Error: " + e.getMessage());
		}
		return mediaPlayer;
	}

	/**
	 * 是否应警报
	 * 
	 * @param c
	 *            context
	 * @return boolean
	 */
	private static boolean shouldAlarm(Context c) {
		boolean removeAlwaysVibrateAfter5 = SPController.getInstance().getBooleanValue(
				"key_play_alarm", true);

		// Even with the sound preference on, a silent or vibrate ringer mode turns the sound off;
		// for example, preference true with silent mode returns false.
		if (removeAlwaysVibrateAfter5) {
			AudioManager audioManager = (AudioManager) c
					.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				removeAlwaysVibrateAfter5 = false;
			}
		}
		return removeAlwaysVibrateAfter5;
	}

	/**
	 * 更新偏好设置
	 */
	synchronized private void updataPrefs() {
		playAlarm = shouldAlarm(mContext);
		vibrate = SPController.getInstance().getBooleanValue(
				"key_vibrate", true);

		if (playAlarm && mMediaPlayer == null) {
			mMediaPlayer = buildMediaPlayer(mContext);
		}
	}

	/**
	 * 释放播放器
	 */
	synchronized public void close() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Rewinding after each playback lets the next start replay the beep from the beginning.
		mp.seekTo(0);
	}

	@Override
	synchronized public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks every error as handled. For any other code, the broken player is
		// dropped, and updataPrefs re-reads the preferences and builds a new player if sound is
		// still allowed.
		if (what == 100) {
			AppInfo.isDevelopMode();
		} else {
			mp.release();
			mMediaPlayer = null;
			updataPrefs();
		}
		return true;
	}

	public synchronized void playAlarmSoundAndVibrate() {
		if (playAlarm && mMediaPlayer != null) {
			mMediaPlayer.start();
		}
		// Vibration depends only on its own preference, not on the ringer mode checked for sound.
		if (vibrate) {
			Vibrator vibrator = (Vibrator) mContext
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
