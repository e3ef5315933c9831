package com.google.android.gms.appindexing;

public final class R
{

	private R()
	{
	}

	public static final class attr
	{

		public static final int buttonSize = 0x7f030093;
		public static final int circleCrop = 0x7f0300a2;
		public static final int colorScheme = 0x7f0300b3;
		public static final int imageAspectRatio = 0x7f03010c;
		public static final int imageAspectRatioAdjust = 0x7f03010d;
		public static final int scopeUris = 0x7f0301c0;

		private attr()
		{
		}
	}

	public static final class color
	{

		public static final int common_action_bar_splitter = 0x7f05003f;
		public static final int common_google_signin_btn_text_dark = 0x7f050040;
		public static final int common_google_signin_btn_text_dark_default = 0x7f050041;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f050042;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f050043;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f050044;
		public static final int common_google_signin_btn_text_light = 0x7f050045;
		public static final int common_google_signin_btn_text_light_default = 0x7f050046;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f050047;
		public static final int common_google_signin_btn_text_light_focused = 0x7f050048;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f050049;
		public static final int common_plus_signin_btn_text_dark = 0x7f05004a;
		public static final int common_plus_signin_btn_text_dark_default = 0x7f05004b;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f05004c;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f05004d;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f05004e;
		public static final int common_plus_signin_btn_text_light = 0x7f05004f;
		public static final int common_plus_signin_btn_text_light_default = 0x7f050050;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f050051;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f050052;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f050053;

		private color()
		{
		}
	}

	public static final class drawable
	{

		public static final int common_full_open_on_phone = 0x7f07007b;
		public static final int common_google_signin_btn_icon_dark = 0x7f07007c;
		public static final int common_google_signin_btn_icon_dark_disabled = 0x7f07007d;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f07007e;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f07007f;
		public static final int common_google_signin_btn_icon_dark_pressed = 0x7f070080;
		public static final int common_google_signin_btn_icon_light = 0x7f070081;
		public static final int common_google_signin_btn_icon_light_disabled = 0x7f070082;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f070083;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f070084;
		public static final int common_google_signin_btn_icon_light_pressed = 0x7f070085;
		public static final int common_google_signin_btn_text_dark = 0x7f070086;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f070087;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f070088;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f070089;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f07008a;
		public static final int common_google_signin_btn_text_light = 0x7f07008b;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f07008c;
		public static final int common_google_signin_btn_text_light_focused = 0x7f07008d;
		public static final int common_google_signin_btn_text_light_normal = 0x7f07008e;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f07008f;
		public static final int common_ic_googleplayservices = 0x7f070090;
		public static final int common_plus_signin_btn_icon_dark = 0x7f070091;
		public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f070092;
		public static final int common_plus_signin_btn_icon_dark_focused = 0x7f070093;
		public static final int common_plus_signin_btn_icon_dark_normal = 0x7f070094;
		public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f070095;
		public static final int common_plus_signin_btn_icon_light = 0x7f070096;
		public static final int common_plus_signin_btn_icon_light_disabled = 0x7f070097;
		public static final int common_plus_signin_btn_icon_light_focused = 0x7f070098;
		public static final int common_plus_signin_btn_icon_light_normal = 0x7f070099;
		public static final int common_plus_signin_btn_icon_light_pressed = 0x7f07009a;
		public static final int common_plus_signin_btn_text_dark = 0x7f07009b;
		public static final int common_plus_signin_btn_text_dark_disabled = 0x7f07009c;
		public static final int common_plus_signin_btn_text_dark_focused = 0x7f07009d;
		public static final int common_plus_signin_btn_text_dark_normal = 0x7f07009e;
		public static final int common_plus_signin_btn_text_dark_pressed = 0x7f07009f;
		public static final int common_plus_signin_btn_text_light = 0x7f0700a0;
		public static final int common_plus_signin_btn_text_light_disabled = 0x7f0700a1;
		public static final int common_plus_signin_btn_text_light_focused = 0x7f0700a2;
		public static final int common_plus_signin_btn_text_light_normal = 0x7f0700a3;
		public static final int common_plus_signin_btn_text_light_pressed = 0x7f0700a4;

		private drawable()
		{
		}
	}

	public static final class id
	{

		public static final int adjust_height = 0x7f080029;
		public static final int adjust_width = 0x7f08002a;
		public static final int auto = 0x7f08004a;
		public static final int dark = 0x7f08010e;
		public static final int icon_only = 0x7f0801db;
		public static final int light = 0x7f080240;
		public static final int match_parent = 0x7f080306;
		public static final int none = 0x7f080333;
		public static final int normal = 0x7f080334;
		public static final int standard = 0x7f08041a;
		public static final int wide = 0x7f0805e8;
		public static final int wrap_content = 0x7f0805f1;

		private id()
		{
		}
	}

	public static final class integer
	{

		public static final int google_play_services_version = 0x7f090008;

		private integer()
		{
		}
	}

	public static final class string
	{

		public static final int auth_google_play_services_client_facebook_display_name = 0x7f0f004a;
		public static final int auth_google_play_services_client_google_display_name = 0x7f0f004b;
		public static final int common_google_play_services_api_unavailable_text = 0x7f0f0066;
		public static final int common_google_play_services_enable_button = 0x7f0f0067;
		public static final int common_google_play_services_enable_text = 0x7f0f0068;
		public static final int common_google_play_services_enable_title = 0x7f0f0069;
		public static final int common_google_play_services_install_button = 0x7f0f006a;
		public static final int common_google_play_services_install_text_phone = 0x7f0f006b;
		public static final int common_google_play_services_install_text_tablet = 0x7f0f006c;
		public static final int common_google_play_services_install_title = 0x7f0f006d;
		public static final int common_google_play_services_invalid_account_text = 0x7f0f006e;
		public static final int common_google_play_services_invalid_account_title = 0x7f0f006f;
		public static final int common_google_play_services_network_error_text = 0x7f0f0070;
		public static final int common_google_play_services_network_error_title = 0x7f0f0071;
		public static final int common_google_play_services_notification_ticker = 0x7f0f0072;
		public static final int common_google_play_services_restricted_profile_text = 0x7f0f0073;
		public static final int common_google_play_services_restricted_profile_title = 0x7f0f0074;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f0f0075;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f0f0076;
		public static final int common_google_play_services_unknown_issue = 0x7f0f0077;
		public static final int common_google_play_services_unsupported_text = 0x7f0f0078;
		public static final int common_google_play_services_unsupported_title = 0x7f0f0079;
		public static final int common_google_play_services_update_button = 0x7f0f007a;
		public static final int common_google_play_services_update_text = 0x7f0f007b;
		public static final int common_google_play_services_update_title = 0x7f0f007c;
		public static final int common_google_play_services_updating_text = 0x7f0f007d;
		public static final int common_google_play_services_updating_title = 0x7f0f007e;
		public static final int common_google_play_services_wear_update_text = 0x7f0f007f;
		public static final int common_open_on_phone = 0x7f0f0080;
		public static final int common_signin_button_text = 0x7f0f0081;
		public static final int common_signin_button_text_long = 0x7f0f0082;

		private string()
		{
		}
	}

	public static final class styleable
	{

		public static final int LoadingImageView_circleCrop = 0x00000000;
		public static final int LoadingImageView_imageAspectRatio = 0x00000001;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
		public static final int LoadingImageView[] = {
			0x7f0300a2, 0x7f03010c, 0x7f03010d
		};
		public static final int SignInButton_buttonSize = 0x00000000;
		public static final int SignInButton_colorScheme = 0x00000001;
		public static final int SignInButton_scopeUris = 0x00000002;
		public static final int SignInButton[] = {
			0x7f030093, 0x7f0300b3, 0x7f0301c0
		};

		private styleable()
		{
		}
	}
}
