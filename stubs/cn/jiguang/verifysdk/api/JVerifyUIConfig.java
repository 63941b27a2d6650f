// Stand-in for JiGuang JVerification JVerifyUIConfig (not served): the auth page never opens, so the builder only takes the settings.
package cn.jiguang.verifysdk.api;

import android.view.View;

public class JVerifyUIConfig {
    public static class Builder {
        public Builder setNavColor(int value) { return this; }

        public Builder setNavText(String value) { return this; }

        public Builder setNavReturnImgPath(String value) { return this; }

        public Builder setLogoHidden(boolean value) { return this; }

        public Builder setNumberSize(int value) { return this; }

        public Builder setNumberColor(int value) { return this; }

        public Builder setLogBtnText(String value) { return this; }

        public Builder setLogBtnTextSize(int value) { return this; }

        public Builder setLogBtnImgPath(String value) { return this; }

        public Builder setLogBtnHeight(int value) { return this; }

        public Builder setLogBtnWidth(int value) { return this; }

        public Builder setStatusBarColorWithNav(boolean value) { return this; }

        public Builder setUncheckedImgPath(String value) { return this; }

        public Builder setCheckedImgPath(String value) { return this; }

        public Builder setPrivacyCheckboxSize(int value) { return this; }

        public Builder setPrivacyOffsetY(int value) { return this; }

        public Builder setPrivacyTextSize(int value) { return this; }

        public Builder setSloganTextColor(int value) { return this; }

        public Builder setSloganTextSize(int value) { return this; }

        public Builder setLogoOffsetY(int value) { return this; }

        public Builder setLogoImgPath(String value) { return this; }

        public Builder setNumFieldOffsetY(int value) { return this; }

        public Builder setSloganOffsetY(int value) { return this; }

        public Builder setLogBtnOffsetY(int value) { return this; }

        public Builder setPrivacyTopOffsetY(int value) { return this; }

        public Builder setPrivacyState(boolean value) { return this; }

        public Builder setPrivacyTextCenterGravity(boolean value) { return this; }

        public Builder setStatusBarDarkMode(boolean value) { return this; }

        public Builder setPrivacyStatusBarDarkMode(boolean value) { return this; }

        public Builder setPrivacyNavColor(int value) { return this; }

        public Builder setPrivacyNavTitleTextColor(int value) { return this; }

        public Builder setPrivacyNavReturnBtn(View value) { return this; }

        public Builder setPrivacyStatusBarTransparent(boolean value) { return this; }

        public Builder setPrivacyText(String beforeText, String endText1, String endText2, String endText3) { return this; }

        public Builder setAppPrivacyOne(String name, String url) { return this; }

        public Builder setAppPrivacyColor(int baseColor, int privacyColor) { return this; }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) { return this; }

        /**
         * build returns a new config that carries none of the values given to the setters, unlike
         * the JVerification SDK, whose config keeps them to lay out the one-click auth page.
         */
        public JVerifyUIConfig build() { return new JVerifyUIConfig(); }
    }
}
