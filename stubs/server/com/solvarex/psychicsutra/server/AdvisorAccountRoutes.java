// Part of the replacement backend standing in for the app's server: an advisor's own account calls.
package com.solvarex.psychicsutra.server;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An advisor's own account: ticking and unticking specializations (a job
 * seeker's go to the job application) and the payment details (PayPal or bank transfer) invoices
 * are paid to, checked before they are kept.
 */
public class AdvisorAccountRoutes {

    /** An advisor's payment details (seed key "payment_details"). */
    public static class PaymentDetails {
        public int psychicId;
        public String paymentOption;
        public String paypalEmailId;
        public String accountHolderName;
        public String country;
        public String state;
        public String city;
        public String address;
        public String zipCode;
        public String bankAccountCountry;
        public String routingNumber;
        public String accountNumber;
        public String accountType;
        public String currency;
    }

    /** What the routing number is called in a bank's country; "others" for the rest. */
    static final String[][] BANK_IDENTIFIERS = {
            {"US", "Routing number"}, {"GB", "Sort code"}, {"IN", "IFSC code"}, {"AU", "BSB number"}, {"others", "SWIFT / BIC code"}};
    static final List<String> CURRENCIES = Arrays.asList("USD", "GBP", "EUR", "INR", "AUD", "CAD");

    static void register(Server server) {
        server.route("POST", "specializations/add", req -> changeSpecialization(req, true));
        server.route("POST", "specializations/remove", req -> changeSpecialization(req, false));
        server.route("GET", "payment-details", AdvisorAccountRoutes::myPaymentDetails);
        server.route("POST", "payment-details", AdvisorAccountRoutes::updatePaymentDetails);
    }

    /** specialization_id: added to or removed from the advisor's listing or the job seeker's application. */
    static Object changeSpecialization(Request req, boolean add) {
        User me = req.user();
        Store.Specialization s = req.store.specialization(req.intParam("specialization_id", 0));
        if (s == null) throw Reply.refuse("This specialization could not be found");
        List<Integer> ids;
        if (me.isPsychic()) {
            ids = me.psychic.specializations;
        } else if ("Candidate".equals(me.role)) {
            JobApplicationRoutes.Application application = JobApplicationRoutes.application(req.store, me);
            if (JobApplicationRoutes.readOnly(application)) throw Reply.refuse("Your application can no longer be changed");
            ids = application.specializations;
        } else {
            throw Reply.refuse("This is not available for your account");
        }
        ids.remove(Integer.valueOf(s.id));
        if (add) ids.add(s.id);
        return Reply.done(s.title + (add ? " is added." : " is removed."));
    }

    static PaymentDetails details(Store store, User me) {
        for (PaymentDetails d : store.paymentDetails) {
            if (d.psychicId == me.id) return d;
        }
        PaymentDetails d = new PaymentDetails();
        d.psychicId = me.id;
        store.paymentDetails.add(d);
        return d;
    }

    static Object myPaymentDetails(Request req) {
        PaymentDetails d = details(req.store, req.user("Operator"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("payment_option", d.paymentOption);
        data.put("paypal_email_id", d.paypalEmailId);
        data.put("account_holder_name", d.accountHolderName);
        data.put("country", d.country);
        data.put("state", d.state);
        data.put("city", d.city);
        data.put("address", d.address);
        data.put("zip_code", d.zipCode);
        data.put("bank_account_country", d.bankAccountCountry);
        data.put("routing_number", d.routingNumber);
        data.put("account_number", d.accountNumber);
        data.put("account_type", d.accountType);
        data.put("currency", d.currency);
        List<Object> identifiers = new java.util.ArrayList<>();
        for (String[] identifier : BANK_IDENTIFIERS) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("bank_country_code", identifier[0]);
            item.put("bank_identifier", identifier[1]);
            identifiers.add(item);
        }
        data.put("bank_identifiers", identifiers);
        data.put("list_of_currencies", CURRENCIES);
        return Reply.ok(data);
    }

    /** PayPal needs a valid email; a bank transfer needs the holder, address, bank and account (a US address its state). */
    static Object updatePaymentDetails(Request req) {
        User me = req.user("Operator");
        String option = req.param("payment_option");
        if ("paypal".equals(option)) {
            String email = req.param("paypal_email_id");
            if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) {
                throw Reply.refuse("Please enter a valid PayPal email");
            }
        } else if ("bank_transfer".equals(option)) {
            for (String name : new String[]{"account_holder_name", "country", "city", "address", "zip_code",
                    "bank_account_country", "routing_number", "account_number", "currency"}) {
                if (empty(req.param(name))) throw Reply.refuse("Please fill in " + name.replace('_', ' '));
            }
            if ("US".equalsIgnoreCase(req.param("country")) && empty(req.param("state"))) throw Reply.refuse("Please choose a state");
            if (!"Checking".equals(req.param("account_type")) && !"Savings".equals(req.param("account_type"))) {
                throw Reply.refuse("Please select an account type");
            }
            if (!CURRENCIES.contains(req.param("currency"))) throw Reply.refuse("This currency is not paid out");
        } else {
            throw Reply.refuse("Please choose PayPal or bank transfer");
        }
        PaymentDetails d = details(req.store, me);
        d.paymentOption = option;
        d.paypalEmailId = req.param("paypal_email_id");
        d.accountHolderName = req.param("account_holder_name");
        d.country = req.param("country");
        d.state = req.param("state");
        d.city = req.param("city");
        d.address = req.param("address");
        d.zipCode = req.param("zip_code");
        d.bankAccountCountry = req.param("bank_account_country");
        d.routingNumber = req.param("routing_number");
        d.accountNumber = req.param("account_number");
        d.accountType = req.param("account_type");
        d.currency = req.param("currency");
        return Reply.done("Your payment details are saved.");
    }

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
