package com.telvarix.social.core;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131558442;

        private string() {
        }
    }

    public static final class style {

        public static final int ActionUI = 2131623936;

        private style() {
        }
    }
}
