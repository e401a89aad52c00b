/*
 * Gson model for a reply whose "data" is a ClientProfileDataPagination, plus the shared status
 * fields from BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.ClientProfileDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientFavouriteResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ClientProfileDataPagination data;

    public ClientProfileDataPagination getData() {
        return data;
    }

}
