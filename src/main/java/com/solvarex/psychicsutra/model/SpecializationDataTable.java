package com.solvarex.psychicsutra.model;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM record of one specialization title, for the psychic list's filter.
 */
public class SpecializationDataTable extends SugarRecord {

    private String title;

    /**
     * Sugar ORM rebuilds rows through this constructor; set the title afterwards.
     */
    public SpecializationDataTable() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
