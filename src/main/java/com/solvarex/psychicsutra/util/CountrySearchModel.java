/*
 * Gson fills a country entry with a name and a code from JSON. The name is the title shown by the
 * search dialog, and the code is read separately.
 */
package com.solvarex.psychicsutra.util;

import com.google.gson.annotations.SerializedName;

import ir.mirrajabi.searchdialog.core.Searchable;

public class CountrySearchModel implements Searchable {

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @Override
    public String getTitle() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
