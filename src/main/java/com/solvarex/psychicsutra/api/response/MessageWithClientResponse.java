/*
 * Gson model for a reply whose "data" object is a MessageWithClientDataPagination, with
 * BaseResponse supplying the status fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.MessageWithClientDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MessageWithClientResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private MessageWithClientDataPagination data;

    public MessageWithClientDataPagination getData() {
        return data;
    }

}
