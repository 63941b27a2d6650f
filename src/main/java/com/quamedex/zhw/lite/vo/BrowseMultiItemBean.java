/*
 * Wraps one IndexGameListVO with its own selected flag, so selection can be tracked per entry
 * without altering the wrapped object. The entry starts null and the flag false until set.
 */
package com.quamedex.zhw.lite.vo;

import java.io.Serializable;

public final class BrowseMultiItemBean implements Serializable {
    private IndexGameListVO rentListBean;
    private boolean selected;

    public final IndexGameListVO getRentListBean() {
        return this.rentListBean;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setRentListBean(IndexGameListVO rentListBean) {
        this.rentListBean = rentListBean;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
