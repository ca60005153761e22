package com.torrito.dekaservice;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static final int colorAccent = 2131034161;
        public static final int colorPrimary = 2131034163;
        public static final int colorPrimaryDark = 2131034164;
    }

    public static final class string {
        private string() {}

        public static final int accept = 2131820745;
        public static final int error = 2131820859;
        public static final int generic_error = 2131820869;
        public static final int there_is_no_internet_connection_try_again_later = 2131820990;
        public static final int warn = 2131820999;
    }

    public static final class style {
        private style() {}

        public static final int AppTheme = 2131886086;
        public static final int dialogTheme = 2131886643;
    }
}
