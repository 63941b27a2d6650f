// Stand-in for the JPush SDK (push service, not served): the result of an alias, tag or mobile-number operation.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Nothing sets these fields, so getters give zero or null, unlike JPush results.
 */
public class JPushMessage {
    private int sequence;
    private int errorCode;
    private String alias;
    private Set<String> tags;
    private String mobileNumber;

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }
}
