/*
 * Gson model for a server reply carrying a UserProfile under "data"; unlike its sibling replies it
 * also has a setter, so a caller can replace the profile after parsing.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.UserProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private UserProfile data;

    public UserProfile getData() {
        return data;
    }

    public void setData(UserProfile data) {
        this.data = data;
    }
}
