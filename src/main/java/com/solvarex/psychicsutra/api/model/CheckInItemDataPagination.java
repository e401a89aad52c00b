/*
 * Page of check-in history items that also carries a CheckInStatus, statement info text, and an
 * interstitial ad flag. It also holds the balance and total earnings, each as a number and as a
 * preformatted string. Gson fills all of it from one response.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CheckInItemDataPagination extends BaseDataPagination {
    /**
     * The JSON key status maps to a CheckInStatus object, which is null when the key is absent.
     */
    @Expose
    @SerializedName("status")
    private CheckInStatus checkInStatus;
    @Expose
    @SerializedName("statements_info")
    private String statementsInfo;
    /**
     * Each amount comes as two separate keys, numeric and formatted; nothing here keeps the two in
     * step.
     */
    @Expose
    @SerializedName("balance")
    private double balance;
    @Expose
    @SerializedName("balance_formatted")
    private String balanceFormatted;
    @Expose
    @SerializedName("total_earnings")
    private double totalEarnings;
    @Expose
    @SerializedName("total_earnings_formatted")
    private String totalEarningsFormatted;
    @Expose
    @SerializedName("interstitial_ad_enabled")
    private boolean interstitialAdEnabled;
    /**
     * Starts as an empty list, so getItems is non-null when items is omitted.
     */
    @Expose
    @SerializedName("items")
    private List<CheckInHistoryItem> items = new ArrayList<>();

    public List<CheckInHistoryItem> getItems() {
        return items;
    }

    public CheckInStatus getCheckInStatus() {
        return checkInStatus;
    }

    public double getTotalEarnings() {
        return totalEarnings;
    }

    public double getBalance() {
        return balance;
    }

    public String getTotalEarningsFormatted() {
        return totalEarningsFormatted;
    }

    public String getBalanceFormatted() {
        return balanceFormatted;
    }

    public boolean isInterstitialAdEnabled() {
        return interstitialAdEnabled;
    }

    public String getStatementsInfo() {
        return statementsInfo;
    }
}
