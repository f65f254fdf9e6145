package com.obmevan.metroloading;

public final class R {
    public static final class attr {
        public static final int duration_in_mills = 0x7f020078;
        public static final int fade = 0x7f020089;
        public static final int has_shadow = 0x7f02008d;
        public static final int indicator = 0x7f02009c;
        public static final int indicator_color = 0x7f02009d;
        public static final int indicator_height = 0x7f02009e;
        public static final int indicator_radius = 0x7f02009f;
        public static final int indicator_width = 0x7f0200a0;
        public static final int interval_in_mills = 0x7f0200a3;
        public static final int number = 0x7f020111;
        public static final int shadow_color = 0x7f020145;
        public static final int transform = 0x7f020197;
        public static final int transform_color = 0x7f020198;
        public static final int transform_color_mode = 0x7f020199;
        public static final int transform_height = 0x7f02019a;
        public static final int transform_radius = 0x7f02019b;
        public static final int transform_width = 0x7f02019c;
    }

    public static final class id {
        public static final int circle = 0x7f07005c;
        public static final int linear = 0x7f0700b3;
        public static final int none = 0x7f0700f0;
        public static final int rectangle = 0x7f070106;
        public static final int symmetry = 0x7f07013a;
    }

    public static final class string {
        public static final int app_name = 0x7f0b001f;
    }

    public static final class styleable {
        public static final int[] MetroLoadingView = {
            R.attr.duration_in_mills,
            R.attr.fade,
            R.attr.has_shadow,
            R.attr.indicator,
            R.attr.indicator_color,
            R.attr.indicator_height,
            R.attr.indicator_radius,
            R.attr.indicator_width,
            R.attr.interval_in_mills,
            R.attr.number,
            R.attr.shadow_color,
            R.attr.transform,
            R.attr.transform_color,
            R.attr.transform_color_mode,
            R.attr.transform_height,
            R.attr.transform_radius,
            R.attr.transform_width
        };
        public static final int MetroLoadingView_duration_in_mills = 0;
        public static final int MetroLoadingView_fade = 1;
        public static final int MetroLoadingView_has_shadow = 2;
        public static final int MetroLoadingView_indicator = 3;
        public static final int MetroLoadingView_indicator_color = 4;
        public static final int MetroLoadingView_indicator_height = 5;
        public static final int MetroLoadingView_indicator_radius = 6;
        public static final int MetroLoadingView_indicator_width = 7;
        public static final int MetroLoadingView_interval_in_mills = 8;
        public static final int MetroLoadingView_number = 9;
        public static final int MetroLoadingView_shadow_color = 10;
        public static final int MetroLoadingView_transform = 11;
        public static final int MetroLoadingView_transform_color = 12;
        public static final int MetroLoadingView_transform_color_mode = 13;
        public static final int MetroLoadingView_transform_height = 14;
        public static final int MetroLoadingView_transform_radius = 15;
        public static final int MetroLoadingView_transform_width = 16;
    }
}
