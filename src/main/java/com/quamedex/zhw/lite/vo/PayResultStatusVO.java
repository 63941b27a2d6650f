/*
 * Holds a single int pay_status. The no-argument constructor leaves it at 0 by passing through the
 * masked constructor.
 */
package com.quamedex.zhw.lite.vo;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public final class PayResultStatusVO implements Serializable {
    private int pay_status;

    public PayResultStatusVO() {
        this(0, 1, null);
    }

    public PayResultStatusVO(int pay_status) {
        this.pay_status = pay_status;
    }

    // Default-argument constructor: bit 0 of mask set means pay_status defaults to 0
    public PayResultStatusVO(int pay_status, int mask, DefaultConstructorMarker marker) {
        // For example, (7, 1, null) gives 0 because bit 0 is set, while (7, 0, null) keeps 7. The
        // marker argument is never read.
        this((mask & 1) != 0 ? 0 : pay_status);
    }

    public final int getPay_status() {
        return this.pay_status;
    }

    public final void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }
}
