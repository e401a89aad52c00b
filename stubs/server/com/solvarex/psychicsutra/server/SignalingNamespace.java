// Part of the replacement backend standing in for the app's server: the call signaling.
package com.solvarex.psychicsutra.server;

import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stands in for the call signaling server (com.zalnorex.webrtc.SignalingSocket's
 * "https://app-backend.example:3000/signaling"): the namespace /signaling on the chat's
 * netty-socketio server, over the calls CallRoutes creates (Store.calls, by sid).
 *
 * Every event names its callSid. The caller sends offer {type, sdp}; the callee, told of the call
 * by push, sends register, then reject or, on accepting, answerOffer {type, sdp} (its own offer). Once both
 * offers are in, the server relays the media between them: it answers each party's offer with the
 * other party's tracks (sdpAnswer {sdp}) and from then on passes iceCandidate {sdpMid,
 * sdpMLineIndex, candidate} to the other party. reject tells the caller callRejected; hangup (or a
 * closed socket) tells the other party callEnded, or ends a call still ringing; callFailed tells
 * the other party callFailed {reason}. log is taken and dropped.
 */
public class SignalingNamespace {

    public static final String NAMESPACE = "/signaling";

    private final Store store;
    private final SocketIONamespace signaling;

    SignalingNamespace(Store store, SocketIONamespace signaling) {
        this.store = store;
        this.signaling = signaling;
        signaling.addEventListener("register", Map.class, (client, data, ack) -> register(client, data));
        signaling.addEventListener("offer", Map.class, (client, data, ack) -> offer(client, data, true));
        signaling.addEventListener("answerOffer", Map.class, (client, data, ack) -> offer(client, data, false));
        signaling.addEventListener("iceCandidate", Map.class, (client, data, ack) -> iceCandidate(client, data));
        signaling.addEventListener("reject", Map.class, (client, data, ack) -> hangup(client.getSessionId(), call(data), "rejected"));
        signaling.addEventListener("hangup", Map.class, (client, data, ack) -> hangup(client.getSessionId(), call(data), "canceled"));
        signaling.addEventListener("callFailed", Map.class, (client, data, ack) -> hangup(client.getSessionId(), call(data), "failed"));
        signaling.addEventListener("log", Map.class, (client, data, ack) -> { });
        signaling.addDisconnectListener(client -> {
            synchronized (store) {
                for (Call call : new ArrayList<>(store.calls.values())) {
                    if (client.getSessionId().equals(call.callerSocket) || client.getSessionId().equals(call.calleeSocket)) {
                        hangup(client.getSessionId(), call, "canceled");
                    }
                }
            }
        });
    }

    private Call call(Map<?, ?> data) {
        synchronized (store) {
            return store.calls.get(String.valueOf(data.get("callSid")));
        }
    }

    /** The callee's device shows the call: an unknown call fails, one already over ends. */
    private void register(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            Call call = call(data);
            if (call == null) {
                client.sendEvent("callFailed", reason("This call could not be found"));
            } else if (call.isOver()) {
                client.sendEvent("callEnded", new LinkedHashMap<>());
            } else {
                call.calleeSocket = client.getSessionId();
            }
        }
    }

    private void offer(SocketIOClient client, Map<?, ?> data, boolean caller) {
        synchronized (store) {
            Call call = call(data);
            Object sdp = data.get("sdp");
            if (call == null || call.isOver() || sdp == null) {
                client.sendEvent("callFailed", reason("This call has ended"));
                return;
            }
            if (caller) {
                call.callerSocket = client.getSessionId();
                call.callerOffer = sdp.toString();
            } else {
                call.calleeSocket = client.getSessionId();
                call.calleeOffer = sdp.toString();
            }
            if (call.callerOffer != null && call.calleeOffer != null && call.state.equals("ringing")) {
                CallRoutes.connect(store, call);
                send(call.callerSocket, "sdpAnswer", answer(call.callerOffer, call.calleeOffer));
                send(call.calleeSocket, "sdpAnswer", answer(call.calleeOffer, call.callerOffer));
                for (Map<?, ?> candidate : call.toCallee) send(call.calleeSocket, "iceCandidate", candidate);
                for (Map<?, ?> candidate : call.toCaller) send(call.callerSocket, "iceCandidate", candidate);
                call.toCallee.clear();
                call.toCaller.clear();
            }
        }
    }

    /** Passed on once the call is answered; kept until then. */
    private void iceCandidate(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            Call call = call(data);
            if (call == null || call.isOver()) return;
            boolean fromCaller = client.getSessionId().equals(call.callerSocket);
            Map<String, Object> candidate = new LinkedHashMap<>();
            candidate.put("sdpMid", data.get("sdpMid"));
            candidate.put("sdpMLineIndex", data.get("sdpMLineIndex"));
            candidate.put("candidate", data.get("candidate"));
            if (call.state.equals("in-progress")) send(fromCaller ? call.calleeSocket : call.callerSocket, "iceCandidate", candidate);
            else (fromCaller ? call.toCallee : call.toCaller).add(candidate);
        }
    }

    /**
     * One party leaves: a call in progress ends completed and the other party is told callEnded; a
     * ringing call the callee leaves is rejected (the caller is told callRejected), one the caller
     * leaves is canceled (the callee's screen is told callEnded); a failure is passed on.
     */
    private void hangup(UUID from, Call call, String state) {
        synchronized (store) {
            if (call == null || call.isOver()) return;
            boolean fromCaller = from.equals(call.callerSocket);
            UUID other = fromCaller ? call.calleeSocket : call.callerSocket;
            if (state.equals("failed")) {
                send(other, "callFailed", reason("The call could not be connected"));
            } else if (call.state.equals("ringing") && !fromCaller) {
                state = "rejected";
                send(other, "callRejected", new LinkedHashMap<>());
            } else {
                send(other, "callEnded", new LinkedHashMap<>());
            }
            CallRoutes.end(store, call, state);
        }
    }

    private void send(UUID socket, String event, Object data) {
        SocketIOClient client = socket == null ? null : signaling.getClient(socket);
        if (client != null) client.sendEvent(event, data);
    }

    private static Map<String, Object> reason(String reason) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("reason", reason);
        return json;
    }

    /**
     * The SDP answer to an offer, m-line by m-line, sending on each a not yet used track of the
     * same kind that the other party's offer sends (its msid), so each party receives the other's.
     */
    static Map<String, Object> answer(String offer, String other) {
        List<Map<String, String>> sent = new ArrayList<>();
        for (Map<String, String> line : mLines(other)) {
            if (line.containsKey("msid") && sends(line.get("direction"))) sent.add(line);
        }
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (Map<String, String> line : mLines(offer)) {
            Map<String, String> track = null;
            for (Map<String, String> candidate : sent) {
                if (candidate.get("kind").equals(line.get("kind"))) {
                    track = candidate;
                    break;
                }
            }
            sent.remove(track);
            boolean remoteSends = sends(line.get("direction"));
            String direction = track != null ? (remoteSends ? "sendrecv" : "sendonly") : (remoteSends ? "recvonly" : "inactive");
            sdp.append(line.get("m")).append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(line.get("mid"))
                    .append("\r\na=").append(direction).append("\r\n");
            if (track != null) sdp.append("a=msid:").append(track.get("msid")).append("\r\n");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("type", "answer");
        json.put("sdp", sdp.toString());
        return json;
    }

    private static boolean sends(String direction) {
        return direction.equals("sendrecv") || direction.equals("sendonly");
    }

    /** Each m-line of an SDP text: m (the line), kind, mid, direction, msid. */
    private static List<Map<String, String>> mLines(String sdp) {
        List<Map<String, String>> lines = new ArrayList<>();
        Map<String, String> line = null;
        for (String text : sdp.split("\r?\n")) {
            if (text.startsWith("m=")) {
                line = new LinkedHashMap<>();
                line.put("m", text);
                line.put("kind", text.substring(2, text.indexOf(' ')));
                line.put("direction", "sendrecv");
                lines.add(line);
            } else if (line != null && text.startsWith("a=mid:")) {
                line.put("mid", text.substring(6));
            } else if (line != null && text.startsWith("a=msid:")) {
                line.put("msid", text.substring(7));
            } else if (line != null && text.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                line.put("direction", text.substring(2));
            }
        }
        return lines;
    }
}
