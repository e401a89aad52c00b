// Part of the replacement backend standing in for the app's server: the earnings detail.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An advisor's earnings since the last invoice (the ledger lines not yet
 * invoiced): the amount of each kind, the bonuses, and the additions or deductions.
 */
public class EarningsDetailRoutes {

    static void register(Server server) {
        server.route("GET", "earnings/detail", EarningsDetailRoutes::getEarningsDetail);
        server.route("GET", "earnings/bonuses", EarningsDetailRoutes::getBonusEarnings);
        server.route("GET", "earnings/additions-deductions", EarningsDetailRoutes::getAdditionsDeductions);
    }

    static Object getEarningsDetail(Request req) {
        User me = req.user("Operator");
        Map<String, Double> sums = new LinkedHashMap<>();
        for (String kind : new String[]{"message", "phone", "video", "bonus", "addition", "deduction"}) sums.put(kind, 0.0);
        for (Earning e : uninvoiced(req.store, me, null)) sums.merge(e.kind, e.amount, Double::sum);
        double total = sums.get("message") + sums.get("phone") + sums.get("video") + sums.get("bonus")
                + sums.get("addition") - sums.get("deduction");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages_amount", "$" + Views.money(sums.get("message")));
        data.put("phone_amount", "$" + Views.money(sums.get("phone")));
        data.put("video_amount", "$" + Views.money(sums.get("video")));
        data.put("bonus_amount", "$" + Views.money(sums.get("bonus")));
        data.put("additions_amount", "$" + Views.money(sums.get("addition")));
        data.put("deductions_amount", "-$" + Views.money(sums.get("deduction")));
        data.put("total_amount", "$" + Views.money(total));
        return Reply.ok(data);
    }

    /** page, page_size; newest first, each with the client who gave it. */
    static Object getBonusEarnings(Request req) {
        User me = req.user("Operator");
        List<Object> items = new ArrayList<>();
        for (Earning e : uninvoiced(req.store, me, "bonus")) {
            User user = req.store.userById(e.userId);
            if (user == null) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("user", Views.simpleProfile(user));
            item.put("amount", "$" + Views.money(e.amount));
            item.put("created_time", e.createdAt);
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** type ("addition" or "deduction"), page, page_size; newest first. */
    static Object getAdditionsDeductions(Request req) {
        User me = req.user("Operator");
        String type = req.param("type");
        if (!"addition".equals(type) && !"deduction".equals(type)) throw Reply.refuse("Unknown type " + type);
        List<Object> items = new ArrayList<>();
        for (Earning e : uninvoiced(req.store, me, type)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("amount", ("deduction".equals(type) ? "-$" : "$") + Views.money(e.amount));
            item.put("created_time", e.createdAt);
            item.put("reason", e.reason);
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** The advisor's ledger lines not yet invoiced, of one kind (null: all), newest first. */
    static List<Earning> uninvoiced(Store store, User psychic, String kind) {
        List<Earning> found = new ArrayList<>();
        for (int i = store.earnings.size() - 1; i >= 0; i--) {
            Earning e = store.earnings.get(i);
            if (e.psychicId == psychic.id && !e.invoiced && (kind == null || kind.equals(e.kind))) found.add(e);
        }
        return found;
    }
}
