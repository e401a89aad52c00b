/*
 * Drives the app's calling and push flows end to end under Robolectric against the test server,
 * with the far side of each call played in-process. Phone stands in for the other party's device:
 * a socket.io client on the server's signaling or live-chat namespace plus a WebRTC peer
 * connection of its own. Pushes the server records in its store are read back by lastPush and
 * handed to MyFcmListenerService as RemoteMessages, the way FCM would deliver them. Calls start
 * either from the app's UI (openCallScreen) or from the REST API (createCall), and the results are
 * checked through the store's call state, readings, balances and badges. advisorApp has to run
 * before ring, because ring needs the advisor's token on the server and a launched activity to
 * deliver intents to.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.SoundPoolManager;
import com.solvarex.psychicsutra.activities.CallActivity;
import com.solvarex.psychicsutra.fcm.MyFcmListenerService;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.server.Call;
import com.solvarex.psychicsutra.server.Push;
import com.solvarex.psychicsutra.server.User;
import com.solvarex.psychicsutra.server.Views;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/** Calls and pushes: an outgoing call, an incoming call, push notifications, badges and token refresh. */
public class CallsAndPushJobsTest extends AppTestBase {

    /**
     * The other party's phone: a socket.io connection to the server (the call signaling or the
     * chat) and, in a call, a peer connection of its own. It keeps the last data of each event.
     */
    static class Phone implements PeerConnection.Observer {
        /**
         * Because forceNew is set, each Phone gets its own socket.io connection and never shares
         * one with the app or with another Phone.
         */
        final Socket socket;
        /**
         * Holds only the latest payload per event name. It is a concurrent map because socket.io
         * callbacks write it on their own threads while the test thread polls it through waitFor.
         */
        final Map<String, JSONObject> events = new ConcurrentHashMap<>();
        /**
         * Stays null until offer runs, and the sdpAnswer handler dereferences it. So offer must be
         * called before the server can send an answer.
         */
        PeerConnection peer;
        /**
         * Volatile because WebRTC writes it from its observer thread and waitFor lambdas read it
         * on the test thread. Tests wait for it to move from NEW to CONNECTED.
         */
        volatile PeerConnection.IceConnectionState ice = PeerConnection.IceConnectionState.NEW;

        /**
         * namespace is appended to the chat server URL, for example "/signaling" for calls or
         * "/live-chat" for messages.
         */
        Phone(String namespace) throws Exception {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            socket = IO.socket(server.chat.getChatUrl() + namespace, options);
            // Listeners are attached before connect so that no reply sent right after connecting
            // is missed.
            for (String event : new String[]{"sdpAnswer", "iceCandidate", "callEnded", "callRejected", "callFailed", "response"}) {
                socket.on(event, args -> {
                    // A missing or non-JSON argument becomes an empty object. That way events.put
                    // always stores something, and containsKey also works for events that carry no
                    // payload.
                    JSONObject data = args.length > 0 && args[0] instanceof JSONObject ? (JSONObject) args[0] : new JSONObject();
                    // The answer is applied as the peer's remote description before the event is
                    // recorded, which completes the offer/answer exchange this Phone started.
                    if (event.equals("sdpAnswer")) peer.setRemoteDescription(new Sdp(), new SessionDescription(SessionDescription.Type.ANSWER, data.optString("sdp")));
                    events.put(event, data);
                });
            }
            // Connection is asynchronous; emits issued before it completes are buffered by the
            // socket.io client.
            socket.connect();
        }

        void emit(String event, JSONObject data) {
            socket.emit(event, data);
        }

        /** Makes an offer with a microphone (and a camera) and sends it as event. */
        void offer(String event, String callSid, boolean video) {
            // A fresh factory and peer are built for every offer, so a Phone carries at most one
            // live peer, and a second offer replaces the reference to the first.
            PeerConnectionFactory factory = PeerConnectionFactory.builder().createPeerConnectionFactory();
            // The empty list configures no STUN or TURN servers. The Phone itself receives the
            // peer's callbacks.
            peer = factory.createPeerConnection(new PeerConnection.RTCConfiguration(Collections.emptyList()), this);
            // An audio track is always added, under stream id "phone".
            peer.addTrack(factory.createAudioTrack("phone-audio", factory.createAudioSource(new MediaConstraints())), Collections.singletonList("phone"));
            // The video track is added only for video calls. The false argument marks the source
            // as not a screencast.
            if (video) peer.addTrack(factory.createVideoTrack("phone-video", factory.createVideoSource(false)), Collections.singletonList("phone"));
            // createOffer reports back asynchronously, so the offer is emitted from the callback
            // and not when offer returns.
            peer.createOffer(new Sdp() {
                @Override
                public void onCreateSuccess(SessionDescription offer) {
                    peer.setLocalDescription(new Sdp(), offer);
                    // The payload carries callSid, type "offer" and the SDP text. The event name
                    // comes from the caller: "offer" for a caller, "answerOffer" for an advisor
                    // answering.
                    emit(event, json("callSid", callSid, "type", "offer", "sdp", offer.description));
                }
            }, new MediaConstraints());
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
        }

        /**
         * Only the ICE connection state is tracked; the other observer callbacks do nothing.
         */
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            ice = newState;
        }

        /**
         * Local candidates are not forwarded to the server, and incoming "iceCandidate" events are
         * only recorded in events, never added to the peer.
         */
        @Override
        public void onIceCandidate(org.webrtc.IceCandidate candidate) {
        }

        @Override
        public void onAddStream(org.webrtc.MediaStream stream) {
        }
    }

    /**
     * An observer that does nothing on success and turns either failure into an AssertionError
     * carrying the WebRTC error text.
     */
    static class Sdp implements SdpObserver {
        public void onCreateSuccess(SessionDescription sdp) {
        }

        public void onSetSuccess() {
        }

        public void onCreateFailure(String error) {
            throw new AssertionError(error);
        }

        public void onSetFailure(String error) {
            throw new AssertionError(error);
        }
    }

    /**
     * Arguments alternate key and value, for example json("callSid", "c1") gives {"callSid":"c1"}.
     * An odd count throws ArrayIndexOutOfBoundsException, and a non-String key throws
     * ClassCastException. JSONException is rethrown unchecked so callers can use this inside
     * lambdas.
     */
    static JSONObject json(Object... keysAndValues) {
        try {
            JSONObject json = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            return json;
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A form POST to url; the answer's JSON. */
    static JSONObject post(String url, String form) throws Exception {
        // The form string is sent exactly as given, so callers must URL-encode values themselves.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole body in one token. An empty body
            // makes next() throw, and a non-2xx status makes getInputStream throw IOException.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    private User user(String email) {
        return server.getStore().userByEmail(email);
    }

    /** The client's phone calls the advisor through the REST API; the call's sid. */
    private String createCall(String email, String callType) throws Exception {
        String token = server.getStore().newToken(user("user@example.com"));
        // api_key and api_version are fixed test values. psychic_id is the advisor's user id,
        // looked up by email.
        JSONObject reply = post(server.getBaseUrl() + "calls", "api_key=k&api_version=5&call_type=" + callType
                + "&psychic_id=" + user(email).id + "&access_token=" + token);
        // The server's reply nests the new call's sid under data.call_sid.
        return reply.getJSONObject("data").getString("call_sid");
    }

    /** What the server pushed to the device token last, of the kind given ("call", "cancel", or a message's type). */
    private Map<String, String> push(String token, String kind) {
        // Polls until a matching push exists, then reads it again; both reads go through lastPush,
        // so each sees the newest match at that moment.
        waitFor("a " + kind + " push to " + token, () -> lastPush(token, kind) != null);
        return lastPush(token, kind);
    }

    private Map<String, String> lastPush(String token, String kind) {
        // The list reference is taken outside the lock, but it is iterated only while holding the
        // store's monitor, which the server also uses when it appends pushes.
        List<Push> pushes = server.getStore().pushes;
        synchronized (server.getStore()) {
            // Scans from newest to oldest, so the most recent matching push wins. A push matches
            // when its token is equal and kind equals either its call_message_type (for example
            // "call" or "cancel") or its type (for example "chat").
            for (int i = pushes.size() - 1; i >= 0; i--) {
                Map<String, String> data = pushes.get(i).data;
                if (pushes.get(i).token.equals(token) && (kind.equals(data.get("call_message_type")) || kind.equals(data.get("type")))) return data;
            }
        }
        return null;
    }

    private static RemoteMessage remoteMessage(String token, Map<String, String> data) {
        // The device token goes in as the message's destination, and the pushed map becomes its
        // data payload unchanged.
        return new RemoteMessage.Builder(token).setData(data).build();
    }

    /** The advisor's app: signed in, its push token given by FCM. */
    private MyFcmListenerService advisorApp(String email, String password, String token) {
        // Sign-in comes first, so the token registered next is attached to this advisor's account.
        launch();
        login(email, password);
        MyFcmListenerService fcm = Robolectric.buildService(MyFcmListenerService.class).create().get();
        // Starts the app's own token upload to the server, the same way a token refresh from FCM
        // would.
        fcm.onNewToken(token);
        // Both stores have to hold the token: pushToken for message pushes and callTokens for call
        // invites.
        waitFor("the tokens on the server", () -> token.equals(user(email).pushToken) && user(email).callTokens.containsValue(token));
        return fcm;
    }

    /** The push reaches the app as FCM would hand it over; the incoming call screen it leads to. */
    private ActivityController<CallActivity> ring(MyFcmListenerService fcm, String token) {
        // Waits for the server's call invite to this token and delivers it, which makes the
        // service start an activity through the application.
        fcm.onMessageReceived(remoteMessage(token, push(token, "call")));
        waitFor("PsychicActivity brought up", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent goes to the already running activity as a new intent instead of
        // creating a second one. That activity in turn starts CallActivity.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle();
        Intent toCall = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallActivity.class.getName(), toCall.getComponent().getClassName());
        // setup() runs create, start and resume, so the incoming call screen is fully shown when
        // it is returned.
        ActivityController<CallActivity> call = Robolectric.buildActivity(CallActivity.class, toCall).setup();
        idle();
        return call;
    }

    private static AudioManager audio() {
        return (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(CallActivity call, int id) {
        TextView view = call.findViewById(id);
        // A hidden view reads as "", so waits for non-empty text also wait for the view to become
        // visible.
        return view.isShown() ? view.getText().toString() : "";
    }

    private Call call(String sid) {
        // Read under the store's monitor because server threads update calls while the test reads
        // them.
        synchronized (server.getStore()) {
            return server.getStore().calls.get(sid);
        }
    }

    /** From the advisor's profile the client calls; both phones connect; the advisor hangs up and the client sees the duration, cost and new balance. */
    @Test
    public void clientCallsAnAdvisorTalksAndSeesTheCost() throws Exception {
        // The microphone permission is granted before the call screen opens, so the screen doesn't
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Registers a device for the advisor, so the server has a token to send the call invite to
        // when the client presses connect.
        user("advisor@example.com").callTokens.put("advisor-phone", "advisor-phone-token");
        ActivityController<CallActivity> screen = openCallScreen();
        CallActivity call = screen.get();
        // Non-empty talk time shows the screen has loaded the advisor's rate and the client's
        // balance; the rate shown is 2.99.
        waitFor("the talk time", () -> text(call, R.id.maxTalkTimeTextView).length() > 0);
        assertTrue(text(call, R.id.callCostTextView).contains("2.99"));
        call.findViewById(R.id.connect_action_fab).performClick();

        Map<String, String> invite = push("advisor-phone-token", "call");
        assertEquals("voice", invite.get("call_type"));
        assertEquals("Uma User", invite.get("call_from_name"));
        String sid = invite.get("call_sid");
        // The advisor's device joins the call's room on the signaling namespace and makes the
        // offer itself, so the app's side answers and its answer arrives here as sdpAnswer.
        Phone advisorPhone = new Phone("/signaling");
        advisorPhone.emit("register", json("callSid", sid));
        advisorPhone.offer("answerOffer", sid, false);
        waitFor("both phones connected", () -> advisorPhone.ice == PeerConnection.IceConnectionState.CONNECTED
                && "Connected".equals(text(call, R.id.incomingCallStatusTextView)));
        // While the call is live, the server marks the advisor busy.
        assertEquals("busy", user("advisor@example.com").psychic.phoneStatus);
        // Back does not leave a live call, and the call's notification brings it back at every tap.
        call.onBackPressed();
        assertFalse("back leaves the call", call.isFinishing());
        // Notification 0 is the ongoing call's. Sending its intent twice checks that repeated taps
        // keep returning to the same call.
        PendingIntent toCall = shadowOf(notifications()).getNotification(0).contentIntent;
        toCall.send();
        toCall.send();

        // The hang-up comes from the advisor's side, so the app learns about the end from the
        // server.
        advisorPhone.emit("hangup", json("callSid", sid));
        waitFor("the cost card", () -> text(call, R.id.userCallCostTextView).length() > 0);
        // The charged cost is taken from the call's reading on the server and compared with what
        // the card shows, formatted through Views.money.
        double cost = call(sid).reading.cost;
        assertTrue(cost > 0);
        assertEquals("$" + Views.money(cost), text(call, R.id.userCallCostTextView));
        assertEquals("completed", call(sid).state);
        double balance = user("user@example.com").balance;
        // The client starts with a seeded 25.0, so the new balance must be exactly 25.0 minus the
        // cost, within 0.001.
        assertEquals(25.0 - cost, balance, 0.001);
        assertNotNull("the call's audio focus given up", shadowOf(audio()).getLastAbandonedAudioFocusRequest());
        waitFor("the balance refreshed", () -> text(call, R.id.balanceTextView).contains(Views.money(balance)));
        advisorPhone.socket.disconnect();
        screen.destroy();
    }

    /** A balance that does not pay a minute shows the buy-credit alert instead of calling. */
    @Test
    public void tooLittleBalanceShowsTheBuyCreditAlert() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // At 1.0 the balance is below the 2.99 per-minute rate, so the app must refuse before
        // asking the server for a call.
        user("user@example.com").balance = 1.0;
        CallActivity call = openCallScreen().get();
        waitFor("the talk time", () -> text(call, R.id.maxTalkTimeTextView).length() > 0);
        call.findViewById(R.id.connect_action_fab).performClick();
        idle();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("Low balance"));
        // No call reached the server, which shows the alert was shown instead of placing the call.
        assertTrue(server.getStore().calls.isEmpty());
        // The alert's positive button closes the call screen.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(call.isFinishing());
    }

    private ActivityController<CallActivity> openCallScreen() {
        launch();
        login("user@example.com", "user1234");
        waitForScreen(PsychicListFragment.class);
        waitFor("Madame Aurora's card", () -> ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() > 0
                && screenText().contains("Madame Aurora"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Every row showing Madame Aurora is clicked, so the card can be found wherever it sits in
        // the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screenText(list.getChildAt(i)).contains("Madame Aurora")) list.getChildAt(i).performClick();
        }
        waitForScreen(PsychicProfileFragment.class);
        waitForText("Madame Aurora");
        click(R.id.callNowLinearLayout);
        waitFor("the call screen", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The call screen is the activity the profile started when the call button was pressed.
        return Robolectric.buildActivity(CallActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    /** A client's video call rings on the advisor's app by push; the advisor accepts, both connect, the advisor hangs up. */
    @Test
    public void advisorAcceptsAnIncomingVideoCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Registers a front-facing camera with id "0", so the video call finds a front camera to
        // open.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("0", front);
        // Orion signs in with push token "orion-phone", and the video call below is addressed to
        // Orion.
        MyFcmListenerService fcm = advisorApp("orion@example.com", "orion1234", "orion-phone");

        // The client's socket is opened before the call exists, so it is connected by the time it
        // sends the offer.
        Phone clientPhone = new Phone("/signaling");
        String sid = createCall("orion@example.com", "video");
        // Event "offer" with a video track makes this the caller's side of a video call.
        clientPhone.offer("offer", sid, true);
        ActivityController<CallActivity> screen = ring(fcm, "orion-phone");
        CallActivity call = screen.get();
        assertEquals("Incoming Video Call...", text(call, R.id.incomingCallStatusTextView));
        assertEquals("Uma User", text(call, R.id.callerNameTextView));
        // The ringing notification carries the caller's name as its title.
        assertEquals("Uma User", shadowOf(notifications()).getNotification(0).extras.getString(Notification.EXTRA_TITLE));

        // Accepting on the ringing screen answers the client's offer; both sides then report
        // connected.
        call.findViewById(R.id.connect_action_fab).performClick();
        waitFor("both phones connected", () -> clientPhone.ice == PeerConnection.IceConnectionState.CONNECTED
                && "Connected".equals(text(call, R.id.callStatusTextView)));
        call.findViewById(R.id.hangup_action_fab).performClick();
        waitFor("the call screen closed", call::isFinishing);
        // The server tells the caller with callEnded when the advisor hangs up from the app.
        waitFor("the caller told", () -> clientPhone.events.containsKey("callEnded"));
        assertEquals("completed", call(sid).state);
        // The newest reading in the store belongs to this call, and it keeps the video call type.
        assertEquals("video", server.getStore().readings.get(server.getStore().readings.size() - 1).callType);
        clientPhone.socket.disconnect();
        screen.destroy();
    }

    /** The advisor rejects a call (the caller is told); a call the caller gives up stops ringing, and its cancel push opens nothing. */
    @Test
    public void advisorRejectsOneCallAndTheNextIsCanceled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MyFcmListenerService fcm = advisorApp("advisor@example.com", "advisor1234", "aurora-phone");
        Phone clientPhone = new Phone("/signaling");
        // The count before the test, because the expected count is relative to it.
        int missed = user("advisor@example.com").badge("missed_calls_count");

        String rejected = createCall("advisor@example.com", "voice");
        clientPhone.offer("offer", rejected, false);
        ActivityController<CallActivity> first = ring(fcm, "aurora-phone");
        assertEquals("Incoming Voice Call...", text(first.get(), R.id.incomingCallStatusTextView));
        // The ring starts once both sounds have loaded, whichever of them loads first.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPoolManager.getInstance(first.get()), "soundPool"));
        // Only outgoing has loaded here, and incoming must not play yet. It plays once the second
        // sound loads.
        sounds.notifyResourceLoaded(R.raw.outgoing, true);
        assertFalse(sounds.wasResourcePlayed(R.raw.incoming));
        sounds.notifyResourceLoaded(R.raw.incoming, true);
        assertTrue(sounds.wasResourcePlayed(R.raw.incoming));
        // Rejecting closes the ringing screen at once, while the server tells the caller through
        // callRejected.
        first.get().findViewById(R.id.reject_action_fab).performClick();
        assertTrue(first.get().isFinishing());
        waitFor("the caller told", () -> clientPhone.events.containsKey("callRejected"));
        assertEquals("rejected", call(rejected).state);
        first.destroy();
        // Destroying the screen puts the audio mode back to normal and abandons the call's audio
        // focus.
        assertEquals(AudioManager.MODE_NORMAL, audio().getMode());
        assertNotNull(shadowOf(audio()).getLastAbandonedAudioFocusRequest());

        String canceled = createCall("advisor@example.com", "voice");
        clientPhone.offer("offer", canceled, false);
        ActivityController<CallActivity> second = ring(fcm, "aurora-phone");
        // The caller hangs up while the advisor's screen is still ringing, so the server cancels
        // the call and closes the ringing screen.
        clientPhone.emit("hangup", json("callSid", canceled));
        waitFor("the ringing screen closed", second.get()::isFinishing);
        // The cancel push arrives after the screen has closed, and handling it must not start any
        // activity.
        fcm.onMessageReceived(remoteMessage("aurora-phone", push("aurora-phone", "cancel")));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("canceled", call(canceled).state);
        // Both the rejected and the canceled call count as missed, so the badge rises by two.
        assertEquals(missed + 2, user("advisor@example.com").badge("missed_calls_count"));
        clientPhone.socket.disconnect();
        second.destroy();
    }

    /** A new FCM token replaces the old one on the server; a client's message is pushed, notified, badged and opens the chat. */
    @Test
    public void messagePushShowsANotificationAndTheBadge() throws Exception {
        MyFcmListenerService fcm = advisorApp("advisor@example.com", "advisor1234", "aurora-old");
        // A second token replaces the first: pushToken and callTokens must both end up holding
        // only "aurora-new".
        fcm.onNewToken("aurora-new");
        waitFor("the new tokens", () -> "aurora-new".equals(user("advisor@example.com").pushToken)
                && new ArrayList<>(user("advisor@example.com").callTokens.values()).equals(Collections.singletonList("aurora-new")));

        String token = server.getStore().newToken(user("user@example.com"));
        // The client opens a chat session over HTTP on the chat server, and its session_id
        // identifies that client on the live-chat socket.
        String session = post(server.chat.getChatUrl() + "/initialize-session", "access_token=" + token).getJSONObject("data").getString("session_id");
        Phone clientChat = new Phone("/live-chat");
        clientChat.emit("myProfile", json("session_id", session));
        // Any "response" event shows the server has accepted the session.
        waitFor("the chat session", () -> clientChat.events.containsKey("response"));
        // The message is addressed by the advisor's user id, which makes the server push it to the
        // advisor's current token.
        clientChat.emit("sendMessage", json("receiver_id", user("advisor@example.com").id, "message", "Will I travel this year?"));

        Map<String, String> data = push("aurora-new", "chat");
        fcm.onMessageReceived(remoteMessage("aurora-new", data));
        idle();
        Notification notification = null;
        // The message notification is picked by its text, which joins the sender's name and the
        // message.
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if ("Uma User: Will I travel this year?".equals(n.extras.getString(Notification.EXTRA_TEXT))) notification = n;
        }
        assertTrue("the message notification", notification != null);
        // The messages badge is the second child of the messages tab's layout.
        View badge = ((LinearLayout) activity.findViewById(R.id.tab_messages)).getChildAt(1);
        waitFor("the messages badge", () -> badge.getVisibility() == View.VISIBLE && "1".equals(((TextView) badge).getText().toString()));

        // The intent saved in the notification's PendingIntent is delivered to the running
        // activity, and it has to open the chat with this message.
        controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        waitForScreen(ChatFragment.class);
        waitForText("Will I travel this year?");
        clientChat.socket.disconnect();
    }
}
