/*
 * Middle level of the option tree, holding OrderTsLevel3VO children plus per-item ints and an
 * FAQVO. None of the added fields has @SerializedName, so their JSON keys are the field names
 * themselves.
 */
package com.quamedex.zhw.lite.vo;

import java.util.ArrayList;

public final class OrderTsLevel2VO extends BaseOrderTsVO {
    private ArrayList<OrderTsLevel3VO> child;
    /**
     * needShowImg and needShowKF are int flags, not booleans, and missing keys read as 0.
     */
    private int needShowImg;
    private int needShowKF;
    private int ts_class;
    private FAQVO ts_faq;

    public final ArrayList<OrderTsLevel3VO> getChild() {
        return this.child;
    }

    public final int getNeedShowImg() {
        return this.needShowImg;
    }

    public final int getNeedShowKF() {
        return this.needShowKF;
    }

    public final int getTs_class() {
        return this.ts_class;
    }

    public final FAQVO getTs_faq() {
        return this.ts_faq;
    }

    public final void setChild(ArrayList<OrderTsLevel3VO> child) {
        this.child = child;
    }

    public final void setNeedShowImg(int needShowImg) {
        this.needShowImg = needShowImg;
    }

    public final void setNeedShowKF(int needShowKF) {
        this.needShowKF = needShowKF;
    }

    public final void setTs_class(int ts_class) {
        this.ts_class = ts_class;
    }

    public final void setTs_faq(FAQVO ts_faq) {
        this.ts_faq = ts_faq;
    }
}
