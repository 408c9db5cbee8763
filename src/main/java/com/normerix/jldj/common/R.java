package com.normerix.jldj.common;

public final class R {
    private R() {
    }

    public static final class drawable{
        public static final int app_banner=2131165354;
        public static final int app_icon=2131165355;
        private drawable(){}
    }

    public static final class string{
        public static final int app_name=2131624024;
        private string(){}
    }

    public static final class style{
        public static final int BaseUnityTheme=2131689699;
        public static final int UnityThemeSelector=2131690016;
        public static final int UnityThemeSelector_Translucent=2131690017;

        private style(){}
    }
}
