/*
 * Outcome of a data load: failure, success, or no further data.
 */
package com.quamedex.zhw.lite.net;

import androidx.annotation.Keep;

@Keep
public enum DataLoadState {
    FAIL, SUCCESS, NO_MORE
}
