// Part of the replacement backend standing in for the app's server: the block lists.
package com.solvarex.psychicsutra.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Blocks as the app's Block lists them: an advisor's blocked clients, or
 * only those who asked to be unblocked (unblock_request 1); a client's blocks by advisors. Latest
 * first, with an info text. ClientRoutes blocks and unblocks; a client asks to be unblocked for a fee.
 */
public class BlockRoutes {

    static void register(Server server) {
        server.route("GET", "blocks", BlockRoutes::getBlocks);
        server.route("GET", "blocks/unblock-fee", BlockRoutes::getUnblockRequestFee);
        server.route("POST", "blocks/unblock-request", BlockRoutes::unblockRequest);
    }

    /** page, page_size, unblock_request (advisors: 1 lists the unblock requests). */
    static Object getBlocks(Request req) {
        User me = req.user();
        boolean requests = req.intParam("unblock_request", 0) == 1;
        List<Object> items = new ArrayList<>();
        for (int i = req.store.blocks.size() - 1; i >= 0; i--) {
            Block b = req.store.blocks.get(i);
            if ((me.isPsychic() ? b.psychicId : b.clientId) != me.id) continue;
            if (me.isPsychic() && requests && !b.unblockRequest) continue;
            User psychic = req.store.userById(b.psychicId);
            User client = req.store.userById(b.clientId);
            if (psychic != null && client != null) items.add(blockJson(b, psychic, client));
        }
        Map<String, Object> data = Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25));
        data.put("info", me.isPsychic()
                ? "Blocked clients cannot write to you or call you. Open a client's profile to unblock them."
                : "An advisor who blocked you does not take your messages or calls. Tap a block to ask the advisor to unblock you.");
        return Reply.ok(data);
    }

    /** The fee a client pays to ask an advisor to unblock them (app setting unblock_request_fee), and the balance. */
    static Object getUnblockRequestFee(Request req) {
        User me = req.user("User");
        double fee = req.store.appSettings.get("unblock_request_fee").getAsDouble();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fee", fee);
        data.put("message_text", "An unblock request costs <b>$" + Views.money(fee) + "</b>, taken from your balance when you send it.");
        data.put("balance", me.balance);
        return Reply.ok(data);
    }

    /** psychic_id, message: one request per block, charged the fee from the client's balance. */
    static Object unblockRequest(Request req) {
        User me = req.user("User");
        User psychic = ProfileRoutes.psychic(req);
        Block b = ClientRoutes.block(req.store, psychic, me);
        if (b == null) throw Reply.refuse(psychic.name + " has not blocked you.");
        if (b.unblockRequest) throw Reply.refuse("You have already asked " + psychic.name + " to unblock you.");
        if (AccountRoutes.isBlank(req.param("message"))) throw Reply.refuse("Please write a message to " + psychic.name + ".");
        double fee = req.store.appSettings.get("unblock_request_fee").getAsDouble();
        if (me.balance < fee) throw Reply.refuse("Your balance is too low for an unblock request. Please buy credit to continue.");
        me.balance -= fee;
        b.unblockRequest = true;
        b.messageToAdvisor = req.param("message").trim();
        b.unblockRequestAt = MessageRoutes.now();
        psychic.badges.merge("unblock_requests_count", 1, Integer::sum);
        return Reply.done("Your unblock request was sent to " + psychic.name + ".");
    }

    static Map<String, Object> blockJson(Block b, User psychic, User client) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("blocked_time", b.blockedAt);
        json.put("operator", Views.simpleProfile(psychic));
        json.put("customer", Views.simpleProfile(client));
        json.put("reason_for_blocking", b.reason);
        json.put("unblock_request", b.unblockRequest ? 1 : 0);
        json.put("message_to_advisor", b.messageToAdvisor);
        json.put("unblock_request_time", b.unblockRequestAt);
        json.put("status", b.unblockRequest ? "Unblock requested" : "Blocked");
        return json;
    }
}
