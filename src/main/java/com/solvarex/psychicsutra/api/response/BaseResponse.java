/*
 * Base of every reply model here: Gson fills the success flag, error text, message and status code
 * from the common JSON envelope.
 */
package com.solvarex.psychicsutra.api.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    /**
     * Boxed Boolean, so an absent key leaves null.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error_message")
    @Expose
    private String error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * A primitive int, so a missing "status_code" reads as 0.
     */
    @SerializedName("status_code")
    @Expose
    private int statusCode;

    public boolean isSuccess() {
        // A missing "success" field counts as not successful
        return Boolean.TRUE.equals(getSuccess());
    }

    /**
     * Raw flag, which may be null.
     */
    public Boolean getSuccess() {
        return success;
    }

    public String getErrorMessage() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
