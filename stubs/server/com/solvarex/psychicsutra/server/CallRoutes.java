// Part of the replacement backend standing in for the app's server: voice and video calls.
package com.solvarex.psychicsutra.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Voice and video calls of a client to an advisor: whether a call may start,
 * creating one (its sid, and a "call" push to the advisor's call tokens), and its status (duration
 * and cost). The call itself runs over the signaling sockets (SignalingNamespace), which end it
 * here: a completed call is charged per started second at the advisor's rate, earns the advisor
 * their share and joins the client's readings.
 */
public class CallRoutes {

    static void register(Server server) {
        server.route("POST", "calls/validate", CallRoutes::callValidate);
        server.route("POST", "calls", CallRoutes::createCall);
        server.route("GET", "calls/status", CallRoutes::callStatus);
    }

    /** psychic_id: refused when the advisor is unknown or blocked the client, or either party is in a call already. */
    static Object callValidate(Request req) {
        User me = req.user("User");
        User psychic = psychic(req);
        if (ClientRoutes.block(req.store, psychic, me) != null) throw Reply.refuse(psychic.name + " has blocked you and does not take your calls.");
        for (Call call : req.store.calls.values()) {
            if (call.isOver()) continue;
            if (call.reading.clientId == me.id) throw Reply.refuse("You are in another call already.");
            if (call.reading.psychicId == psychic.id) throw Reply.refuse(psychic.name + " is in another call. Please try again later.");
        }
        return Reply.done("You can call " + psychic.name);
    }

    /** call_type ("voice" or "video"), psychic_id: refused when the advisor is not online for it or a minute is not paid for. */
    static Object createCall(Request req) {
        callValidate(req);
        User me = req.user("User");
        User psychic = psychic(req);
        boolean video = "video".equals(req.param("call_type"));
        String status = video ? psychic.psychic.videoStatus : psychic.psychic.phoneStatus;
        if (!"online".equals(status) || psychic.psychic.away) {
            throw Reply.refuse(psychic.name + " is not available for " + (video ? "video" : "phone") + " calls now.");
        }
        double perMinute = video ? psychic.psychic.videoCallCost : psychic.psychic.callCost;
        if (me.balance < perMinute) throw Reply.refuse("Your balance does not pay for one minute. Please buy credit.");
        Call call = new Call();
        call.reading.callSid = "CA" + UUID.randomUUID().toString().replace("-", "");
        call.reading.clientId = me.id;
        call.reading.psychicId = psychic.id;
        call.reading.callType = video ? "video" : "phone";
        call.reading.callDate = MessageRoutes.now();
        call.reading.dialCallStatus = call.reading.callStatus = call.state;
        req.store.calls.put(call.reading.callSid, call);
        Push.send(req.store, psychic.callTokens.values(), invite(req.store, call, "call"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("call_sid", call.reading.callSid);
        return Reply.ok(data);
    }

    /** call_sid (of a call of this user's), field: the call as a reading, with its duration and cost so far. */
    static Object callStatus(Request req) {
        User me = req.user();
        Call call = req.store.calls.get(req.param("call_sid"));
        if (call == null || (call.reading.clientId != me.id && call.reading.psychicId != me.id)) {
            throw Reply.refuse("This call could not be found");
        }
        if (call.state.equals("in-progress")) measure(req.store, call);
        return Reply.ok(ReadingRoutes.readingJson(call.reading, req.store.userById(call.reading.psychicId)));
    }

    /** The call push (messageType "call" or "cancel") the advisor's app makes a CallInvite of. */
    static Map<String, String> invite(Store store, Call call, String messageType) {
        User client = store.userById(call.reading.clientId);
        User psychic = store.userById(call.reading.psychicId);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("call_message_type", messageType);
        data.put("call_sid", call.reading.callSid);
        data.put("call_type", call.isVideo() ? "video" : "voice");
        data.put("call_from", String.valueOf(client.id));
        data.put("call_to", String.valueOf(psychic.id));
        data.put("call_from_name", client.name);
        data.put("call_to_name", psychic.name);
        return data;
    }

    /** Both parties are talking: the advisor shows as in a call. */
    static void connect(Store store, Call call) {
        User.Psychic p = store.userById(call.reading.psychicId).psychic;
        call.state = call.reading.dialCallStatus = call.reading.callStatus = "in-progress";
        call.connectedAt = System.currentTimeMillis();
        call.advisorStatus = call.isVideo() ? p.videoStatus : p.phoneStatus;
        if (call.isVideo()) p.videoStatus = "busy";
        else p.phoneStatus = "busy";
    }

    /**
     * Ends the call as "completed" (when it was in progress), "rejected", "canceled" or "failed".
     * A completed call is charged and earned; a call still ringing is taken back from the
     * advisor's devices by a "cancel" push and becomes one of the advisor's missed calls.
     */
    static void end(Store store, Call call, String state) {
        if (call.isOver()) return;
        User client = store.userById(call.reading.clientId);
        User psychic = store.userById(call.reading.psychicId);
        if (call.state.equals("in-progress")) {
            state = "completed";
            measure(store, call);
            call.reading.cost = Math.min(call.reading.cost, client.balance);
            client.balance = round(client.balance - call.reading.cost);
            Earning e = new Earning();
            for (Earning other : store.earnings) e.id = Math.max(e.id, other.id);
            e.id++;
            e.psychicId = psychic.id;
            e.kind = call.reading.callType;
            e.amount = round(call.reading.cost * psychic.psychic.earningShare);
            e.userId = client.id;
            e.createdAt = MessageRoutes.now();
            store.earnings.add(e);
            if (call.isVideo()) psychic.psychic.videoStatus = call.advisorStatus;
            else psychic.psychic.phoneStatus = call.advisorStatus;
            call.reading.recordingFileName = call.reading.callSid + (call.isVideo() ? ".mp4" : ".mp3");
            store.readings.add(call.reading);
        } else {
            Push.send(store, psychic.callTokens.values(), invite(store, call, "cancel"));
            MissedCall missed = new MissedCall();
            missed.psychicId = psychic.id;
            missed.clientId = client.id;
            missed.callType = call.reading.callType;
            missed.callDate = call.reading.callDate;
            missed.callStatus = state.equals("canceled") ? "no-answer" : state;
            store.missedCalls.add(missed);
            MissedCallRoutes.updateBadge(store, psychic);
        }
        call.state = call.reading.dialCallStatus = call.reading.callStatus = state;
    }

    /** Duration in started seconds since both parties connected, and its cost at the advisor's rate. */
    private static void measure(Store store, Call call) {
        User.Psychic p = store.userById(call.reading.psychicId).psychic;
        call.reading.callDuration = (int) Math.max(1, Math.ceil((System.currentTimeMillis() - call.connectedAt) / 1000.0));
        call.reading.cost = round((call.isVideo() ? p.videoCallCost : p.callCost) * call.reading.callDuration / 60);
    }

    private static User psychic(Request req) {
        User psychic = req.store.userById(req.intParam("psychic_id", 0));
        if (psychic == null || !psychic.isPsychic()) throw Reply.refuse("This advisor could not be found");
        return psychic;
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }
}
