/*
 * Holds badge counters parsed by Gson, one int per counter, with read-only getters and no setters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every counter is a primitive int, so a missing key reads as 0, the same as a real zero.
 */
public class UserBadge {

    @SerializedName("total_blocks_count")
    private int totalBlocksCount;

    /**
     * This field name drops the JSON key's _count suffix, and so does totalUnreadMessagesSupport,
     * so match them to the server by the SerializedName key, not by the field name.
     */
    @SerializedName("total_unread_messages_count")
    private int totalUnreadMessages;

    @SerializedName("system_messages_count")
    private int systemMessagesCount;

    @SerializedName("helpful_vote_count")
    private int helpfulVoteCount;

    @SerializedName("referral_statements_count")
    private int referralStatementsCount;

    @SerializedName("refunds_count")
    private int refundsCount;

    @SerializedName("check_in_badge_count")
    private int checkInBadgeCount;

    @SerializedName("new_credit_count")
    private int newCreditCount;

    @SerializedName("free_credit_count")
    private int freeCreditCount;

    @SerializedName("total_unread_messages_support_count")
    private int totalUnreadMessagesSupport;

    public int getTotalUnreadMessages() {
        return totalUnreadMessages;
    }

    public int getTotalUnreadMessagesSupport() {
        return totalUnreadMessagesSupport;
    }

    public int getTotalBlocksCount() {
        return totalBlocksCount;
    }

    public int getNewCreditCount() {
        return newCreditCount;
    }

    public int getCheckInBadgeCount() {
        return checkInBadgeCount;
    }

    public int getRefundsCount() {
        return refundsCount;
    }

    public int getReferralStatementsCount() {
        return referralStatementsCount;
    }

    public int getHelpfulVoteCount() {
        return helpfulVoteCount;
    }


    public int getSystemMessagesCount() {
        return systemMessagesCount;
    }

    public int getFreeCreditCount() {
        return freeCreditCount;
    }

}
