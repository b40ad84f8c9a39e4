package org.cocos2dx.lib;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int done = 2131230737;

        public static final int go = 2131230741;

        public static final int next = 2131230744;

        public static final int search = 2131230745;

        public static final int send = 2131230746;
    }
}
