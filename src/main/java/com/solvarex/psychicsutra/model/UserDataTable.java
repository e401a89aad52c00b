package com.solvarex.psychicsutra.model;

import com.orm.SugarRecord;

/**
 * Local Sugar ORM record of the signed-in user, kept as the single row with id 1.
 */
public class UserDataTable extends SugarRecord {

    /**
     * Sugar ORM names columns after fields, so renaming one changes the expected table.
     */
    private String name;
    private String email;

    public UserDataTable() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
