// Part of the replacement backend standing in for the app's server: a stored push message.
package com.solvarex.psychicsutra.server;

import java.util.Map;

/**
 * A push message the replacement backend sent to a device's token (Store.pushes). There is no FCM
 * here: a test hands the data to the app's MyFcmListenerService as a RemoteMessage, as FCM would.
 */
public class Push {
    public final String token;
    public final Map<String, String> data;

    Push(String token, Map<String, String> data) {
        this.token = token;
        this.data = data;
    }

    /** A notification of a message for the user's device: its text, its type and the two parties of the conversation. */
    static void message(Store store, User to, String type, String text, int clientId, int psychicId) {
        Map<String, String> data = new java.util.LinkedHashMap<>();
        data.put("message", text);
        data.put("type", type);
        data.put("client_id", String.valueOf(clientId));
        data.put("psychic_id", String.valueOf(psychicId));
        send(store, java.util.Collections.singletonList(to.pushToken), data);
    }

    /** Sends the data to each token given (none when the user has no device token). */
    static void send(Store store, Iterable<String> tokens, Map<String, String> data) {
        for (String token : tokens) {
            if (token != null) store.pushes.add(new Push(token, data));
        }
    }
}
