/*
 * Page of Block records under items, plus an info string sent alongside the page.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BlockDataPagination extends BaseDataPagination {
    @Expose
    @SerializedName("items")
    private List<Block> items = new ArrayList<>();
    @Expose
    @SerializedName("info")
    private String info;

    public List<Block> getItems() {
        return items;
    }

    public String getInfo() {
        return info;
    }
}
