// Stand-in for the telvarix social core LoginResult (only R and config are in the commit): one state of a sign-in.
package com.telvarix.social.core.model;

import com.telvarix.social.core.model.token.AccessToken;

public class LoginResult {
    public static final int STATE_START = 0;
    public static final int STATE_FAIL = 3;
    public static final int STATE_COMPLETE = 5;

    public int state;
    public AccessToken accessToken;

    public LoginResult(int state) {
        this.state = state;
    }
}
