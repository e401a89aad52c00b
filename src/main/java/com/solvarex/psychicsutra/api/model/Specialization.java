/*
 * A specialization parsed by Gson, whose checked flag the app can flip locally through setChecked
 * while its id and title stay read-only.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A specialization and whether the current psychic has it.
 */
public class Specialization {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("checked")
    private boolean checked;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Changes only this object's flag; nothing here sends the change back to the server.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
