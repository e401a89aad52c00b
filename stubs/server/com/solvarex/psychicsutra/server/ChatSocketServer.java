// Part of the replacement backend standing in for the app's server: the live-chat socket.io server.
package com.solvarex.psychicsutra.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.ReferenceCountUtil;

/**
 * Stands in for the app's live-chat server (App's "https://app-backend.example:3000/live-chat" and
 * SocketConstants' "https://chat-server.example:3000"), which cannot be had here: socket.io served
 * by netty-socketio (speaking to the app's socket.io-client 1.0.0) on 127.0.0.1, namespace
 * /live-chat, plus POST /initialize-session. Point the app at it with
 * -Dpsychicsutra.chat=getChatUrl(). It works over the REST server's Store.
 *
 * An app POSTs its access_token to /initialize-session and gets a session id; on the socket it
 * names itself with myProfile {session_id}, then the conversation it shows with psychicProfile
 * {psychic_id} (a client) or clientProfile {client_id} (an advisor); each is answered with a
 * "response" {event, success, error_message}. sendMessage / sendImage / sendAudio {receiver_id,
 * message, media_url, thumbnail_url, paid} store a message and answer (ack) like SendMessageResponse:
 * a client's question costs the advisor's message price (refused with status_code 402 when the
 * balance is too low); the advisor's answer answers the client's open questions, which earn the
 * advisor their share when paid, or are given back to the client when free. deleteMessage {id}
 * deletes an unanswered question and gives its price back. Both parties' sockets get newMessage,
 * delivered {id, message_status, status} (seen marks, answered questions), messageDeleted {id},
 * typing/stopTyping {sender_id, name}; the client's get balanceChanged {balance}, the advisor's
 * messageLeftChanged {client_id, message_left} (how many messages the client's balance pays for).
 * A client's message to an advisor who blocked them is refused with the reason.
 * Each message is also pushed to the receiver's device (Push). The same server runs the call
 * signaling, namespace /signaling (SignalingNamespace).
 */
public class ChatSocketServer {

    public static final String NAMESPACE = "/live-chat";
    public static final String INITIALIZE_SESSION_PATH = "/initialize-session";

    private final Store store;
    private final int port;
    private final SocketIOServer io;
    private final SocketIONamespace chat;
    /** session id (initialize-session) -> user id */
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** socket -> the user it named with myProfile */
    private final Map<UUID, Integer> users = new ConcurrentHashMap<>();

    private ChatSocketServer(Store store, int port) {
        this.store = store;
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "initializeSession", new InitializeSessionHandler());
            }
        });
        chat = io.addNamespace(NAMESPACE);
        chat.addDisconnectListener(client -> users.remove(client.getSessionId()));
        chat.addEventListener("myProfile", Map.class, (client, data, ack) -> myProfile(client, data));
        chat.addEventListener("psychicProfile", Map.class, (client, data, ack) -> conversation(client, data, "psychicProfile"));
        chat.addEventListener("clientProfile", Map.class, (client, data, ack) -> conversation(client, data, "clientProfile"));
        chat.addEventListener("typing", Map.class, (client, data, ack) -> typing(client, data, "typing"));
        chat.addEventListener("stopTyping", Map.class, (client, data, ack) -> typing(client, data, "stopTyping"));
        chat.addEventListener("sendMessage", Map.class, (client, data, ack) -> send(client, data, ack, "text"));
        chat.addEventListener("sendImage", Map.class, (client, data, ack) -> send(client, data, ack, "image"));
        chat.addEventListener("sendAudio", Map.class, (client, data, ack) -> send(client, data, ack, "audio"));
        chat.addEventListener("markAlreadyDelivered", Map.class, (client, data, ack) -> markDelivered(client, data));
        chat.addEventListener("deleteMessage", Map.class, (client, data, ack) -> delete(client, data, ack));
        new SignalingNamespace(store, io.addNamespace(SignalingNamespace.NAMESPACE));
    }

    /** Starts on a free port of 127.0.0.1 over the given state (the REST server's Store). */
    public static ChatSocketServer start(Store store) throws IOException {
        int port;
        try (ServerSocket probe = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            port = probe.getLocalPort();
        }
        ChatSocketServer server = new ChatSocketServer(store, port);
        server.io.start();
        return server;
    }

    /** The value for -Dpsychicsutra.chat (App and SocketConstants add /live-chat and /initialize-session). */
    public String getChatUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }

    private void myProfile(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            Integer userId = sessions.get(String.valueOf(data.get("session_id")));
            User me = userId == null ? null : store.userById(userId);
            if (me == null) {
                client.sendEvent("response", response("myProfile", false, "Your chat session has ended. Please sign in again."));
                return;
            }
            users.put(client.getSessionId(), me.id);
            client.sendEvent("response", response("myProfile", true, null));
        }
    }

    /**
     * The socket shows its conversation with the other party: the other party's messages count as
     * seen, and the socket learns the balance (a client) or the messages left (an advisor).
     */
    private void conversation(SocketIOClient client, Map<?, ?> data, String event) {
        synchronized (store) {
            User me = me(client);
            boolean asClient = event.equals("psychicProfile");
            User other = store.userById(intValue(data.get(asClient ? "psychic_id" : "client_id")));
            if (me == null || other == null || (asClient ? !"User".equals(me.role) || !other.isPsychic()
                    : !me.isPsychic() || !"User".equals(other.role))) {
                client.sendEvent("response", response(event, false, "This conversation is not available"));
                return;
            }
            for (Message m : store.messages) {
                if (m.senderId == other.id && m.receiverId == me.id && "sent".equals(m.messageStatus)) {
                    m.messageStatus = "seen";
                    sendToUser(other.id, "delivered", delivered(m), null);
                }
            }
            User clientUser = asClient ? me : other;
            User psychic = asClient ? other : me;
            MessageRoutes.updateBadges(store, clientUser, psychic);
            client.sendEvent("response", response(event, true, null));
            if (asClient) client.sendEvent("balanceChanged", balance(me));
            else client.sendEvent("messageLeftChanged", messageLeft(clientUser, psychic));
        }
    }

    private void typing(SocketIOClient client, Map<?, ?> data, String event) {
        synchronized (store) {
            User me = me(client);
            if (me == null) return;
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("sender_id", me.id);
            json.put("name", me.name);
            sendToUser(intValue(data.get("receiver_id")), event, json, null);
        }
    }

    private void send(SocketIOClient client, Map<?, ?> data, AckRequest ack, String messageType) {
        synchronized (store) {
            User me = me(client);
            if (me == null) {
                ack(ack, fail("Your chat session has ended. Please sign in again.", 401));
                return;
            }
            User other = store.userById(intValue(data.get("receiver_id")));
            String text = data.get("message") == null ? "" : String.valueOf(data.get("message")).trim();
            String mediaUrl = data.get("media_url") == null ? "" : String.valueOf(data.get("media_url"));
            boolean paid = !Boolean.FALSE.equals(data.get("paid"));
            if (other == null) {
                ack(ack, fail("This account could not be found", 0));
                return;
            }
            if (messageType.equals("text") ? text.isEmpty() : mediaUrl.isEmpty()) {
                ack(ack, fail(messageType.equals("text") ? "Please type a message" : "The file is missing", 0));
                return;
            }

            Message m = new Message();
            m.id = nextMessageId();
            m.senderId = me.id;
            m.receiverId = other.id;
            m.message = text;
            m.messageType = messageType;
            m.mediaUrl = mediaUrl;
            m.thumbnailUrl = data.get("thumbnail_url") == null ? "" : String.valueOf(data.get("thumbnail_url"));
            m.createdAt = MessageRoutes.now();
            User clientUser;
            User psychic;
            List<Message> answered = new ArrayList<>();
            if ("User".equals(me.role) && other.isPsychic()) {
                clientUser = me;
                psychic = other;
                if (psychic.psychic.chatDisabled) {
                    ack(ack, fail(psychic.name + " does not take messages now", 0));
                    return;
                }
                if (ClientRoutes.block(store, psychic, me) != null) {
                    ack(ack, fail(psychic.name + " has blocked you and does not take your messages.", 0));
                    return;
                }
                if (psychic.psychic.maxCharacters > 0 && text.length() > psychic.psychic.maxCharacters) {
                    ack(ack, fail("A message may have at most " + psychic.psychic.maxCharacters + " characters", 0));
                    return;
                }
                double cost = psychic.psychic.messageCost;
                if (me.balance < cost) {
                    ack(ack, fail("Your balance is too low for this message. Please buy credit.", 402));
                    return;
                }
                me.balance = round(me.balance - cost);
                m.type = "question";
                m.fee = cost;
                m.status = "unanswered";
            } else if (me.isPsychic() && "User".equals(other.role)) {
                clientUser = other;
                psychic = me;
                m.type = "answer";
                m.status = "answered";
                // The answer answers every open question of this client: paid, they earn the
                // advisor's share; free, the client gets their price back.
                for (Message q : store.messages) {
                    if (q.between(me.id, other.id) && q.isQuestion() && "unanswered".equals(q.status)) {
                        q.status = "answered";
                        if (paid) {
                            earn(psychic, clientUser, round(q.fee * psychic.psychic.earningShare));
                        } else {
                            clientUser.balance = round(clientUser.balance + q.fee);
                            q.fee = 0;
                        }
                        answered.add(q);
                    }
                }
            } else {
                ack(ack, fail("Chat is between a client and an advisor", 0));
                return;
            }
            store.messages.add(m);

            Map<String, Object> json = MessageRoutes.messageJson(m, store);
            ack(ack, ok(json));
            sendToUser(other.id, "newMessage", json, null);
            sendToUser(me.id, "newMessage", json, client.getSessionId());
            for (Message q : answered) {
                sendToUser(clientUser.id, "delivered", delivered(q), null);
                sendToUser(psychic.id, "delivered", delivered(q), null);
            }
            sendToUser(clientUser.id, "balanceChanged", balance(clientUser), null);
            sendToUser(psychic.id, "messageLeftChanged", messageLeft(clientUser, psychic), null);
            MessageRoutes.updateBadges(store, clientUser, psychic);
            Push.message(store, other, "chat", me.name + ": " + (messageType.equals("text") ? text : "sent you a " + messageType), clientUser.id, psychic.id);
        }
    }

    /** The receiver had the message on screen. */
    private void markDelivered(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            User me = me(client);
            Message m = message(intValue(data.get("id")));
            if (me == null || m == null || m.receiverId != me.id || !"sent".equals(m.messageStatus)) return;
            m.messageStatus = "seen";
            sendToUser(m.senderId, "delivered", delivered(m), null);
            User clientUser = store.userById(m.clientId());
            User psychic = store.userById(m.psychicId());
            if (clientUser != null && psychic != null) MessageRoutes.updateBadges(store, clientUser, psychic);
        }
    }

    /** A question of this client's that is still unanswered; its price is given back. */
    private void delete(SocketIOClient client, Map<?, ?> data, AckRequest ack) {
        synchronized (store) {
            User me = me(client);
            Message m = message(intValue(data.get("id")));
            if (me == null || m == null || m.senderId != me.id) {
                ack(ack, fail("This message cannot be deleted", 0));
                return;
            }
            if (!m.isQuestion() || !"unanswered".equals(m.status)) {
                ack(ack, fail("Only an unanswered message can be deleted", 0));
                return;
            }
            store.messages.remove(m);
            me.balance = round(me.balance + m.fee);
            User psychic = store.userById(m.receiverId);
            ack(ack, ok(null));
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("id", m.id);
            sendToUser(me.id, "messageDeleted", json, null);
            sendToUser(m.receiverId, "messageDeleted", json, null);
            sendToUser(me.id, "balanceChanged", balance(me), null);
            if (psychic != null) {
                sendToUser(psychic.id, "messageLeftChanged", messageLeft(me, psychic), null);
                MessageRoutes.updateBadges(store, me, psychic);
            }
        }
    }

    private User me(SocketIOClient client) {
        Integer id = users.get(client.getSessionId());
        return id == null ? null : store.userById(id);
    }

    private void sendToUser(int userId, String event, Object data, UUID except) {
        for (SocketIOClient c : chat.getAllClients()) {
            Integer id = users.get(c.getSessionId());
            if (id != null && id == userId && !c.getSessionId().equals(except)) c.sendEvent(event, data);
        }
    }

    private Message message(int id) {
        for (Message m : store.messages) {
            if (m.id == id) return m;
        }
        return null;
    }

    private int nextMessageId() {
        int max = 0;
        for (Message m : store.messages) max = Math.max(max, m.id);
        return max + 1;
    }

    private void earn(User psychic, User clientUser, double amount) {
        Earning e = new Earning();
        int max = 0;
        for (Earning other : store.earnings) max = Math.max(max, other.id);
        e.id = max + 1;
        e.psychicId = psychic.id;
        e.kind = "message";
        e.amount = amount;
        e.userId = clientUser.id;
        e.createdAt = MessageRoutes.now();
        store.earnings.add(e);
    }

    private static Map<String, Object> delivered(Message m) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", m.id);
        json.put("message_status", m.messageStatus);
        json.put("status", m.status);
        return json;
    }

    private static Map<String, Object> balance(User clientUser) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("balance", clientUser.balance);
        return json;
    }

    private static Map<String, Object> messageLeft(User clientUser, User psychic) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("client_id", clientUser.id);
        double cost = psychic.psychic.messageCost;
        json.put("message_left", cost > 0 ? (int) Math.floor(clientUser.balance / cost + 1e-9) : 0);
        return json;
    }

    private static Map<String, Object> response(String event, boolean success, String errorMessage) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("event", event);
        json.put("success", success);
        if (errorMessage != null) json.put("error_message", errorMessage);
        return json;
    }

    private static Map<String, Object> ok(Object data) {
        return Reply.ok(data);
    }

    private static Map<String, Object> fail(String errorMessage, int statusCode) {
        Map<String, Object> json = Reply.fail(errorMessage);
        if (statusCode != 0) json.put("status_code", statusCode);
        return json;
    }

    private static void ack(AckRequest ack, Object data) {
        if (ack.isAckRequested()) ack.sendAckData(data);
    }

    private static int intValue(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /**
     * POST /initialize-session with access_token: answers {success, data: {session_id}}, or 401
     * for an unknown token. Every other request goes on to socket.io.
     */
    private class InitializeSessionHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest)
                    || !new QueryStringDecoder(((FullHttpRequest) msg).uri()).path().equals(INITIALIZE_SESSION_PATH)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            HttpResponseStatus status = HttpResponseStatus.OK;
            Map<String, Object> body;
            try {
                String form = request.content().toString(StandardCharsets.UTF_8);
                List<String> tokens = new QueryStringDecoder(form, false).parameters().get("access_token");
                User user;
                synchronized (store) {
                    user = request.method() != HttpMethod.POST || tokens == null ? null : store.userForToken(tokens.get(0));
                }
                if (user == null) {
                    status = HttpResponseStatus.UNAUTHORIZED;
                    body = Reply.fail("Unauthorized");
                } else {
                    String sessionId = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(sessionId, user.id);
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("session_id", sessionId);
                    body = Reply.ok(data);
                }
            } finally {
                ReferenceCountUtil.release(msg);
            }
            byte[] bytes = Server.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(bytes));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=utf-8");
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, bytes.length);
            response.headers().set(HttpHeaderNames.CONNECTION, "close");
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
