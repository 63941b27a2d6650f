/*
 * Top level of the option tree. It adds a list of OrderTsLevel2VO children and an isExpand flag
 * for showing or hiding them; child stays null until set or parsed.
 */
package com.quamedex.zhw.lite.vo;

import java.util.ArrayList;

public final class OrderTsLevel1VO extends BaseOrderTsVO {
    private ArrayList<OrderTsLevel2VO> child;
    private boolean isExpand;

    public final ArrayList<OrderTsLevel2VO> getChild() {
        return this.child;
    }

    public final boolean isExpand() {
        return this.isExpand;
    }

    public final void setChild(ArrayList<OrderTsLevel2VO> child) {
        this.child = child;
    }

    public final void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
