/*
 * Holds a deal record's id and jkx_sm strings with plain getters and setters; neither field is
 * validated, so both may be null.
 */
package com.quamedex.zhw.lite.vo;

import java.io.Serializable;

public final class PlatDealInfo implements Serializable {
    private String id;
    private String jkx_sm;

    public final String getId() {
        return this.id;
    }

    public final String getJkx_sm() {
        return this.jkx_sm;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setJkx_sm(String jkx_sm) {
        this.jkx_sm = jkx_sm;
    }
}
