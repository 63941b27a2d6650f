// Stand-in for the telvarix social core OnLoginStateListener (only R and config are in the commit): receives each state of a sign-in.
package com.telvarix.social.core.listener;

import android.app.Activity;

import com.telvarix.social.core.model.LoginResult;

public interface OnLoginStateListener {
    void onState(Activity activity, LoginResult result);
}
