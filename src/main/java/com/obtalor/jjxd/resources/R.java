package com.obtalor.jjxd.resources;

public final class R {
	public static final class id {
		public static final int thumbsup_layout_bg = 0x7f060000;
		public static final int thumbsup_iteam_icon = 0x7f060001;
		public static final int thumbsup_iteam_button = 0x7f060002;
		public static final int thumbsup_note1 = 0x7f060003;
		public static final int thumbsup_note2 = 0x7f060004;
		public static final int thumbsup_tittle_bg = 0x7f060005;
		public static final int thumbsup_close = 0x7f060006;
		public static final int thumbsup_tittle_note = 0x7f060007;
		public static final int thumbsup_list_content = 0x7f060008;
	}
	
	public static final class drawable {
		public static final int app_icon = 0x7f020000;
		public static final int icon = 0x7f020001;
		
		public static final int thumbsup_close = 0x7f020002;
		public static final int thumbsup_list_iteam_bg = 0x7f020003;
		public static final int unity_static_splash = 0x7f020004;
	}
	
	public static final class string {
		public static final int app_name = 0x7f040000;
	}
	
	public static final class layout {
		public static final int thumbsup_list_iteam_layout = 0x7f030000;
		public static final int  thumbsup_page_layout = 0x7f030001;
	}
	
	public static final class style {
		public static final int UnityThemeSelector = 0x7f050000;
	}
	
	public static final class attr
	{
	}
}
