/*
 * Gson model for a reply carrying the ChatMessage under "data", alongside BaseResponse's status
 * fields.
 */
package com.solvarex.psychicsutra.api.response;

import com.solvarex.psychicsutra.api.model.ChatMessage;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessageResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ChatMessage data;

    public ChatMessage getData() {
        return data;
    }

    /**
     * Replaces the parsed ChatMessage payload.
     */
    public void setData(ChatMessage data) {
        this.data = data;
    }

}
