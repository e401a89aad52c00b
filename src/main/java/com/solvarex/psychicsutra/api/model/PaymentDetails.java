/*
 * Holds payment settings read by Gson from snake-case keys: the payment option, a PayPal email,
 * bank account fields, a postal address, a selected currency with a list of currency strings, and
 * per-country bank identifiers. Everything is read-only after deserialization except state, which
 * has a setter.
 */
package com.solvarex.psychicsutra.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetails {

    @Expose
    @SerializedName("payment_option")
    private String paymentOption;

    /**
     * The JSON key is paypal_email_id, while the field and getPaypalEmail drop the id suffix.
     */
    @Expose
    @SerializedName("paypal_email_id")
    private String paypalEmail;

    @Expose
    @SerializedName("account_holder_name")
    private String accountHolderName;

    @Expose
    @SerializedName("country")
    private String country;

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("zip_code")
    private String zipCode;

    /**
     * Stored apart from country, so the bank's country and the address country are two independent
     * values.
     */
    @Expose
    @SerializedName("bank_account_country")
    private String bankAccountCountry;

    @Expose
    @SerializedName("routing_number")
    private String routingNumber;

    @Expose
    @SerializedName("account_number")
    private String accountNumber;

    @Expose
    @SerializedName("account_type")
    private String accountType;

    @Expose
    @SerializedName("state")
    private String state;

    /**
     * Both lists start empty, so missing keys leave empty lists rather than null. The getters
     * return these same list objects, so a caller that modifies a returned list changes this
     * object.
     */
    @Expose
    @SerializedName("bank_identifiers")
    private List<BankIdentifier> bankIdentifiers = new ArrayList<>();

    @Expose
    @SerializedName("list_of_currencies")
    private List<String> listOfCurrencies = new ArrayList<>();

    /**
     * A single currency string, separate from the listOfCurrencies list above.
     */
    @Expose
    @SerializedName("currency")
    private String currency;

    public String getPaymentOption() {
        return paymentOption;
    }

    public String getPaypalEmail() {
        return paypalEmail;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getBankAccountCountry() {
        return bankAccountCountry;
    }

    public String getRoutingNumber() {
        return routingNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<BankIdentifier> getBankIdentifiers() {
        return bankIdentifiers;
    }

    public List<String> getListOfCurrencies() {
        return listOfCurrencies;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Declared as a non-static inner class, so an instance created in code needs an enclosing
     * PaymentDetails, written as details.new BankIdentifier(). Each instance pairs a bank country
     * code with a bank identifier.
     */
    public class BankIdentifier {
        @Expose
        @SerializedName("bank_country_code")
        private String bankCountryCode;

        @Expose
        @SerializedName("bank_identifier")
        private String bankIdentifier;

        public String getBankCountryCode() {
            return bankCountryCode;
        }

        public String getBankIdentifier() {
            return bankIdentifier;
        }
    }
}
