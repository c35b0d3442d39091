package com.obrinia.marten;

/** Automatically-generated resource IDs. */
public final class R {

	/** Resource identifiers. */
	public static final class id {
		public static final int keepaspect = 2131099666;
		public static final int duration = 2131099665;
		public static final int seekbar = 2131099664;
		public static final int pre = 2131099667;
		public static final int filelist = 2131099653;
		public static final int filename = 2131099652;
		public static final int cancel = 2131099648;
		public static final int next = 2131099669;
		public static final int has_played = 2131099663;
		public static final int play = 2131099668;
		public static final int file_useinof = 2131099657;
		public static final int android_player = 2131099660;
		public static final int ffmpeg_player = 2131099659;
		public static final int SystemVideoView = 2131099671;
		public static final int file_name = 2131099655;
		public static final int NativeVideoView = 2131099658;
		public static final int file_image = 2131099654;
		public static final int file_size = 2131099656;
		public static final int tvTime = 2131099649;
		public static final int tvscreenBrightness = 2131099651;
		public static final int tvBattery = 2131099650;
		public static final int seekly = 2131099662;
		public static final int player_controler_bg = 2131099661;
		public static final int volume = 2131099670;
	}

	/** Resource values. */
	public static final class string {
		public static final int app_name = 2131034113;
		public static final int hello = 2131034112;
	}

	/** XML layout resource IDs. */
	public static final class layout {
		public static final int about = 2130903040;
		public static final int player_controler = 2130903047;
		public static final int extral = 2130903041;
		public static final int filelist = 2130903043;
		public static final int systemplayer = 2130903048;
		public static final int fileitem = 2130903042;
		public static final int filelist_item = 2130903044;
		public static final int player = 2130903046;
		public static final int nativeplayer = 2130903045;
	}

	/** Resource values. */
	public static final class color {
		public static final int black = 2130968581;
		public static final int touming = 2130968582;
		public static final int solid_red = 2130968576;
		public static final int solid_blue = 2130968577;
		public static final int solid_green = 2130968578;
		public static final int white = 2130968580;
		public static final int solid_yellow = 2130968579;
	}

	/** Resource values. */
	public static final class drawable {
		public static final int gary = 2130837543;
		public static final int player_controler_volum = 2130837529;
		public static final int player_controler_pre = 2130837522;
		public static final int screen_background_black = 2130837544;
		public static final int translucent_background = 2130837545;
		public static final int dialog_question = 2130837507;
		public static final int transparent_background = 2130837546;
		public static final int player_controler_next = 2130837516;
		public static final int player_controler_thumb = 2130837528;
		public static final int thumb_normal = 2130837536;
		public static final int player_controler_pause_press = 2130837519;
		public static final int player_controler_volum_press = 2130837531;
		public static final int green = 2130837539;
		public static final int themecolor = 2130837541;
		public static final int dialog_err = 2130837506;
		public static final int player_controler_ratio_fill_press = 2130837525;
		public static final int file_type_folder = 2130837509;
		public static final int player_controler_ratio_fill = 2130837524;
		public static final int yellow = 2130837540;
		public static final int seek_progress = 2130837532;
		public static final int player_controler_next_press = 2130837517;
		public static final int blue = 2130837538;
		public static final int player_controler_bg = 2130837515;
		public static final int file_type_mp4 = 2130837511;
		public static final int player_controler_play = 2130837520;
		public static final int player_controler_volum_disable = 2130837530;
		public static final int white = 2130837542;
		public static final int player_controler_ratio_normal_press = 2130837527;
		public static final int file_type_video = 2130837513;
		public static final int red = 2130837537;
		public static final int seek_thumb = 2130837533;
		public static final int player_controler_play_press = 2130837521;
		public static final int bg = 2130837504;
		public static final int file_type_audio = 2130837508;
		public static final int del = 2130837505;
		public static final int sound_line = 2130837534;
		public static final int file_type_mp3 = 2130837510;
		public static final int listselected = 2130837547;
		public static final int icon = 2130837514;
		public static final int player_controler_pre_press = 2130837523;
		public static final int sound_line1 = 2130837535;
		public static final int player_controler_pause = 2130837518;
		public static final int player_controler_ratio_normal = 2130837526;
		public static final int file_type_unknow = 2130837512;
	}

	public static final class attr {
	}
}
