/*
 * Gson-mapped block record linking an operator and a customer, both as SimpleProfile. It carries
 * the blocking reason, an unblock request with its message and time, and a status string. Times
 * stay raw strings.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Block {
    @Expose
    @SerializedName("blocked_time")
    private String blockedTime;
    @Expose
    @SerializedName("operator")
    private SimpleProfile operator;
    @Expose
    @SerializedName("customer")
    private SimpleProfile customer;
    @Expose
    @SerializedName("reason_for_blocking")
    private String reasonForBlocking;
    /**
     * Plain int, so an absent key reads as 0; the class gives no meaning to any other value.
     */
    @Expose
    @SerializedName("unblock_request")
    private int unblockRequest;
    @Expose
    @SerializedName("message_to_advisor")
    private String messageToAdvisor;
    @Expose
    @SerializedName("unblock_request_time")
    private String unblockRequestTime;
    /**
     * Free-form status text; no values are checked here.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getBlockedTime() {
        return blockedTime;
    }

    public SimpleProfile getOperator() {
        return operator;
    }

    public SimpleProfile getCustomer() {
        return customer;
    }

    public String getReasonForBlocking() {
        return reasonForBlocking;
    }

    public int getUnblockRequest() {
        return unblockRequest;
    }

    public String getMessageToAdvisor() {
        return messageToAdvisor;
    }

    public String getUnblockRequestTime() {
        return unblockRequestTime;
    }

    public String getStatus() {
        return status;
    }
}
