/*
 * Page of ClientProfile entries read from items, with the page counters from BaseDataPagination.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientProfileDataPagination extends BaseDataPagination {
    @Expose
    @SerializedName("items")
    private List<ClientProfile> items = new ArrayList<>();

    public List<ClientProfile> getItems() {
        return items;
    }
}
