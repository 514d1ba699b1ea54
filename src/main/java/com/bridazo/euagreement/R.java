package com.bridazo.euagreement;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f02002d;
    }
    public static final class id {
        public static final int button2 = 0x7f0c000e;
        public static final int ll1 = 0x7f0c004a;
        public static final int ll2 = 0x7f0c004b;
        public static final int rl1 = 0x7f0c0047;
        public static final int scrollView1 = 0x7f0c0048;
        public static final int textView1 = 0x7f0c000a;
        public static final int textView3 = 0x7f0c0049;
    }
    public static final class layout {
        public static final int okno_uea = 0x7f030011;
    }
    public static final class string {
        public static final int accept = 0x7f0604ab;
        public static final int app_name = 0x7f060024;
        public static final int dopisek = 0x7f0604ac;
        public static final int eu_accept = 0x7f0604b6;
        public static final int eu_exit = 0x7f0604b7;
        public static final int exit = 0x7f0604ad;
        public static final int info_eua = 0x7f0604ae;
        public static final int info_eua2 = 0x7f0604af;
        public static final int info_eua_appbrain = 0x7f0604b0;
        public static final int info_eua_heyzap = 0x7f0604b1;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f090000;
    }
}
