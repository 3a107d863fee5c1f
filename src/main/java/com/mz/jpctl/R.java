package com.mz.jpctl;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class id {
        public static final int jpctl_main=0x7f0d02a9;
    }
    public static final class layout {
        public static final int jpctl_framework_game_activity=0x7f030028;
    }
    public static final class string {
        public static final int crash_btn=0x7f070003;
        public static final int crash_print=0x7f070004;
        public static final int crash_title=0x7f070002;
    }
    public static final class raw {
        public static final  int jpct_shaders = 0x7f060008;
    }
}
