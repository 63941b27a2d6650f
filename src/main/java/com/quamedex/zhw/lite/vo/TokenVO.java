/*
 * Serializable wrapper for a single token string; its constructors and setter reject null.
 */
package com.quamedex.zhw.lite.vo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class TokenVO implements Serializable {
    private String token;

    public final String getToken() {
        return this.token;
    }

    public final void setToken(String token) {
        Intrinsics.checkNotNullParameter(token, "<set-?>");
        this.token = token;
    }

    public TokenVO(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        this.token = token;
    }

    /**
     * Bit 1 of mask replaces the token with "". The no-arg constructor passes 1, so new TokenVO()
     * holds an empty token instead of failing the null check.
     */
    public TokenVO(String token, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : token);
    }

    public TokenVO() {
        this(null, 1, null);
    }
}
