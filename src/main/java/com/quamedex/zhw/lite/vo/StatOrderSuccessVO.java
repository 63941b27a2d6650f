/*
 * Holds three string tags for order-success statistics: search method, search content and activity
 * tag. Each field is non-null from construction and through its setter.
 */
package com.quamedex.zhw.lite.vo;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

/**
 * Description 提交订单成功页面统计模型
 */

public final class StatOrderSuccessVO implements Serializable {
    /**
     * Each field starts as an empty string and each setter throws on null. A caller that sets only
     * some tags still reads "" for the rest.
     */
    private String searchMethod = "";
    private String searchContent = "";
    private String statActTag = "";

    public final String getSearchContent() {
        return this.searchContent;
    }

    public final String getSearchMethod() {
        return this.searchMethod;
    }

    public final String getStatActTag() {
        return this.statActTag;
    }

    public final void setSearchContent(String searchContent) {
        Intrinsics.checkNotNullParameter(searchContent, "<set-?>");
        this.searchContent = searchContent;
    }

    public final void setSearchMethod(String searchMethod) {
        Intrinsics.checkNotNullParameter(searchMethod, "<set-?>");
        this.searchMethod = searchMethod;
    }

    public final void setStatActTag(String statActTag) {
        Intrinsics.checkNotNullParameter(statActTag, "<set-?>");
        this.statActTag = statActTag;
    }
}
