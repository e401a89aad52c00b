/*
 * Holds the chat server endpoints, the socket event name strings and a factory for the HTTP client
 * used with them. Both URIs read the "psychicsutra.chat" system property once, when the class
 * loads, and fall back to a built-in base address. Constants prefixed EMIT_ are kept apart from
 * those prefixed EVENT_, though some share the same string. getOkHttpClient builds a new client
 * with fixed timeouts on every call.
 */
package com.solvarex.psychicsutra.util;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SocketConstants {

    /**
     * Each URI is the base address plus a path. Setting the property after the class has loaded
     * does not change these values.
     */
    public static final String LIVE_CHAT_URI = System.getProperty("psychicsutra.chat", "https://chat-server.example:3000") + "/live-chat";
    public static final String INITIALIZE_SESSION_URI = System.getProperty("psychicsutra.chat", "https://chat-server.example:3000") + "/initialize-session";

    public static final String EMIT_EVENT_MY_PROFILE = "myProfile";
    public static final String EVENT_RESPONSE = "response";
    public static final String EVENT_NEW_MESSAGE = "newMessage";
    public static final String EVENT_STOP_TYPING = "stopTyping";
    public static final String EVENT_TYPING = "typing";

    /**
     * These hold the same strings as EVENT_TYPING and EVENT_STOP_TYPING, so the same event name is
     * used in both directions.
     */
    public static final String EMIT_EVENT_TYPING = "typing";
    public static final String EMIT_EVENT_STOP_TYPING = "stopTyping";
    public static final String EMIT_EVENT_DELETE_MESSAGE = "deleteMessage";
    public static final String EMIT_EVENT_CLIENT_PROFILE = "clientProfile";
    public static final String EMIT_EVENT_PSYCHIC_PROFILE = "psychicProfile";

    public static final String EVENT_BALANCE_CHANGED = "balanceChanged";
    public static final String EVENT_DELIVERED = "delivered";

    public static final String EVENT_MESSAGE_DELETED = "messageDeleted";
    public static final String EVENT_MESSAGE_LEFT_CHANGED = "messageLeftChanged";
    public static final String EMIT_EVENT_MARK_DELIVERED = "markAlreadyDelivered";
    public static final String EMIT_EVENT_SEND_MESSAGE = "sendMessage";
    public static final String EMIT_EVENT_SEND_IMAGE = "sendImage";
    public static final String EMIT_EVENT_SEND_AUDIO = "sendAudio";

    /**
     * Each call returns a new client with its own connection pool. The connect, read and write
     * timeouts are each 30 seconds, and the client may retry after a failed connection.
     */
    public static OkHttpClient getOkHttpClient() {
        try {
            // Uses the platform's default certificate and hostname checks
            return new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // newBuilder().build() makes an unchanged copy of the request, so
                            // every call passes through as is.
                            request = request.newBuilder()
                                    .build();
                            return chain.proceed(request);
                        }
                    })
                    .build();
        } catch (Exception e) {
            // Wraps any exception from building the client in an unchecked one, so callers need no
            // try block.
            throw new RuntimeException(e);
        }
    }
}
