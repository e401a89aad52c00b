/*
 * Runs one voice or video call screen over WebRTC in two roles chosen by userPreferences.isUser().
 * The user side loads the advisor profile and then the balance, checks the advisor's status and
 * the balance, asks the server to create a call, and dials through CallControlManager. The other
 * side takes a CallInvite from the launching intent, rings, and lets the call be accepted or
 * rejected. Both sides hand mCallListener to the call layer; its callbacks drive setButtonState,
 * which maps the shared CallState to the buttons and panels shown. Two handlers hold the timeouts:
 * one for an unanswered call and one that ends a call when the balance runs out.
 */
package com.solvarex.psychicsutra.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solvarex.psychicsutra.R;
import com.solvarex.psychicsutra.SoundPoolManager;
import com.solvarex.psychicsutra.api.model.Balance;
import com.solvarex.psychicsutra.api.model.PsychicProfile;
import com.solvarex.psychicsutra.api.response.PsychicResponse;
import com.solvarex.psychicsutra.shared.App;
import com.solvarex.psychicsutra.util.CallNotificationHelper;
import com.solvarex.psychicsutra.util.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalnorex.webrtc.CallControlManager;
import com.zalnorex.webrtc.CallInvite;
import com.zalnorex.webrtc.LocalAudioTrack;
import com.zalnorex.webrtc.LocalMediaStream;
import com.zalnorex.webrtc.LocalVideoTrack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Objects;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.MediaConstraints;
import org.webrtc.RendererCommon;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CallActivity extends BaseActivity {

    /**
     * Intent action and extra key that handleIncomingCallIntent requires; an intent with any other
     * action closes the screen at once.
     */
    public static final String ACTION_INCOMING_CALL = "NEW_INCOMING_CALL";
    public static final String INCOMING_CALL_INVITE = "NEW_INCOMING_CALL_INVITE";
    /**
     * Ids given to the local video and audio tracks that createVideoTrackFromCameraAndShowIt adds
     * to the local stream.
     */
    public static final String VIDEO_TRACK_ID = "video0";
    public static final String AUDIO_TRACK_ID = "audio0";
    /**
     * Capture size and frame rate passed to startCapture: 1280 x 720 at 30 frames per second.
     */
    public static final int VIDEO_RESOLUTION_WIDTH = 1280;
    public static final int VIDEO_RESOLUTION_HEIGHT = 720;
    public static final int FPS = 30;
    /**
     * One request code serves both the camera-plus-microphone request and the microphone-only
     * request.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;
    @BindView(R.id.callRelativeLayout)
    protected ViewGroup callRelativeLayout;
    @BindView(R.id.hangup_action_fab)
    protected FloatingActionButton hangupButton;
    @BindView(R.id.mute_action_fab)
    protected FloatingActionButton micButton;
    @BindView(R.id.speakerphone_action_fab)
    protected FloatingActionButton speakerButton;
    @BindView(R.id.reject_action_fab)
    protected FloatingActionButton rejectButton;
    @BindView(R.id.connect_action_fab)
    protected FloatingActionButton connectButton;
    @BindView(R.id.remoteVideo)
    protected SurfaceViewRenderer remoteVideoView;
    @BindView(R.id.localVideo)
    protected SurfaceViewRenderer localVideoView;
    @BindView(R.id.incomingCallStatusTextView)
    protected TextView incomingCallStatusTextView;
    @BindView(R.id.callStatCardView)
    protected CardView balanceCardView;
    @BindView(R.id.avatarLayout)
    protected LinearLayout avatarLayout;
    @BindView(R.id.callerNameTextView)
    protected TextView callerNameTextView;
    @BindView(R.id.callCostTextView)
    protected TextView callCostTextView;
    @BindView(R.id.balanceTextView)
    protected TextView balanceTextView;
    @BindView(R.id.backgroundImageView)
    protected ImageView backgroundImageView;
    @BindView(R.id.video_container)
    protected FrameLayout videoContainer;
    @BindView(R.id.userPhotoImageView)
    protected CircleImageView userPhotoImageView;
    @BindView(R.id.chronometer)
    protected Chronometer chronometer;
    @BindView(R.id.buyCreditButton)
    protected Button buyCreditButton;
    @BindView(R.id.callDurationCardView)
    protected CardView callDurationCardView;
    @BindView(R.id.userCallDurationTextView)
    protected TextView userCallDurationTextView;
    @BindView(R.id.userCallCostTextView)
    protected TextView userCallCostTextView;
    @BindView(R.id.maxTalkTimeTextView)
    protected TextView maxTalkTimeTextView;
    @BindView(R.id.appLogo)
    protected ImageView appLogo;
    @BindView(R.id.appNameTextView)
    protected TextView appNameTextView;
    /**
     * Found in the custom action bar view in onCreate, so it stays null if that view is absent;
     * several callers check for null before using it.
     */
    protected TextView callStatusTextView;
    /**
     * Set from the intent extra in onCreate and replaced by the invite's type on the incoming
     * side; nearly every method branches on it to choose video or voice behaviour.
     */
    CallInvite.CallType callType;
    /**
     * Null until getUserBalance succeeds; while it is null the start button does nothing and
     * onConnected sets no time limit.
     */
    Balance userBalance;
    /**
     * Empty until the server returns a call sid or the invite supplies one; getCallStatus sends it
     * to look up the finished call's duration and cost.
     */
    String callId = "";
    /**
     * Set when the user chooses to buy credit; onDestroy then sends the buy-credit local
     * broadcast.
     */
    boolean buyCredit = false;
    /**
     * Written only by setButtonState; back and up navigation, the ring timeout and onDisconnected
     * read it.
     */
    CallState currentCallState = CallState.INIT;
    /**
     * Set only on the incoming side, so it stays null for a user who dials; onConnected uses that
     * to pick which side posts the notification.
     */
    CallInvite activeCallInvite;
    // Share your microphone
    private AudioTrack mlocalAudioTrack;
    // Share your camera
    private VideoTrack mLocalVideoTrack;
    /**
     * Created only for video calls; clearWebrtcConnection stops its capture.
     */
    private VideoCapturer mVideoCapturer;
    private PsychicProfile psychicProfile;
    private TextView titleTextView;
    private AudioManager audioManager;
    /**
     * Audio mode saved when focus is taken, restored when focus is released.
     */
    private int previousAudioMode;
    /**
     * Built only on API 26 and above; when it is null, enableAudioFocus falls back to the older
     * abandon call.
     */
    private AudioFocusRequest focusRequest;
    /**
     * Sixty seconds, used both for the outgoing dial timeout and the incoming ring timeout.
     */
    private final int connectTimeOut = 60000;
    /**
     * Cleared with removeCallbacksAndMessages(null), which drops every task posted to it, on
     * connect, reject, accept and destroy.
     */
    private final Handler connectTimeoutHandle = new Handler();
    private Runnable connectTimeoutRunnable;
    /**
     * Holds the disconnect that ends a user's call when the balance is spent; cleared on
     * disconnect and destroy.
     */
    private final Handler limitTimeoutHandle = new Handler();
    private Runnable limitTimeoutRunnable;
    /**
     * Passed to CallControlManager.call on the dialling side and to register and accept on the
     * invite side. Callbacks that touch views hop to the UI thread with runOnUiThread; the two
     * stream callbacks run on whatever thread delivers them.
     */
    private final CallControlManager.Listener mCallListener = new CallControlManager.Listener() {
        @Override
        public void onConnecting() {
            // Shows the hangup button and hides the connect button.
            runOnUiThread(() -> setButtonState(CallState.CONNECTING));
        }

        @Override
        public void onConnected() {
            runOnUiThread(() -> {
                // Removes the dial timeout, so an answered call is not cut off after sixty
                // seconds, along with the incoming finish task.
                connectTimeoutHandle.removeCallbacksAndMessages(null);
                chronometer.setVisibility(View.VISIBLE);
                // Counting starts from the moment of connection, not from when the screen opened.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                // The blurred background would cover the remote video, so it is hidden for video
                // calls only.
                if (callType == CallInvite.CallType.VIDEO) {
                    backgroundImageView.setVisibility(View.GONE);
                }
                setButtonState(CallState.INCALL);
                if (callStatusTextView != null) {
                    callStatusTextView.setText("Connected");
                    incomingCallStatusTextView.setText("Connected");
                }
                // Only the user side pays, so only it gets the balance-based time limit.
                if (userPreferences.isUser()) {
                    if (userBalance != null && psychicProfile != null) {
                        double perMinuteCallCost = callType == CallInvite.CallType.VIDEO ? psychicProfile.getVideoCallCost() : psychicProfile.getCallCost();
                        // 0.99 is held back from the balance, and a balance at or below that gives
                        // zero available balance.
                        double diffBalance = userBalance.getBalance() - 0.99;
                        double availableBalance = diffBalance > 0 ? diffBalance : 0;
                        // Seconds of talk time: the balance divided by the per-second cost. For a
                        // balance of 10.99 at 3.00 a minute: 10.00 / 0.05 = 200 seconds.
                        double timeLimit = availableBalance / (perMinuteCallCost / 60); // in second
                        // Limit call time to available balance
                        limitTimeoutRunnable = () -> CallControlManager.disconnect();
                        // The cast truncates and the added second rounds up; for 200 seconds the
                        // disconnect is posted for 201000 ms, and a balance of 0.99 or less still
                        // gives 1 second.
                        int limitTimeoutTime = (int) timeLimit + 1;
                        // Add 1 second buffer
                        limitTimeoutHandle.postDelayed(limitTimeoutRunnable, limitTimeoutTime * 1000L);
                    }
                    // The same notification call as when dialling, but with true where the dial
                    // and ring notifications pass false.
                    CallNotificationHelper.createNotification(CallActivity.this, callType == CallInvite.CallType.VOICE ? R.drawable.ic_phone_white_24dp : R.drawable.ic_video_white, titleTextView.getText().toString(), "Tap to return to call", true, CallActivity.class);
                } else {
                    // On the advisor side the notification is posted only when an invite was taken
                    // from the intent.
                    if (activeCallInvite != null) {
                        CallNotificationHelper.createNotification(CallActivity.this, callType == CallInvite.CallType.VOICE ? R.drawable.ic_phone_white_24dp : R.drawable.ic_video_white, titleTextView.getText().toString(), "Tap to return to call", true, CallActivity.class);
                    }
                }
            });
        }

        @Override
        public void onLocalPeerConnectionCreated(LocalMediaStream localMS) {
            // Adds the local tracks to the stream once the peer connection exists; for video this
            // also starts the camera.
            createVideoTrackFromCameraAndShowIt(localMS);
        }

        @Override
        public void onGotRemoteStream(VideoTrack remoteTrack) {
            // Remote frames are drawn into the remote renderer set up in initVideoRenderer.
            remoteTrack.addSink(remoteVideoView);
        }

        @Override
        public void onRejected() {
            // A rejected call returns the screen to INIT, hands back audio and fetches the call
            // status, which in turn reloads the balance.
            runOnUiThread(() -> {
                connectTimeoutHandle.removeCallbacksAndMessages(null);
                enableAudioFocus(false);
                enableVolumeControl(false);
                setButtonState(CallState.INIT);
                getCallStatus();
                CallNotificationHelper.cancelNotification(CallActivity.this);
            });
        }

        @Override
        public void onDisconnected(String description) {
            runOnUiThread(() -> {
                // The screen may already be closing from hangup or reject; leaving at once keeps
                // views and the status request from being touched then.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                clearWebrtcConnection();
                enableAudioFocus(false);
                enableVolumeControl(false);
                chronometer.stop();
                limitTimeoutHandle.removeCallbacksAndMessages(null);
                // The advisor side closes the screen; the user side stays so it can show the
                // call's cost and dial again.
                if (isIncomingCall()) {
                    SoundPoolManager.getInstance(CallActivity.this).stopRinging();
                    finish();
                } else {
                    // Checked before the state is reset to INIT, so the status is fetched only
                    // when the call got past INIT.
                    if (currentCallState != CallState.INIT) {
                        getCallStatus();
                    }
                    setButtonState(CallState.INIT);
                    CallNotificationHelper.cancelNotification(CallActivity.this);
                    // A non-null description is treated as a failure reason and shown in an alert.
                    if (description != null) {
                        showCloseAlert("Call Failed", description);
                    }
                }
            });
        }

        @Override
        public void onRinging() {

        }
    };

    /**
     * Builds the intent that opens a voice or video call screen.
     *
     * @param context     The context used to build the intent.
     * @param identity_id The identity id of the advisor to call.
     * @param call_type   The call type.
     */
    public static Intent getInstance(Context context, int identity_id, String call_type) {
        // onCreate picks a video call only when the callType extra equals "video"; any other
        // value, or none, gives a voice call.
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra("identity", identity_id);
        intent.putExtra("callType", call_type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        ButterKnife.bind(this);
        transparentActionBar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
            ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setCustomView(R.layout.toolbar_custom_for_video_call);
            supportActionBar.setDisplayShowCustomEnabled(true);
            // Only the user gets an up arrow; the advisor's bar shows the custom view and the
            // title option instead.
            if (userPreferences.isUser()) {
                supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
            } else {
                supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE);
            }
            // MATCH_PARENT lets the custom title view fill the whole toolbar.
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            supportActionBar.getCustomView().setLayoutParams(layoutParams);
            View viewActionBar = supportActionBar.getCustomView();
            if (viewActionBar != null) {
                titleTextView = viewActionBar.findViewById(R.id.titleTextView);
                callStatusTextView = viewActionBar.findViewById(R.id.callStatusTextView);
            }
            // The advisor side receives calls, so its window shows over the lock screen, turns the
            // screen on and keeps it on.
            if (!userPreferences.isUser()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        // The activity title is blanked so only the custom title view shows text.
        setTitle("");
        String callTypeString = getIntent().getStringExtra("callType");
        callType = (callTypeString != null && callTypeString.equals("video")) ? CallInvite.CallType.VIDEO : CallInvite.CallType.VOICE;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Audio focus and the call volume stream are taken as soon as the screen opens, before any
        // call exists.
        enableAudioFocus(true);
        enableVolumeControl(true);
        // Uses the type from the intent; the incoming path calls it again once the invite's type
        // is known.
        initVideoRenderer();
        rejectButton.setOnClickListener(rejectClickListener());
        hangupButton.setOnClickListener(hangupClickListener());
        speakerButton.setOnClickListener(speakerClickListener());
        micButton.setOnClickListener(micClickListener());
        connectButton.setOnClickListener(startCallClickListener());
        // The user side starts the profile-then-balance chain; the other side must be opened by an
        // incoming-call intent.
        if (userPreferences.isUser()) {
            getPsychicProfile();
            setButtonState(CallState.INIT);
        } else {
            handleIncomingCallIntent(getIntent());
        }
    }

    private void handleIncomingCallIntent(Intent incomingIntent) {
        // Any launch without the incoming-call action closes the screen.
        if (incomingIntent == null || incomingIntent.getAction() == null || !Objects.equals(incomingIntent.getAction(), ACTION_INCOMING_CALL)) {
            finish();
            return;
        }
        activeCallInvite = incomingIntent.getParcelableExtra(INCOMING_CALL_INVITE);
        // An invite that is no longer PENDING only stops any ringing; the listener is not
        // registered and no call UI is set up.
        if (activeCallInvite == null || activeCallInvite.getState() != CallInvite.State.PENDING) {
            SoundPoolManager.getInstance(CallActivity.this).stopRinging();
            return;
        }
        // Enforce some state
        callId = activeCallInvite.getCallSid();
        callType = activeCallInvite.getCallType();
        initVideoRenderer();
        // Registering before accept lets the listener receive a cancel or disconnect while the
        // call is still ringing.
        activeCallInvite.register(mCallListener);
        if (callStatusTextView != null) {
            callStatusTextView.setVisibility(View.VISIBLE);
            callStatusTextView.setText(String.format("Incoming %s Call...", callType == CallInvite.CallType.VIDEO ? "Video" : "Voice"));
            incomingCallStatusTextView.setText(callStatusTextView.getText());
        }
        if (titleTextView != null) {
            titleTextView.setText(activeCallInvite.getFromName());
            callerNameTextView.setText(activeCallInvite.getFromName());
        }
        setButtonState(CallState.INCOMING);
        SoundPoolManager.getInstance(CallActivity.this).playRinging();
        CallNotificationHelper.createNotification(CallActivity.this, callType == CallInvite.CallType.VOICE ? R.drawable.ic_phone_white_24dp : R.drawable.ic_video_white, activeCallInvite.getFromName(), "Tap to return to call", false, CallActivity.class);
        // The permission check is posted to run after the call UI is set up, so the prompt appears
        // over the ringing screen.
        runOnUiThread(() -> {
            if (!checkPermissionForCameraAndMicrophone()) {
                requestPermissionForCameraAndMicrophone();
            }
        });
        // Ring timeout: after sixty seconds, if the state is still INCOMING the ringing stops and
        // the screen closes; accepting also removes this task.
        connectTimeoutHandle.postDelayed(() -> {
            if (currentCallState == CallState.INCOMING) {
                SoundPoolManager.getInstance(CallActivity.this).stopRinging();
                finish();
            }
        }, connectTimeOut);
    }

    @Override
    public void onDestroy() {
        // Teardown order matters here: tracks are released first, then the call is dropped and the
        // audio handed back, and finally every pending timeout is cleared so none of them fires
        // after destruction.
        super.onDestroy();
        clearWebrtcConnection();
        CallControlManager.disconnect();
        enableAudioFocus(false);
        enableVolumeControl(false);
        CallNotificationHelper.cancelNotification(CallActivity.this);
        if (buyCredit) {
            Intent intent = new Intent("com.solvarex.psychicsutraBUY_CREDIT");
            intent.setPackage("com.solvarex.psychicsutra");
            LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(intent);
        }
        SoundPoolManager.getInstance(CallActivity.this).stopRinging();
        connectTimeoutHandle.removeCallbacksAndMessages(null);
        limitTimeoutHandle.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        // Like the up arrow, the back press leaves only when no call is active, so it cannot end
        // a call that is ringing, connecting or in progress.
        if (currentCallState == CallState.INIT) {
            super.onBackPressed();
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While a call is active the up arrow returns false and the screen stays open.
        if (item.getItemId() == android.R.id.home) {
            if (currentCallState == CallState.INIT) {
                this.finish();
                return true;
            } else {
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The advisor side is treated as the receiving side of every call.
     */
    private boolean isIncomingCall() {
        return !userPreferences.isUser();
    }

    /**
     * Disposes the local tracks and nulls them, so a second call skips them; stopCapture can throw
     * InterruptedException, which is printed and ignored.
     */
    private void clearWebrtcConnection() {
        if (mlocalAudioTrack != null) {
            mlocalAudioTrack.dispose();
            mlocalAudioTrack = null;
        }
        if (mLocalVideoTrack != null) {
            mLocalVideoTrack.dispose();
            mLocalVideoTrack = null;
        }
        if (mVideoCapturer != null) {
            try {
                mVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * Initialize renderers to render local and remote video
     * We don't show video for audio call type.
     */
    private void initVideoRenderer() {
        // Both renderers use the EGL context from CallControlManager, the same one the capture
        // thread uses; voice calls leave them uninitialized.
        if (callType == CallInvite.CallType.VIDEO) {
            localVideoView.init(CallControlManager.getEglBaseContext(), null);
            localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            remoteVideoView.init(CallControlManager.getEglBaseContext(), null);
            remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            localVideoView.setEnableHardwareScaler(true);
            remoteVideoView.setEnableHardwareScaler(true);
        }
    }

    /**
     * For video, the capturer must be initialized with its surface helper and observer before
     * startCapture, and the track is shown locally before it is added to the stream. An audio
     * track is created for every call type.
     */
    private void createVideoTrackFromCameraAndShowIt(LocalMediaStream localMediaStream) {
        if (callType == CallInvite.CallType.VIDEO) {
            mVideoCapturer = createVideoCapturer();
            VideoSource videoSource = LocalVideoTrack.createVideoSource(mVideoCapturer.isScreencast());
            mLocalVideoTrack = LocalVideoTrack.createVideoTrack(VIDEO_TRACK_ID, videoSource);
            mLocalVideoTrack.setEnabled(true);
            SurfaceTextureHelper surface = SurfaceTextureHelper.create("CaptureThread", CallControlManager.getEglBaseContext());
            mVideoCapturer.initialize(surface, this, videoSource.getCapturerObserver());
            mVideoCapturer.startCapture(VIDEO_RESOLUTION_WIDTH, VIDEO_RESOLUTION_HEIGHT, FPS);
            mLocalVideoTrack.addSink(localVideoView);
            localMediaStream.addTrack(mLocalVideoTrack);
        }
        // Create a audio track
        mlocalAudioTrack = LocalAudioTrack.createAudioTrack(AUDIO_TRACK_ID, LocalAudioTrack.createAudioSource(new MediaConstraints()));
        mlocalAudioTrack.setEnabled(true);
        localMediaStream.addTrack(mlocalAudioTrack);
    }

    private VideoCapturer createVideoCapturer() {
        // Camera2 is used when the device supports it, otherwise Camera1 with texture capture
        // enabled.
        return useCamera2() ? createCameraCapture(new Camera2Enumerator(this)) : createCameraCapture(new Camera1Enumerator(true));
    }

    /**
     * Returns a front camera if one yields a capturer, then tries the others in enumeration order;
     * returns null when no device yields one.
     */
    private VideoCapturer createCameraCapture(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(this);
    }

    /**
     * Enabling saves the current mode before switching to communication mode, so disabling can
     * restore it. On API 26 and above with a built request it abandons that request; otherwise it
     * abandons with a null listener, matching the older request call.
     */
    private void enableAudioFocus(boolean enable) {
        if (enable) {
            previousAudioMode = audioManager.getMode();
            requestAudioFocus();
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(previousAudioMode);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            } else {
                audioManager.abandonAudioFocus(null);
            }
        }
    }

    /**
     * Asks for transient focus with voice-communication speech attributes. The focus listener is
     * empty, so losing focus does not change the call, and the request's result is not checked.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes playbackAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(playbackAttributes).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(i -> {
            }).build();
            audioManager.requestAudioFocus(focusRequest);
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * While enabled, the volume keys adjust the voice-call stream.
     */
    private void enableVolumeControl(boolean enable) {
        if (enable) {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        } else {
            // The volume keys go back to the default stream.
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
    }

    /**
     * With permissions missing, the click only asks for them. On the user side the click does
     * nothing until the profile and the balance have both loaded.
     */
    private View.OnClickListener startCallClickListener() {
        return view -> {
            if (checkPermissionForCameraAndMicrophone()) {
                if (!isIncomingCall()) {
                    if (psychicProfile != null && userBalance != null && userPreferences.isUser()) {
                        String status = callType == CallInvite.CallType.VIDEO ? psychicProfile.getVideoStatus() : psychicProfile.getPhoneStatus();
                        // The advisor's current status for this call type must be exactly
                        // "Online"; any other value is shown to the user and the call is not
                        // placed.
                        if (!status.equals("Online")) {
                            showMessage("Advisor " + status, "Advisor is " + status.toLowerCase() + ". Please try later or try other advisor.");
                            return;
                        }
                        double perMinuteCallCost = callType == CallInvite.CallType.VIDEO ? psychicProfile.getVideoCallCost() : psychicProfile.getCallCost();
                        // Two checks apply. For a balance of 0.01 at 3.00 a minute, 0.2 seconds
                        // truncates to 0 and the insufficient-balance alert shows; for a balance
                        // of 2.50, 50 seconds passes the first check but fails the full-minute
                        // check and shows the amount needed.
                        double availableTime = userBalance.getBalance() / (perMinuteCallCost / 60.0);
                        if ((int) availableTime > 0) {
                            if (userBalance.getBalance() >= perMinuteCallCost) {
                                progressDialog.show();
                                // On success the dial starts with the server's call sid, and a
                                // sixty-second timeout is posted that disconnects if onConnected
                                // has not cleared it. The progress dialog closes on completion or
                                // error.
                                mSubscriptionList.add(apiClient.createCall("YOUR_API_KEY", 5, callType.name().toLowerCase(), getIdentityId(), userPreferences.restoreAccessToken()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(progressDialog::dismiss).subscribe(response -> {
                                    if (response.isSuccess()) {
                                        callId = response.getData().getCallSid();
                                        CallControlManager.call(callId, mCallListener);
                                        connectTimeoutRunnable = () -> CallControlManager.disconnect();
                                        connectTimeoutHandle.postDelayed(connectTimeoutRunnable, connectTimeOut);
                                        CallNotificationHelper.createNotification(CallActivity.this, callType == CallInvite.CallType.VOICE ? R.drawable.ic_phone_white_24dp : R.drawable.ic_video_white, titleTextView.getText().toString(), "Tap to return to call", false, CallActivity.class);
                                    } else {
                                        showMessageOK(response.getErrorMessage(), (dialogInterface, i) -> { });
                                    }
                                }, throwable -> progressDialog.dismiss()));
                            } else {
                                // Show Buy Credit
                                showBuyCreditAlert(getString(R.string.do_not_allow_call_message).replace("#amount#", Utils.formatCurrency(CallActivity.this, perMinuteCallCost)));
                            }
                        } else {
                            // Show Buy Credit
                            showBuyCreditAlert(getString(R.string.insufficient_balance));
                        }
                    }
                } else {
                    // Accepting stops the ringing and removes the ring timeout, so the screen is
                    // not closed while the call connects.
                    if (activeCallInvite != null) {
                        SoundPoolManager.getInstance(CallActivity.this).stopRinging();
                        activeCallInvite.accept(mCallListener);
                        connectTimeoutHandle.removeCallbacksAndMessages(null);
                    }
                }
            } else {
                requestPermissionForCameraAndMicrophone();
            }
        };
    }

    /**
     * The advisor side closes at once; the user side waits for onDisconnected to reset the screen
     * and show the cost.
     */
    private View.OnClickListener hangupClickListener() {
        return view -> {
            CallControlManager.disconnect();
            if (isIncomingCall()) {
                finish();
            }
        };
    }

    /**
     * The screen closes even when no invite is held.
     */
    private View.OnClickListener rejectClickListener() {
        return view -> {
            SoundPoolManager.getInstance(CallActivity.this).stopRinging();
            if (activeCallInvite != null) {
                activeCallInvite.reject();
            }
            finish();
        };
    }

    /**
     * Turning the speaker off also returns the mode to normal, and turning it on sets
     * communication mode; the button then reads back the actual speaker state.
     */
    private View.OnClickListener speakerClickListener() {
        return view -> {
            if (audioManager.isSpeakerphoneOn()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioManager.setSpeakerphoneOn(false);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                audioManager.setSpeakerphoneOn(true);
            }
            setSpeakerUI();
        };
    }

    /**
     * The "Active" colours mean the speaker is on.
     */
    private void setSpeakerUI() {
        if (audioManager.isSpeakerphoneOn()) {
            speakerButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micBackgroundActive)));
            speakerButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micIconActive)));
        } else {
            speakerButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micBackgroundDefault)));
            speakerButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micIconDefault)));
        }
    }

    /**
     * Nothing happens before the local audio track exists, which is before the peer connection is
     * created.
     */
    private View.OnClickListener micClickListener() {
        return view -> {
            /*
             * Enable/disable the local audio track. When an audio track is
             * disabled, the audio is muted.
             */
            if (mlocalAudioTrack != null) {
                boolean enable = !mlocalAudioTrack.enabled();
                mlocalAudioTrack.setEnabled(enable);
                setMicUI(enable);
            }
        };
    }

    /**
     * Here true means the microphone is live and uses the default colours; false shows the off
     * icon with the "Active" colours.
     */
    private void setMicUI(boolean enable) {
        if (enable) {
            micButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micBackgroundDefault)));
            micButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_microphone_white_48dp));
            micButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micIconDefault)));
        } else {
            micButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micBackgroundActive)));
            micButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_microphone_off_white_48dp));
            micButton.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.micIconActive)));
        }
    }

    @OnClick(R.id.buyCreditButton)
    protected void buyCreditButtonClick(View view) {
        buyCredit = true;
        finish();
    }

    public int getIdentityId() {
        // Returns 0 when the screen was opened without the identity extra.
        return getIntent().getIntExtra("identity", 0);
    }

    private void getPsychicProfile() {
        progressDialog.show();
        // The balance is fetched only after the profile request completes, because
        // handleBalanceResponse reads psychicProfile to work out the talk time.
        mSubscriptionList.add(apiClient.getPsychicProfile("YOUR_API_KEY", 5, getIdentityId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(this::getUserBalance).subscribe(this::handlePsychicProfileResponse, throwable -> {
            progressDialog.dismiss();
        }));
    }

    /**
     * A failed response leaves the screen as it was; the balance request still follows on
     * completion.
     */
    private void handlePsychicProfileResponse(PsychicResponse response) {
        if (response.isSuccess()) {
            psychicProfile = response.getData();
            if (titleTextView != null) {
                if (CallInvite.CallType.VIDEO == callType) {
                    titleTextView.setText(String.format("Video Call %s", psychicProfile.getName()));
                } else {
                    titleTextView.setText(String.format("Phone Call %s", psychicProfile.getName()));
                }
            }
            if (callCostTextView != null) {
                if (CallInvite.CallType.VIDEO == callType) {
                    callCostTextView.setText(Utils.formatCallCost(CallActivity.this, psychicProfile.getVideoCallCost(), psychicProfile.getLastVideoCallCost()));
                } else {
                    callCostTextView.setText(Utils.formatCallCost(CallActivity.this, psychicProfile.getCallCost(), psychicProfile.getLastCallCost()));
                }
            }
            Glide.with(this).load(psychicProfile.getAvatarImage()).into(userPhotoImageView);
            // The same avatar is loaded twice, sharp into the round photo and blurred into the
            // background, using blur radius 25 and sampling 6.
            Glide.with(this).load(psychicProfile.getAvatarImage()).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 6))).into(backgroundImageView);
            String status = psychicProfile.getPhoneStatus();
            if (callType == CallInvite.CallType.VIDEO) {
                status = psychicProfile.getVideoStatus();
            }
            // Only "Online" enables the connect button; the other three statuses show a label and
            // colour, and any other string changes nothing here. The start button checks the
            // status again before dialling.
            switch (status) {
                case "InCall":
                    setNotAvailableUI("busy");
                    break;
                case "Online":
                    connectButton.setEnabled(true);
                    callerNameTextView.setText(psychicProfile.getName());
                    callerNameTextView.setVisibility(View.VISIBLE);
                    break;
                case "Away":
                    setNotAvailableUI("away");
                    break;
                case "Offline":
                    setNotAvailableUI("offline");
                    break;
            }
            avatarLayout.setVisibility(View.VISIBLE);
            balanceCardView.setVisibility(View.VISIBLE);
            callRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * "busy" and "away" tint the connect button red; any other value shows "Offline" with a gray
     * tint.
     */
    private void setNotAvailableUI(String status) {
        if (status.equals("busy")) {
            callerNameTextView.setText("In Call");
            connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorRed)));
        } else if (status.equals("away")) {
            callerNameTextView.setText("Away");
            connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorRed)));
        } else {
            callerNameTextView.setText("Offline");
            connectButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.grayButton)));
        }
        callerNameTextView.setVisibility(View.VISIBLE);
        balanceCardView.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the new state first, then resets the views shared by all states, then shows those the
     * state needs. The INIT case ends with toggleUIView(false), which shows the balance card and
     * buy button again even on the advisor side.
     */
    private void setButtonState(CallState state) {
        this.currentCallState = state;
        rejectButton.setVisibility(View.GONE);
        if (callType == CallInvite.CallType.VIDEO) {
            connectButton.setImageDrawable(ContextCompat.getDrawable(CallActivity.this, R.drawable.ic_video_white));
        } else {
            connectButton.setImageDrawable(ContextCompat.getDrawable(CallActivity.this, R.drawable.ic_phone_white_24dp));
        }
        // The advisor side never shows the balance card or the buy button outside INIT.
        if (isIncomingCall()) {
            toggleUIView(true);
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow shows only in INIT, matching the guard in onOptionsItemSelected.
            supportActionBar.setDisplayHomeAsUpEnabled(currentCallState == CallState.INIT);
            titleTextView.setGravity(GravityCompat.START);
            callStatusTextView.setGravity(GravityCompat.START);
        }
        callDurationCardView.setVisibility(View.GONE);
        if (callStatusTextView != null) {
            callStatusTextView.setVisibility(View.GONE);
        }
        callerNameTextView.setVisibility(View.GONE);
        incomingCallStatusTextView.setVisibility(View.GONE);
        switch (state) {
            case INIT:
                hangupButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.VISIBLE);
                speakerButton.setVisibility(View.VISIBLE);
                micButton.setVisibility(View.VISIBLE);
                if (callType == CallInvite.CallType.VIDEO) {
                    backgroundImageView.setVisibility(View.VISIBLE);
                    avatarLayout.setVisibility(View.VISIBLE);
                } else {
                    // A voice call at rest goes back to the earpiece in normal mode.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                }
                chronometer.setVisibility(View.GONE);
                setMicUI(true);
                setSpeakerUI();
                toggleUIView(false);
                callerNameTextView.setVisibility(View.VISIBLE);
                incomingCallStatusTextView.setVisibility(View.GONE);
                break;
            case INCOMING:
                // Only the accept and reject buttons show; the bar title is replaced by the app
                // logo and name.
                rejectButton.setVisibility(View.VISIBLE);
                hangupButton.setVisibility(View.GONE);
                connectButton.setVisibility(View.VISIBLE);
                speakerButton.setVisibility(View.GONE);
                micButton.setVisibility(View.GONE);
                callerNameTextView.setVisibility(View.VISIBLE);
                incomingCallStatusTextView.setVisibility(View.VISIBLE);
                callStatusTextView.setVisibility(View.GONE);
                titleTextView.setVisibility(View.GONE);
                appLogo.setVisibility(View.VISIBLE);
                appNameTextView.setVisibility(View.VISIBLE);
                break;
            case CONNECTING:
                toggleUIView(true);
                hangupButton.setVisibility(View.VISIBLE);
                connectButton.setVisibility(View.GONE);
                speakerButton.setVisibility(View.VISIBLE);
                micButton.setVisibility(View.VISIBLE);
                callerNameTextView.setVisibility(View.VISIBLE);
                incomingCallStatusTextView.setVisibility(View.VISIBLE);
                // The label reads "Connecting..." on the advisor side and "Calling..." on the user
                // side.
                incomingCallStatusTextView.setText(isIncomingCall() ? "Connecting..." : "Calling...");
                break;
            case INCALL:
                // A video call switches to the speaker and shows the bar title; a voice call stays
                // on the earpiece and keeps the caller's name on screen.
                if (callType == CallInvite.CallType.VIDEO) {
                    avatarLayout.setVisibility(View.GONE);
                    callStatusTextView.setVisibility(View.VISIBLE);
                    titleTextView.setVisibility(View.VISIBLE);
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(true);
                    setSpeakerUI();
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(false);
                    setSpeakerUI();
                    callerNameTextView.setVisibility(View.VISIBLE);
                    incomingCallStatusTextView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * True hides the balance card and the buy-credit button; false shows them.
     */
    private void toggleUIView(boolean inCall) {
        balanceCardView.setVisibility(inCall ? View.GONE : View.VISIBLE);
        buyCreditButton.setVisibility(inCall ? View.GONE : View.VISIBLE);
    }

    private void getUserBalance() {
        String accessToken = userPreferences.restoreAccessToken();
        // Errors go to handleErrorResponse with the root layout, and the progress dialog is closed
        // either way.
        mSubscriptionList.add(apiClient.getBalance("YOUR_API_KEY", 5, accessToken).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(progressDialog::dismiss).subscribe(response -> {
            handleBalanceResponse(response.getData());
        }, throwable -> {
            handleErrorResponse(callRelativeLayout, throwable);
            progressDialog.dismiss();
        }));
    }

    /**
     * Reads psychicProfile, so it must run after the profile has loaded. No 0.99 is held back
     * here: for 10.99 at 3.00 a minute it shows 219 seconds, where onConnected sets a 201-second
     * limit.
     */
    private void handleBalanceResponse(Balance response) {
        userBalance = response;
        balanceTextView.setText(Utils.formatCurrency(CallActivity.this, response.getBalance()));
        double phoneCallCost = psychicProfile.getCallCost();
        double perMinuteCallCost = callType == CallInvite.CallType.VIDEO ? psychicProfile.getVideoCallCost() : phoneCallCost;
        double availableTime = userBalance.getBalance() / (perMinuteCallCost / 60);
        maxTalkTimeTextView.setText(Utils.secondsToTime((int) availableTime));
        // Posting defers the permission prompt until the current message, which updated the
        // balance views, has finished.
        new Handler().post(() -> {
            if (!checkPermissionForCameraAndMicrophone()) {
                requestPermissionForCameraAndMicrophone();
            }
        });
    }

    /**
     * Show Buy Credit Alert
     *
     * @param message Alert Message
     */
    private void showBuyCreditAlert(String message) {
        // The Buy Credit button sets the flag and closes the screen; Cancel only closes the
        // dialog, and setCancelable(false) stops back or an outside tap from dismissing it.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        alertDialog.setTitle(getString(R.string.low_balance));
        alertDialog.setMessage(message).setPositiveButton(R.string.buy_credit, (dialog, which) -> {
            buyCredit = true;
            dialog.dismiss();
            finish();

        }).setNegativeButton(R.string.cancel, null).create();
        AlertDialog alert = alertDialog.show();
        alert.setCancelable(false);
    }

    /**
     * Shows the finished call's duration and cost from the server, then on completion reloads the
     * balance so the card shows the new amount.
     */
    private void getCallStatus() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        progressDialog.show();
        mSubscriptionList.add(apiClient.callStatus("YOUR_API_KEY", 5, userPreferences.restoreAccessToken(), callId, "dial_call_status").subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).doOnCompleted(() -> {
            hideProgressDialog();
            getUserBalance();
        }).subscribe(callStatusResponse -> {
            if (callStatusResponse.isSuccess()) {
                userCallDurationTextView.setText(callStatusResponse.getData().getCallDuration());
                userCallCostTextView.setText(callStatusResponse.getData().getDialCallCost());
                callDurationCardView.setVisibility(View.VISIBLE);
            }
        }, throwable -> hideProgressDialog()));
    }

    private boolean checkPermissionForCameraAndMicrophone() {
        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // A video call needs camera and microphone; a voice call needs only the microphone.
        if (callType == CallInvite.CallType.VIDEO) {
            return resultCamera == PackageManager.PERMISSION_GRANTED && resultMic == PackageManager.PERMISSION_GRANTED;
        } else {
            return resultMic == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Depending on what permissions are already granted at the time, either start a new permission request
     * or show a pop-up flow explaining how to manually enable the necessary permissions.
     */
    private void requestPermissionForCameraAndMicrophone() {
        // When a rationale should be shown, meaning an earlier request was denied, the user is
        // sent to a settings alert instead of the system prompt; the camera counts only for video
        // calls.
        if ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && callType == CallInvite.CallType.VIDEO) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
            Utils.showSettingsAlert(this, getString(R.string.permissions_needed));
        } else {
            if (callType == CallInvite.CallType.VIDEO) {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO }, CAMERA_MIC_PERMISSION_REQUEST_CODE);
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.RECORD_AUDIO }, CAMERA_MIC_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * INIT covers both before dialling and after a call ends, INCOMING is a ringing invite,
     * CONNECTING is between dial or accept and connection, and INCALL is a connected call.
     */
    public enum CallState {
        INIT, INCOMING, INCALL, CONNECTING
    }
}
