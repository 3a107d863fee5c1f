package com.mz.pay.dianxin;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class integer {
    	public static final int app_versionCode = 2131230720;
    }
    public static final class string {
        public static final int app_name = 2131165184;
        public static final int app_versionName = 2131165185;
    }
}
