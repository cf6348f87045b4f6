package com.ogaclejapan.smarttablayout.utils;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130968625;
        public static final int coordinatorLayoutStyle = 2130968790;
        public static final int font = 2130968886;
        public static final int fontProviderAuthority = 2130968888;
        public static final int fontProviderCerts = 2130968889;
        public static final int fontProviderFetchStrategy = 2130968890;
        public static final int fontProviderFetchTimeout = 2130968891;
        public static final int fontProviderPackage = 2130968892;
        public static final int fontProviderQuery = 2130968893;
        public static final int fontStyle = 2130968894;
        public static final int fontWeight = 2130968895;
        public static final int keylines = 2130968948;
        public static final int layout_anchor = 2130968973;
        public static final int layout_anchorGravity = 2130968974;
        public static final int layout_behavior = 2130968975;
        public static final int layout_dodgeInsetEdges = 2130969019;
        public static final int layout_insetEdge = 2130969028;
        public static final int layout_keyline = 2130969029;
        public static final int statusBarBackground = 2130969307;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099870;
        public static final int notification_icon_bg_color = 2131099871;
        public static final int notification_material_background_media_default_color = 2131099872;
        public static final int primary_text_default_material_dark = 2131099880;
        public static final int ripple_material_light = 2131099981;
        public static final int secondary_text_default_material_dark = 2131099988;
        public static final int secondary_text_default_material_light = 2131099989;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165267;
        public static final int compat_button_inset_vertical_material = 2131165268;
        public static final int compat_button_padding_horizontal_material = 2131165269;
        public static final int compat_button_padding_vertical_material = 2131165270;
        public static final int compat_control_corner_material = 2131165271;
        public static final int notification_action_icon_size = 2131165350;
        public static final int notification_action_text_size = 2131165351;
        public static final int notification_big_circle_margin = 2131165352;
        public static final int notification_content_margin_start = 2131165353;
        public static final int notification_large_icon_height = 2131165354;
        public static final int notification_large_icon_width = 2131165355;
        public static final int notification_main_column_padding_top = 2131165356;
        public static final int notification_media_narrow_margin = 2131165357;
        public static final int notification_right_icon_size = 2131165358;
        public static final int notification_right_side_padding_top = 2131165359;
        public static final int notification_small_icon_background_padding = 2131165360;
        public static final int notification_small_icon_size_as_large = 2131165361;
        public static final int notification_subtext_size = 2131165362;
        public static final int notification_top_pad = 2131165363;
        public static final int notification_top_pad_large_text = 2131165364;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231470;
        public static final int notification_bg = 2131231471;
        public static final int notification_bg_low = 2131231472;
        public static final int notification_bg_low_normal = 2131231473;
        public static final int notification_bg_low_pressed = 2131231474;
        public static final int notification_bg_normal = 2131231475;
        public static final int notification_bg_normal_pressed = 2131231476;
        public static final int notification_icon_background = 2131231477;
        public static final int notification_template_icon_bg = 2131231478;
        public static final int notification_template_icon_low_bg = 2131231479;
        public static final int notification_tile_bg = 2131231480;
        public static final int notify_panel_notification_icon_bg = 2131231481;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296279;
        public static final int action_container = 2131296289;
        public static final int action_divider = 2131296291;
        public static final int action_image = 2131296292;
        public static final int action_text = 2131296299;
        public static final int actions = 2131296300;
        public static final int async = 2131296345;
        public static final int blocking = 2131296360;
        public static final int bottom = 2131296364;
        public static final int cancel_action = 2131296404;
        public static final int chronometer = 2131296451;
        public static final int end = 2131296676;
        public static final int end_padder = 2131296677;
        public static final int forever = 2131296771;
        public static final int icon = 2131296872;
        public static final int icon_group = 2131296873;
        public static final int info = 2131296898;
        public static final int italic = 2131296921;
        public static final int left = 2131297260;
        public static final int line1 = 2131297271;
        public static final int line3 = 2131297272;
        public static final int media_actions = 2131297361;
        public static final int none = 2131297510;
        public static final int normal = 2131297511;
        public static final int notification_background = 2131297514;
        public static final int notification_main_column = 2131297515;
        public static final int notification_main_column_container = 2131297516;
        public static final int right = 2131297689;
        public static final int right_icon = 2131297694;
        public static final int right_side = 2131297695;
        public static final int start = 2131297854;
        public static final int status_bar_latest_event_content = 2131297860;
        public static final int tag_transition_group = 2131297899;
        public static final int text = 2131297941;
        public static final int text2 = 2131297942;
        public static final int time = 2131297971;
        public static final int title = 2131297990;
        public static final int top = 2131298010;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361802;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427759;
        public static final int notification_action_tombstone = 2131427760;
        public static final int notification_media_action = 2131427761;
        public static final int notification_media_cancel_action = 2131427762;
        public static final int notification_template_big_media = 2131427763;
        public static final int notification_template_big_media_custom = 2131427764;
        public static final int notification_template_big_media_narrow = 2131427765;
        public static final int notification_template_big_media_narrow_custom = 2131427766;
        public static final int notification_template_custom_big = 2131427767;
        public static final int notification_template_icon_group = 2131427768;
        public static final int notification_template_lines_media = 2131427769;
        public static final int notification_template_media = 2131427770;
        public static final int notification_template_media_custom = 2131427771;
        public static final int notification_template_part_chronometer = 2131427772;
        public static final int notification_template_part_time = 2131427773;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131755445;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131820817;
        public static final int TextAppearance_Compat_Notification_Info = 2131820818;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820819;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820820;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820821;
        public static final int TextAppearance_Compat_Notification_Media = 2131820822;
        public static final int TextAppearance_Compat_Notification_Time = 2131820823;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820824;
        public static final int TextAppearance_Compat_Notification_Title = 2131820825;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820826;
        public static final int Widget_Compat_NotificationActionContainer = 2131820948;
        public static final int Widget_Compat_NotificationActionText = 2131820949;
        public static final int Widget_Support_CoordinatorLayout = 2131820961;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130968625};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] CoordinatorLayout = new int[]{2130968948, 2130969307};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968973, 2130968974, 2130968975, 2130969019, 2130969028, 2130969029};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = new int[]{2130968888, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968886, 2130968894, 2130968895};
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}
