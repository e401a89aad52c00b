/*
 * Runs one chat screen between a client and an advisor, mixing REST calls for profiles, history
 * pages and media uploads with a shared socket for everything live. On view creation it fetches
 * the other party's profile and then page 1 of the history. On each resume it registers its socket
 * listeners and opens a session over HTTP, then runs a handshake: myProfile, then psychicProfile
 * or clientProfile, then any image that is waiting. Every send is gated on mSocket, sessionId and
 * the sending flag, and resolves through the socket's ack. dataSource is shared with the adapter,
 * sorted by ChatMessageComparator, and keeps the typing row last whenever there is one.
 */
package com.solvarex.psychicsutra.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.adapters.ChatMessageAdapter;
import com.solvarex.psychicsutra.api.model.ChatMessage;
import com.solvarex.psychicsutra.api.model.ChatMessageComparator;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.api.response.ChatMessageListResponse;
import com.solvarex.psychicsutra.api.response.ClientProfileResponse;
import com.solvarex.psychicsutra.api.response.PsychicResponse;
import com.solvarex.psychicsutra.api.response.SendMessageResponse;
import com.solvarex.psychicsutra.shared.App;
import com.solvarex.psychicsutra.util.SocketConstants;
import com.solvarex.psychicsutra.util.Utils;
import com.solvarex.psychicsutra.view.SimpleAudioPlayerView;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The live chat between a client and an advisor (otherPartyId is the psychic for a user and the
 * client for an advisor). The history comes from the REST API a page at a time (pulling down loads
 * older pages); everything live goes over the chat socket: the session is initialised over HTTP,
 * then the socket names this account (myProfile) and the other party (psychicProfile or
 * clientProfile), sends text, images and recordings, shows typing, delivered/seen marks and
 * deletions, and keeps the client's balance (or, for the advisor, how many messages the client can
 * still pay for) up to date.
 */
public class ChatFragment extends BaseFragment {

    public static final String TAG = "ChatFragment";
    /**
     * Argument key under which newInstance stores the other party's id; onCreate reads it back.
     */
    private static final String OTHER_PARTY_ID = "OTHER_PARTY_ID";
    /**
     * Request code for the microphone permission prompt; startRecording returns right after
     * asking, so the user taps record again once access is granted.
     */
    private static final int REQUEST_AUDIO_PERMISSION = 200;
    /**
     * Typing is shown to the other side until this long after the last key.
     */
    private static final long STOP_TYPING_DELAY = 2000;
    /**
     * Content type of the recording's upload part, which matches the MPEG_4/AAC .m4a file that
     * startRecording writes.
     */
    private static final MediaType AUDIO_MIME = MediaType.parse("audio/mp4");

    @BindView(R.id.swipeRefreshLayout)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.messageEditText)
    protected EmojiEditText messageEditText;
    @BindView(R.id.buyCreditButton)
    protected Button buyCreditButton;
    @BindView(R.id.counterTextView)
    protected TextView counterTextView;
    @BindView(R.id.optionRadioGroup)
    protected RadioGroup optionRadioGroup;
    @BindView(R.id.balanceTextView)
    protected TextView balanceTextView;
    @BindView(R.id.paidRadioButton)
    protected RadioButton paidRadioButton;
    @BindView(R.id.sendLinearLayout)
    protected LinearLayout sendLinearLayout;
    @BindView(R.id.messageCostTextView)
    protected TextView messageCostTextView;
    @BindView(R.id.inputCardView)
    protected CardView inputCardView;
    @BindView(R.id.sendButton)
    protected LinearLayout sendButton;
    @BindView(R.id.sendBackground)
    protected LinearLayout sendBackground;
    @BindView(R.id.rootLayout)
    protected RelativeLayout rootLayout;
    @BindView(R.id.recordImageView)
    protected ImageView recordImageView;
    @BindView(R.id.attachmentButton)
    protected ImageView attachmentButton;
    @BindView(R.id.counterTime)
    protected Chronometer counterTime;
    @BindView(R.id.playerLayout)
    protected LinearLayout playerLayout;
    @BindView(R.id.playerView)
    protected SimpleAudioPlayerView playerView;
    @BindView(R.id.recordStatusImageView)
    protected ImageView recordStatusImageView;
    @BindView(R.id.recordStatusLayout)
    protected LinearLayout recordStatusLayout;
    @BindView(R.id.emojiButton)
    protected ImageView emojiButton;

    /**
     * Kept as a field so paging can restore the reading position with scrollToPosition after older
     * messages are put in front.
     */
    protected LinearLayoutManager mLinearLayoutManager;
    protected ChatMessageAdapter adapter = null;

    /**
     * Parses socket acks and new-message events into SendMessageResponse and ChatMessage.
     */
    private final Gson gson = new Gson();
    /**
     * Main-looper handler that runs the delayed stop-typing; ack callbacks use runOnUi instead.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The list handed to the adapter through setDataSource, so changes here show after notify
     * calls. Messages are in comparator order, with the typing row last whenever there is one.
     */
    private List<ChatMessage> dataSource = new ArrayList<>();
    /**
     * The "typing" row, kept last in dataSource while the other side types; null otherwise.
     */
    private ChatMessage typingMessage = null;
    /**
     * The psychic's id for a client, or the client's id for an advisor; sent as receiver_id and
     * used to filter socket events to this conversation.
     */
    private int otherPartyId;
    /**
     * Set only for a client once the profile loads; showBalance hides the buy-credit button while
     * it is still null.
     */
    private PsychicProfile psychicProfile = null;
    /**
     * The client's balance, taken from each history page and from balance-changed events; compared
     * with messageCost, so 1.50 against 2.00 shows the buy button.
     */
    private double balance = 0;
    private double messageCost = 0;
    /**
     * Zero means no limit: no length filter is set and the counter stays hidden.
     */
    private int maxCharacters = 0;
    /**
     * In seconds; startRecording turns 60 into setMaxDuration(60000), and 0 sets no cap.
     */
    private int maximumRecordingDuration = 0;
    /**
     * Passed to the adapter on every setDataSource call, so each refresh keeps the welcome text.
     */
    private String welcomeMessageText = null;

    /**
     * The app-wide socket, set in connectSocket and cleared in disconnectSocket; null means this
     * fragment is not listening.
     */
    private Socket mSocket = null;
    /**
     * Null until initializeSession succeeds; socketReady refuses sends until it is set.
     */
    private String sessionId = null;
    /**
     * True between emitting typing and emitting stop-typing, so typing is sent once per burst of
     * keys and not on every key.
     */
    private boolean typing = false;
    /**
     * A send waits for the server's answer; set again when the socket reconnects.
     */
    private boolean sending = false;
    private EmojiPopup emojiPopup;
    /**
     * The camera's photo, or the recording waiting to be sent (null when there is none).
     */
    private File imageFile = null;
    /**
     * A finished recording waiting to be sent when mediaRecorder is null; the file being written
     * while it is not.
     */
    private File audioFile = null;
    /**
     * A picture taken or chosen while the chat was away (the conversation is named again on resume),
     * with its caption; sent once the conversation is open again.
     */
    private File pendingImageFile = null;
    private String pendingCaption = "";
    /**
     * Non-null only while a recording runs; the record button starts or stops depending on it.
     */
    private MediaRecorder mediaRecorder = null;

    /**
     * Kept as one instance so removeCallbacks can cancel the earlier posting; a fresh lambda would
     * not match it.
     */
    private final Runnable stopTypingRunnable = this::stopTyping;

    /**
     * Empty public constructor so the system can recreate the fragment; the arguments come from
     * newInstance.
     */
    public ChatFragment() {
    }

    public static ChatFragment newInstance(int otherPartyId) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putInt(OTHER_PARTY_ID, otherPartyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since getArguments is read without a null check.
        otherPartyId = getArguments().getInt(OTHER_PARTY_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // Binds the @BindView fields and wires the @OnClick and @OnTextChanged methods to this
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Lays items out from the bottom, so a short conversation sits near the input with the
        // newest message last.
        mLinearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new ChatMessageAdapter();
        recyclerView.setAdapter(adapter);

        // Pulling down loads the next older page, while there is one.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // With pageCount 3, pulls on pages 1 and 2 load 2 and 3; on page 3 the spinner simply
            // stops.
            if (currentPage < pageCount) {
                currentPage++;
                getChatMessages();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        emojiPopup = EmojiPopup.Builder.fromRootView(rootLayout).build(messageEditText);
        // The same button starts and stops recording, choosing by whether a recorder is running.
        recordImageView.setOnClickListener(v -> {
            if (mediaRecorder != null)
                stopRecording();
            else
                startRecording();
        });

        // Only the advisor picks whether an answer is paid; a client pays each message.
        optionRadioGroup.setVisibility(userPreferences.isUser() ? View.GONE : View.VISIBLE);
        // Checked by default; emitSend sends this flag, and because the group is hidden for a
        // client, a client's sends always carry paid true.
        paidRadioButton.setChecked(true);
        messageCostTextView.setVisibility(userPreferences.isUser() ? View.VISIBLE : View.GONE);
        // Buy button, recording strip, player and counter stay hidden until balance, profile or a
        // recording turns them on.
        buyCreditButton.setVisibility(View.GONE);
        recordStatusLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.GONE);
        counterTextView.setVisibility(View.GONE);
        // Sets the send button's gray look for an empty box; no socket exists yet, so nothing is
        // emitted.
        messageEditTextChanged();

        // Page 1 is the newest; getProfile loads the history only after the profile arrives.
        currentPage = 1;
        getProfile();
    }

    /**
     * A client reads the psychic's prices and limits; an advisor the client's name.
     */
    private void getProfile() {
        // History is loaded only from the success branches, so a failed profile call leaves the
        // list empty and shows the error instead.
        if (userPreferences.isUser()) {
            // bindToLifecycle ends the request with the fragment, and the call runs off the main
            // thread while the answer is handled on it.
            mSubscriptionList.add(apiClient.getPsychicProfile("YOUR_API_KEY", 5, otherPartyId)
                    .compose(this.<PsychicResponse>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            handlePsychicProfile(response.getData());
                            getChatMessages();
                        } else
                            handleErrorResponse(response);
                    }, this::handleErrorResponse));
        } else {
            mSubscriptionList.add(apiClient.getClientProfile("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), otherPartyId)
                    .compose(this.<ClientProfileResponse>bindToLifecycle())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.getSuccess()) {
                            // An advisor only needs the client's name for the title; prices and
                            // limits apply to the client side.
                            getActivity().setTitle(response.getData().getName());
                            getChatMessages();
                        } else
                            handleErrorResponse(response);
                    }, this::handleErrorResponse));
        }
    }

    private void handlePsychicProfile(PsychicProfile profile) {
        psychicProfile = profile;
        getActivity().setTitle(profile.getName());
        messageCost = profile.getMessageCost();
        maxCharacters = profile.getMaxCharacters();
        maximumRecordingDuration = profile.getMaximumRecordingDuration();
        // The cost text is built from both the normal cost and the last-message cost the profile
        // gives.
        messageCostTextView.setText(Utils.formatMessageCost(getActivity(), profile.getMessageCost(), profile.getLastMessageCost()));
        if (maxCharacters > 0) {
            // The length filter stops input at the limit, and the counter shows how many
            // characters remain.
            messageEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCharacters)});
            counterTextView.setVisibility(View.VISIBLE);
        }
        // A psychic who no longer takes messages keeps the history readable, without the input.
        inputCardView.setVisibility(profile.isChatDisabled() ? View.GONE : View.VISIBLE);
        // Runs again now that maxCharacters is known, so the counter shows its first value.
        messageEditTextChanged();
    }

    /**
     * Loads currentPage of the conversation; page 1 is the newest. Older pages are put in front,
     * in id order.
     */
    private void getChatMessages() {
        // doOnCompleted stops the spinner on success, and the error handler stops it on failure.
        swipeRefreshLayout.setRefreshing(true);
        mSubscriptionList.add(apiClient.getChatMessages("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), otherPartyId, currentPage, pageSize)
                .compose(this.<ChatMessageListResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCompleted(() -> swipeRefreshLayout.setRefreshing(false))
                .subscribe(response -> {
                    if (response.getSuccess()) {
                        // Counted without the typing row, to work out how many older messages this
                        // page added.
                        int before = messageCount();
                        // Page 1 replaces the whole list and drops the typing row; older pages
                        // merge into it.
                        if (currentPage == 1) {
                            dataSource.clear();
                            typingMessage = null;
                        }
                        // The typing row comes out before sorting, so the comparator cannot move
                        // it, and goes back at the end.
                        dataSource.removeAll(Collections.singleton(typingMessage));
                        for (ChatMessage message : response.getData().getItems()) {
                            // Ids already in the list are skipped, so overlap with an earlier page
                            // or with live messages is not shown twice.
                            if (findMessage(message.getId()) == null)
                                dataSource.add(message);
                        }
                        Collections.sort(dataSource, new ChatMessageComparator());
                        if (typingMessage != null)
                            dataSource.add(typingMessage);

                        welcomeMessageText = response.getData().getWelcomeMessageText();
                        adapter.setDataSource(dataSource, userPreferences.isUser(), welcomeMessageText);
                        adapter.notifyDataSetChanged();
                        if (currentPage == 1)
                            scrollToEnd();
                        else
                            mLinearLayoutManager.scrollToPosition(Math.max(0, messageCount() - before - 1));

                        // Only a client gets a balance from the history; the advisor's figure
                        // comes from messages-left events.
                        if (userPreferences.isUser()) {
                            balance = response.getData().getBalance();
                            showBalance();
                        }
                        // The server's paging values replace the local ones, so the next pull
                        // works from what was actually returned.
                        pageCount = response.getData().getPageCount();
                        currentPage = response.getData().getCurrentPage();
                    } else
                        handleErrorResponse(response);
                }, e -> {
                    swipeRefreshLayout.setRefreshing(false);
                    handleErrorResponse(e);
                }));
    }

    /**
     * A client sees the balance, and the buy-credit button when it does not pay for one message.
     */
    private void showBalance() {
        // Returns for an advisor, or when the views are no longer bound.
        if (!userPreferences.isUser() || balanceTextView == null)
            return;
        balanceTextView.setText(getString(R.string.chat_balance, Utils.formatCurrency(getActivity(), balance)));
        // The button shows only once prices are known and the balance is below one message's cost.
        buyCreditButton.setVisibility(psychicProfile != null && balance < messageCost ? View.VISIBLE : View.GONE);
    }

    /**
     * Characters left, the send button's look, and typing/stop-typing for the other side.
     */
    @OnTextChanged(R.id.messageEditText)
    protected void messageEditTextChanged() {
        // Returns when the views are not bound.
        if (messageEditText == null)
            return;
        int length = messageEditText.getText().length();
        // With a limit of 500 and 120 characters typed, the counter reads 380.
        if (maxCharacters > 0)
            counterTextView.setText(String.valueOf(maxCharacters - length));

        // Sending is possible with text, or with a finished recording, meaning a file exists and
        // no recorder is running.
        boolean canSend = length > 0 || (audioFile != null && mediaRecorder == null);
        sendBackground.setBackgroundResource(canSend ? R.drawable.background_teal_button : R.drawable.background_gray_button);

        if (length > 0) {
            // Typing is announced once per burst, and only over a connected socket.
            if (!typing && mSocket != null && mSocket.connected()) {
                typing = true;
                mSocket.emit(SocketConstants.EMIT_EVENT_TYPING, receiverPayload());
            }
            // Each key restarts the two-second timer: keys at 0 s, 1.5 s and 3 s send stop-typing
            // at 5 s.
            handler.removeCallbacks(stopTypingRunnable);
            handler.postDelayed(stopTypingRunnable, STOP_TYPING_DELAY);
        } else {
            // Emptying the box ends typing at once instead of waiting out the delay.
            stopTyping();
        }
    }

    private void stopTyping() {
        // Cancels any pending delayed call, so stop-typing is not sent twice.
        handler.removeCallbacks(stopTypingRunnable);
        if (typing && mSocket != null && mSocket.connected())
            mSocket.emit(SocketConstants.EMIT_EVENT_STOP_TYPING, receiverPayload());
        // Cleared even when nothing could be emitted, so the next key announces typing again.
        typing = false;
    }

    @OnClick(R.id.buyCreditButton)
    protected void buyCreditButtonClick() {
        navigateToFragment(BalanceFragment.newInstance(0), true, BalanceFragment.TAG);
    }

    @OnClick(R.id.emojiButton)
    protected void emojiButtonClick(View view) {
        emojiPopup.toggle();
    }

    /**
     * Sends the recording waiting to be sent, or else the text.
     */
    @OnClick(R.id.sendButton)
    protected void sendButtonClick() {
        // A waiting recording goes before text, with an empty caption; typed text stays in the
        // box.
        if (audioFile != null && mediaRecorder == null) {
            sendMedia("audio", audioFile, "");
            return;
        }
        String text = messageEditText.getText().toString().trim();
        // Whitespace-only input is not sent.
        if (text.isEmpty())
            return;
        JSONObject payload = receiverPayload();
        try {
            payload.put("message", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The box is cleared only after the server accepts, so refused text stays for another try.
        emitSend(SocketConstants.EMIT_EVENT_SEND_MESSAGE, payload, () -> messageEditText.setText(""));
    }

    @OnClick(R.id.attachmentButton)
    protected void attachmentButtonClick(View view) {
        new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setItems(new CharSequence[]{getString(R.string.take_photo), getString(R.string.choose_from_library)}, (dialog, which) -> {
                    // Item 0 is the camera; any other choice opens the library.
                    if (which == 0) {
                        try {
                            // The file is made before the camera opens so the camera can write
                            // into it; if it cannot be created, a toast shows the reason.
                            imageFile = createImageFile();
                            chooseFromCamera(imageFile, REQUEST_IMAGE_CAPTURE);
                        } catch (IOException e) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        chooseFromLibrary(TAKE_IMAGE_FROM_GALLERY, false);
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or picker leaves nothing pending.
        if (resultCode != Activity.RESULT_OK)
            return;
        // The text typed so far goes with the image as its caption.
        String caption = messageEditText.getText().toString().trim();
        // The camera result relies on imageFile set before launch; a library result is resolved
        // from its URI to a path, and a null path sets nothing.
        if (requestCode == REQUEST_IMAGE_CAPTURE && imageFile != null) {
            pendingImageFile = imageFile;
        } else if (requestCode == TAKE_IMAGE_FROM_GALLERY && data != null && data.getData() != null) {
            String path = getRealPathFromURI(getActivity(), data.getData());
            if (path != null)
                pendingImageFile = new File(path);
        }
        pendingCaption = caption;
        // The socket was dropped in onPause, so this usually finds it not ready; the image then
        // waits for onResponse to send it after the handshake.
        sendPendingImage();
    }

    private void sendPendingImage() {
        // Silent check: with no ready socket the image stays pending instead of showing an error.
        if (pendingImageFile != null && socketReady()) {
            File file = pendingImageFile;
            // Cleared before sending, so a later onResponse cannot send the same file twice.
            pendingImageFile = null;
            sendMedia("image", file, pendingCaption);
        }
    }

    /**
     * Uploads the file, then sends it as an image or audio message with the URL the upload gave.
     */
    private void sendMedia(String messageType, File file, String caption) {
        // Checked before the upload, so nothing is uploaded that could not then be sent.
        if (!isSocketReady())
            return;
        progressDialog.show();
        // The file goes up as part "file", typed as an image or as audio/mp4.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(messageType.equals("image") ? IMAGE_MIME : AUDIO_MIME, file));
        // Every other form field travels as a plain text part.
        mSubscriptionList.add(apiClient.uploadChatMedia(RequestBody.create(TEXT_MIME, "YOUR_API_KEY"),
                RequestBody.create(TEXT_MIME, "5"),
                RequestBody.create(TEXT_MIME, userPreferences.restoreAccessToken()),
                RequestBody.create(TEXT_MIME, messageType),
                filePart)
                .compose(this.<SendMessageResponse>bindToLifecycle())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Dismissed as soon as the upload answers; the send that follows runs without
                    // the dialog.
                    progressDialog.dismiss();
                    if (response.getSuccess()) {
                        JSONObject payload = receiverPayload();
                        try {
                            payload.put("message", caption);
                            payload.put("media_url", response.getData().getMediaUrl());
                            payload.put("thumbnail_url", response.getData().getThumbnailUrl());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An image clears the box, whose text was its caption; audio drops the
                        // recording, but only after the server accepts it.
                        if (messageType.equals("image"))
                            emitSend(SocketConstants.EMIT_EVENT_SEND_IMAGE, payload, () -> messageEditText.setText(""));
                        else
                            emitSend(SocketConstants.EMIT_EVENT_SEND_AUDIO, payload, () -> discardRecording());
                    } else
                        handleErrorResponse(response);
                }, this::handleErrorResponse));
    }

    /**
     * Emits a send with the advisor's paid/free choice; the server's answer (a SendMessageResponse)
     * adds the stored message, or tells why it was refused (402: the balance does not pay for it).
     */
    private void emitSend(String event, JSONObject payload, Runnable onSent) {
        // Only one send may await its ack; a second tap in that time is ignored without a message.
        if (!isSocketReady() || sending)
            return;
        try {
            // The advisor's paid or free choice is added to every send, whether text, image or
            // audio.
            payload.put("paid", paidRadioButton.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sending = true;
        // The ack arrives on the socket's thread; runOnUi moves it to the main thread and drops it
        // if the fragment is gone.
        mSocket.emit(event, new Object[]{payload}, (Ack) args -> runOnUi(() -> {
            sending = false;
            // The ack's first argument is turned to a string and parsed as a SendMessageResponse.
            SendMessageResponse response = gson.fromJson(String.valueOf(args[0]), SendMessageResponse.class);
            if (response.isSuccess()) {
                onSent.run();
                // The stored message, with its id, is shown right away; if the new-message event
                // brings it too, addMessage replaces it by id.
                addMessage(response.getData());
            } else if (response.getStatusCode() == 402) {
                // 402 means the balance does not cover the message, so the user is offered credit.
                showBuyCreditAlert();
            } else {
                showCloseAlert(null, response.getErrorMessage());
            }
        }));
    }

    private boolean socketReady() {
        // All three are needed: a socket, a live connection and a session from initializeSession.
        return mSocket != null && mSocket.connected() && sessionId != null;
    }

    /**
     * Same check as socketReady, but tells the user with a toast when it fails.
     */
    private boolean isSocketReady() {
        if (!socketReady()) {
            Toast.makeText(getActivity(), R.string.error_connection, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void startRecording() {
        // Without microphone access, this only asks for it and returns.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO_PERMISSION);
            return;
        }
        try {
            // Any earlier recording and its file are dropped first, so only one recording exists
            // at a time.
            discardRecording();
            // A new .m4a temp file in the app cache receives the recording.
            audioFile = File.createTempFile("AUDIO_", ".m4a", getActivity().getCacheDir());
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
            if (maximumRecordingDuration > 0)
                mediaRecorder.setMaxDuration(maximumRecordingDuration * 1000);
            // When the cap is reached, the recorder reports it here and the recording is ended
            // like a manual stop.
            mediaRecorder.setOnInfoListener((recorder, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
                    stopRecording();
            });
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            discardRecording();
            Toast.makeText(getActivity(), R.string.recording_failed, Toast.LENGTH_LONG).show();
            return;
        }
        // The text input hides while recording, and the status strip with the running clock shows
        // instead.
        sendLinearLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.GONE);
        recordStatusLayout.setVisibility(View.VISIBLE);
        recordImageView.setImageResource(R.drawable.ic_microphone_off_white_48dp);
        // Starts the clock at zero from now.
        counterTime.setBase(SystemClock.elapsedRealtime());
        counterTime.start();
        // Refreshes the send button, which stays gray while a recorder runs.
        messageEditTextChanged();
    }

    /**
     * Ends the recording and shows it in the player, ready to send or delete.
     */
    private void stopRecording() {
        try {
            // MediaRecorder throws here when it has no valid data yet.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped before any sound was taken: nothing to send.
            mediaRecorder.release();
            mediaRecorder = null;
            discardRecording();
            return;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        counterTime.stop();
        recordImageView.setImageResource(R.drawable.ic_microphone_white_48dp);
        recordStatusLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
        // The player plays the local file, so the recording can be checked before sending.
        playerView.setUrl(audioFile.getAbsolutePath());
        // Turns the send button teal now that a finished recording is waiting.
        messageEditTextChanged();
    }

    @OnClick(R.id.deleteRecordImageView)
    protected void deleteRecordImageViewClick(View view) {
        discardRecording();
    }

    /**
     * Drops the recording (a running one too) and brings the text input back.
     */
    private void discardRecording() {
        // Works both during a recording and after one, and only touches what exists.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                // Nothing was recorded yet.
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
        // The recorder and file are always cleaned up, but the UI steps are skipped once the views
        // are unbound.
        if (counterTime == null)
            return;
        counterTime.stop();
        recordImageView.setImageResource(R.drawable.ic_microphone_white_48dp);
        recordStatusLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.GONE);
        // Clears the player's source so the deleted file is no longer referenced.
        playerView.setUrl(null);
        sendLinearLayout.setVisibility(View.VISIBLE);
        messageEditTextChanged();
    }

    /**
     * Adds or updates a message (by id), keeping id order with the typing row last.
     */
    private void addMessage(ChatMessage message) {
        // Messages without an id are ignored, since matching and ordering rely on it.
        if (message == null || message.getId() == null)
            return;
        ChatMessage existing = findMessage(message.getId());
        // An existing id is replaced in place, so a newer copy (status, content) wins over the old
        // one.
        if (existing != null)
            dataSource.set(dataSource.indexOf(existing), message);
        else
            dataSource.add(message);
        // Same ordering rule as paging: sort without the typing row, then put it back last.
        dataSource.removeAll(Collections.singleton(typingMessage));
        Collections.sort(dataSource, new ChatMessageComparator());
        if (typingMessage != null)
            dataSource.add(typingMessage);
        adapter.setDataSource(dataSource, userPreferences.isUser(), welcomeMessageText);
        adapter.notifyDataSetChanged();
        scrollToEnd();
    }

    private ChatMessage findMessage(Integer id) {
        for (ChatMessage message : dataSource) {
            // The typing row has no id and is skipped, so it never matches a lookup.
            if (message != typingMessage && message.getId() != null && message.getId().equals(id))
                return message;
        }
        return null;
    }

    private int messageCount() {
        // Messages only, without the typing row.
        return dataSource.size() - (typingMessage != null ? 1 : 0);
    }

    private void scrollToEnd() {
        // Uses the adapter's count, since scroll positions refer to the adapter's items.
        if (adapter.getItemCount() > 0)
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Asks, then deletes one of this side's unanswered messages.
     */
    private void deleteMessage(int messageId) {
        // Reached through the adapter's delete listener; the server is asked only after the user
        // confirms.
        showDialogYesNo(null, getString(R.string.delete_message_confirm), (dialog, which) -> {
            if (!isSocketReady())
                return;
            JSONObject payload = new JSONObject();
            try {
                payload.put("id", messageId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit(SocketConstants.EMIT_EVENT_DELETE_MESSAGE, new Object[]{payload}, (Ack) args -> runOnUi(() -> {
                SendMessageResponse response = gson.fromJson(String.valueOf(args[0]), SendMessageResponse.class);
                // The row is removed only after the server accepts the delete.
                if (response.isSuccess())
                    removeMessage(messageId);
                else
                    showCloseAlert(null, response.getErrorMessage());
            }));
        });
    }

    private void removeMessage(int messageId) {
        ChatMessage message = findMessage(messageId);
        // Unknown ids are ignored; the typing row is never removed here.
        if (message != null) {
            dataSource.remove(message);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh object on each call, so callers can add their own keys without affecting one
     * another.
     */
    private JSONObject receiverPayload() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("receiver_id", otherPartyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    private void runOnUi(Runnable runnable) {
        // After detach getActivity is null and the work is dropped.
        Activity activity = getActivity();
        if (activity != null)
            activity.runOnUiThread(() -> {
                // Checked again when it runs, because the fragment may be removed between posting
                // and running.
                if (isAdded() && recyclerView != null)
                    runnable.run();
            });
    }

    /**
     * Posts the access token to the chat server's session URI; the session id it answers names this
     * account on the socket, which is connected then.
     */
    private void initializeSession() {
        // A missing token is posted as an empty string instead of being left out.
        String accessToken = userPreferences.restoreAccessToken();
        mSubscriptionList.add(Observable.fromCallable(() -> {
            Request request = new Request.Builder()
                    .url(SocketConstants.INITIALIZE_SESSION_URI)
                    .post(new FormBody.Builder().add("access_token", accessToken == null ? "" : accessToken).build())
                    .build();
            // A blocking call on the io thread; try-with-resources closes the response once the
            // body is read.
            try (Response response = SocketConstants.getOkHttpClient().newCall(request).execute()) {
                return new JSONObject(response.body().string());
            }
        })
                .compose(this.<JSONObject>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    // mSocket can be nulled by onPause before the answer arrives, and then the
                    // answer is ignored.
                    if (json.optBoolean("success") && mSocket != null) {
                        sessionId = json.optJSONObject("data").optString("session_id");
                        // A live connection gets myProfile now; otherwise connect, and onConnect
                        // sends it.
                        if (mSocket.connected())
                            emitMyProfile();
                        else
                            mSocket.connect();
                    } else {
                        showCloseAlert(null, json.optString("error_message"));
                    }
                }, this::handleErrorResponse));
    }

    /**
     * First handshake step: names this account to the socket by its session id.
     */
    private void emitMyProfile() {
        JSONObject payload = new JSONObject();
        try {
            payload.put("session_id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit(SocketConstants.EMIT_EVENT_MY_PROFILE, payload);
    }

    private final Emitter.Listener onConnect = args -> runOnUi(() -> {
        // Runs on every connect, reconnects included; an ack from before the drop may never come,
        // so the sending lock is cleared.
        sending = false;
        // Before the session exists, initializeSession sends myProfile itself once the id arrives.
        if (mSocket != null && sessionId != null)
            emitMyProfile();
    });

    /**
     * The server's answer to myProfile, psychicProfile and clientProfile. Once this account is
     * known, the other party is named: the psychic for a client, the client for an advisor.
     */
    private final Emitter.Listener onResponse = args -> runOnUi(() -> {
        JSONObject json = (JSONObject) args[0];
        // Any failed answer in the handshake is shown and stops the flow there.
        if (!json.optBoolean("success")) {
            showCloseAlert(null, json.optString("error_message"));
            return;
        }
        // The event field tells which request this answers; after myProfile comes the other party,
        // and after that any pending image.
        if (SocketConstants.EMIT_EVENT_MY_PROFILE.equals(json.optString("event")) && mSocket != null) {
            JSONObject payload = new JSONObject();
            try {
                if (userPreferences.isUser()) {
                    // A client names the psychic and an advisor the client, both by otherPartyId.
                    payload.put("psychic_id", otherPartyId);
                    mSocket.emit(SocketConstants.EMIT_EVENT_PSYCHIC_PROFILE, payload);
                } else {
                    payload.put("client_id", otherPartyId);
                    mSocket.emit(SocketConstants.EMIT_EVENT_CLIENT_PROFILE, payload);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The conversation is now named on the socket, so a picture taken while away can be
            // sent.
            sendPendingImage();
        }
    });

    /**
     * A message of this conversation: shown, and marked as seen when it comes from the other side.
     */
    private final Emitter.Listener onNewMessage = args -> runOnUi(() -> {
        // The socket delivers messages of every conversation, so only those sent to or by
        // otherPartyId are kept.
        ChatMessage message = gson.fromJson(String.valueOf(args[0]), ChatMessage.class);
        boolean fromOther = message.getSender() != null && message.getSender().getId() == otherPartyId;
        boolean toOther = message.getReceiver() != null && message.getReceiver().getId() == otherPartyId;
        if (!fromOther && !toOther)
            return;
        if (fromOther) {
            // A message from the other side ends their typing row and is reported back as
            // delivered.
            hideTyping();
            JSONObject payload = new JSONObject();
            try {
                payload.put("id", message.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mSocket != null)
                mSocket.emit(SocketConstants.EMIT_EVENT_MARK_DELIVERED, payload);
        }
        // Messages sent by this account from elsewhere also arrive here, and addMessage replaces
        // any copy by id.
        addMessage(message);
    });

    private final Emitter.Listener onTyping = args -> runOnUi(() -> {
        JSONObject json = (JSONObject) args[0];
        // Only typing by the other party counts, and only one typing row exists at a time.
        if (json.optInt("sender_id") != otherPartyId || typingMessage != null)
            return;
        typingMessage = new ChatMessage();
        typingMessage.setType(ChatMessage.TYPE_TYPING);
        typingMessage.setMessageText(getString(R.string.is_typing, json.optString("name")));
        // Appended without sorting, since it must stay last.
        dataSource.add(typingMessage);
        adapter.setDataSource(dataSource, userPreferences.isUser(), welcomeMessageText);
        adapter.notifyDataSetChanged();
        scrollToEnd();
    });

    private final Emitter.Listener onStopTyping = args -> runOnUi(() -> {
        JSONObject json = (JSONObject) args[0];
        if (json.optInt("sender_id") == otherPartyId)
            hideTyping();
    });

    private void hideTyping() {
        if (typingMessage != null) {
            dataSource.remove(typingMessage);
            typingMessage = null;
            // Only runs if a typing row exists; otherwise nothing is redrawn.
            adapter.notifyDataSetChanged();
        }
    }

    private final Emitter.Listener onBalanceChanged = args -> runOnUi(() -> {
        // A missing balance field keeps the current value.
        balance = ((JSONObject) args[0]).optDouble("balance", balance);
        showBalance();
    });

    /**
     * For the advisor: how many more messages the client's balance pays for.
     */
    private final Emitter.Listener onMessageLeftChanged = args -> runOnUi(() -> {
        JSONObject json = (JSONObject) args[0];
        // Only the advisor shows this, and only for this conversation's client.
        if (!userPreferences.isUser() && json.optInt("client_id") == otherPartyId)
            balanceTextView.setText(getString(R.string.messages_left, json.optInt("message_left")));
    });

    /**
     * A message of this side reached the other side ("delivered") or was read there ("seen").
     */
    private final Emitter.Listener onDelivered = args -> runOnUi(() -> {
        JSONObject json = (JSONObject) args[0];
        // Updates only messages shown here; ids not in the list are ignored.
        ChatMessage message = findMessage(json.optInt("id"));
        if (message != null) {
            message.setMessageStatus(json.optString("message_status"));
            // The status is optional and overwritten only when sent; the delivery state is always
            // set.
            if (json.has("status"))
                message.setStatus(json.optString("status"));
            adapter.notifyItemChanged(dataSource.indexOf(message));
        }
    });

    /**
     * Deletions by either side remove the row by id.
     */
    private final Emitter.Listener onMessageDeleted = args -> runOnUi(() -> removeMessage(((JSONObject) args[0]).optInt("id")));

    private void connectSocket() {
        // The socket belongs to the App and is shared; this fragment only adds and removes its own
        // listeners.
        mSocket = ((App) getActivity().getApplication()).getSocket();
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(SocketConstants.EVENT_RESPONSE, onResponse);
        mSocket.on(SocketConstants.EVENT_NEW_MESSAGE, onNewMessage);
        mSocket.on(SocketConstants.EVENT_TYPING, onTyping);
        mSocket.on(SocketConstants.EVENT_STOP_TYPING, onStopTyping);
        mSocket.on(SocketConstants.EVENT_BALANCE_CHANGED, onBalanceChanged);
        mSocket.on(SocketConstants.EVENT_MESSAGE_LEFT_CHANGED, onMessageLeftChanged);
        mSocket.on(SocketConstants.EVENT_DELIVERED, onDelivered);
        mSocket.on(SocketConstants.EVENT_MESSAGE_DELETED, onMessageDeleted);
        // Listeners are in place before the session starts, so the answer to myProfile is not
        // missed.
        initializeSession();
    }

    private void disconnectSocket() {
        if (mSocket == null)
            return;
        // Stop-typing is sent before mSocket is cleared, so the other side does not keep seeing
        // typing.
        stopTyping();
        // off with the same listener instances removes only this fragment's handlers; the shared
        // connection stays open.
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(SocketConstants.EVENT_RESPONSE, onResponse);
        mSocket.off(SocketConstants.EVENT_NEW_MESSAGE, onNewMessage);
        mSocket.off(SocketConstants.EVENT_TYPING, onTyping);
        mSocket.off(SocketConstants.EVENT_STOP_TYPING, onStopTyping);
        mSocket.off(SocketConstants.EVENT_BALANCE_CHANGED, onBalanceChanged);
        mSocket.off(SocketConstants.EVENT_MESSAGE_LEFT_CHANGED, onMessageLeftChanged);
        mSocket.off(SocketConstants.EVENT_DELIVERED, onDelivered);
        mSocket.off(SocketConstants.EVENT_MESSAGE_DELETED, onMessageDeleted);
        mSocket = null;
        // Cleared so no send can pass socketReady until the next resume builds a new session.
        sessionId = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on return; an advisor's title stays as set in getProfile.
        if (psychicProfile != null)
            getActivity().setTitle(psychicProfile.getName());
        // The delete listener is shared by every ChatMessageAdapter; the chat on screen takes it.
        adapter.setOnDeleteMessageClickListener(this::deleteMessage);
        // The socket and session are rebuilt on every resume, matching the teardown in onPause.
        connectSocket();
    }

    @Override
    public void onPause() {
        disconnectSocket();
        // A running recording is dropped instead of being left going in the background.
        if (mediaRecorder != null)
            discardRecording();
        if (emojiPopup != null)
            emojiPopup.dismiss();
        super.onPause();
    }
}
