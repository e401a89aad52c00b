/*
 * Page of chat messages plus a balance and a welcome text, read together with the inherited page
 * counters.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageDataPagination extends BaseDataPagination {
    @Expose
    @SerializedName("messages")
    private List<ChatMessage> items = new ArrayList<>();
    @Expose
    @SerializedName("balance")
    private double balance;
    @Expose
    @SerializedName("welcome_message_text")
    private String welcomeMessageText;


    public List<ChatMessage> getItems() {
        return items;
    }

    public double getBalance() {
        return balance;
    }

    public String getWelcomeMessageText() {
        return welcomeMessageText;
    }
}
