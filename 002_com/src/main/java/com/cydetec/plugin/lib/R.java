package com.cydetec.plugin.lib;

public final class R {

	public static final class style {
		public static final int Scrollbar;

		static {
			Scrollbar = 2131558418;
		}
	}

	public static final class string {
		public static final int app_name = 2131492884;
	}

	public static final class drawable {
		public static final int scrollbar = 2131100070;
	}

	public static final class anim {
		public static final int activity_close_enter = 2130771968;
		public static final int activity_close_exit = 2130771969;
		public static final int activity_open_enter = 2130771970;
		public static final int activity_open_exit = 2130771971;
	}
}
