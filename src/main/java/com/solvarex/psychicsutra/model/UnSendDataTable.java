/*
 * Stores the fields of one payment request as a Sugar ORM row. The full constructor sets them
 * once, and the getters read them back; there are no setters, so a loaded row is changed only
 * through the fields themselves.
 */
package com.solvarex.psychicsutra.model;

import com.orm.SugarRecord;

public class UnSendDataTable extends SugarRecord {
    /**
     * The first seven fields are package-private. Classes in this package can write them directly,
     * bypassing the constructor.
     */
    String accessToken;
    /**
     * fakeAmount and amount are boxed Doubles, so either may be null. A caller unboxing them into
     * double gets a NullPointerException in that case.
     */
    Double fakeAmount;
    Double amount;
    String currency;
    String country;
    String payment_method;
    String orderId;
    private String paymentType;
    /**
     * Being a primitive int, psychicId is 0, never null, on an object made with the no-argument
     * constructor.
     */
    private int psychicId;
    private String reason;
    private String email;

    /**
     * Sugar ORM needs a public no-argument constructor to rebuild rows it reads back from the
     * table.
     */
    public UnSendDataTable() {
    }

    public UnSendDataTable(String accessToken, Double fakeAmount, Double amount, String currency, String country, String payment_method, String orderId, String paymentType, int psychicId, String reason, String email) {
        this.accessToken = accessToken;
        this.fakeAmount = fakeAmount;
        this.amount = amount;
        this.currency = currency;
        this.country = country;
        this.payment_method = payment_method;
        this.orderId = orderId;
        this.paymentType = paymentType;
        this.psychicId = psychicId;
        this.reason = reason;
        this.email = email;
    }

    public Double getFakeAmount() {
        return fakeAmount;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPsychicId() {
        return psychicId;
    }

    public String getReason() {
        return reason;
    }

    public String getEmail() {
        return email;
    }
}
