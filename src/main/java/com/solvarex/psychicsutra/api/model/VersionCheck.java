/*
 * Holds a version check reply parsed by Gson: a version, a store link and an update message, all
 * read-only Strings.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class VersionCheck {

    @SerializedName("version")
    private String version;

    @SerializedName("appstore_link")
    private String appstoreLink;

    @SerializedName("update_message")
    private String updateMessage;

    public String getVersion() {
        return version;
    }

    public String getAppstoreLink() {
        return appstoreLink;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }
}
