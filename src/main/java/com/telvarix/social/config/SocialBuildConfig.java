/*
 * Holds fixed, per-platform social login settings as final instance fields: an enable flag and app
 * id for each of the wx, qq, dd and wb platforms, plus a secret, auth-code switch or redirect URL
 * where present.
 */
package com.telvarix.social.config;

public class SocialBuildConfig {

    public final boolean wxEnable = true;
    public final String wxAppId = "YOUR_WX_APP_ID";
    public final String wxAppSecret = "YOUR_WX_APP_SECRET";
    public final boolean wxOnlyAuthCode = false;

    public final boolean qqEnable = true;
    public final String qqAppId = "YOUR_QQ_APP_ID";

    /**
     * The dd and wb entries are disabled and carry empty ids.
     */
    public final boolean ddEnable = false;
    public final String ddAppId = "";

    public final boolean wbEnable = false;
    public final String wbAppId = "";
    public final String wbRedirectUrl = "";
}
