/*
 * Gson fills a state entry with a name and an abbreviation from JSON. The name is the title shown
 * by the search dialog, and the abbreviation is read separately.
 */
package com.solvarex.psychicsutra.util;

import com.google.gson.annotations.SerializedName;

import ir.mirrajabi.searchdialog.core.Searchable;

public class StateSearchModel implements Searchable {

    @SerializedName("name")
    private String name;

    @SerializedName("abbreviation")
    private String abbreviation;

    @Override
    public String getTitle() {
        return name;
    }

    public String getAbbreviation() {
        return abbreviation;
    }
}
