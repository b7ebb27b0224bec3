package com.galdafen.droid.mp4composition;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131951651;
    }
}
