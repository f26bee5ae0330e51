package com.fenreno.mobile.ad.base;

public final class R {
    public static final class drawable {
        public static final int bg_self_full = 0x7f020000;
    }
    public static final class layout {
        public static final int activity_self_full = 0x7f040000;
    }
    public static final class mipmap {
        public static final int close = 0x7f030000;
    }
    public static final class id {
        public static final int ad_iv = 0x7f090009;
        public static final int close_iv = 0x7f09000a;
    }
    public static final class string {
        public static final int app_name = 0x7f050015;
    }
}
