/*
 * Immutable pair of guide text and link URL, either of which may be null.
 */
package com.quamedex.zhw.lite.vo;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

/**
 * Description 实名引导VO
 */

public final class RealNameVerifyGuideVO implements Serializable {
    private final String text;
    private final String url;

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    public RealNameVerifyGuideVO(String text, String url) {
        this.text = text;
        this.url = url;
    }

    /**
     * Each set mask bit discards its argument: bit 1 nulls text and bit 2 nulls url. The no-arg
     * constructor passes 3, so both end up null.
     */
    public RealNameVerifyGuideVO(String text, String url, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : text, (mask & 2) != 0 ? null : url);
    }

    public RealNameVerifyGuideVO() {
        this(null, null, 3, null);
    }
}
