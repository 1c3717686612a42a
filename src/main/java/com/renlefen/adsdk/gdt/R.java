package com.renlefen.adsdk.gdt;

public final class R {
    public static final class drawable {
        public static final int gdt_shape_adt_bg = 2131165367;
    }
    public static final class layout {
        public static final int gdt_listitem_ad = 2131427410;
        public static final int gdt_sp_default_jump = 2131427411;
    }
    public static final class string {
        public static final int app_name = 2131623989;
    }
    public static final class id {
        public static final int iv_listitem_video = 2131230896;
        public static final int tv_logo = 2131231248;
    }
}
