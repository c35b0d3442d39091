/*
 * Groups file extensions by player and answers, by case-sensitive suffix match on a path, whether
 * a file falls in a group; FileListAdapter calls isSystemFormat to pick its player.
 */
package com.obrinia.marten.util;

/***
 * 约定（播放器支持的格式）
 * 
 */
public class Constants {

	public static final String[] systemVideoFormat = { "3gp", "mp4" };
	public static final String[] systemAudioFormat = { "mp3" };
	public static final String[] ffmpegFileFormat = { "rmvb", "rm", "mkv",
			"avi", "wma" };

	/**
	 * Returns true at the first matching suffix and false for an empty array; matching is
	 * case-sensitive, so movie.MP4 does not match mp4.
	 */
	public static final boolean isEndWith(String string, String[] suffix) {
		for (int i = 0, len = suffix.length; i < len; i++) {
			if (string.endsWith(suffix[i]))
				return true;
		}
		return false;
	}

	/**
	 * 是否使用系统播放器（视频）
	 * @param pathName 文件路径
	 * @return
	 */
	public static final boolean isSystemVideoFormat(String pathName) {
		return isEndWith(pathName, systemVideoFormat);
	}

	/**
	 * 是否使用系统播放器（音频）
	 * @param pathName 文件路径
	 * @return
	 */
	public static final boolean isSystemAudioFormat(String pathName) {
		return isEndWith(pathName, systemAudioFormat);
	}

	/**
	 * 是否使用系统播放器
	 * @param pathName
	 * @return
	 */
	public static final boolean isSystemFormat(String pathName) {
		return isSystemVideoFormat(pathName) || isSystemAudioFormat(pathName);
	}
	/**
	 * 是否使用ffmpeg解码
	 * @param pathName
	 * @return
	 */
	public static final boolean isffmpegFileFormat(String pathName) {
		return isEndWith(pathName, ffmpegFileFormat);
	}
}
