/*
 * Tests live chat through the app's UI against the test server, with the other participant played
 * by Party, a separate socket.io client. Party opens its own session over HTTP, announces itself
 * with myProfile and opens the conversation with psychicProfile or clientProfile. On the app side,
 * launchAndLogin adds onResponse to the app's socket, and onResponse sets chatReady when the
 * server answers a conversation; waitForChat needs both the ChatFragment and that flag. Results
 * are checked on screen, in Party's received list and in the server store's messages and balances.
 * closeSockets runs after each test to detach the listener and disconnect both sockets.
 */
package com.solvarex.psychicsutra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solvarex.psychicsutra.AppTestBase;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.activities.FullScreenImageViewActivity;
import com.solvarex.psychicsutra.fragments.BalanceFragment;
import com.solvarex.psychicsutra.fragments.ChatFragment;
import com.solvarex.psychicsutra.fragments.MessagesFragment;
import com.solvarex.psychicsutra.fragments.PsychicListFragment;
import com.solvarex.psychicsutra.fragments.PsychicProfileFragment;
import com.solvarex.psychicsutra.server.User;
import com.solvarex.psychicsutra.shared.App;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Live chat. The app has one chat socket (App.getSocket()) and one session per process, so
 * the app plays one party and the other party is a plain socket.io client speaking the app's
 * events (initialize-session, myProfile, psychicProfile/clientProfile, sendMessage, sendImage).
 */
public class ChatJobsTest extends AppTestBase {

    /** The other party: a socket.io client of its own, named like ChatFragment names itself. */
    private static class Party {
        final Socket socket;
        /**
         * Appended on socket.io's thread and streamed on the test thread, which is why a
         * copy-on-write list is used.
         */
        final List<JSONObject> received = new CopyOnWriteArrayList<>();
        /**
         * Kept for upload, which authenticates the media request with the same token as the
         * session.
         */
        final String token;
        /**
         * Set from the socket's "response" handler and polled by the constructor's wait.
         */
        volatile boolean ready;

        /**
         * showEvent, otherKey and otherId open the conversation, for example "clientProfile",
         * "client_id", 1 when the advisor talks to user 1. The constructor returns only when the
         * server has answered that event.
         */
        Party(User me, String showEvent, String otherKey, int otherId) throws Exception {
            token = server.getStore().newToken(me);
            // The chat server's URL is read from a system property here, not from the server
            // object.
            String url = System.getProperty("psychicsutra.chat");
            // The call is synchronous; the session_id in the reply identifies this party on the
            // live-chat socket.
            String body = new OkHttpClient().newCall(new Request.Builder().url(url + "/initialize-session")
                    .post(new FormBody.Builder().add("access_token", token).build()).build()).execute().body().string();
            String sessionId = new JSONObject(body).getJSONObject("data").getString("session_id");
            IO.Options options = new IO.Options();
            options.forceNew = true; // not the app's socket
            socket = IO.socket(url + "/live-chat", options);
            // myProfile is sent on every connect, so the session is announced again after a
            // reconnect.
            socket.on(Socket.EVENT_CONNECT, args -> socket.emit("myProfile", json("session_id", sessionId)));
            socket.on("response", args -> {
                JSONObject response = (JSONObject) args[0];
                // The myProfile reply triggers the conversation event. Any other reply sets ready
                // to its success flag, so an unsuccessful answer keeps the constructor waiting.
                if (response.optString("event").equals("myProfile")) socket.emit(showEvent, json(otherKey, otherId));
                else ready = response.optBoolean("success");
            });
            socket.on("newMessage", args -> received.add((JSONObject) args[0]));
            socket.connect();
            waitFor("the other party's socket", () -> ready);
        }

        void send(String event, JSONObject payload) {
            // Sends with an acknowledgement callback; whatever the server answers in the ack is
            // ignored.
            socket.emit(event, new Object[]{payload}, (Ack) args -> { });
        }

        /** Uploads a picture as the app does before sendImage; answers its URL. */
        String upload(byte[] jpeg) throws Exception {
            // The form carries the access token, message_type "image" and the JPEG bytes as file
            // "cards.jpg".
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("access_token", token).addFormDataPart("message_type", "image")
                    .addFormDataPart("file", "cards.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg)).build();
            String answer = new OkHttpClient().newCall(new Request.Builder().url(server.getBaseUrl() + "chat/media").post(body).build())
                    .execute().body().string();
            // The stored file's address comes back under data.media_url.
            return new JSONObject(answer).getJSONObject("data").getString("media_url");
        }

        JSONObject receivedWith(String key, String value) {
            // Waits for a match, then returns the first, oldest one received.
            waitFor("the other party gets " + value, () -> received.stream().anyMatch(m -> m.optString(key).equals(value)));
            return received.stream().filter(m -> m.optString(key).equals(value)).findFirst().get();
        }
    }

    private Party party;

    /** The app's socket outlives a test and a chat leaves it connected: the test closes it. */
    @After
    public void closeSockets() {
        // party is null when a test fails before creating it or never creates one.
        if (party != null) party.socket.disconnect();
        if (activity != null) {
            ((App) activity.getApplication()).getSocket().off("response", onResponse);
            ((App) activity.getApplication()).getSocket().disconnect();
        }
    }

    /**
     * Keys and values alternate. Any failure, including an odd count or a non-String key, is
     * wrapped in IllegalStateException.
     */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private User user(String email) {
        return server.getStore().userByEmail(email);
    }

    /** The first list row on screen that shows the text. */
    private View row(String text) {
        // The one-element array lets the wait lambda hand its result back out.
        View[] found = new View[1];
        waitFor("a row with " + text, () -> (found[0] = row(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /**
     * Searches depth first and skips hidden subtrees. Inside a RecyclerView only its direct
     * children are matched, as whole rows, and the first row whose text contains the string is
     * returned.
     */
    private static View row(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (screenText(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the app; the chat opened later is ready once the server answers its conversation on the app's socket. */
    private void launchAndLogin(String email, String password) {
        launch();
        login(email, password);
        ((App) activity.getApplication()).getSocket().on("response", onResponse);
    }

    /**
     * Volatile because the socket's thread sets it and waitFor reads it. Once true it is never
     * reset, so it marks only the first chat opened in a test.
     */
    private volatile boolean chatReady;
    private final Emitter.Listener onResponse = args -> {
        String event = ((JSONObject) args[0]).optString("event");
        // The flag is OR-ed, so later responses for other events never clear it.
        chatReady |= event.equals("psychicProfile") || event.equals("clientProfile");
    };

    private void waitForChat() {
        waitForScreen(ChatFragment.class);
        waitFor("the chat's conversation on the socket", () -> chatReady);
    }

    private void userOpensChatWithAurora() {
        launchAndLogin("user@example.com", "user1234");
        waitForScreen(PsychicListFragment.class);
        row("Madame Aurora").performClick(); // the card, its id now the psychic's
        waitForScreen(PsychicProfileFragment.class);
        // The chat button is waited for because it appears only after the profile has loaded.
        waitFor("the chat button", () -> activity.findViewById(R.id.chatNowLinearLayout).isShown());
        click(R.id.chatNowLinearLayout);
        waitForChat();
    }

    private void send(String text) {
        // The text is typed first and then the send button is clicked, as a user would.
        type(R.id.messageEditText, text);
        click(R.id.sendButton);
    }

    @Test
    public void clientChatsWithAnAdvisorFromTheProfileTextThenImage() throws Exception {
        userOpensChatWithAurora();
        waitForText("The cards show a steady start and a raise by autumn.");
        waitForText("$25.00");
        // The party is the advisor, and it opens the conversation with client id 1.
        party = new Party(user("advisor@example.com"), "clientProfile", "client_id", 1);

        send("Will I travel this summer?");
        assertEquals("question", party.receivedWith("message", "Will I travel this summer?").getString("type"));
        // A sent question is charged 1.99, so 25.00 becomes 23.01.
        waitForText("$23.01");
        // paid true marks the advisor's reply as a paid answer.
        party.send("sendMessage", json("receiver_id", 1, "message", "Yes, by the sea.", "paid", true));
        waitForText("Yes, by the sea.");

        // An image from the library: uploaded, sent, shown in the list and opened full screen.
        File picture = File.createTempFile("photo", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        click(R.id.attachmentButton);
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 1 of the attachment dialog is the library choice. It starts an ACTION_PICK activity
        // for a result.
        choices.performItemClick(choices.getChildAt(1), 1, 1); // choose from library
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the file's Uri as the pick result makes the app upload the image and then send
        // it on the chat socket.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        JSONObject image = party.receivedWith("message_type", "image");
        assertTrue(image.getString("media_url").startsWith(server.getBaseUrl()));
        // The image view's id is the message's (ChatMessageAdapter).
        waitFor("the image in the list", () -> findShown(activity.getWindow().getDecorView(), image.optInt("id")) != null);
        findShown(activity.getWindow().getDecorView(), image.getInt("id")).performClick();
        Intent full = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The image view opens the full-screen viewer with the image's URL first in imgList, and
        // the viewer shows exactly one page.
        assertEquals(image.getString("media_url"), full.getStringArrayListExtra("imgList").get(0));
        FullScreenImageViewActivity viewer = Robolectric.buildActivity(FullScreenImageViewActivity.class, full).setup().get();
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount());
        // Two charges of 1.99 apply, one for the question and one for the image, so the balance is
        // 25.0 - 3.98 = 21.02.
        assertEquals(25.0 - 1.99 * 2, user("user@example.com").balance, 0.001);

        // A row that showed a voice message, bound again (as on scrolling) for an image with a caption, shows the caption and no player.
        party.send("sendAudio", json("receiver_id", 1, "media_url", server.getBaseUrl() + "files/voice.mp3", "paid", true));
        party.send("sendImage", json("receiver_id", 1, "message", "The Star card, for you.", "media_url", image.getString("media_url"), "paid", true));
        RecyclerView chat = (RecyclerView) row("The Star card, for you.").getParent();
        int last = chat.getAdapter().getItemCount() - 1;
        // The holder is built for the image item's view type and bound first to the audio item,
        // the way a recycled row would be.
        RecyclerView.ViewHolder holder = chat.getAdapter().createViewHolder(chat, chat.getAdapter().getItemViewType(last));
        ((RecyclerView.Adapter) chat.getAdapter()).bindViewHolder(holder, last - 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.audioPlayerView).getVisibility());
        ((RecyclerView.Adapter) chat.getAdapter()).bindViewHolder(holder, last);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.messageTextView).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.audioPlayerView).getVisibility());
    }

    /**
     * Depth first, it returns the first visible view with the id, skipping any hidden subtree.
     */
    private static View findShown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void advisorAnswersAClientFromTheMessagesList() throws Exception {
        launchAndLogin("advisor@example.com", "advisor1234");
        click(R.id.tab_messages);
        waitForScreen(MessagesFragment.class);
        // Opens the chat from the chat button inside Uma User's row in the messages list.
        row("Uma User").findViewById(R.id.chatButton).performClick();
        waitForChat();
        waitForText("Will my new job work out?");
        // The party is the client, and it opens the conversation with psychic id 2.
        party = new Party(user("user@example.com"), "psychicProfile", "psychic_id", 2);

        party.send("sendMessage", json("receiver_id", 2, "message", "Should I call my sister?"));
        waitForText("Should I call my sister?");
        send("Yes, this week.");
        // The advisor's reply reaches the client marked as an answer.
        assertEquals("answer", party.receivedWith("message", "Yes, this week.").getString("type"));

        String url = party.upload(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // The same URL serves as both the full image and its thumbnail.
        party.send("sendImage", json("receiver_id", 2, "message", "My cards", "media_url", url, "thumbnail_url", url));
        waitForText("My cards");
        // The newest stored message is the image, and the app uses its id as the image view's id.
        int imageId = server.getStore().messages.get(server.getStore().messages.size() - 1).id;
        waitFor("the image in the list", () -> findShown(activity.getWindow().getDecorView(), imageId) != null);
    }

    @Test
    public void aChatOpenedAfterAnArchivedChatSendsAtOnce() throws Exception {
        // While chat is disabled for Orion, his chat opens as archived.
        user("orion@example.com").psychic.chatDisabled = true;
        launchAndLogin("user@example.com", "user1234");
        click(R.id.tab_more);
        click(R.id.archiveButton);
        row("Seer Orion").findViewById(R.id.chatButton).performClick();
        waitForChat();
        // Chat is turned back on before the second chat opens, so the message sent next is
        // accepted.
        user("orion@example.com").psychic.chatDisabled = false;
        click(R.id.tab_messages);
        row("Madame Aurora").findViewById(R.id.chatButton).performClick();
        // Sent the moment the chat has its session (a task at a time): the App's socket is still connected.
        long end = System.currentTimeMillis() + 30000;
        Fragment chat;
        // waitForChat can't be used here because chatReady is still set from the first chat.
        // Instead the loop runs main-looper tasks one at a time until the container holds a
        // ChatFragment whose sessionId field is set, with a 30 second limit.
        while (!((chat = activity.getFragmentManager().findFragmentById(R.id.fragmentContainer)) instanceof ChatFragment)
                || ReflectionHelpers.getField(chat, "sessionId") == null) {
            assertTrue("the chat's session", System.currentTimeMillis() < end);
            // While the looper is idle the loop sleeps 5 ms, which gives socket threads time to
            // post work.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        send("Is the past behind me?");
        waitFor("the question stored", () -> server.getStore().messages.stream().anyMatch(m -> "Is the past behind me?".equals(m.message)));
    }

    @Test
    public void sendIsRefusedWhenTheBalanceIsTooLow() {
        // At 1.00 the balance is below the 1.99 charge for a message.
        user("user@example.com").balance = 1.00;
        userOpensChatWithAurora();
        waitForText("$1.00");
        waitFor("the buy credit button", () -> activity.findViewById(R.id.buyCreditButton).isShown());

        send("Is there money ahead?");
        waitFor("the buy credit alert", () -> dialogText().contains(activity.getString(R.string.insufficient_balance)));
        // The refused message charges nothing, so the balance stays at 1.00.
        assertEquals(1.00, user("user@example.com").balance, 0.001);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The alert's positive button leads to the balance screen to buy credit.
        waitForScreen(BalanceFragment.class);
    }
}
