/*
 * Page of BonusEarning entries read from items, plus the counters from BaseDataPagination.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BonusEarningDataPagination extends BaseDataPagination {
    @Expose
    @SerializedName("items")
    private List<BonusEarning> items = new ArrayList<>();

    public List<BonusEarning> getItems() {
        return items;
    }
}
