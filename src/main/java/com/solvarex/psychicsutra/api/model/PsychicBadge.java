/*
 * Holds eight counters read from JSON, such as unanswered messages, missed calls, unread invoices
 * and pending testimonials, each exposed only through a getter. Every field is a primitive int, so
 * any counter missing from the response reads as 0.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

public class PsychicBadge {
    @SerializedName("unanswered_messages_count")
    private int unansweredMessagesCount;

    @SerializedName("missed_calls_count")
    private int missedCallsCount;

    @SerializedName("unblock_requests_count")
    private int unblockRequestsCount;

    @SerializedName("total_unread_invoices")
    private int totalUnreadInvoices;

    @SerializedName("refund_requests_count")
    private int refundRequestsCount;

    @SerializedName("referral_statements_count")
    private int referralStatementsCount;

    @SerializedName("system_messages_count")
    private int systemMessagesCount;

    @SerializedName("pending_testimonials_count")
    private int pendingTestimonialsCount;

    public int getUnansweredMessagesCount() {
        return unansweredMessagesCount;
    }

    public int getMissedCallsCount() {
        return missedCallsCount;
    }

    public int getUnblockRequestsCount() {
        return unblockRequestsCount;
    }

    public int getTotalUnreadInvoices() {
        return totalUnreadInvoices;
    }

    public int getRefundRequestsCount() {
        return refundRequestsCount;
    }

    public int getReferralStatementsCount() {
        return referralStatementsCount;
    }

    public int getSystemMessagesCount() {
        return systemMessagesCount;
    }

    public int getPendingTestimonialsCount() {
        return pendingTestimonialsCount;
    }
}
