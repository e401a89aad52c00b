// Part of the replacement backend standing in for the app's server: messages.
package com.solvarex.psychicsutra.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Messages: a conversation's history a page at a time, the pictures and
 * recordings sent in chat, and the lists of the people this account exchanges messages with (a
 * client's advisors, an advisor's clients). The live part of the chat is ChatSocketServer.
 */
public class MessageRoutes {

    static void register(Server server) {
        server.route("GET", "chat/messages", MessageRoutes::getChatMessages);
        server.route("POST", "chat/media", MessageRoutes::uploadChatMedia);
        server.route("GET", "messages/advisors", MessageRoutes::getMessagesWithAdvisors);
        server.route("GET", "messages/clients", MessageRoutes::getMessagesWithClients);
    }

    /**
     * other_party_id, page, page_size. Page 1 holds the newest messages; each page is in id order.
     * A client also gets the balance; both get a welcome text for an empty conversation.
     */
    static Object getChatMessages(Request req) {
        User me = req.user();
        User other = req.store.userById(req.intParam("other_party_id", 0));
        if (other == null) throw Reply.refuse("This account could not be found");
        List<Message> conversation = new ArrayList<>();
        for (Message m : req.store.messages) {
            if (m.between(me.id, other.id)) conversation.add(m);
        }
        int pageSize = Math.max(1, req.intParam("page_size", 25));
        int page = Math.max(1, req.intParam("page", 1));
        int pageCount = (conversation.size() + pageSize - 1) / pageSize;
        int to = Math.max(0, conversation.size() - (page - 1) * pageSize);
        int from = Math.max(0, to - pageSize);
        List<Object> items = new ArrayList<>();
        for (Message m : conversation.subList(from, to)) items.add(messageJson(m, req.store));

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("messages", items);
        data.put("balance", me.balance);
        data.put("welcome_message_text", me.isPsychic()
                ? "No messages from " + other.name + " yet."
                : other.isPsychic()
                ? "Ask " + other.name + " your question. Each message costs $" + Views.money(other.psychic.messageCost) + "."
                : "No messages yet.");
        data.put("total_count", conversation.size());
        data.put("page_size", pageSize);
        data.put("page_count", pageCount);
        data.put("current_page", page);
        return Reply.ok(data);
    }

    /**
     * message_type ("image" or "audio") and the file: kept and answered as a message's media,
     * which the chat socket then sends.
     */
    static Object uploadChatMedia(Request req) {
        req.user();
        String messageType = req.param("message_type");
        if (!"image".equals(messageType) && !"audio".equals(messageType)) throw Reply.refuse("Only pictures and recordings can be sent");
        Request.Upload upload = req.file("file");
        if (upload == null) throw Reply.refuse("The file is missing");
        String name = "chat-" + UUID.randomUUID().toString().replace("-", "") + extension(upload.filename);
        String url = req.store.saveFile(name, upload, req.baseUrl());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("message_type", messageType);
        data.put("media_url", url);
        data.put("thumbnail_url", "image".equals(messageType) ? url : "");
        return Reply.ok(data);
    }

    /** A client's advisors: q (name), unanswered (1: with unanswered questions), archive (1: advisors who no longer take messages). */
    static Object getMessagesWithAdvisors(Request req) {
        User me = req.user("User");
        boolean unanswered = req.intParam("unanswered", 0) == 1;
        boolean archive = req.intParam("archive", 0) == 1;
        List<Object> items = new ArrayList<>();
        for (User other : partners(req.store, me, unanswered, req.param("q"))) {
            if (!other.isPsychic() || other.psychic.chatDisabled != archive) continue;
            items.add(Views.psychicProfile(other, req.store));
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** An advisor's clients: q (name), unanswered (1: whose questions wait for an answer). */
    static Object getMessagesWithClients(Request req) {
        User me = req.user("Operator");
        List<Object> items = new ArrayList<>();
        for (User other : partners(req.store, me, req.intParam("unanswered", 0) == 1, req.param("q"))) {
            items.add(Views.simpleProfile(other));
        }
        return Reply.ok(Reply.page(items, req.intParam("page", 1), req.intParam("page_size", 25)));
    }

    /** The accounts me has messages with, latest conversation first, optionally only those with unanswered questions. */
    private static List<User> partners(Store store, User me, boolean unanswered, String query) {
        String q = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        List<User> found = new ArrayList<>();
        for (int i = store.messages.size() - 1; i >= 0; i--) {
            Message m = store.messages.get(i);
            if (m.senderId != me.id && m.receiverId != me.id) continue;
            User other = store.userById(m.senderId == me.id ? m.receiverId : m.senderId);
            if (other == null || found.contains(other)) continue;
            if (!q.isEmpty() && !other.name.toLowerCase(Locale.ROOT).contains(q)) continue;
            if (unanswered && !hasUnanswered(store, me, other)) continue;
            found.add(other);
        }
        return found;
    }

    static boolean hasUnanswered(Store store, User one, User other) {
        for (Message m : store.messages) {
            if (m.between(one.id, other.id) && m.isQuestion() && "unanswered".equals(m.status)) return true;
        }
        return false;
    }

    /** A message as the app's ChatMessage. */
    static Map<String, Object> messageJson(Message m, Store store) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", m.id);
        User sender = store.userById(m.senderId);
        User receiver = store.userById(m.receiverId);
        if (sender != null) json.put("sender", Views.simpleProfile(sender));
        if (receiver != null) json.put("receiver", Views.simpleProfile(receiver));
        json.put("message", m.message);
        json.put("type", m.type);
        json.put("fee", m.fee);
        json.put("created_at", m.createdAt);
        json.put("status", m.status);
        json.put("message_status", m.messageStatus);
        json.put("media_url", m.mediaUrl);
        json.put("message_type", m.messageType);
        json.put("thumbnail_url", m.thumbnailUrl);
        return json;
    }

    /**
     * The badges that count messages: an advisor's unanswered questions, a client's answers not
     * seen yet.
     */
    static void updateBadges(Store store, User client, User psychic) {
        int unanswered = 0;
        int unread = 0;
        for (Message m : store.messages) {
            if (m.isQuestion() && m.receiverId == psychic.id && "unanswered".equals(m.status)) unanswered++;
            if (!m.isQuestion() && m.receiverId == client.id && "sent".equals(m.messageStatus)) unread++;
        }
        psychic.badges.put("unanswered_messages_count", unanswered);
        client.badges.put("total_unread_messages_count", unread);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    private static String extension(String filename) {
        int dot = filename == null ? -1 : filename.lastIndexOf('.');
        return dot < 0 ? "" : filename.substring(dot);
    }
}
