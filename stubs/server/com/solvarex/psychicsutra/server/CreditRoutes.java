// Part of the replacement backend standing in for the app's server: a client's credit.
package com.solvarex.psychicsutra.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A client's credit: the statement of credit added to the balance (newest
 * first), the free credit offer, and buying credit. A Play Store receipt can only be checked with
 * Google's key, which this server does not have, so every purchase is refused and nothing is
 * credited.
 */
public class CreditRoutes {

    /** One line of a client's statement: credit added to the balance. */
    public static class Credit {
        public int userId;
        public String description;
        public double amount;
        /** yyyy-MM-dd HH:mm */
        public String createdAt;
    }

    static void register(Server server) {
        server.route("GET", "credit-history", CreditRoutes::getCreditHistory);
        server.route("GET", "free-credit", CreditRoutes::getFreeCreditInfo);
        server.route("POST", "credit-purchases", CreditRoutes::buyCreditPayment);
    }

    static Object getCreditHistory(Request req) {
        User me = req.user();
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = req.store.credits.size() - 1; i >= 0; i--) {
            Credit c = req.store.credits.get(i);
            if (c.userId != me.id) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("purchase_date", c.createdAt.substring(0, 10));
            item.put("purchase_time", c.createdAt.substring(11));
            item.put("purchase_date_time", c.createdAt);
            item.put("description", c.description);
            item.put("amount", "$" + Views.money(c.amount));
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** The offer (free_credit: enabled, amount); no client has bought credit here, as every purchase is refused. */
    static Object getFreeCreditInfo(Request req) {
        req.user();
        double amount = req.store.freeCredit.get("amount").getAsDouble();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("free_credit_enabled", req.store.freeCredit.get("enabled").getAsBoolean());
        data.put("free_credit_amount", Views.money(amount));
        data.put("client_has_purchased", false);
        data.put("free_credit_text", "Get $" + Views.money(amount) + " free credit with your first purchase.");
        return Reply.ok(data);
    }

    /** receipt_data: the Play purchase, which cannot be verified here (no Google key): refused. */
    static Object buyCreditPayment(Request req) {
        req.user();
        throw Reply.refuse("The purchase could not be verified. No credit was added.");
    }

    /** Adds credit to a client's balance with a statement line and a new-credit badge. */
    static void addCredit(Store store, User user, double amount, String description) {
        Credit c = new Credit();
        c.userId = user.id;
        c.amount = amount;
        c.description = description;
        c.createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        store.credits.add(c);
        user.balance = Math.round((user.balance + amount) * 100) / 100.0;
        user.badges.put("new_credit_count", user.badge("new_credit_count") + 1);
    }
}
