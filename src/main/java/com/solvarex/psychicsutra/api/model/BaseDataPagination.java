/*
 * Page counters that the list-page classes inherit before adding their own item lists. The boxed
 * Integers stay null when the server omits a key, so unboxing them without a check throws
 * NullPointerException.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseDataPagination {

    @Expose
    @SerializedName("total_count")
    private Integer totalCount;
    @Expose
    @SerializedName("page_size")
    private Integer pageSize;
    @Expose
    @SerializedName("page_count")
    private Integer pageCount;
    @Expose
    @SerializedName("current_page")
    private Integer currentPage;

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }
}
