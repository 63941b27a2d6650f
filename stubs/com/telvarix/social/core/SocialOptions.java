// Stand-in for the telvarix social core SocialOptions (only R and config are in the commit): SDK settings; the stand-in sign-in needs none of them.
package com.telvarix.social.core;

import android.content.Context;

import com.telvarix.social.core.adapter.IJsonAdapter;

public class SocialOptions {
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder tokenExpiresHours(int hours) {
            return this;
        }

        public Builder jsonAdapter(IJsonAdapter adapter) {
            return this;
        }

        public SocialOptions build() {
            return new SocialOptions();
        }
    }
}
