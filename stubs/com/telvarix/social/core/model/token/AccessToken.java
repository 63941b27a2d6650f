// Stand-in for the telvarix social core AccessToken (only R and config are in the commit): the token of a QQ/WeChat sign-in.
package com.telvarix.social.core.model.token;

public class AccessToken {
    public String openid;
    public String unionid;
    public String access_token;
}
