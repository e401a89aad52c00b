// Part of the replacement backend standing in for the app's server: missed calls.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * An advisor's missed calls: the clients who called, one call type at a
 * time with how many calls each (latest first), one client's calls, and clearing them, which
 * lowers the missed_calls_count badge.
 */
public class MissedCallRoutes {

    static void register(Server server) {
        server.route("GET", "missed-calls", MissedCallRoutes::getMissedCalls);
        server.route("GET", "missed-calls/details", MissedCallRoutes::getMissedCallDetails);
        server.route("POST", "missed-calls/clear", MissedCallRoutes::clearMissedCalls);
    }

    /** call_type, q (the client's name), page, page_size. */
    static Object getMissedCalls(Request req) {
        User me = req.user("Operator");
        String q = req.param("q") == null ? "" : req.param("q").trim().toLowerCase(Locale.ROOT);
        Map<User, Integer> counts = new LinkedHashMap<>();
        for (int i = req.store.missedCalls.size() - 1; i >= 0; i--) {
            MissedCall call = req.store.missedCalls.get(i);
            User client = req.store.userById(call.clientId);
            if (call.psychicId != me.id || client == null || !call.callType.equals(req.param("call_type"))) continue;
            if (!q.isEmpty() && !client.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            counts.merge(client, 1, Integer::sum);
        }
        List<Object> items = new ArrayList<>();
        for (Map.Entry<User, Integer> entry : counts.entrySet()) {
            Map<String, Object> item = Views.simpleProfile(entry.getKey());
            item.put("number_of_missed_call", entry.getValue());
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** client_id, call_type, page, page_size: that client's calls, latest first. */
    static Object getMissedCallDetails(Request req) {
        User me = req.user("Operator");
        int clientId = req.intParam("client_id", 0);
        List<Object> items = new ArrayList<>();
        for (int i = req.store.missedCalls.size() - 1; i >= 0; i--) {
            MissedCall call = req.store.missedCalls.get(i);
            if (call.psychicId != me.id || call.clientId != clientId || !call.callType.equals(req.param("call_type"))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("call_date", call.callDate);
            item.put("call_status", call.callStatus);
            items.add(item);
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** client_id, call_type: removes that client's calls of the type. */
    static Object clearMissedCalls(Request req) {
        User me = req.user("Operator");
        int clientId = req.intParam("client_id", 0);
        String callType = req.param("call_type");
        if (!req.store.missedCalls.removeIf(c -> c.psychicId == me.id && c.clientId == clientId && c.callType.equals(callType))) {
            throw Reply.refuse("There are no missed calls to clear");
        }
        updateBadge(req.store, me);
        return Reply.done("Missed calls cleared");
    }

    /** The advisor's missed_calls_count: the calls not cleared yet. */
    static void updateBadge(Store store, User psychic) {
        int count = 0;
        for (MissedCall call : store.missedCalls) {
            if (call.psychicId == psychic.id) count++;
        }
        psychic.badges.put("missed_calls_count", count);
    }
}
