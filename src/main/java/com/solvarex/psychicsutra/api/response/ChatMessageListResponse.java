/*
 * Gson model for a reply whose "data" object is a ChatMessageDataPagination; the common status
 * fields live in BaseResponse.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.ChatMessageDataPagination;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessageListResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ChatMessageDataPagination data;

    public ChatMessageDataPagination getData() {
        return data;
    }

}
