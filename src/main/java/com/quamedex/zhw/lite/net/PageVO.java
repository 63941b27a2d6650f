/*
 * One page of a paged result: the items plus count, page number and page size. Only page and
 * pageSize can be set through this class, while count and list have getters only.
 */
package com.quamedex.zhw.lite.net;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PageVO<T> {
    private int count;
    private List<T> list;
    private int page;
    private int pageSize;

    public final int getCount() {
        return this.count;
    }

    public final List<T> getList() {
        return this.list;
    }

    public final int getPage() {
        return this.page;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
