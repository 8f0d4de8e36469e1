package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968625;
        public static final int font = 2130969098;
        public static final int fontProviderAuthority = 2130969100;
        public static final int fontProviderCerts = 2130969101;
        public static final int fontProviderFetchStrategy = 2130969103;
        public static final int fontProviderFetchTimeout = 2130969104;
        public static final int fontProviderPackage = 2130969105;
        public static final int fontProviderQuery = 2130969106;
        public static final int fontStyle = 2130969108;
        public static final int fontVariationSettings = 2130969109;
        public static final int fontWeight = 2130969110;
        public static final int ttcIndex = 2130969822;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131100523;
        public static final int notification_icon_bg_color = 2131100524;
        public static final int ripple_material_light = 2131100576;
        public static final int secondary_text_default_material_light = 2131100578;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165294;
        public static final int compat_button_inset_vertical_material = 2131165295;
        public static final int compat_button_padding_horizontal_material = 2131165296;
        public static final int compat_button_padding_vertical_material = 2131165297;
        public static final int compat_control_corner_material = 2131165298;
        public static final int compat_notification_large_icon_max_height = 2131165299;
        public static final int compat_notification_large_icon_max_width = 2131165300;
        public static final int notification_action_icon_size = 2131166035;
        public static final int notification_action_text_size = 2131166036;
        public static final int notification_big_circle_margin = 2131166037;
        public static final int notification_content_margin_start = 2131166038;
        public static final int notification_large_icon_height = 2131166039;
        public static final int notification_large_icon_width = 2131166040;
        public static final int notification_main_column_padding_top = 2131166041;
        public static final int notification_media_narrow_margin = 2131166042;
        public static final int notification_right_icon_size = 2131166043;
        public static final int notification_right_side_padding_top = 2131166044;
        public static final int notification_small_icon_background_padding = 2131166045;
        public static final int notification_small_icon_size_as_large = 2131166046;
        public static final int notification_subtext_size = 2131166047;
        public static final int notification_top_pad = 2131166048;
        public static final int notification_top_pad_large_text = 2131166049;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231491;
        public static final int notification_bg = 2131231492;
        public static final int notification_bg_low = 2131231493;
        public static final int notification_bg_low_normal = 2131231494;
        public static final int notification_bg_low_pressed = 2131231495;
        public static final int notification_bg_normal = 2131231496;
        public static final int notification_bg_normal_pressed = 2131231497;
        public static final int notification_icon_background = 2131231498;
        public static final int notification_template_icon_bg = 2131231500;
        public static final int notification_template_icon_low_bg = 2131231501;
        public static final int notification_tile_bg = 2131231502;
        public static final int notify_panel_notification_icon_bg = 2131231503;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131361869;
        public static final int action_divider = 2131361871;
        public static final int action_image = 2131361872;
        public static final int action_text = 2131361878;
        public static final int actions = 2131361879;
        public static final int async = 2131361899;
        public static final int blocking = 2131361919;
        public static final int chronometer = 2131362037;
        public static final int forever = 2131362179;
        public static final int icon = 2131362220;
        public static final int icon_group = 2131362224;
        public static final int info = 2131362326;
        public static final int italic = 2131362330;
        public static final int line1 = 2131362465;
        public static final int line3 = 2131362466;
        public static final int normal = 2131362565;
        public static final int notification_background = 2131362567;
        public static final int notification_main_column = 2131362568;
        public static final int notification_main_column_container = 2131362569;
        public static final int right_icon = 2131362694;
        public static final int right_side = 2131362695;
        public static final int tag_transition_group = 2131362813;
        public static final int tag_unhandled_key_event_manager = 2131362814;
        public static final int tag_unhandled_key_listeners = 2131362815;
        public static final int text = 2131362817;
        public static final int text2 = 2131362829;
        public static final int time = 2131363056;
        public static final int title = 2131363063;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427401;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131558628;
        public static final int notification_action_tombstone = 2131558629;
        public static final int notification_template_custom_big = 2131558636;
        public static final int notification_template_icon_group = 2131558637;
        public static final int notification_template_part_chronometer = 2131558641;
        public static final int notification_template_part_time = 2131558642;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131887015;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131952127;
        public static final int TextAppearance_Compat_Notification_Info = 2131952128;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131952130;
        public static final int TextAppearance_Compat_Notification_Time = 2131952133;
        public static final int TextAppearance_Compat_Notification_Title = 2131952135;
        public static final int Widget_Compat_NotificationActionContainer = 2131952543;
        public static final int Widget_Compat_NotificationActionText = 2131952544;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 0x00000003;
        public static final int ColorStateListItem_android_alpha = 0x00000001;
        public static final int ColorStateListItem_android_color = 0x00000000;
        public static final int ColorStateListItem_android_lStar = 0x00000002;
        public static final int ColorStateListItem_lStar = 0x00000004;
        public static final int FontFamilyFont_android_font = 0x00000000;
        public static final int FontFamilyFont_android_fontStyle = 0x00000002;
        public static final int FontFamilyFont_android_fontVariationSettings = 0x00000004;
        public static final int FontFamilyFont_android_fontWeight = 0x00000001;
        public static final int FontFamilyFont_android_ttcIndex = 0x00000003;
        public static final int FontFamilyFont_font = 0x00000005;
        public static final int FontFamilyFont_fontStyle = 0x00000006;
        public static final int FontFamilyFont_fontVariationSettings = 0x00000007;
        public static final int FontFamilyFont_fontWeight = 0x00000008;
        public static final int FontFamilyFont_ttcIndex = 0x00000009;
        public static final int FontFamily_fontProviderAuthority = 0x00000000;
        public static final int FontFamily_fontProviderCerts = 0x00000001;
        public static final int FontFamily_fontProviderFallbackQuery = 0x00000002;
        public static final int FontFamily_fontProviderFetchStrategy = 0x00000003;
        public static final int FontFamily_fontProviderFetchTimeout = 0x00000004;
        public static final int FontFamily_fontProviderPackage = 0x00000005;
        public static final int FontFamily_fontProviderQuery = 0x00000006;
        public static final int FontFamily_fontProviderSystemFontFamily = 0x00000007;
        public static final int GradientColorItem_android_color = 0x00000000;
        public static final int GradientColorItem_android_offset = 0x00000001;
        public static final int GradientColor_android_centerColor = 0x00000007;
        public static final int GradientColor_android_centerX = 0x00000003;
        public static final int GradientColor_android_centerY = 0x00000004;
        public static final int GradientColor_android_endColor = 0x00000001;
        public static final int GradientColor_android_endX = 0x0000000a;
        public static final int GradientColor_android_endY = 0x0000000b;
        public static final int GradientColor_android_gradientRadius = 0x00000005;
        public static final int GradientColor_android_startColor = 0x00000000;
        public static final int GradientColor_android_startX = 0x00000008;
        public static final int GradientColor_android_startY = 0x00000009;
        public static final int GradientColor_android_tileMode = 0x00000006;
        public static final int GradientColor_android_type = 0x00000002;
        public static final int[] ColorStateListItem = {
                16843173,
                16843551,
                16844359,
                2130968625,
                2130969217,
        };
        public static final int[] FontFamily = {
                2130969100,
                2130969101,
                2130969102,
                2130969103,
                2130969104,
                2130969105,
                2130969106,
                2130969107,
        };
        public static final int[] FontFamilyFont = {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130969098,
                2130969108,
                2130969109,
                2130969110,
                2130969822,
        };
        public static final int[] GradientColor = {
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051,
        };
        public static final int[] GradientColorItem = {
                16843173,
                16844052,
        };

        private styleable() {
        }
    }
}
